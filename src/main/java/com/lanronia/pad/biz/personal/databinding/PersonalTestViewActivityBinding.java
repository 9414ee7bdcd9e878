/*
 * Binds the personal_test_view_activity layout: a LinearLayout root holding three required
 * GovButton children. inflate builds the tree and calls bind. bind finds btnTestWAFGet,
 * btnTestWAFPost and btnTestWeb in that order and builds the holder only when all three exist. If
 * any is missing, it throws with the resource name of the first missing id.
 */
package com.lanronia.pad.biz.personal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanronia.pad.base.ui.button.GovButton;
import com.lanronia.pad.biz.personal.R;

public final class PersonalTestViewActivityBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final GovButton btnTestWAFGet;

  @NonNull
  public final GovButton btnTestWAFPost;

  @NonNull
  public final GovButton btnTestWeb;

  /**
   * Copies the references unchecked; only bind guarantees the three buttons come from the same
   * tree as rootView.
   */
  public PersonalTestViewActivityBinding(@NonNull LinearLayout rootView,
      @NonNull GovButton btnTestWAFGet, @NonNull GovButton btnTestWAFPost,
      @NonNull GovButton btnTestWeb) {
    this.rootView = rootView;
    this.btnTestWAFGet = btnTestWAFGet;
    this.btnTestWAFPost = btnTestWAFPost;
    this.btnTestWeb = btnTestWeb;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PersonalTestViewActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PersonalTestViewActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachment off even when attachToParent is true, then adds the root itself. A
    // null parent with attachToParent true fails in addView.
    View root = inflater.inflate(R.layout.personal_test_view_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PersonalTestViewActivityBinding bind(@NonNull View rootView) {
    int id;
    // id is set before every search, so if btnTestWAFPost is absent the break leaves id at
    // R.id.btnTestWAFPost, and btnTestWeb is never looked up.
    missingId: {
      id = R.id.btnTestWAFGet;
      GovButton btnTestWAFGet = ViewBindings.findChildViewById(rootView, id);
      if (btnTestWAFGet == null) {
        break missingId;
      }

      id = R.id.btnTestWAFPost;
      GovButton btnTestWAFPost = ViewBindings.findChildViewById(rootView, id);
      if (btnTestWAFPost == null) {
        break missingId;
      }

      id = R.id.btnTestWeb;
      GovButton btnTestWeb = ViewBindings.findChildViewById(rootView, id);
      if (btnTestWeb == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other top element fails this cast with
      // ClassCastException.
      return new PersonalTestViewActivityBinding((LinearLayout) rootView, btnTestWAFGet,
          btnTestWAFPost, btnTestWeb);
    }
    // Resolves the failing id to its resource name so the exception message names the view rather
    // than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
