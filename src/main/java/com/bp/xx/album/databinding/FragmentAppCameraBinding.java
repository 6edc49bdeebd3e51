/*
 * Binds the fragment_app_camera layout, whose ConstraintLayout root holds fifteen required
 * children: linear, frame and relative layouts, one TextView and seven ImageViews. inflate builds
 * the tree and hands the root to bind; bind finds the children in a fixed order and passes them,
 * in the constructor's parameter order, to a new binding with final fields. The first child bind
 * cannot find stops it with a NullPointerException naming that id, so bind never returns a partly
 * filled binding.
 */
package com.bp.xx.album.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bp.xx.album.R;

/**
 * Fields are final and public, and getRoot returns the same ConstraintLayout the children were
 * found under.
 */
public final class FragmentAppCameraBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout cameraPTip;

  @NonNull
  public final TextView cameraTipTxt;

  @NonNull
  public final LinearLayout displayFunctionLayout;

  @NonNull
  public final FrameLayout flContainer;

  @NonNull
  public final FrameLayout flFaceAlign;

  @NonNull
  public final FrameLayout flGuild;

  @NonNull
  public final RelativeLayout functionLayout;

  @NonNull
  public final ImageView ivAlbum;

  @NonNull
  public final ImageView ivCancel;

  @NonNull
  public final ImageView ivCapture;

  @NonNull
  public final ImageView ivChange;

  @NonNull
  public final ImageView ivConfirm;

  @NonNull
  public final ImageView ivDisplay;

  @NonNull
  public final ImageView navBack;

  @NonNull
  public final RelativeLayout rlConfirm;

  /**
   * Assigns without checks; seven ImageView parameters sit together, so swapping two arguments
   * compiles and wires the wrong view, and bind's argument list must follow this order exactly.
   */
  public FragmentAppCameraBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout cameraPTip, @NonNull TextView cameraTipTxt,
      @NonNull LinearLayout displayFunctionLayout, @NonNull FrameLayout flContainer,
      @NonNull FrameLayout flFaceAlign, @NonNull FrameLayout flGuild,
      @NonNull RelativeLayout functionLayout, @NonNull ImageView ivAlbum, @NonNull ImageView ivCancel,
      @NonNull ImageView ivCapture, @NonNull ImageView ivChange, @NonNull ImageView ivConfirm,
      @NonNull ImageView ivDisplay, @NonNull ImageView navBack, @NonNull RelativeLayout rlConfirm) {
    this.rootView = rootView;
    this.cameraPTip = cameraPTip;
    this.cameraTipTxt = cameraTipTxt;
    this.displayFunctionLayout = displayFunctionLayout;
    this.flContainer = flContainer;
    this.flFaceAlign = flFaceAlign;
    this.flGuild = flGuild;
    this.functionLayout = functionLayout;
    this.ivAlbum = ivAlbum;
    this.ivCancel = ivCancel;
    this.ivCapture = ivCapture;
    this.ivChange = ivChange;
    this.ivConfirm = ivConfirm;
    this.ivDisplay = ivDisplay;
    this.navBack = navBack;
    this.rlConfirm = rlConfirm;
  }

  /**
   * Narrows the ViewBinding return type to ConstraintLayout so callers need no cast.
   */
  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * No one-argument overload exists here; pass a null parent with attachToParent false to inflate
   * without a container, while true with a null parent throws NullPointerException at addView.
   */
  @NonNull
  public static FragmentAppCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach off so the returned view is the layout root, which bind casts to
    // ConstraintLayout; attaching in the inflater would return parent instead.
    View root = inflater.inflate(R.layout.fragment_app_camera, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup records its id first and then tests for null, so the exception after the block can
   * name the exact missing child. A found view whose class differs from the local type throws
   * ClassCastException at the assignment, not the missing-id exception. Example: a layout lacking
   * only iv_capture passes the first nine lookups, breaks with id set to iv_capture's id, and
   * throws with that name.
   */
  @NonNull
  public static FragmentAppCameraBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required child that is missing.
    int id;
    missingId: {
      id = R.id.camera_p_tip;
      LinearLayout cameraPTip = ViewBindings.findChildViewById(rootView, id);
      if (cameraPTip == null) {
        break missingId;
      }

      id = R.id.camera_tip_txt;
      TextView cameraTipTxt = ViewBindings.findChildViewById(rootView, id);
      if (cameraTipTxt == null) {
        break missingId;
      }

      id = R.id.display_function_layout;
      LinearLayout displayFunctionLayout = ViewBindings.findChildViewById(rootView, id);
      if (displayFunctionLayout == null) {
        break missingId;
      }

      id = R.id.fl_container;
      FrameLayout flContainer = ViewBindings.findChildViewById(rootView, id);
      if (flContainer == null) {
        break missingId;
      }

      id = R.id.fl_face_align;
      FrameLayout flFaceAlign = ViewBindings.findChildViewById(rootView, id);
      if (flFaceAlign == null) {
        break missingId;
      }

      id = R.id.fl_guild;
      FrameLayout flGuild = ViewBindings.findChildViewById(rootView, id);
      if (flGuild == null) {
        break missingId;
      }

      id = R.id.function_layout;
      RelativeLayout functionLayout = ViewBindings.findChildViewById(rootView, id);
      if (functionLayout == null) {
        break missingId;
      }

      id = R.id.iv_album;
      ImageView ivAlbum = ViewBindings.findChildViewById(rootView, id);
      if (ivAlbum == null) {
        break missingId;
      }

      id = R.id.iv_cancel;
      ImageView ivCancel = ViewBindings.findChildViewById(rootView, id);
      if (ivCancel == null) {
        break missingId;
      }

      id = R.id.iv_capture;
      ImageView ivCapture = ViewBindings.findChildViewById(rootView, id);
      if (ivCapture == null) {
        break missingId;
      }

      id = R.id.iv_change;
      ImageView ivChange = ViewBindings.findChildViewById(rootView, id);
      if (ivChange == null) {
        break missingId;
      }

      id = R.id.iv_confirm;
      ImageView ivConfirm = ViewBindings.findChildViewById(rootView, id);
      if (ivConfirm == null) {
        break missingId;
      }

      id = R.id.iv_display;
      ImageView ivDisplay = ViewBindings.findChildViewById(rootView, id);
      if (ivDisplay == null) {
        break missingId;
      }

      id = R.id.nav_back;
      ImageView navBack = ViewBindings.findChildViewById(rootView, id);
      if (navBack == null) {
        break missingId;
      }

      id = R.id.rl_confirm;
      RelativeLayout rlConfirm = ViewBindings.findChildViewById(rootView, id);
      if (rlConfirm == null) {
        break missingId;
      }

      // Runs only after all fifteen lookups succeed; the root itself is cast unchecked here, so a
      // non-ConstraintLayout root throws ClassCastException.
      return new FragmentAppCameraBinding((ConstraintLayout) rootView, cameraPTip, cameraTipTxt,
          displayFunctionLayout, flContainer, flFaceAlign, flGuild, functionLayout, ivAlbum,
          ivCancel, ivCapture, ivChange, ivConfirm, ivDisplay, navBack, rlConfirm);
    }
    // getResourceName gives the full name, of the form package:id/entry, used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
