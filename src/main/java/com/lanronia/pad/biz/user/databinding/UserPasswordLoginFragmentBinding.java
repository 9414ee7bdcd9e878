/*
 * Typed holder for the user_password_login_fragment layout, exposing the email and password inputs
 * with their clear icons and containers, the password visibility and agreement checkboxes, the
 * login button and the description, error and agreement texts. The inflate overloads inflate the
 * layout and pass its root to bind, while bind can also be called on a root inflated elsewhere.
 * bind resolves the thirteen required children by id and only then runs the constructor, so a
 * holder never exists with a view missing. A missing child ends in a NullPointerException naming
 * its id; a child of the wrong class fails with a ClassCastException at its assignment.
 */
package com.lanronia.pad.biz.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanronia.pad.base.ui.button.GovButton;
import com.lanronia.pad.biz.user.R;

public final class UserPasswordLoginFragmentBinding implements ViewBinding {
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootView;

    /**
     * Typed as the project's GovButton, so the view found under btnLogin must be that class or a
     * subclass.
     */
    @NonNull
    public final GovButton loginButton;

    @NonNull
    public final CheckBox passwordVisibleCheck;

    @NonNull
    public final CheckBox userAgreementCheck;

    @NonNull
    public final EditText emailInput;

    @NonNull
    public final EditText passwordInput;

    @NonNull
    public final ImageView clearEmailIcon;

    @NonNull
    public final ImageView clearPasswordIcon;

    /**
     * A ConstraintLayout, unlike the two LinearLayout containers below; bind casts whatever view
     * carries llAgreementContainer to this type.
     */
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout agreementContainer;

    @NonNull
    public final LinearLayout emailContainer;

    @NonNull
    public final LinearLayout passwordContainer;

    @NonNull
    public final TextView description;

    @NonNull
    public final TextView errorTips;

    @NonNull
    public final TextView userAgreementText;

    public UserPasswordLoginFragmentBinding(@NonNull
    androidx.constraintlayout.widget.ConstraintLayout rootView, @NonNull
    GovButton loginButton, @NonNull
    CheckBox passwordVisibleCheck, @NonNull
    CheckBox userAgreementCheck, @NonNull
    EditText emailInput, @NonNull
    EditText passwordInput, @NonNull
    ImageView clearEmailIcon, @NonNull
    ImageView clearPasswordIcon, @NonNull
    androidx.constraintlayout.widget.ConstraintLayout agreementContainer,
    @NonNull
    LinearLayout emailContainer, @NonNull
    LinearLayout passwordContainer, @NonNull
    TextView description, @NonNull
    TextView errorTips, @NonNull
    TextView userAgreementText) {
        this.rootView = rootView;
        this.loginButton = loginButton;
        this.passwordVisibleCheck = passwordVisibleCheck;
        this.userAgreementCheck = userAgreementCheck;
        this.emailInput = emailInput;
        this.passwordInput = passwordInput;
        this.clearEmailIcon = clearEmailIcon;
        this.clearPasswordIcon = clearPasswordIcon;
        this.agreementContainer = agreementContainer;
        this.emailContainer = emailContainer;
        this.passwordContainer = passwordContainer;
        this.description = description;
        this.errorTips = errorTips;
        this.userAgreementText = userAgreementText;
    }

    @Override
    @NonNull
    public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static UserPasswordLoginFragmentBinding inflate(@NonNull
    LayoutInflater inflater) {
        // Shortcut for a root that is neither given layout params by a container nor attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static UserPasswordLoginFragmentBinding inflate(@NonNull
    LayoutInflater inflater, @Nullable
    ViewGroup parent, boolean attachToParent) {
        // Attach is false here even when the caller asked to attach, because inflate would
        // otherwise return parent instead of the fragment root; parent still supplies layout
        // params, and must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.user_password_login_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static UserPasswordLoginFragmentBinding bind(@NonNull
    View rootView) {
        // Tracks the id being looked up, so the error path can name exactly which view was absent.
        int id;
        // Break target for every failed lookup; control only reaches the code after this block
        // when a view is missing.
        missingId: {
            id = R.id.btnLogin;
            // findChildViewById searches beneath rootView and is generic, so the result is cast to
            // the declared local type on assignment.
            GovButton loginButton = ViewBindings.findChildViewById(rootView, id);
            if (loginButton == null) {
                break missingId;
            }

            id = R.id.cbPwdVisible;
            CheckBox passwordVisibleCheck = ViewBindings.findChildViewById(rootView, id);
            if (passwordVisibleCheck == null) {
                break missingId;
            }

            // Ids are looked up in a fixed order, so with both cbUsergreement and tvUserAgreement
            // absent the error names cbUsergreement, the earlier one.
            id = R.id.cbUsergreement;
            CheckBox userAgreementCheck = ViewBindings.findChildViewById(rootView, id);
            if (userAgreementCheck == null) {
                break missingId;
            }

            id = R.id.etEmail;
            EditText emailInput = ViewBindings.findChildViewById(rootView, id);
            if (emailInput == null) {
                break missingId;
            }

            id = R.id.etPassword;
            EditText passwordInput = ViewBindings.findChildViewById(rootView, id);
            if (passwordInput == null) {
                break missingId;
            }

            id = R.id.ivClearEmail;
            ImageView clearEmailIcon = ViewBindings.findChildViewById(rootView, id);
            if (clearEmailIcon == null) {
                break missingId;
            }

            id = R.id.ivClearPassword;
            ImageView clearPasswordIcon = ViewBindings.findChildViewById(rootView, id);
            if (clearPasswordIcon == null) {
                break missingId;
            }

            id = R.id.llAgreementContainer;
            androidx.constraintlayout.widget.ConstraintLayout agreementContainer = ViewBindings.findChildViewById(rootView, id);
            if (agreementContainer == null) {
                break missingId;
            }

            id = R.id.llEmailContainer;
            LinearLayout emailContainer = ViewBindings.findChildViewById(rootView, id);
            if (emailContainer == null) {
                break missingId;
            }

            id = R.id.llPwdContainer;
            LinearLayout passwordContainer = ViewBindings.findChildViewById(rootView, id);
            if (passwordContainer == null) {
                break missingId;
            }

            id = R.id.tvDescription;
            TextView description = ViewBindings.findChildViewById(rootView, id);
            if (description == null) {
                break missingId;
            }

            id = R.id.tvErrorTips;
            TextView errorTips = ViewBindings.findChildViewById(rootView, id);
            if (errorTips == null) {
                break missingId;
            }

            id = R.id.tvUserAgreement;
            // Last of the thirteen lookups; passing it means every field can be filled.
            TextView userAgreementText = ViewBindings.findChildViewById(rootView, id);
            if (userAgreementText == null) {
                break missingId;
            }

            // The root is never looked up by id, so its cast assumes the layout's top view is a
            // ConstraintLayout and throws ClassCastException otherwise.
            return new UserPasswordLoginFragmentBinding((androidx.constraintlayout.widget.ConstraintLayout) rootView, loginButton, passwordVisibleCheck, userAgreementCheck, emailInput, passwordInput, clearEmailIcon, clearPasswordIcon, agreementContainer, emailContainer, passwordContainer, description, errorTips, userAgreementText);
        }
        // Only reached after a break, when id holds the missing view's id; getResourceName gives
        // its package:type/entry form, for example a name ending in id/etPassword when the
        // password field is missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
