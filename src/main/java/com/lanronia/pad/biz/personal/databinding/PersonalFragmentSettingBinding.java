/*
 * Holds typed references to the settings layout's views: the logout button, three icons and seven
 * text views, alongside the root. Callers create it through either inflate overload or through
 * bind on an existing root. Inflation ends in bind, which resolves all eleven children by id
 * before calling the constructor. Two fields use the project's own view types, GovButton and
 * CircularImageView, so those lookups also fail if the layout declares a different class under the
 * same id.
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

import com.lanronia.pad.base.ui.button.GovButton;
import com.lanronia.pad.base.ui.view.CircularImageView;
import com.lanronia.pad.biz.personal.R;

/**
 * 设置界面的ViewBinding类
 * 对应布局文件 personal_fragment_setting.xml
 */
public final class PersonalFragmentSettingBinding implements ViewBinding {
    // 根布局
    @NonNull
    public final ConstraintLayout rootView;

    // 按钮类
    @NonNull
    public final GovButton logOutButton;         // 退出登录按钮
    
    // 图片类
    @NonNull
    public final ImageView hourClockIcon;        // 时钟格式图标
    
    @NonNull
    public final CircularImageView redPointIcon; // 红点提示图标
    
    @NonNull
    public final ImageView temUnitIcon;          // 温度单位图标

    // 文本类
    @NonNull
    public final TextView aboutUsText;           // 关于我们按钮文本
    
    @NonNull
    public final TextView accountSecurityText;   // 账号安全文本
    
    @NonNull
    public final TextView changeEnvironmentText; // 切換环境文本
    
    @NonNull
    public final TextView questionFeedbackText;  // 问题反馈文本
    
    @NonNull
    public final TextView temUnitText;          // 温度单位文本
    
    @NonNull
    public final TextView timeFormatText;       // 时间格式文本
    
    @NonNull
    public final TextView titleText;            // 设置标题文本

    /**
     * 构造函数
     * @param rootView 根视图
     * @param logOutButton 退出登录按钮
     * @param hourClockIcon 时钟格式图标
     * @param redPointIcon 红点提示图标
     * @param temUnitIcon 温度单位图标
     * @param aboutUsText 关于我们按钮文本
     * @param accountSecurityText 账号安全文本
     * @param changeEnvironmentText 切换环境文本
     * @param questionFeedbackText 问题反馈文本
     * @param temUnitText 温度单位文本
     * @param timeFormatText 时间格式文本
     * @param titleText 设置标题文本
     */
    public PersonalFragmentSettingBinding(@NonNull ConstraintLayout rootView,
                                    @NonNull GovButton logOutButton,
                                    @NonNull ImageView hourClockIcon,
                                    @NonNull CircularImageView redPointIcon,
                                    @NonNull ImageView temUnitIcon,
                                    @NonNull TextView aboutUsText,
                                    @NonNull TextView accountSecurityText,
                                    @NonNull TextView changeEnvironmentText,
                                    @NonNull TextView questionFeedbackText,
                                    @NonNull TextView temUnitText,
                                    @NonNull TextView timeFormatText,
                                    @NonNull TextView titleText) {
        // Assignment order here differs from both the parameter list and the field declarations;
        // this has no effect, since each field is set exactly once.
        this.rootView = rootView;
        this.aboutUsText = aboutUsText;
        this.accountSecurityText = accountSecurityText;
        this.changeEnvironmentText = changeEnvironmentText;
        this.logOutButton = logOutButton;
        this.hourClockIcon = hourClockIcon;
        this.questionFeedbackText = questionFeedbackText;
        this.redPointIcon = redPointIcon;
        this.temUnitIcon = temUnitIcon;
        this.temUnitText = temUnitText;
        this.timeFormatText = timeFormatText;
        this.titleText = titleText;
    }

