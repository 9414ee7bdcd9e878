/*
 * Hosts the personal profile screen: a header with nickname, avatar and user-level badge, and two
 * tabs that switch a navigation host between the setting and widget fragments. The view model is
 * refreshed at start, and its logged-in state drives userUI and updateUserLevel, which both read
 * the current user from UserInfoManager. Each tab click first reports its page index to the view
 * model and then navigates. The observed page index then drives the tab highlighting through
 * updateTabSelection.
 */
package com.lanronia.pad.biz.personal.ui.profile

import android.content.Intent
import androidx.core.content.ContextCompat
import androidx.navigation.findNavController
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.Utils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.lanronia.pad.base.core.logger.GovLog
import com.lanronia.pad.base.res.R
import com.lanronia.pad.base.ui.toast.GovToast
import com.lanronia.pad.base.utils.ext.setSingleClick
import com.lanronia.pad.base.utils.json.JsonUtils
import com.lanronia.pad.base.utils.utils.ResUtil
import com.lanronia.pad.biz.personal.databinding.PersonalAcMineBinding
import com.lanronia.pad.biz.personal.ui.TestViewActivity
import com.lanronia.pad.common.base.BaseActivity
import com.lanronia.pad.common.manager.UserInfoManager
import com.gyf.immersionbar.ImmersionBar

@Route(path = "/personal/personal_page")
class PersonalActivity : BaseActivity<PersonalAcMineBinding, PersonalViewModel>() {
    override fun initListener() {
        viewModel.refresh()
    }

    override fun initObserver() {
        with(viewModel) {
            // Each emission, whatever its value, rebuilds the header and badge from the user info
            // stored in UserInfoManager.
            getLoggedIn().observe(this@PersonalActivity) {
                userUI()
                updateUserLevel()
            }
            getPageIndex().observe(this@PersonalActivity) {
                updateTabSelection(it)
            }
        }
    }

    override fun initView() {
        ImmersionBar.with(this)
            .titleBar(binding.toolbar)
            .statusBarDarkFont(false)
            .statusBarColor(R.color.color_000000_100)
            .init()

        binding.tvSetting.setSingleClick {
            // updateTabSelection treats index 0 as the setting tab, so this value must match that
            // mapping.
            viewModel.changePage(0)
            findNavController(com.lanronia.pad.biz.personal.R.id.fmRoute)
                .navigate(com.lanronia.pad.biz.personal.R.id.personal_fragment_setting)
        }

        binding.tvWidget.setSingleClick {
            viewModel.changePage(1)
            findNavController(com.lanronia.pad.biz.personal.R.id.fmRoute)
                .navigate(com.lanronia.pad.biz.personal.R.id.personal_fragment_widget)
        }

        binding.ivBack.setSingleClick {
            finish()
        }

        binding.ivAvatar.setSingleClick {
            GovToast.showToast(getString(R.string.personal_click_avatar_tips))
        }

        binding.tvNickname.setSingleClick {
            GovToast.showToast(getString(R.string.personal_click_nickname_tips))
        }

        binding.tvTest.setSingleClick {
            startActivity(Intent(this, TestViewActivity::class.java))
        }
    }

    override fun inflateBinding(): PersonalAcMineBinding {
        return PersonalAcMineBinding.inflate(layoutInflater)
    }

    /**
     * Highlights only the tab whose index matches: 0 selects tvSetting, 1 selects tvWidget, and
     * null or any other value clears both.
     */
    fun updateTabSelection(index: Int?) {
        binding.tvSetting.isSelected = (index == 0)
        binding.tvWidget.isSelected = (index == 1)
    }

    /**
     * The label, text color and icon are all chosen from isSavvyUser, so the three always show the
     * same one of the two states.
     */
    fun updateUserLevel() {
        if (UserInfoManager.getUserInfo().isSavvyUser) {
            binding.tvSuFlag.text = ResUtil.getStringRes(R.string.personal_savvy_user)
            binding.tvSuFlag.setTextColor(ContextCompat.getColor(this, R.color.fontcolor_00ace7_100))
            binding.ivSuFlag.setImageResource(R.mipmap.profile_icon_su)
        } else {
            binding.tvSuFlag.text = ResUtil.getStringRes(R.string.personal_ordinary_user)
            binding.tvSuFlag.setTextColor(ContextCompat.getColor(this, R.color.fontcolor_ffffff_80))
            binding.ivSuFlag.setImageResource(R.mipmap.profile_icon_su_un)
        }
    }

    fun userUI() {
        val userInfo = UserInfoManager.getUserInfo()
        GovLog.d(TAG) {
            "==user== userUI()${JsonUtils.getInstance().toJson(userInfo)} "
        }
        val nickName = userInfo.nickName
        binding.tvNickname.text = nickName
        // Circle-crops the avatar, allows 20000 ms (20 s) for the load, skips the animation and
        // caches both source and transformed data on disk. The default avatar shows while loading
        // and stays if the URL is null or the load fails.
        val options = RequestOptions().circleCrop()
            .placeholder(R.mipmap.profile_icon_avatar_default)
            .timeout(20000)
            .dontAnimate()
            .diskCacheStrategy(DiskCacheStrategy.ALL)
        // Using the application context ties the request to the app's lifecycle rather than this
        // Activity's.
        Glide.with(Utils.getApp())
            .asDrawable()
            .load(userInfo.headerUrl)
            .error(R.mipmap.profile_icon_avatar_default)
            .apply(options)
            .into(binding.ivAvatar)
    }
}
