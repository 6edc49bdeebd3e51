/*
 * Wraps the ad-unlock fragment layout, rooted in a ConstraintLayout, with typed references to six
 * required children: an unlock button area, a back button, a loading frame with its Lottie
 * animation, a title text and an image view. bind resolves them in a fixed order and stops at the
 * first missing one, throwing NullPointerException with that resource's name. inflate only builds
 * the tree, optionally attaches it, and delegates to bind.
 */
package com.bp.xx.camera.funcUnlock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.bp.xx.camera.funcUnlock.R;

public final class FragFuncAdUnlockBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout btnUnlock;
  
  @NonNull
  public final ImageButton btnUnlockBack;
  
  @NonNull
  public final FrameLayout flLoading;
  
  @NonNull
  public final LottieAnimationView lavLoading;
  
  @NonNull
  public final ConstraintLayout rootView;
  
  @NonNull
  public final TextView tvPreAnimalUnlockTitle;
  
  @NonNull
  public final ImageView vcUnlockVideo;
  
  /**
   * Stores the views as given without checking them; only bind verifies that each view exists, so
   * direct callers must pass the right non-null views.
   */
  public FragFuncAdUnlockBinding(@NonNull ConstraintLayout rootView, @NonNull RelativeLayout btnUnlock, @NonNull ImageButton btnUnlockBack, @NonNull FrameLayout flLoading, @NonNull LottieAnimationView lavLoading, @NonNull TextView tvPreAnimalUnlockTitle, @NonNull ImageView vcUnlockVideo) {
    this.rootView = rootView;
    this.btnUnlock = btnUnlock;
    this.btnUnlockBack = btnUnlockBack;
    this.flLoading = flLoading;
    this.lavLoading = lavLoading;
    this.tvPreAnimalUnlockTitle = tvPreAnimalUnlockTitle;
    this.vcUnlockVideo = vcUnlockVideo;
  }
  
  @NonNull
  public static FragFuncAdUnlockBinding bind(@NonNull View view) {
    // Each nested step assigns i before its lookup, so after a failed lookup i still holds that
    // ID; the order is btn_unlock, btn_unlock_back, fl_loading, lav_loading,
    // tv_pre_animal_unlock_title, vc_unlock_video.
    int i = R.id.btn_unlock;
    RelativeLayout relativeLayout = (RelativeLayout)ViewBindings.findChildViewById(view, i);
    if (relativeLayout != null) {
      i = R.id.btn_unlock_back;
      ImageButton imageButton = (ImageButton)ViewBindings.findChildViewById(view, i);
      if (imageButton != null) {
        i = R.id.fl_loading;
        FrameLayout frameLayout = (FrameLayout)ViewBindings.findChildViewById(view, i);
        if (frameLayout != null) {
          i = R.id.lav_loading;
          LottieAnimationView lottieAnimationView = (LottieAnimationView)ViewBindings.findChildViewById(view, i);
          if (lottieAnimationView != null) {
            i = R.id.tv_pre_animal_unlock_title;
            TextView textView = (TextView)ViewBindings.findChildViewById(view, i);
            if (textView != null) {
              i = R.id.vc_unlock_video;
              ImageView imageView = (ImageView)ViewBindings.findChildViewById(view, i);
              // The root is cast to ConstraintLayout only after all six lookups succeed; a root of
              // another type would raise ClassCastException here.
              if (imageView != null)
                return new FragFuncAdUnlockBinding((ConstraintLayout)view, relativeLayout, imageButton, frameLayout, lottieAnimationView, textView, imageView); 
            } 
          } 
        } 
      } 
    } 
    // Example: if the first four lookups succeed and the TextView is missing, i equals
    // R.id.tv_pre_animal_unlock_title and the message ends with that resource's full name.
    String resourceName = view.getResources().getResourceName(i);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
  
  @NonNull
  public static FragFuncAdUnlockBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false keeps the inflater from adding the view; when attaching
    // is requested it is added below, which requires parent to be non-null.
    View view = inflater.inflate(R.layout.frag_func_ad_unlock, parent, false);
    if (attachToParent)
      parent.addView(view); 
    return bind(view);
  }
  
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return this.rootView;
  }
}
