/*
 * Exposes a LinearLayout held in a public, non-final field as the binding's root through getRoot.
 */
package com.bp.xx.album.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class DialogCheckFaceTipsBinding implements ViewBinding {
  @NonNull
  public LinearLayout rootView;

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }
}
