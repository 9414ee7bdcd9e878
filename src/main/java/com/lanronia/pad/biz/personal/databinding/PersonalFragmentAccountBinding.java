/*
 * Binds the account page layout: bind resolves the back button, toolbar, account value, account
 * label and title by id, and the constructor stores them with the root in final fields. Both
 * inflate overloads end in bind, so all lookups and the missing-view failure are handled in one
 * place.
 */
package com.lanronia.pad.biz.personal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanronia.pad.biz.personal.R;

/**
 * 账号界面的ViewBinding类
 * 对应布局文件 personal_fragment_account.xml
 */
public final class PersonalFragmentAccountBinding implements ViewBinding {
    // 根布局
    @NonNull
    public final ConstraintLayout rootView;

    // 标题栏
    @NonNull
    public final ConstraintLayout toolbar;
    
    // 返回按钮
    @NonNull
    public final ImageView back;
    
    // 页面标题
    @NonNull
    public final TextView titleText;

    // 账号相关
    @NonNull
    public final TextView accountText;      // 账号显示
    
    @NonNull
    public final TextView accountLabel;     // 账号文字标签

    /**
     * 构造函数
     * @param rootView 根视图
     * @param back 返回按钮
     * @param toolbar 标题栏
     * @param accountText 账号文本
     * @param accountLabel 账号标签文本
     * @param titleText 标题文本
     */
    public PersonalFragmentAccountBinding(
                             @NonNull ConstraintLayout rootView,
                             @NonNull ImageView back,
                             @NonNull ConstraintLayout toolbar,
                             @NonNull TextView accountText,
                             @NonNull TextView accountLabel,
                             @NonNull TextView titleText) {
        // Stores references only; nothing is looked up here, so an instance built directly skips
        // the id checks in bind.
        this.rootView = rootView;
        this.back = back;
        this.toolbar = toolbar;
        this.accountText = accountText;
        this.accountLabel = accountLabel;
        this.titleText = titleText;
    }

    /**
     * 获取根布局视图
     * @return 根视图
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * 使用LayoutInflater填充布局
     * @param inflater 布局填充器
     * @return 绑定对象实例
     */
    @NonNull
    public static PersonalFragmentAccountBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * 填充布局到父视图
     * @param inflater 布局填充器
     * @param parent 父视图
     * @param attachToParent 是否附加到父视图
     * @return 绑定对象实例
     */
    @NonNull
    public static PersonalFragmentAccountBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // false keeps the inflated root as the return value instead of the parent; the parent
        // still supplies layout parameters.
        View root = inflater.inflate(R.layout.personal_fragment_account, parent, false);
        if (attachToParent) {
            // Requires a non-null parent when attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * 绑定视图
     * @param rootView 根视图
     * @return 绑定对象实例
     */
    @NonNull
    public static PersonalFragmentAccountBinding bind(@NonNull View rootView) {
        // A missing view leaves the block with its id in "id".
        int id;
        // Five lookups run in a fixed order, and the first null one ends the block, so the
        // exception names only that view even if later ones are also missing.
        missingId: {
            id = R.id.ivBack;
            ImageView back = ViewBindings.findChildViewById(rootView, id);
            if (back == null) {
                break missingId;
            }

            id = R.id.toolbar;
            ConstraintLayout toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // tvAccount is bound to accountText and tvAccountLabel to accountLabel; both are
            // TextView, so swapping them in the constructor call would still compile, and the
            // argument order must be kept in step.
            id = R.id.tvAccount;
            TextView accountText = ViewBindings.findChildViewById(rootView, id);
            if (accountText == null) {
                break missingId;
            }

            id = R.id.tvAccountLabel;
            TextView accountLabel = ViewBindings.findChildViewById(rootView, id);
            if (accountLabel == null) {
                break missingId;
            }

            id = R.id.tvTitle;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            // The cast requires the layout's top element to be a ConstraintLayout.
            return new PersonalFragmentAccountBinding((ConstraintLayout) rootView, back, toolbar,
                    accountText, accountLabel, titleText);
        }
        // Reached only through a break, with id set to the failing lookup, for example
        // R.id.tvAccount when the account value view is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