    /**
     * 获取根布局视图
     * @return 根视图
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the root as the concrete ConstraintLayout that bind cast its argument to.
        return rootView;
    }

    /**
     * 使用LayoutInflater填充布局
     * @param inflater 布局填充器
     * @return 绑定对象实例
     */
    @NonNull
    public static PersonalFragmentSettingBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root element's layout_ attributes are not applied; prefer the
        // three-argument form when the container is known.
        return inflate(inflater, null, false);
    }

    /**
     * 填充布局到父视图
     * @param inflater 布局填充器
     * @param parent 父视图
     * @param attachToParent 是否附加到父视图
     */
    @NonNull
    public static PersonalFragmentSettingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches, so the returned view is the inflated root, not the parent.
        View root = inflater.inflate(R.layout.personal_fragment_setting, parent, false);
        if (attachToParent) {
            // With attachToParent true, parent must be non-null, or this call throws
            // NullPointerException.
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
    public static PersonalFragmentSettingBinding bind(@NonNull View rootView) {
        // A missing view leaves the block with its id in "id".
        int id;
        // Every check breaks to the same exit, and the order of the checks decides which id is
        // reported when several views are missing.
        missingId: {
            id = R.id.btnLogOut;
            // The found view must be a GovButton; any other View type under btnLogOut fails with
            // ClassCastException at this assignment, before the null check.
            GovButton logOutButton = ViewBindings.findChildViewById(rootView, id);
            if (logOutButton == null) {
                break missingId;
            }

            id = R.id.ivHourClock;
            ImageView hourClockIcon = ViewBindings.findChildViewById(rootView, id);
            if (hourClockIcon == null) {
                break missingId;
            }

            id = R.id.ivRedPoint;
            // The same type rule applies to CircularImageView: a plain ImageView under ivRedPoint
            // would be found by the lookup but fail at the assignment.
            CircularImageView redPointIcon = ViewBindings.findChildViewById(rootView, id);
            if (redPointIcon == null) {
                break missingId;
            }

            id = R.id.ivTemUnit;
            ImageView temUnitIcon = ViewBindings.findChildViewById(rootView, id);
            if (temUnitIcon == null) {
                break missingId;
            }

            id = R.id.tvAboutUs;
            TextView aboutUsText = ViewBindings.findChildViewById(rootView, id);
            if (aboutUsText == null) {
                break missingId;
            }

            id = R.id.tvAccountSecurity;
            TextView accountSecurityText = ViewBindings.findChildViewById(rootView, id);
            if (accountSecurityText == null) {
                break missingId;
            }

            id = R.id.tvChangeEnvironment;
            TextView changeEnvironmentText = ViewBindings.findChildViewById(rootView, id);
            if (changeEnvironmentText == null) {
                break missingId;
            }

            id = R.id.tvQuestionFeedback;
            TextView questionFeedbackText = ViewBindings.findChildViewById(rootView, id);
            if (questionFeedbackText == null) {
                break missingId;
            }

            id = R.id.tvTemUnit;
            TextView temUnitText = ViewBindings.findChildViewById(rootView, id);
            if (temUnitText == null) {
                break missingId;
            }

            id = R.id.tvTimeFormat;
            TextView timeFormatText = ViewBindings.findChildViewById(rootView, id);
            if (timeFormatText == null) {
                break missingId;
            }

            // tvTitle is checked last, so a layout missing both tvTemUnit and tvTitle reports
            // tvTemUnit.
            id = R.id.tvTitle;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            // Arguments follow the constructor's parameter list; many neighbouring arguments share
            // the TextView type, so swapping two of them would compile without error.
            return new PersonalFragmentSettingBinding((ConstraintLayout) rootView, logOutButton,
                    hourClockIcon, redPointIcon, temUnitIcon, aboutUsText, accountSecurityText,
                    changeEnvironmentText, questionFeedbackText, temUnitText, timeFormatText, titleText);
        }
        // Reached only through a break, so id holds the failed lookup's id, which getResourceName
        // turns into its package-qualified name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
