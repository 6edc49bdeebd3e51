/*
 * Binds the activity_album layout: it inflates or takes an existing root view, looks up thirty
 * required child views by id, and hands them to the constructor, which stores them in final public
 * fields. Both inflate overloads end in bind, so an instance returned by inflate or bind has had
 * every child checked; the constructor itself checks nothing. bind stops at the first id it cannot
 * find and throws a NullPointerException naming that id's resource. getRoot returns the
 * ConstraintLayout root under which all the children were found.
 */
package com.bp.xx.album.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bp.xx.album.R;
import com.bp.xx.framework.widget.view.AppTextView;

/**
 * Implements ViewBinding so shared code can reach the root through getRoot; since every field is
 * final, one instance stays tied to one inflated view tree for its whole life.
 */
public final class ActivityAlbumBinding implements ViewBinding {
  /**
   * The layout's top-level view; bind casts whatever view it receives to ConstraintLayout, so a
   * layout whose root is another type fails there with ClassCastException.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView albumImageRecycler;

  @NonNull
  public final TextView albumTipsPermission;

  @NonNull
  public final TextView albumTipsSelectPic;

  @NonNull
  public final RelativeLayout bottomSelector;

  @NonNull
  public final RecyclerView bottomSelectorRecycler;

  @NonNull
  public final FrameLayout flAdContainer;

  @NonNull
  public final FrameLayout flCameraSaveMask;

  @NonNull
  public final FrameLayout flContent;

  @NonNull
  public final FrameLayout flMaskFull;

  @NonNull
  public final FrameLayout flPermission;

  @NonNull
  public final FrameLayout flPermissionDenied;

  @NonNull
  public final FrameLayout flPermissionDeniedForever;

  @NonNull
  public final RecyclerView folderRecycler;

  @NonNull
  public final FrameLayout folderRecyclerContainer;

  @NonNull
  public final ImageView ivPreview;

  @NonNull
  public final ImageView ivSelector;

  @NonNull
  public final LinearLayout llAlbumRecent;

  @NonNull
  public final LinearLayout llTopDemo;

  /**
   * Holds the ViewStub itself, not what it inflates into: once a stub is inflated it removes
   * itself from its parent, so this field then points to a detached view and the inflated layout
   * must be reached through the stub's inflate return value.
   */
  @NonNull
  public final ViewStub loadingViewStub;

  @NonNull
  public final RecyclerView lvDemoList;

  @NonNull
  public final ImageView navCloseImg;

  @NonNull
  public final RecyclerView rvAlbumRecent;

  @NonNull
  public final LinearLayout selectorLayout;

  @NonNull
  public final RelativeLayout topLayout;

  @NonNull
  public final AppTextView tvFolderName;

  @NonNull
  public final AppTextView tvOk;

  @NonNull
  public final TextView tvPermissionNavigate;

  @NonNull
  public final TextView tvPermissionRequest;

  @NonNull
  public final AppTextView tvSelectedNum;

  /**
   * Also a ViewStub, under the same rule as loadingViewStub: after inflation this reference no
   * longer sits in the view tree.
   */
  @NonNull
  public final ViewStub vbGuide;

