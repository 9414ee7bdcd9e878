/*
 * Binds the views of the personal_add_feedback_activity layout to typed final fields so a caller
 * can reach them without doing its own lookups. A caller either uses inflate, which inflates the
 * layout and hands its root to bind, or calls bind on a view tree it already holds. bind looks up
 * each required child by id in a fixed order and passes them, with the root, to the constructor.
 * The first id it cannot find ends the lookups and is reported by resource name in a
 * NullPointerException. getRoot returns the root under which the fields were found.
 */
package com.lanronia.pad.biz.personal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanronia.pad.base.ui.button.GovButton;
import com.lanronia.pad.biz.personal.R;

/**
 * Holds one final reference per bound view, each set once in the constructor and never reassigned,
 * so the binding keeps pointing at the views it was built from even if the tree changes later.
 */
public final class PersonalAddFeedbackActivityBinding implements ViewBinding {
  /**
   * Root of the bound tree; every other field was found among its descendants rather than on the
   * root itself.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final GovButton btn2FeedbackListPage;

  @NonNull
  public final GovButton btnSubmit;

  @NonNull
  public final EditText etDes;

  @NonNull
  public final EditText etOrderNo;

  @NonNull
  public final EditText etProductType;

  @NonNull
  public final EditText etTitle;

  @NonNull
  public final FrameLayout flProductListContainer;

  @NonNull
  public final FrameLayout flToolbarContainer;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivChoseImage;

  @NonNull
  public final LinearLayout llSubmitSuccssContainer;

  @NonNull
  public final RecyclerView rvFile;

  @NonNull
  public final RecyclerView rvProductType;

  /**
   * Held as an ImageView, so only ImageView methods are reachable through this field without a
   * cast.
   */
  @NonNull
  public final ImageView tvChoseVideo;

  @NonNull
  public final TextView tvDes;

  @NonNull
  public final TextView tvImgAndVideo;

  @NonNull
  public final TextView tvOrderNo;

  @NonNull
  public final TextView tvProductType;

  @NonNull
  public final TextView tvTitle;

