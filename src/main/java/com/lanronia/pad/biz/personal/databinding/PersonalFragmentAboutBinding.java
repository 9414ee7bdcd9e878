/*
 * Holds direct references to the views of the about-page layout so callers can reach each one
 * without their own lookups. Callers get an instance from either inflate overload or from bind on
 * a root that is already inflated, and both inflate paths end in bind. bind looks up nineteen
 * child views by id and passes them, with the root, to the constructor. All fields are final, so a
 * binding stays tied to one view tree. If any child id is absent, no instance is built and a
 * NullPointerException names the first missing id.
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
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanronia.pad.biz.personal.R;

/**
 * 关于我们界面的ViewBinding类
 * 对应布局文件 personal_fragment_about.xml
 */
public final class PersonalFragmentAboutBinding implements ViewBinding {
    // 根布局
    @NonNull
    public final ConstraintLayout rootView;

    // 标题栏相关
    @NonNull
    public final ConstraintLayout toolbar;  // 标题栏容器
    @NonNull
    public final ImageView back;            // 返回按钮
    @NonNull
    public final TextView titleText;        // 标题文字

    // 内容相关
    @NonNull
    public final NestedScrollView scrollView;    // 滚动容器
    @NonNull
    public final ImageView appLogo;             // 应用LOGO
    @NonNull
    public final TextView appName;              // 应用名称
    @NonNull
    public final TextView versionLabel;         // 版本标签
    @NonNull
    public final TextView versionValue;         // 版本值
    @NonNull
    public final TextView markText;             // 标记文字

    // 社交媒体链接
    @NonNull
    public final TextView fellowUsText;         // "关注我们"标题
    @NonNull
    public final ImageView instagram;           // Instagram图标
    @NonNull
    public final ImageView facebook;            // Facebook图标
    @NonNull
    public final ImageView tiktok;             // TikTok图标
    @NonNull
    public final ImageView twitter;            // Twitter图标
    @NonNull
    public final ImageView youtube;            // YouTube图标

    // 底部信息
    @NonNull
    public final TextView emailText;            // 邮箱信息
    @NonNull
    public final TextView companyText;          // 公司信息
    @NonNull
    public final TextView userAgreementText;    // 用户协议
    @NonNull
    public final TextView privacyPolicyText;    // 隐私政策

    /**
     * 构造函数
     */
    public PersonalFragmentAboutBinding(
                            @NonNull ConstraintLayout rootView,
                            @NonNull ImageView appLogo,
                            @NonNull ImageView back,
                            @NonNull ImageView facebook,
                            @NonNull ImageView instagram,
                            @NonNull ImageView tiktok,
                            @NonNull ImageView twitter,
                            @NonNull ImageView youtube,
                            @NonNull NestedScrollView scrollView,
                            @NonNull ConstraintLayout toolbar,
                            @NonNull TextView appName,
                            @NonNull TextView companyText,
                            @NonNull TextView emailText,
                            @NonNull TextView fellowUsText,
                            @NonNull TextView markText,
                            @NonNull TextView privacyPolicyText,
                            @NonNull TextView titleText,
                            @NonNull TextView userAgreementText,
                            @NonNull TextView versionLabel,
                            @NonNull TextView versionValue) {
        // Stores references only and does no null or type checks, so bind is where the non-null
        // contract is enforced.
        this.rootView = rootView;
        // 初始化所有视图引用
        this.appLogo = appLogo;
        this.back = back;
        this.facebook = facebook;
        this.instagram = instagram;
        this.tiktok = tiktok;
        this.twitter = twitter;
        this.youtube = youtube;
        this.scrollView = scrollView;
        this.toolbar = toolbar;
        this.appName = appName;
        this.companyText = companyText;
        this.emailText = emailText;
        this.fellowUsText = fellowUsText;
        this.markText = markText;
        this.privacyPolicyText = privacyPolicyText;
        this.titleText = titleText;
        this.userAgreementText = userAgreementText;
        this.versionLabel = versionLabel;
        this.versionValue = versionValue;
    }

