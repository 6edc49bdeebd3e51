/*
 * Binds the item_album_demo layout to typed view fields. inflate builds the view tree, adds it to
 * the parent only when asked, and hands the root to bind. bind looks up each required child by id
 * and builds the binding. If a child is missing, bind throws NullPointerException naming that id.
 * bind also casts the root to ConstraintLayout, so the layout's root must be one.
 */
package com.bp.xx.album.databinding;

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

import com.bp.xx.album.R;

public final class ItemAlbumDemoBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivDemoContent;

  @NonNull
  public final TextView textView;

  public ItemAlbumDemoBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivDemoContent, @NonNull TextView textView) {
    this.rootView = rootView;
    this.ivDemoContent = ivDemoContent;
    this.textView = textView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAlbumDemoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the new item root, not the parent, which is what
    // bind expects; the parent only supplies layout params here.
    View root = inflater.inflate(R.layout.item_album_demo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAlbumDemoBinding bind(@NonNull View rootView) {
    // On a missing view, id holds its resource id for the error message.
    int id;
    // Lookups run in order. The first null result breaks out of this labelled block with id still
    // set to that view's id, which skips the constructor.
    missingId: {
      id = R.id.iv_demo_content;
      ImageView ivDemoContent = ViewBindings.findChildViewById(rootView, id);
      if (ivDemoContent == null) {
        break missingId;
      }

      // The field named textView is filled from the view whose id is textView2.
      id = R.id.textView2;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      return new ItemAlbumDemoBinding((ConstraintLayout) rootView, ivDemoContent, textView);
    }
    // getResourceName turns the numeric id into its resource name, so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
