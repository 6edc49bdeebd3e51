/*
 * Exposes a FragmentContainerView as a binding through a mutable rootView field, which is null
 * until a caller assigns it.
 */
package com.bp.xx.camera.funcUnlock.databinding;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

public final class FragContainerFuncAdUnlockBinding implements ViewBinding {
  public FragmentContainerView rootView;
  
  @Override
  @NonNull
  public FragmentContainerView getRoot() {
    return this.rootView;
  }
}
