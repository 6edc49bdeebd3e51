/*
 * Exposes a LinearLayout kept in a public, non-final field as this binding's root via getRoot.
 */
package com.bp.xx.album.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class DialogNeedPermissionTipsBinding implements ViewBinding {
  @NonNull
  public LinearLayout rootView;

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }
}
