/*
 * Binds the about layout's views. inflate creates the view tree from the layout resource, then
 * bind looks up the one required child and holds it alongside the root in final fields. bind
 * throws if the button is absent, so removing or renaming that ID in the layout fails at bind
 * time. getRoot returns the root, for example to set as a content view.
 */
package com.lanronia.pad.biz.personal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanronia.pad.biz.personal.R;

public final class PersonalAboutActivityBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button btnShareLog;

  @NonNull
  public static PersonalAboutActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PersonalAboutActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false still lets the parent supply layout params, while adding to the parent is done
    // below; attaching requires a non-null parent.
    View root = inflater.inflate(R.layout.personal_about_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PersonalAboutActivityBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets a failed lookup break out to the shared throw. id always holds the ID
    // being searched, so the message names the missing view.
    missingId: {
      id = R.id.btnShareLog;
      Button btnShareLog = ViewBindings.findChildViewById(rootView, id);
      if (btnShareLog == null) {
        break missingId;
      }

      return new PersonalAboutActivityBinding((ConstraintLayout) rootView, btnShareLog);
    }
    // getResourceName turns the numeric ID into its package:type/name form for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public PersonalAboutActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnShareLog) {
    this.rootView = rootView;
    this.btnShareLog = btnShareLog;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
