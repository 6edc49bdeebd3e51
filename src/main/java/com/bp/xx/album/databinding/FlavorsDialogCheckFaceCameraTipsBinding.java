/*
 * Returns, through getRoot, the LinearLayout stored in a public, non-final field as the binding's
 * root.
 */
package com.bp.xx.album.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class FlavorsDialogCheckFaceCameraTipsBinding implements ViewBinding {
  @NonNull
  public LinearLayout rootView;

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }
}
