/*
 * Wraps the intro activity layout, rooted in a ConstraintLayout, with typed references to a close
 * image, a try text and a VideoContainer. Both inflate forms build the tree and pass it to bind.
 * bind resolves the three children in that order and throws NullPointerException naming the first
 * ID that is absent. getRoot returns the root view.
 */
package com.bp.xx.camera.intro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bp.xx.camera.intro.R;
import com.bp.xx.videoPlayer.VideoContainer;

public final class ActivityIntroBinding implements ViewBinding {
  @NonNull
  public final ImageView imageViewClose;
  
  @NonNull
  public final ConstraintLayout rootView;
  
  @NonNull
  public final TextView tvTry;
  
  @NonNull
  public final VideoContainer videoContainer;
  
  public ActivityIntroBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imageViewClose, @NonNull TextView tvTry, @NonNull VideoContainer videoContainer) {
    this.rootView = rootView;
    this.imageViewClose = imageViewClose;
    this.tvTry = tvTry;
    this.videoContainer = videoContainer;
  }
  
  @NonNull
  public static ActivityIntroBinding bind(@NonNull View view) {
    // Assigned only on the failure path; every successful lookup chain has already returned before
    // this point.
    String resourceName;
    // i follows the ID currently sought; e.g. if imageView_close and tv_try are found but
    // video_container is not, i ends at R.id.video_container and the message names it.
    int i = R.id.imageView_close;
    ImageView imageView = (ImageView)ViewBindings.findChildViewById(view, i);
    if (imageView != null) {
      i = R.id.tv_try;
      TextView textView = (TextView)ViewBindings.findChildViewById(view, i);
      if (textView != null) {
        i = R.id.video_container;
        // The cast expects the layout to declare a VideoContainer at this ID; any other view type
        // here raises ClassCastException.
        VideoContainer videoContainer = (VideoContainer)ViewBindings.findChildViewById(view, i);
        if (videoContainer != null)
          return new ActivityIntroBinding((ConstraintLayout)view, imageView, textView, videoContainer); 
      } 
    } 
    resourceName = view.getResources().getResourceName(i);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
  
  @NonNull
  public static ActivityIntroBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_ attributes have no parent to produce LayoutParams
    // from, and the view is left unattached for the caller to place.
    return inflate(inflater, null, false);
  }
  
  @NonNull
  public static ActivityIntroBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so the view is never added twice; when attachToParent is true the manual
    // addView needs a non-null parent.
    View view = inflater.inflate(R.layout.activity_intro, parent, false);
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
