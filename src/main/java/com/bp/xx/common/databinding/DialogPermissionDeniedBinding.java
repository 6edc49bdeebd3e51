package com.bp.xx.common.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.bp.xx.common.R;

/**
 * View binding of the layout dialog_permission_denied: its root and the button tv_permission_request.
 */
public final class DialogPermissionDeniedBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView tvPermissionRequest;

  private DialogPermissionDeniedBinding(@NonNull FrameLayout rootView, @NonNull TextView tvPermissionRequest) {
    this.rootView = rootView;
    this.tvPermissionRequest = tvPermissionRequest;
  }

  @NonNull
  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPermissionDeniedBinding bind(@NonNull View rootView) {
    TextView button = rootView.findViewById(R.id.tv_permission_request);
    if (button == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tv_permission_request));
    }
    return new DialogPermissionDeniedBinding((FrameLayout) rootView, button);
  }
}
