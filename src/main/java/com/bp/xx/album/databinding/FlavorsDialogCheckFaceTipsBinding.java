/*
 * Gives the LinearLayout held in a public, non-final field back as the binding's root from
 * getRoot.
 */
package com.bp.xx.album.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class FlavorsDialogCheckFaceTipsBinding implements ViewBinding {
  @NonNull
  public LinearLayout rootView;

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }
}
