/*
 * Shows a static widget guide page with no data loading or observers; its only behaviour is
 * popping back from the title or the back arrow. It reads no arguments, so the empty Bundle that
 * WidgetFragment passes does not change what it shows.
 */
package com.lanronia.pad.biz.personal.ui.setting

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import com.lanronia.pad.base.utils.ext.setSingleClick
import com.lanronia.pad.biz.personal.databinding.PersonalFragmentWidgetGuideBinding
import com.lanronia.pad.common.base.BaseFragment

class WidgetGuideFragment : BaseFragment<PersonalFragmentWidgetGuideBinding, SettingViewModel>() {
    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): PersonalFragmentWidgetGuideBinding {
        return PersonalFragmentWidgetGuideBinding.inflate(layoutInflater)
    }

    /**
     * No listeners or observers are needed, so these overrides stay empty.
     */
    override fun initListeners() {
    }

    override fun initObserver() {
    }

    override fun initViews() {
        // As on the account and about pages, the title and the back arrow both pop back.
        binding.titleText.setSingleClick {
            findNavController().navigateUp()
        }
        binding.back.setSingleClick {
            findNavController().navigateUp()
        }
    }
}
