/*
 * Shows the signed-in user's email on the account page. The view model is asked to load user info,
 * and each value its userInfo LiveData emits puts that email into accountText. Tapping the title
 * or the back arrow pops back.
 */
package com.lanronia.pad.biz.personal.ui.setting

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import com.lanronia.pad.base.utils.ext.setSingleClick
import com.lanronia.pad.biz.personal.databinding.PersonalFragmentAccountBinding
import com.lanronia.pad.common.base.BaseFragment

class AccountFragment : BaseFragment<PersonalFragmentAccountBinding, SettingViewModel>() {
    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): PersonalFragmentAccountBinding {
        return PersonalFragmentAccountBinding.inflate(layoutInflater)
    }

    override fun initListeners() {
        // This only starts the load; the email arrives later through the userInfo observer set up
        // in initObserver.
        viewModel.loadUserInfo()
    }

    override fun initObserver() {
        viewModel.userInfo.observe(this) {
            binding.accountText.setText(it.email)
        }
    }

    override fun initViews() {
        binding.titleText.setSingleClick {
            findNavController().navigateUp()
        }
        binding.back.setSingleClick {
            findNavController().navigateUp()
        }
    }
}
