package com.lanronia.pad.biz.personal.ui.setting

import android.view.LayoutInflater
import android.view.ViewGroup
import com.lanronia.pad.biz.personal.databinding.PersonalFragmentWidgetGuideBinding
import com.lanronia.pad.common.base.BaseFragment

class WidgetGuideFragment : BaseFragment<PersonalFragmentWidgetGuideBinding, SettingViewModel>() {
    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): PersonalFragmentWidgetGuideBinding {
        TODO("Not yet implemented")
    }

    override fun initListeners() {
        TODO("Not yet implemented")
    }

    override fun initObserver() {
        TODO("Not yet implemented")
    }

    override fun initViews() {
        TODO("Not yet implemented")
    }
}
