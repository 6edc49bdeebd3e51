package com.bp.xx.common.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.bp.xx.common.R;

/**
 * View binding of the layout dialog_permission_denied_forever: its root and the button tv_permission_navigate.
 */
public final class DialogPermissionDeniedForeverBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView tvPermissionNavigate;

  private DialogPermissionDeniedForeverBinding(@NonNull FrameLayout rootView, @NonNull TextView tvPermissionNavigate) {
    this.rootView = rootView;
    this.tvPermissionNavigate = tvPermissionNavigate;
  }

  @NonNull
  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPermissionDeniedForeverBinding bind(@NonNull View rootView) {
    TextView button = rootView.findViewById(R.id.tv_permission_navigate);
    if (button == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tv_permission_navigate));
    }
    return new DialogPermissionDeniedForeverBinding((FrameLayout) rootView, button);
  }
}
