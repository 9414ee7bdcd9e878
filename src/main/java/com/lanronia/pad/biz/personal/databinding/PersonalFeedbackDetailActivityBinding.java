/*
 * Binds the personal_feedback_detail_activity layout, which has a ConstraintLayout root, to typed
 * fields. inflate inflates the layout and passes its root to bind, which looks up twenty-four
 * required descendants by id in a fixed order and builds the binding, or throws a
 * NullPointerException naming the first id not found. contentLayout is not looked up: bind takes
 * it from the root itself, so it and rootView hold the same object. getRoot returns that root.
 */
package com.lanronia.pad.biz.personal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.lanronia.pad.base.ui.button.GovButton;
import com.lanronia.pad.base.ui.view.CircularImageView;
import com.lanronia.pad.biz.personal.R;

/**
 * Of the twenty-six final fields, rootView and contentLayout reference the same view whenever the
 * binding comes from bind.
 */
public final class PersonalFeedbackDetailActivityBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final GovButton btnSubmit;

  /**
   * Set by bind to the root itself rather than to a descendant, so anything changed through it
   * also changes rootView.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ConstraintLayout cslHeader;

  @NonNull
  public final ConstraintLayout cslImgContainer;

  @NonNull
  public final EditText etNewDes;

  @NonNull
  public final FrameLayout flToolbarContainer;

  /**
   * gapLine and gapLine2 are bound as plain Views, so only View methods apply to them without a
   * cast.
   */
  @NonNull
  public final View gapLine;

  @NonNull
  public final View gapLine2;

  @NonNull
  public final ImageView iv1;

  @NonNull
  public final ImageView iv2;

  @NonNull
  public final ImageView iv3;

  @NonNull
  public final ImageView iv4;

  @NonNull
  public final CircularImageView ivAvatar;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivChoseImage;

  @NonNull
  public final RecyclerView rvChoseFile;

  @NonNull
  public final RecyclerView rvComment;

  /**
   * Held as an ImageView, so text methods are not reachable through this field.
   */
  @NonNull
  public final ImageView tvChoseVideo;

  @NonNull
  public final TextView tvDes;

  @NonNull
  public final TextView tvNickname;

  @NonNull
  public final TextView tvProductType;

  @NonNull
  public final TextView tvReply;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTitle;

  /**
   * Stores the arguments with no checks, including none that contentLayout is rootView; a direct
   * caller may pass two different layouts, which bind never does.
   */
  public PersonalFeedbackDetailActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull GovButton btnSubmit,
      @NonNull ConstraintLayout contentLayout, @NonNull ConstraintLayout cslHeader,
      @NonNull ConstraintLayout cslImgContainer, @NonNull EditText etNewDes,
      @NonNull FrameLayout flToolbarContainer, @NonNull View gapLine, @NonNull View gapLine2,
      @NonNull ImageView iv1, @NonNull ImageView iv2, @NonNull ImageView iv3,
      @NonNull ImageView iv4, @NonNull CircularImageView ivAvatar, @NonNull ImageView ivBack,
      @NonNull ImageView ivChoseImage, @NonNull RecyclerView rvChoseFile,
      @NonNull RecyclerView rvComment, @NonNull ImageView tvChoseVideo, @NonNull TextView tvDes,
      @NonNull TextView tvNickname, @NonNull TextView tvProductType, @NonNull TextView tvReply,
      @NonNull TextView tvTime, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.btnSubmit = btnSubmit;
    this.contentLayout = contentLayout;
    this.cslHeader = cslHeader;
    this.cslImgContainer = cslImgContainer;
    this.etNewDes = etNewDes;
    this.flToolbarContainer = flToolbarContainer;
    this.gapLine = gapLine;
    this.gapLine2 = gapLine2;
    this.iv1 = iv1;
    this.iv2 = iv2;
    this.iv3 = iv3;
    this.iv4 = iv4;
    this.ivAvatar = ivAvatar;
    this.ivBack = ivBack;
    this.ivChoseImage = ivChoseImage;
    this.rvChoseFile = rvChoseFile;
    this.rvComment = rvComment;
    this.tvChoseVideo = tvChoseVideo;
    this.tvDes = tvDes;
    this.tvNickname = tvNickname;
    this.tvProductType = tvProductType;
    this.tvReply = tvReply;
    this.tvTime = tvTime;
    this.tvTitle = tvTitle;
  }

  /**
   * Returns the same instance that contentLayout holds when the binding was built by bind.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PersonalFeedbackDetailActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not turned into LayoutParams by the
    // inflater.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PersonalFeedbackDetailActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.personal_feedback_detail_activity, parent, false);
    // A true attachToParent needs a non-null parent, and the root is attached before bind can
    // throw.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PersonalFeedbackDetailActivityBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // The lookup order fixes the report: if cslHeader and tvReply are both absent, id holds
    // R.id.cslHeader at the break, and tvReply is never searched.
    missingId: {
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.btnSubmit;
      GovButton btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      // Taken from rootView by a cast rather than by lookup, because findChildViewById searches
      // only descendants and would not return the root. No id is assigned here, so a failed cast
      // throws ClassCastException directly instead of reaching the missing-id report.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      // id is overwritten before this break can fire, so a missing cslHeader is reported under its
      // own id and not under btnSubmit's.
      id = R.id.cslHeader;
      ConstraintLayout cslHeader = ViewBindings.findChildViewById(rootView, id);
      if (cslHeader == null) {
        break missingId;
      }

      id = R.id.cslImgContainer;
      ConstraintLayout cslImgContainer = ViewBindings.findChildViewById(rootView, id);
      if (cslImgContainer == null) {
        break missingId;
      }

      id = R.id.etNewDes;
      EditText etNewDes = ViewBindings.findChildViewById(rootView, id);
      if (etNewDes == null) {
        break missingId;
      }

      id = R.id.flToolbarContainer;
      FrameLayout flToolbarContainer = ViewBindings.findChildViewById(rootView, id);
      if (flToolbarContainer == null) {
        break missingId;
      }

      id = R.id.gapLine;
      View gapLine = ViewBindings.findChildViewById(rootView, id);
      if (gapLine == null) {
        break missingId;
      }

      id = R.id.gapLine2;
      View gapLine2 = ViewBindings.findChildViewById(rootView, id);
      if (gapLine2 == null) {
        break missingId;
      }

      id = R.id.iv1;
      ImageView iv1 = ViewBindings.findChildViewById(rootView, id);
      if (iv1 == null) {
        break missingId;
      }

      id = R.id.iv2;
      ImageView iv2 = ViewBindings.findChildViewById(rootView, id);
      if (iv2 == null) {
        break missingId;
      }

      id = R.id.iv3;
      ImageView iv3 = ViewBindings.findChildViewById(rootView, id);
      if (iv3 == null) {
        break missingId;
      }

      id = R.id.iv4;
      ImageView iv4 = ViewBindings.findChildViewById(rootView, id);
      if (iv4 == null) {
        break missingId;
      }

      id = R.id.ivAvatar;
      // The generic result is cast to CircularImageView on assignment, so a view of another class
      // under this id throws ClassCastException instead of breaking out.
      CircularImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivChoseImage;
      ImageView ivChoseImage = ViewBindings.findChildViewById(rootView, id);
      if (ivChoseImage == null) {
        break missingId;
      }

      id = R.id.rvChoseFile;
      RecyclerView rvChoseFile = ViewBindings.findChildViewById(rootView, id);
      if (rvChoseFile == null) {
        break missingId;
      }

      id = R.id.rvComment;
      RecyclerView rvComment = ViewBindings.findChildViewById(rootView, id);
      if (rvComment == null) {
        break missingId;
      }

      id = R.id.tvChoseVideo;
      ImageView tvChoseVideo = ViewBindings.findChildViewById(rootView, id);
      if (tvChoseVideo == null) {
        break missingId;
      }

      id = R.id.tvDes;
      TextView tvDes = ViewBindings.findChildViewById(rootView, id);
      if (tvDes == null) {
        break missingId;
      }

      id = R.id.tvNickname;
      TextView tvNickname = ViewBindings.findChildViewById(rootView, id);
      if (tvNickname == null) {
        break missingId;
      }

      id = R.id.tvProductType;
      TextView tvProductType = ViewBindings.findChildViewById(rootView, id);
      if (tvProductType == null) {
        break missingId;
      }

      id = R.id.tvReply;
      TextView tvReply = ViewBindings.findChildViewById(rootView, id);
      if (tvReply == null) {
        break missingId;
      }

      id = R.id.tvTime;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all twenty-four lookups succeed; rootView goes in twice, once cast as
      // the root and once already cast as contentLayout.
      return new PersonalFeedbackDetailActivityBinding((ConstraintLayout) rootView, appBarLayout,
          btnSubmit, contentLayout, cslHeader, cslImgContainer, etNewDes, flToolbarContainer,
          gapLine, gapLine2, iv1, iv2, iv3, iv4, ivAvatar, ivBack, ivChoseImage, rvChoseFile,
          rvComment, tvChoseVideo, tvDes, tvNickname, tvProductType, tvReply, tvTime, tvTitle);
    }
    // Only a break reaches this point, so id is the first missing view's id, turned into
    // package:type/entry text for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
