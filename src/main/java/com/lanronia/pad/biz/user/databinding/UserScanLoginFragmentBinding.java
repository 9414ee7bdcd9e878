/*
 * Typed holder for the user_scan_login_fragment layout, exposing the QR code image and status
 * views, a container, the description, network status and retry texts, and two ConstraintLayout
 * Groups that switch sets of views together. Callers inflate the layout or bind an existing root,
 * and both paths end in bind. bind resolves the ten required children by id in a fixed order, then
 * builds the immutable holder from all of them or throws a NullPointerException naming the first
 * missing id. getRoot gives the ConstraintLayout to return from a fragment's view creation.
 */
package com.lanronia.pad.biz.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanronia.pad.biz.user.R;

public final class UserScanLoginFragmentBinding implements ViewBinding {
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootView;

    /**
     * Declared as plain View, so the view under flContainer may be any view class without failing
     * the cast in bind.
     */
    @NonNull
    public final View flContainer;

    /**
     * A ConstraintLayout Group changes the visibility of all the views it references at once, so
     * this and netErrorGroup can switch between the normal and network error content.
     */
    @NonNull
    public final Group generalGroup;

    @NonNull
    public final Group netErrorGroup;

    @NonNull
    public final ImageView netErrorIcon;

    @NonNull
    public final ImageView qrCodeIcon;

    @NonNull
    public final ImageView qrCodeStatusIcon;

    @NonNull
    public final TextView description;

    @NonNull
    public final TextView netStatus;

    @NonNull
    public final TextView qrCodeStatusText;

    @NonNull
    public final TextView retryText;

    /**
     * Stores the views as given; lookups and null checks are done only in bind.
     */
    public UserScanLoginFragmentBinding(@NonNull
    androidx.constraintlayout.widget.ConstraintLayout rootView, @NonNull
    View flContainer, @NonNull
    Group generalGroup, @NonNull
    Group netErrorGroup, @NonNull
    ImageView netErrorIcon, @NonNull
    ImageView qrCodeIcon, @NonNull
    ImageView qrCodeStatusIcon, @NonNull
    TextView description, @NonNull
    TextView netStatus, @NonNull
    TextView qrCodeStatusText, @NonNull
    TextView retryText) {
        this.rootView = rootView;
        this.flContainer = flContainer;
        this.generalGroup = generalGroup;
        this.netErrorGroup = netErrorGroup;
        this.netErrorIcon = netErrorIcon;
        this.qrCodeIcon = qrCodeIcon;
        this.qrCodeStatusIcon = qrCodeStatusIcon;
        this.description = description;
        this.netStatus = netStatus;
        this.qrCodeStatusText = qrCodeStatusText;
        this.retryText = retryText;
    }

    @Override
    @NonNull
    public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static UserScanLoginFragmentBinding inflate(@NonNull
    LayoutInflater inflater) {
        // Builds the root with no parent, so it gets no layout params from a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static UserScanLoginFragmentBinding inflate(@NonNull
    LayoutInflater inflater, @Nullable
    ViewGroup parent, boolean attachToParent) {
        // Inflating unattached returns the fragment root itself, which bind needs; parent still
        // provides layout params, and must be non-null if attachToParent is true, since it is then
        // attached by hand.
        View root = inflater.inflate(R.layout.user_scan_login_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static UserScanLoginFragmentBinding bind(@NonNull
    View rootView) {
        // Set before each lookup so that it identifies the missing view when the block is left
        // early.
        int id;
        // Every failed lookup breaks out of this labeled block to the error path; if all ten
        // succeed the method returns from inside.
        missingId: {
            id = R.id.flContainer;
            // Each lookup searches beneath rootView only, so tvDescription here cannot collide
            // with the view of the same id in the password login layout.
            View flContainer = ViewBindings.findChildViewById(rootView, id);
            if (flContainer == null) {
                break missingId;
            }

            id = R.id.groupGener;
            Group generalGroup = ViewBindings.findChildViewById(rootView, id);
            if (generalGroup == null) {
                break missingId;
            }

            id = R.id.groupNetError;
            Group netErrorGroup = ViewBindings.findChildViewById(rootView, id);
            if (netErrorGroup == null) {
                break missingId;
            }

            id = R.id.ivNetError;
            ImageView netErrorIcon = ViewBindings.findChildViewById(rootView, id);
            if (netErrorIcon == null) {
                break missingId;
            }

            id = R.id.ivQrCode;
            ImageView qrCodeIcon = ViewBindings.findChildViewById(rootView, id);
            if (qrCodeIcon == null) {
                break missingId;
            }

            id = R.id.ivQrCodeStatus;
            ImageView qrCodeStatusIcon = ViewBindings.findChildViewById(rootView, id);
            if (qrCodeStatusIcon == null) {
                break missingId;
            }

            // Lookup order sets which id is reported, so with both tvDescription and tvRetry
            // absent the error names tvDescription.
            id = R.id.tvDescription;
            TextView description = ViewBindings.findChildViewById(rootView, id);
            if (description == null) {
                break missingId;
            }

            id = R.id.tvNetStatus;
            TextView netStatus = ViewBindings.findChildViewById(rootView, id);
            if (netStatus == null) {
                break missingId;
            }

            id = R.id.tvQrCodeStatus;
            TextView qrCodeStatusText = ViewBindings.findChildViewById(rootView, id);
            if (qrCodeStatusText == null) {
                break missingId;
            }

            id = R.id.tvRetry;
            TextView retryText = ViewBindings.findChildViewById(rootView, id);
            if (retryText == null) {
                break missingId;
            }

            // The root is cast without an id lookup, so a layout whose top view is not a
            // ConstraintLayout fails here with ClassCastException.
            return new UserScanLoginFragmentBinding((androidx.constraintlayout.widget.ConstraintLayout) rootView, flContainer, generalGroup, netErrorGroup, netErrorIcon, qrCodeIcon, qrCodeStatusIcon, description, netStatus, qrCodeStatusText, retryText);
        }
        // getResourceName gives the package:type/entry form of the missing id, so a missing retry
        // text gives a message ending in id/tvRetry.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
