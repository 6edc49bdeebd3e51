/*
 * Binds the fragment_album_enter_tip layout: inflate builds the view tree and passes its root to
 * bind, which finds the three required children, bottom_layout, tv_ok and tv_tip, and builds the
 * binding from them. A missing child ends bind with a NullPointerException naming it. Only the
 * three-argument inflate exists, so callers always state a parent and whether to attach.
 */
package com.bp.xx.album.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bp.xx.album.R;
import com.bp.xx.framework.widget.view.AppTextView;

public final class FragmentAlbumEnterTipBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout bottomLayout;

  @NonNull
  public final AppTextView tvOk;

  @NonNull
  public final AppTextView tvTip;

  public FragmentAlbumEnterTipBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout bottomLayout, @NonNull AppTextView tvOk, @NonNull AppTextView tvTip) {
    this.rootView = rootView;
    this.bottomLayout = bottomLayout;
    this.tvOk = tvOk;
    this.tvTip = tvTip;
  }

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAlbumEnterTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the code below so the inflater returns this layout's root, not parent,
    // for bind to cast; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_album_enter_tip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAlbumEnterTipBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required child that is missing.
    int id;
    missingId: {
      // Lookups run in field order; if both tv_ok and tv_tip are missing, id still holds tv_ok's
      // id at the break, so only tv_ok is named.
      id = R.id.bottom_layout;
      RelativeLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.tv_ok;
      AppTextView tvOk = ViewBindings.findChildViewById(rootView, id);
      if (tvOk == null) {
        break missingId;
      }

      id = R.id.tv_tip;
      AppTextView tvTip = ViewBindings.findChildViewById(rootView, id);
      if (tvTip == null) {
        break missingId;
      }

      // The root is cast without a prior check, so a root that is not a ConstraintLayout throws
      // ClassCastException here.
      return new FragmentAlbumEnterTipBinding((ConstraintLayout) rootView, bottomLayout, tvOk,
          tvTip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
