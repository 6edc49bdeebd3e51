/*
 * Wraps the cross-dress activity layout, whose root is a FrameLayout, with typed references to its
 * two required children, a ComposeView and a FragmentContainerView. inflate builds the view tree
 * and passes it to bind. bind looks up each child by ID and throws NullPointerException naming the
 * first one that is absent.
 */
package com.bp.xx.camera.crossdress.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bp.xx.camera.crossdress.R;

public final class ActivityCrossDressBinding implements ViewBinding {
  @NonNull
  public final ComposeView composeContainer;
  
  @NonNull
  public final FragmentContainerView fcvUnlock;
  
  @NonNull
  public final FrameLayout rootView;
  
  public ActivityCrossDressBinding(@NonNull FrameLayout rootView, @NonNull ComposeView composeContainer, @NonNull FragmentContainerView fcvUnlock) {
    this.rootView = rootView;
    this.composeContainer = composeContainer;
    this.fcvUnlock = fcvUnlock;
  }
  
  @NonNull
  public static ActivityCrossDressBinding bind(@NonNull View view) {
    // i holds the ID being looked up, so a failure message names exactly the child that was not
    // found; it is reassigned before each lookup.
    int i = R.id.compose_container;
    ComposeView composeView = (ComposeView)ViewBindings.findChildViewById(view, i);
    if (composeView != null) {
      i = R.id.fcv_unlock;
      FragmentContainerView fragmentContainerView = (FragmentContainerView)ViewBindings.findChildViewById(view, i);
      if (fragmentContainerView != null)
        return new ActivityCrossDressBinding((FrameLayout)view, composeView, fragmentContainerView); 
    } 
    // Reached when either lookup returns null; e.g. if compose_container is found but fcv_unlock
    // is not, i is fcv_unlock's ID and the message names that resource.
    String resourceName = view.getResources().getResourceName(i);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
  
  @NonNull
  public static ActivityCrossDressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }
  
  @NonNull
  public static ActivityCrossDressBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so the view is added at most once; when attachToParent
    // is true it is added by hand, which needs a non-null parent.
    View view = inflater.inflate(R.layout.activity_cross_dress, parent, false);
    if (attachToParent)
      parent.addView(view); 
    return bind(view);
  }
  
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return this.rootView;
  }
}
