/*
 * Wraps a ConstraintLayout root with no child views; bind rejects a null view with a
 * NullPointerException whose message is "rootView" and casts anything else, so a root of another
 * type throws ClassCastException.
 */
package com.bp.xx.album.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class DialogCommonConfirmBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  public DialogCommonConfirmBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCommonConfirmBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new DialogCommonConfirmBinding((ConstraintLayout) rootView);
  }
}