  public PersonalAddFeedbackActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull GovButton btn2FeedbackListPage, @NonNull GovButton btnSubmit, @NonNull EditText etDes,
      @NonNull EditText etOrderNo, @NonNull EditText etProductType, @NonNull EditText etTitle,
      @NonNull FrameLayout flProductListContainer, @NonNull FrameLayout flToolbarContainer,
      @NonNull ImageView ivArrow, @NonNull ImageView ivBack, @NonNull ImageView ivChoseImage,
      @NonNull LinearLayout llSubmitSuccssContainer, @NonNull RecyclerView rvFile,
      @NonNull RecyclerView rvProductType, @NonNull ImageView tvChoseVideo, @NonNull TextView tvDes,
      @NonNull TextView tvImgAndVideo, @NonNull TextView tvOrderNo,
      @NonNull TextView tvProductType, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btn2FeedbackListPage = btn2FeedbackListPage;
    this.btnSubmit = btnSubmit;
    this.etDes = etDes;
    this.etOrderNo = etOrderNo;
    this.etProductType = etProductType;
    this.etTitle = etTitle;
    this.flProductListContainer = flProductListContainer;
    this.flToolbarContainer = flToolbarContainer;
    this.ivArrow = ivArrow;
    this.ivBack = ivBack;
    this.ivChoseImage = ivChoseImage;
    this.llSubmitSuccssContainer = llSubmitSuccssContainer;
    this.rvFile = rvFile;
    this.rvProductType = rvProductType;
    this.tvChoseVideo = tvChoseVideo;
    this.tvDes = tvDes;
    this.tvImgAndVideo = tvImgAndVideo;
    this.tvOrderNo = tvOrderNo;
    this.tvProductType = tvProductType;
    this.tvTitle = tvTitle;
  }

  /**
   * Satisfies ViewBinding by returning the constructor's ConstraintLayout instance, typed narrower
   * than View so callers need no cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience form with no parent and no attaching, so LayoutInflater does not turn the layout_
   * attributes of the root element into LayoutParams.
   */
  @NonNull
  public static PersonalAddFeedbackActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PersonalAddFeedbackActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build LayoutParams for the root
    // from parent, while the adding is left to the next step.
    View root = inflater.inflate(R.layout.personal_add_feedback_activity, parent, false);
    // A true attachToParent needs a non-null parent; the root is added before bind runs, so if a
    // view is missing the exception is thrown with the root already attached.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PersonalAddFeedbackActivityBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // The labeled block replaces nested ifs: each lookup either fills the next local and goes on
    // or breaks out, and the only normal exit is the return at the end. The lookup order decides
    // which id is reported: if etDes and tvTitle are both absent, the break happens while id holds
    // R.id.etDes, tvTitle is never searched, and only etDes is named.
    missingId: {
      id = R.id.btn2FeedbackListPage;
      // findChildViewById searches the descendants of rootView, not rootView itself, and returns
      // null when rootView is not a ViewGroup; its generic result is cast on assignment, so a view
      // of another class under this id throws ClassCastException instead of breaking out.
      GovButton btn2FeedbackListPage = ViewBindings.findChildViewById(rootView, id);
      if (btn2FeedbackListPage == null) {
        break missingId;
      }

      id = R.id.btnSubmit;
      GovButton btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.etDes;
      EditText etDes = ViewBindings.findChildViewById(rootView, id);
      if (etDes == null) {
        break missingId;
      }

      id = R.id.etOrderNo;
      EditText etOrderNo = ViewBindings.findChildViewById(rootView, id);
      if (etOrderNo == null) {
        break missingId;
      }

      id = R.id.etProductType;
      EditText etProductType = ViewBindings.findChildViewById(rootView, id);
      if (etProductType == null) {
        break missingId;
      }

      id = R.id.etTitle;
      EditText etTitle = ViewBindings.findChildViewById(rootView, id);
      if (etTitle == null) {
        break missingId;
      }

      id = R.id.flProductListContainer;
      FrameLayout flProductListContainer = ViewBindings.findChildViewById(rootView, id);
      if (flProductListContainer == null) {
        break missingId;
      }

      id = R.id.flToolbarContainer;
      FrameLayout flToolbarContainer = ViewBindings.findChildViewById(rootView, id);
      if (flToolbarContainer == null) {
        break missingId;
      }

      id = R.id.ivArrow;
      ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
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

      id = R.id.llSubmitSuccssContainer;
      LinearLayout llSubmitSuccssContainer = ViewBindings.findChildViewById(rootView, id);
      if (llSubmitSuccssContainer == null) {
        break missingId;
      }

      id = R.id.rvFile;
      RecyclerView rvFile = ViewBindings.findChildViewById(rootView, id);
      if (rvFile == null) {
        break missingId;
      }

      id = R.id.rvProductType;
      RecyclerView rvProductType = ViewBindings.findChildViewById(rootView, id);
      if (rvProductType == null) {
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

      id = R.id.tvImgAndVideo;
      TextView tvImgAndVideo = ViewBindings.findChildViewById(rootView, id);
      if (tvImgAndVideo == null) {
        break missingId;
      }

      id = R.id.tvOrderNo;
      TextView tvOrderNo = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderNo == null) {
        break missingId;
      }

      id = R.id.tvProductType;
      TextView tvProductType = ViewBindings.findChildViewById(rootView, id);
      if (tvProductType == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all twenty lookups succeed; the cast of rootView throws
      // ClassCastException if the layout's root is not a ConstraintLayout.
      return new PersonalAddFeedbackActivityBinding((ConstraintLayout) rootView, btn2FeedbackListPage,
          btnSubmit, etDes, etOrderNo, etProductType, etTitle, flProductListContainer,
          flToolbarContainer, ivArrow, ivBack, ivChoseImage, llSubmitSuccssContainer, rvFile,
          rvProductType, tvChoseVideo, tvDes, tvImgAndVideo, tvOrderNo, tvProductType, tvTitle);
    }
    // Reached only through a break, so id is the first missing one; getResourceName turns it into
    // package:type/entry text, so a missing etDes gives a name ending in id/etDes.
    String missingId = rootView.getResources().getResourceName(id);
    // Appends that name to the message, so a layout and binding that do not match fail here at
    // bind time rather than on the first use of a field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