  /**
   * Stores each argument as given, with no checks, so bind is the path that guarantees each view
   * was found. Many parameters share a type, so two swapped arguments still compile and wire the
   * wrong view; bind's argument list must follow this exact order.
   */
  public ActivityAlbumBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView albumImageRecycler, @NonNull TextView albumTipsPermission,
      @NonNull TextView albumTipsSelectPic, @NonNull RelativeLayout bottomSelector,
      @NonNull RecyclerView bottomSelectorRecycler, @NonNull FrameLayout flAdContainer,
      @NonNull FrameLayout flCameraSaveMask, @NonNull FrameLayout flContent,
      @NonNull FrameLayout flMaskFull, @NonNull FrameLayout flPermission,
      @NonNull FrameLayout flPermissionDenied, @NonNull FrameLayout flPermissionDeniedForever,
      @NonNull RecyclerView folderRecycler, @NonNull FrameLayout folderRecyclerContainer,
      @NonNull ImageView ivPreview, @NonNull ImageView ivSelector,
      @NonNull LinearLayout llAlbumRecent, @NonNull LinearLayout llTopDemo,
      @NonNull ViewStub loadingViewStub, @NonNull RecyclerView lvDemoList,
      @NonNull ImageView navCloseImg, @NonNull RecyclerView rvAlbumRecent,
      @NonNull LinearLayout selectorLayout, @NonNull RelativeLayout topLayout,
      @NonNull AppTextView tvFolderName, @NonNull AppTextView tvOk,
      @NonNull TextView tvPermissionNavigate, @NonNull TextView tvPermissionRequest,
      @NonNull AppTextView tvSelectedNum, @NonNull ViewStub vbGuide) {
    this.rootView = rootView;
    this.albumImageRecycler = albumImageRecycler;
    this.albumTipsPermission = albumTipsPermission;
    this.albumTipsSelectPic = albumTipsSelectPic;
    this.bottomSelector = bottomSelector;
    this.bottomSelectorRecycler = bottomSelectorRecycler;
    this.flAdContainer = flAdContainer;
    this.flCameraSaveMask = flCameraSaveMask;
    this.flContent = flContent;
    this.flMaskFull = flMaskFull;
    this.flPermission = flPermission;
    this.flPermissionDenied = flPermissionDenied;
    this.flPermissionDeniedForever = flPermissionDeniedForever;
    this.folderRecycler = folderRecycler;
    this.folderRecyclerContainer = folderRecyclerContainer;
    this.ivPreview = ivPreview;
    this.ivSelector = ivSelector;
    this.llAlbumRecent = llAlbumRecent;
    this.llTopDemo = llTopDemo;
    this.loadingViewStub = loadingViewStub;
    this.lvDemoList = lvDemoList;
    this.navCloseImg = navCloseImg;
    this.rvAlbumRecent = rvAlbumRecent;
    this.selectorLayout = selectorLayout;
    this.topLayout = topLayout;
    this.tvFolderName = tvFolderName;
    this.tvOk = tvOk;
    this.tvPermissionNavigate = tvPermissionNavigate;
    this.tvPermissionRequest = tvPermissionRequest;
    this.tvSelectedNum = tvSelectedNum;
    this.vbGuide = vbGuide;
  }

  /**
   * Narrows ViewBinding's View return type to ConstraintLayout, so callers can use layout-specific
   * methods without a cast.
   */
  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching; given no parent, the inflater ignores the root's
   * layout_ attributes, and the caller must add getRoot to a container itself.
   */
  @NonNull
  public static ActivityAlbumBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false; with true and a null parent, addView
   * throws NullPointerException.
   */
  @NonNull
  public static ActivityAlbumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false so the inflater returns the layout's own root rather than parent, which
    // bind needs to cast to ConstraintLayout; parent is still passed so the root gets layout
    // params built from it.
    View root = inflater.inflate(R.layout.activity_album, parent, false);
    if (attachToParent) {
      // Adding the view here, after inflating with attach off, gives the same tree as attaching in
      // the inflater while keeping root as the value handed to bind.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each child in a fixed order, one per field, storing the id in id before each lookup
   * so the code after the block knows which one failed. findChildViewById returns null for an
   * absent id; its generic result is cast to the declared local type, so a view that exists with
   * the wrong class throws ClassCastException instead of reaching the missing-id path. Example: if
   * fl_content and tv_ok are both absent, id holds fl_content's id when the first null is seen,
   * and only that name appears in the message.
   */
  @NonNull
  public static ActivityAlbumBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required child that is missing.
    int id;
    missingId: {
      // The order of these blocks decides which missing id gets reported; reordering changes the
      // message but not whether bind succeeds.
      id = R.id.album_image_recycler;
      RecyclerView albumImageRecycler = ViewBindings.findChildViewById(rootView, id);
      if (albumImageRecycler == null) {
        break missingId;
      }

      id = R.id.album_tips_permission;
      TextView albumTipsPermission = ViewBindings.findChildViewById(rootView, id);
      if (albumTipsPermission == null) {
        break missingId;
      }

      id = R.id.album_tips_select_pic;
      TextView albumTipsSelectPic = ViewBindings.findChildViewById(rootView, id);
      if (albumTipsSelectPic == null) {
        break missingId;
      }

      id = R.id.bottom_selector;
      RelativeLayout bottomSelector = ViewBindings.findChildViewById(rootView, id);
      if (bottomSelector == null) {
        break missingId;
      }

      id = R.id.bottom_selector_recycler;
      RecyclerView bottomSelectorRecycler = ViewBindings.findChildViewById(rootView, id);
      if (bottomSelectorRecycler == null) {
        break missingId;
      }

      id = R.id.fl_ad_container;
      FrameLayout flAdContainer = ViewBindings.findChildViewById(rootView, id);
      if (flAdContainer == null) {
        break missingId;
      }

      id = R.id.fl_camera_save_mask;
      FrameLayout flCameraSaveMask = ViewBindings.findChildViewById(rootView, id);
      if (flCameraSaveMask == null) {
        break missingId;
      }

      id = R.id.fl_content;
      FrameLayout flContent = ViewBindings.findChildViewById(rootView, id);
      if (flContent == null) {
        break missingId;
      }

      id = R.id.fl_mask_full;
      FrameLayout flMaskFull = ViewBindings.findChildViewById(rootView, id);
      if (flMaskFull == null) {
        break missingId;
      }

      id = R.id.fl_permission;
      FrameLayout flPermission = ViewBindings.findChildViewById(rootView, id);
      if (flPermission == null) {
        break missingId;
      }

      id = R.id.fl_permission_denied;
      FrameLayout flPermissionDenied = ViewBindings.findChildViewById(rootView, id);
      if (flPermissionDenied == null) {
        break missingId;
      }

      id = R.id.fl_permission_denied_forever;
      FrameLayout flPermissionDeniedForever = ViewBindings.findChildViewById(rootView, id);
      if (flPermissionDeniedForever == null) {
        break missingId;
      }

      id = R.id.folder_recycler;
      RecyclerView folderRecycler = ViewBindings.findChildViewById(rootView, id);
      if (folderRecycler == null) {
        break missingId;
      }

      id = R.id.folder_recycler_container;
      FrameLayout folderRecyclerContainer = ViewBindings.findChildViewById(rootView, id);
      if (folderRecyclerContainer == null) {
        break missingId;
      }

      id = R.id.iv_preview;
      ImageView ivPreview = ViewBindings.findChildViewById(rootView, id);
      if (ivPreview == null) {
        break missingId;
      }

      id = R.id.iv_selector;
      ImageView ivSelector = ViewBindings.findChildViewById(rootView, id);
      if (ivSelector == null) {
        break missingId;
      }

      id = R.id.ll_album_recent;
      LinearLayout llAlbumRecent = ViewBindings.findChildViewById(rootView, id);
      if (llAlbumRecent == null) {
        break missingId;
      }

      id = R.id.ll_top_demo;
      LinearLayout llTopDemo = ViewBindings.findChildViewById(rootView, id);
      if (llTopDemo == null) {
        break missingId;
      }

      // A ViewStub can be found only before it is inflated, since inflation takes it out of the
      // tree; binding a root whose stub was already inflated ends here with the stub's id.
      id = R.id.loading_view_stub;
      ViewStub loadingViewStub = ViewBindings.findChildViewById(rootView, id);
      if (loadingViewStub == null) {
        break missingId;
      }

      id = R.id.lv_demo_list;
      RecyclerView lvDemoList = ViewBindings.findChildViewById(rootView, id);
      if (lvDemoList == null) {
        break missingId;
      }

      id = R.id.nav_close_img;
      ImageView navCloseImg = ViewBindings.findChildViewById(rootView, id);
      if (navCloseImg == null) {
        break missingId;
      }

      id = R.id.rv_album_recent;
      RecyclerView rvAlbumRecent = ViewBindings.findChildViewById(rootView, id);
      if (rvAlbumRecent == null) {
        break missingId;
      }

      id = R.id.selector_layout;
      LinearLayout selectorLayout = ViewBindings.findChildViewById(rootView, id);
      if (selectorLayout == null) {
        break missingId;
      }

      id = R.id.top_layout;
      RelativeLayout topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      id = R.id.tv_folder_name;
      AppTextView tvFolderName = ViewBindings.findChildViewById(rootView, id);
      if (tvFolderName == null) {
        break missingId;
      }

      id = R.id.tv_ok;
      AppTextView tvOk = ViewBindings.findChildViewById(rootView, id);
      if (tvOk == null) {
        break missingId;
      }

      id = R.id.tv_permission_navigate;
      TextView tvPermissionNavigate = ViewBindings.findChildViewById(rootView, id);
      if (tvPermissionNavigate == null) {
        break missingId;
      }

      id = R.id.tv_permission_request;
      TextView tvPermissionRequest = ViewBindings.findChildViewById(rootView, id);
      if (tvPermissionRequest == null) {
        break missingId;
      }

      id = R.id.tv_selected_num;
      AppTextView tvSelectedNum = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectedNum == null) {
        break missingId;
      }

      // Same as loading_view_stub: a stub that was already inflated is no longer found and ends
      // the block.
      id = R.id.vb_guide;
      ViewStub vbGuide = ViewBindings.findChildViewById(rootView, id);
      if (vbGuide == null) {
        break missingId;
      }

      // Reached only when all thirty lookups returned a view; the root cast is the one step not
      // checked in advance, so a root of another type throws ClassCastException here.
      return new ActivityAlbumBinding((ConstraintLayout) rootView, albumImageRecycler,
          albumTipsPermission, albumTipsSelectPic, bottomSelector, bottomSelectorRecycler,
          flAdContainer, flCameraSaveMask, flContent, flMaskFull, flPermission, flPermissionDenied,
          flPermissionDeniedForever, folderRecycler, folderRecyclerContainer, ivPreview, ivSelector,
          llAlbumRecent, llTopDemo, loadingViewStub, lvDemoList, navCloseImg, rvAlbumRecent,
          selectorLayout, topLayout, tvFolderName, tvOk, tvPermissionNavigate, tvPermissionRequest,
          tvSelectedNum, vbGuide);
    }
    // Runs only after a break; getResourceName turns the numeric id into its full name of the form
    // package:id/entry, so the message reads like "Missing required view with ID:
    // <package>:id/tv_ok".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
