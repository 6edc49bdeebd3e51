/*
 * Returns, via getRoot, the ConstraintLayout kept in a public, non-final field as this binding's
 * root.
 */
package com.bp.xx.album.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ItemAlbumContentBinding implements ViewBinding {
  @NonNull
  public ConstraintLayout rootView;

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
