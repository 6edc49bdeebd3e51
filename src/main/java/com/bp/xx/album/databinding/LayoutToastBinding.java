/*
 * Exposes a ConstraintLayout root through ViewBinding; rootView starts null, and getRoot returns
 * whatever was last assigned.
 */
package com.bp.xx.album.databinding;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class LayoutToastBinding implements ViewBinding {
  public ConstraintLayout rootView;

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
