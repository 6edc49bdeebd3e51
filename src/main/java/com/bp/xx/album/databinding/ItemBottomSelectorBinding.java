/*
 * Exposes a RelativeLayout root through ViewBinding; rootView starts null, and getRoot returns
 * whatever was last assigned.
 */
package com.bp.xx.album.databinding;

import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

public final class ItemBottomSelectorBinding implements ViewBinding {
  public RelativeLayout rootView;

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }
}
