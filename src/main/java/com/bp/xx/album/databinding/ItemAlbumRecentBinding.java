/*
 * Binds the item_album_recent layout, whose only required child is the image view
 * iv_recent_content. inflate builds the tree detached, adds it to the parent only when requested,
 * and passes the root to bind. bind casts that root to ConstraintLayout and throws
 * NullPointerException naming the id if the image view is absent.
 */
package com.bp.xx.album.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bp.xx.album.R;

public final class ItemAlbumRecentBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivRecentContent;

  public ItemAlbumRecentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivRecentContent) {
    this.rootView = rootView;
    this.ivRecentContent = ivRecentContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAlbumRecentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the item root rather than the parent, so bind gets the
    // right view; the parent still provides layout params.
    View root = inflater.inflate(R.layout.item_album_recent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAlbumRecentBinding bind(@NonNull View rootView) {
    // On a missing view, id holds its resource id for the error message.
    int id;
    // A null lookup leaves this block with id set, so the error path below runs instead of the
    // constructor.
    missingId: {
      id = R.id.iv_recent_content;
      ImageView ivRecentContent = ViewBindings.findChildViewById(rootView, id);
      if (ivRecentContent == null) {
        break missingId;
      }

      return new ItemAlbumRecentBinding((ConstraintLayout) rootView, ivRecentContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
