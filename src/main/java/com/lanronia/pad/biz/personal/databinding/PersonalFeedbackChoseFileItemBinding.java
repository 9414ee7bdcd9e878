/*
 * Binds the personal_feedback_chose_file_item layout, a FrameLayout root holding four ImageViews,
 * a ProgressBar and a plain View, to typed fields. inflate creates a new tree on each call and
 * hands its root to bind, so each binding refers only to the tree it was built from. bind finds
 * each child by id in the order the fields are declared and stops at the first one missing,
 * reporting it by resource name in a NullPointerException.
 */
package com.lanronia.pad.biz.personal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanronia.pad.biz.personal.R;

public final class PersonalFeedbackChoseFileItemBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView ivDelete;

  @NonNull
  public final ImageView ivImage;

  @NonNull
  public final ImageView ivUploadFail;

  @NonNull
  public final ImageView ivVideo;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Bound as a plain View, so only View methods such as visibility or background are reachable
   * without a cast.
   */
  @NonNull
  public final View shadowView;

  /**
   * Keeps the references as given, with no checks; only bind guarantees they were all found under
   * rootView.
   */
  public PersonalFeedbackChoseFileItemBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView ivDelete, @NonNull ImageView ivImage, @NonNull ImageView ivUploadFail,
      @NonNull ImageView ivVideo, @NonNull ProgressBar progressBar, @NonNull View shadowView) {
    this.rootView = rootView;
    this.ivDelete = ivDelete;
    this.ivImage = ivImage;
    this.ivUploadFail = ivUploadFail;
    this.ivVideo = ivVideo;
    this.progressBar = progressBar;
    this.shadowView = shadowView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PersonalFeedbackChoseFileItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the item root's layout_ attributes are not turned into LayoutParams
    // until some parent creates them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PersonalFeedbackChoseFileItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.personal_feedback_chose_file_item, parent, false);
    // A true attachToParent needs a non-null parent; the item is added to it before bind checks
    // the children.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PersonalFeedbackChoseFileItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // If ivVideo and progressBar are both absent, the break fires with id equal to R.id.ivVideo,
    // and progressBar is never searched.
    missingId: {
      id = R.id.ivDelete;
      ImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete == null) {
        break missingId;
      }

      id = R.id.ivImage;
      ImageView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.ivUploadFail;
      ImageView ivUploadFail = ViewBindings.findChildViewById(rootView, id);
      if (ivUploadFail == null) {
        break missingId;
      }

      id = R.id.ivVideo;
      ImageView ivVideo = ViewBindings.findChildViewById(rootView, id);
      if (ivVideo == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.shadowView;
      View shadowView = ViewBindings.findChildViewById(rootView, id);
      if (shadowView == null) {
        break missingId;
      }

      // Reached only after all six lookups succeed; the root cast throws ClassCastException if the
      // layout root is not a FrameLayout.
      return new PersonalFeedbackChoseFileItemBinding((FrameLayout) rootView, ivDelete, ivImage,
          ivUploadFail, ivVideo, progressBar, shadowView);
    }
    // id still holds the value that failed, and getResourceName gives it in package:type/entry
    // form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
