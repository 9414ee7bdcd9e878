/*
 * Shows the widget settings page, whose two labels both open the widget guide.
 */
package com.lanronia.pad.biz.personal.ui.setting

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import com.lanronia.pad.base.utils.ext.setSingleClick
import com.lanronia.pad.biz.personal.R
import com.lanronia.pad.biz.personal.databinding.PersonalFragmentWidgetBinding
import com.lanronia.pad.common.base.BaseFragment

class WidgetFragment : BaseFragment<PersonalFragmentWidgetBinding, SettingViewModel>() {
    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): PersonalFragmentWidgetBinding {
        return PersonalFragmentWidgetBinding.inflate(layoutInflater)
    }

    override fun initListeners() {

    }

    override fun initObserver() {

    }

    override fun initViews() {
        // Both labels navigate with the same action and an empty Bundle, so the guide gets no hint
        // of which label was tapped; the guide shown reads no arguments. This label also checks
        // that an activity is attached first.
        binding.thLabel.setSingleClick {
            activity?.let {
                findNavController().navigate(
                    R.id.personal_action_personal_fragment_widget_to_fragment_widget_guide,
                    Bundle())
            }
        }
        binding.shortcutsLabel.setSingleClick {
            findNavController().navigate(
                R.id.personal_action_personal_fragment_widget_to_fragment_widget_guide,
                Bundle())
        }
    }
}
