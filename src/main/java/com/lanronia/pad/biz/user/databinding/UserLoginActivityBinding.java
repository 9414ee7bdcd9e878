/*
 * Typed holder for the user_login_activity layout, with one final field for each child the screen
 * uses: banner, indicators, pager, guide and limit texts, and layout containers. Callers either
 * inflate the layout, which always ends in bind, or call bind on a root they already inflated.
 * bind looks up each required child by resource id and either builds the holder from all of them
 * or throws a NullPointerException naming the first id it could not find. Fields are assigned once
 * in the constructor, and getRoot hands back the root ConstraintLayout for setContentView or a
 * parent.
 */
package com.lanronia.pad.biz.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.lanronia.pad.biz.user.R;
import com.youth.banner.Banner;

import net.lucode.hackware.magicindicator.MagicIndicator;

public final class UserLoginActivityBinding implements ViewBinding {
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootView;

    @NonNull
    public final Banner banner;

    /**
     * Same object as rootView, because bind fills it by casting the root rather than by an id
     * lookup.
     */
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout containerLayout;

    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout leftLayout;

    @NonNull
    public final Guideline centerGuideline;

    @NonNull
    public final MagicIndicator indicator;

    @NonNull
    public final RecyclerView indicatorList;

    @NonNull
    public final TextView guideDescription;

    @NonNull
    public final TextView guideTitle;

    @NonNull
    public final TextView loginLimitInfo;

    @NonNull
    public final ViewPager2 pager;

    /**
     * Only stores the views it is given; every lookup and null check happens in bind.
     */
    public UserLoginActivityBinding(@NonNull
    androidx.constraintlayout.widget.ConstraintLayout rootView, @NonNull
    Banner banner, @NonNull
    androidx.constraintlayout.widget.ConstraintLayout containerLayout,
    @NonNull
    androidx.constraintlayout.widget.ConstraintLayout leftLayout, @NonNull
    Guideline centerGuideline, @NonNull
    MagicIndicator indicator, @NonNull
    RecyclerView indicatorList, @NonNull
    TextView guideDescription, @NonNull
    TextView guideTitle, @NonNull
    TextView loginLimitInfo, @NonNull
    ViewPager2 pager) {
        this.rootView = rootView;
        this.banner = banner;
        this.containerLayout = containerLayout;
        this.leftLayout = leftLayout;
        this.centerGuideline = centerGuideline;
        this.indicator = indicator;
        this.indicatorList = indicatorList;
        this.guideDescription = guideDescription;
        this.guideTitle = guideTitle;
        this.loginLimitInfo = loginLimitInfo;
        this.pager = pager;
    }

    @Override
    @NonNull
    public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static UserLoginActivityBinding inflate(@NonNull
    LayoutInflater inflater) {
        // With no parent the root receives no layout params from a container and is attached
        // nowhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static UserLoginActivityBinding inflate(@NonNull
    LayoutInflater inflater, @Nullable
    ViewGroup parent, boolean attachToParent) {
        // Passing parent with attach false still lets parent supply layout params, and returns the
        // inflated root itself rather than parent, which bind needs; attaching is then done by
        // hand, so parent must be non-null whenever attachToParent is true.
        View root = inflater.inflate(R.layout.user_login_activity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static UserLoginActivityBinding bind(@NonNull
    View rootView) {
        // Updated before every lookup, so after a break it still holds the id of the view that was
        // not found.
        int id;
        // Labeled block: any failed lookup breaks out to the error path below, while passing all
        // nine lookups returns from inside the block.
        missingId: {
            id = R.id.banner;
            Banner banner = ViewBindings.findChildViewById(rootView, id);
            if (banner == null) {
                break missingId;
            }

            // The root needs no null check, but the cast requires rootView to be a
            // ConstraintLayout, otherwise a ClassCastException is thrown before the later lookups
            // run.
            androidx.constraintlayout.widget.ConstraintLayout containerLayout = (androidx.constraintlayout.widget.ConstraintLayout) rootView;

            // Lookups run in this fixed order, so if both cslLeft and viewPage are absent the
            // error names cslLeft.
            id = R.id.cslLeft;
            androidx.constraintlayout.widget.ConstraintLayout leftLayout = ViewBindings.findChildViewById(rootView, id);
            if (leftLayout == null) {
                break missingId;
            }

            id = R.id.glCenterVertical;
            Guideline centerGuideline = ViewBindings.findChildViewById(rootView, id);
            if (centerGuideline == null) {
                break missingId;
            }

            id = R.id.magicIndicator;
            MagicIndicator indicator = ViewBindings.findChildViewById(rootView, id);
            if (indicator == null) {
                break missingId;
            }

            id = R.id.rvIndicator;
            RecyclerView indicatorList = ViewBindings.findChildViewById(rootView, id);
            if (indicatorList == null) {
                break missingId;
            }

            id = R.id.tvGuideDes;
            TextView guideDescription = ViewBindings.findChildViewById(rootView, id);
            if (guideDescription == null) {
                break missingId;
            }

            id = R.id.tvGuideTitle;
            TextView guideTitle = ViewBindings.findChildViewById(rootView, id);
            if (guideTitle == null) {
                break missingId;
            }

            id = R.id.tvLoginLimitInfo;
            TextView loginLimitInfo = ViewBindings.findChildViewById(rootView, id);
            if (loginLimitInfo == null) {
                break missingId;
            }

            id = R.id.viewPage;
            ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
            if (pager == null) {
                break missingId;
            }

            // The root is cast again for the rootView field, so rootView and containerLayout refer
            // to the same view.
            return new UserLoginActivityBinding((androidx.constraintlayout.widget.ConstraintLayout) rootView, banner, containerLayout, leftLayout, centerGuideline, indicator, indicatorList, guideDescription, guideTitle, loginLimitInfo, pager);
        }
        // getResourceName turns the integer id into its full package:type/entry name, so a missing
        // pager gives a message ending in id/viewPage.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