    /**
     * 获取根布局视图
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Narrows the ViewBinding return type to ConstraintLayout, the same type bind casts its
        // argument to, so callers need no cast.
        return rootView;
    }

    /**
     * 使用LayoutInflater填充布局
     * @param inflater 布局填充器
     * @return 绑定对象实例
     */
    @NonNull
    public static PersonalFragmentAboutBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root element's layout_ attributes from the XML are not resolved
        // against any container; use the three-argument form when the container is known.
        return inflate(inflater, null, false);
    }

    /**
     * 填充布局到父视图
     * @param inflater 布局填充器
     * @param parent 父视图
     * @param attachToParent 是否附加到父视图
     */
    @NonNull
    public static PersonalFragmentAboutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passes false even when attachToParent is true, because LayoutInflater returns the parent
        // rather than the inflated view when it attaches; the parent is still passed so the root
        // gets layout parameters generated by it.
        View root = inflater.inflate(R.layout.personal_fragment_about, parent, false);
        // When attachToParent is true, parent must be non-null, or addView throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding runs after attachment, so a missing view throws only after the root has already
        // been added to the parent.
        return bind(root);
    }

    /**
     * 绑定视图
     */
    @NonNull
    public static PersonalFragmentAboutBinding bind(@NonNull View rootView) {
        // A missing view leaves the block with its id in "id".
        int id;
        // Checks run in a fixed order: logo, back, the five social icons, scroll view, toolbar,
        // then the text views. The first failure breaks out, so only one missing id is reported
        // even if several are absent.
        missingId: {
            // Assigning id before each lookup tells the code after the block which lookup failed;
            // for example, if only ivTk is absent, the break at that check leaves id equal to
            // R.id.ivTk.
            id = R.id.ivAppLogo;
            // If a view with this id exists but is not an ImageView, the assignment throws
            // ClassCastException before the null check is reached.
            ImageView appLogo = ViewBindings.findChildViewById(rootView, id);
            if (appLogo == null) {
                break missingId;
            }

            id = R.id.ivBack;
            ImageView back = ViewBindings.findChildViewById(rootView, id);
            if (back == null) {
                break missingId;
            }

            id = R.id.ivFacebook;
            ImageView facebook = ViewBindings.findChildViewById(rootView, id);
            if (facebook == null) {
                break missingId;
            }

            id = R.id.ivIns;
            ImageView instagram = ViewBindings.findChildViewById(rootView, id);
            if (instagram == null) {
                break missingId;
            }

            id = R.id.ivTk;
            ImageView tiktok = ViewBindings.findChildViewById(rootView, id);
            if (tiktok == null) {
                break missingId;
            }

            id = R.id.ivTw;
            ImageView twitter = ViewBindings.findChildViewById(rootView, id);
            if (twitter == null) {
                break missingId;
            }

            id = R.id.ivYoutube;
            ImageView youtube = ViewBindings.findChildViewById(rootView, id);
            if (youtube == null) {
                break missingId;
            }

            // Field names differ from the layout ids in several places; here nest_sc is bound to
            // scrollView, so find views in the XML by id, not by field name.
            id = R.id.nest_sc;
            NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            id = R.id.toolbar;
            ConstraintLayout toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.tvAppName;
            TextView appName = ViewBindings.findChildViewById(rootView, id);
            if (appName == null) {
                break missingId;
            }

            id = R.id.tvCompanyOuter;
            TextView companyText = ViewBindings.findChildViewById(rootView, id);
            if (companyText == null) {
                break missingId;
            }

            id = R.id.tvEmailOuter;
            TextView emailText = ViewBindings.findChildViewById(rootView, id);
            if (emailText == null) {
                break missingId;
            }

            id = R.id.tvFellowUs;
            TextView fellowUsText = ViewBindings.findChildViewById(rootView, id);
            if (fellowUsText == null) {
                break missingId;
            }

            id = R.id.tvMark;
            TextView markText = ViewBindings.findChildViewById(rootView, id);
            if (markText == null) {
                break missingId;
            }

            id = R.id.tvPrivacyPolicy;
            TextView privacyPolicyText = ViewBindings.findChildViewById(rootView, id);
            if (privacyPolicyText == null) {
                break missingId;
            }

            // tvTitle, toolbar and ivBack are also looked up by the other bindings in this
            // package; each lookup searches only under its own rootView, so the shared ids do not
            // clash.
            id = R.id.tvTitle;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.tvUserAgreement;
            TextView userAgreementText = ViewBindings.findChildViewById(rootView, id);
            if (userAgreementText == null) {
                break missingId;
            }

            id = R.id.tvVersionLabel;
            TextView versionLabel = ViewBindings.findChildViewById(rootView, id);
            if (versionLabel == null) {
                break missingId;
            }

            id = R.id.tvVersionValue;
            TextView versionValue = ViewBindings.findChildViewById(rootView, id);
            if (versionValue == null) {
                break missingId;
            }

            // Reached only when all nineteen lookups succeed. The cast requires the layout's root
            // element to be a ConstraintLayout, and the arguments follow the constructor's
            // parameter order, not the field order.
            return new PersonalFragmentAboutBinding((ConstraintLayout) rootView, appLogo, back, facebook,
                    instagram, tiktok, twitter, youtube, scrollView, toolbar, appName,
                    companyText, emailText, fellowUsText, markText, privacyPolicyText,
                    titleText, userAgreementText, versionLabel, versionValue);
        }
        // Reached only through a break, so id always holds the id whose lookup returned null;
        // getResourceName turns it into a readable name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing here instead of returning null means bind and inflate never hand back a partly
        // filled binding.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
