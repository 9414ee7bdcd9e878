/*
 * Wraps the inflated email validation dialog layout in typed final fields, so callers reach each
 * child view without repeated lookups. Both inflate overloads create the layout and hand its root
 * to bind. bind finds all twelve children by id and then calls the constructor, which only stores
 * what it is given. The layout's root must be a FrameLayout, because bind casts it to one. If any
 * required child is absent, binding stops with a NullPointerException that names the resource.
 */
package com.lanronia.pad.biz.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanronia.pad.biz.user.R;

/**
 * All fields are final and are set only by the constructor, so a binding always refers to the same
 * views it was built with.
 */
public final class UserValidateEmailDialogBinding
implements ViewBinding {
    /**
     * Top-level view of the inflated layout; getRoot returns it as a FrameLayout instead of the
     * plain View that ViewBinding declares.
     */
    @NonNull
    public final FrameLayout root;
    @NonNull
    public final Button btnReSend;
    @NonNull
    public final AppCompatEditText etCaptcha;
    @NonNull
    public final Guideline guideLine;
    @NonNull
    public final ImageView ivClose;
    @NonNull
    public final TextView tvCodeErrorDes;
    @NonNull
    public final TextView tvFour;
    @NonNull
    public final TextView tvMessage;
    @NonNull
    public final TextView tvOne;
    @NonNull
    public final TextView tvThree;
    @NonNull
    public final TextView tvTime;
    @NonNull
    public final TextView tvTitle;
    @NonNull
    public final TextView tvTow;

    /**
     * Calls the full overload with a null parent and attachToParent false, so the view is created
     * detached and gets no layout params from any parent.
     */
    @NonNull
    public static UserValidateEmailDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return UserValidateEmailDialogBinding.inflate(inflater, null, false);
    }

    @NonNull
    public static UserValidateEmailDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is always inflated without attaching, because LayoutInflater would otherwise
        // return the parent rather than the new layout root, and bind needs the layout root.
        View root = inflater.inflate(R.layout.user_validate_email_dialog, parent, false);
        // When attachToParent is true, parent must be non-null, or addView throws a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return UserValidateEmailDialogBinding.bind(root);
    }

    /**
     * Performs no checks; bind is the path that guarantees every argument was actually found in
     * the layout.
     */
    public UserValidateEmailDialogBinding(@NonNull FrameLayout root, @NonNull Button btnReSend, @NonNull AppCompatEditText etCaptcha, @NonNull Guideline guideLine, @NonNull ImageView ivClose, @NonNull TextView tvCodeErrorDes, @NonNull TextView tvFour, @NonNull TextView tvMessage, @NonNull TextView tvOne, @NonNull TextView tvThree, @NonNull TextView tvTime, @NonNull TextView tvTitle, @NonNull TextView tvTow) {
        this.root = root;
        this.btnReSend = btnReSend;
        this.etCaptcha = etCaptcha;
        this.guideLine = guideLine;
        this.ivClose = ivClose;
        this.tvCodeErrorDes = tvCodeErrorDes;
        this.tvFour = tvFour;
        this.tvMessage = tvMessage;
        this.tvOne = tvOne;
        this.tvThree = tvThree;
        this.tvTime = tvTime;
        this.tvTitle = tvTitle;
        this.tvTow = tvTow;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return this.root;
    }

    /**
     * Looks the children up under rootView in a fixed order and returns as soon as the last one is
     * found; any null lookup falls through to the throw below.
     */
    @NonNull
    public static UserValidateEmailDialogBinding bind(@NonNull View rootView) {
        // id always holds the last looked-up view, so the exception names the first missing one
        int id = R.id.btnReSend;
        Button btnReSend = (Button) ViewBindings.findChildViewById(rootView, id);
        if (btnReSend != null) {
            id = R.id.etCaptcha;
            AppCompatEditText etCaptcha = (AppCompatEditText) ViewBindings.findChildViewById(rootView, id);
            if (etCaptcha != null) {
                id = R.id.guideLine;
                Guideline guideLine = (Guideline) ViewBindings.findChildViewById(rootView, id);
                if (guideLine != null) {
                    id = R.id.ivClose;
                    ImageView ivClose = (ImageView) ViewBindings.findChildViewById(rootView, id);
                    if (ivClose != null) {
                        id = R.id.tvCodeErrorDes;
                        TextView tvCodeErrorDes = (TextView) ViewBindings.findChildViewById(rootView, id);
                        if (tvCodeErrorDes != null) {
                            id = R.id.tvFour;
                            TextView tvFour = (TextView) ViewBindings.findChildViewById(rootView, id);
                            if (tvFour != null) {
                                id = R.id.tvMessage;
                                TextView tvMessage = (TextView) ViewBindings.findChildViewById(rootView, id);
                                if (tvMessage != null) {
                                    id = R.id.tvOne;
                                    TextView tvOne = (TextView) ViewBindings.findChildViewById(rootView, id);
                                    if (tvOne != null) {
                                        id = R.id.tvThree;
                                        TextView tvThree = (TextView) ViewBindings.findChildViewById(rootView, id);
                                        if (tvThree != null) {
                                            id = R.id.tvTime;
                                            TextView tvTime = (TextView) ViewBindings.findChildViewById(rootView, id);
                                            if (tvTime != null) {
                                                id = R.id.tvTitle;
                                                TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                if (tvTitle != null) {
                                                    id = R.id.tvTow;
                                                    TextView tvTow = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                    if (tvTow != null) {
                                                        // The cast throws a ClassCastException if the
                                                        // layout's root element is not a FrameLayout.
                                                        return new UserValidateEmailDialogBinding((FrameLayout)rootView, btnReSend, etCaptcha, guideLine, ivClose, tvCodeErrorDes, tvFour, tvMessage, tvOne, tvThree, tvTime, tvTitle, tvTow);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the int id into a readable package:type/name string. For example,
        // if btnReSend and etCaptcha are found but guideLine is not, the nested checks fall
        // through with id still set to R.id.guideLine.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
