/*
 * Drives the settings page, where some rows act on their own and others hand off to
 * SettingViewModel and wait for a LiveData reply. The 24-hour switch calls changeHourClock and
 * repaints its icon only when hourClockUpdated emits true. The temperature switch writes
 * SettingInfoManager directly and repaints at once. Logout asks for confirmation when the user is
 * signed in, and a true logoutResult then opens login and notifies ApplicationLifecycleManager.
 * The feedback red point is re-read on each resume, and a dialog lets the user pick a server
 * environment.
 */
package com.lanronia.pad.biz.personal.ui.setting

import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.navigation.fragment.findNavController
import com.lanronia.lifecycle.api.ApplicationLifecycleManager
import com.lanronia.pad.base.res.R as GovStyleR
import com.lanronia.pad.base.ui.dialog.GovDialog
import com.lanronia.pad.base.ui.toast.GovToast
import com.lanronia.pad.base.utils.ext.setSingleClick
import com.lanronia.pad.base.utils.ext.visibleByBoolean
import com.lanronia.pad.biz.personal.R
import com.lanronia.pad.biz.personal.databinding.PersonalFragmentSettingBinding
import com.lanronia.pad.biz.personal.ui.question.activity.FeedbackListActivity
import com.lanronia.pad.common.analytic.AnalyticsRecorder
import com.lanronia.pad.common.base.BaseFragment
import com.lanronia.pad.common.bean.UserSettingInfo
import com.lanronia.pad.common.constant.GovGlobalConfig
import com.lanronia.pad.common.helper.ARouterJumpHelper
import com.lanronia.pad.common.helper.RedPointHelper
import com.lanronia.pad.common.manager.SettingInfoManager
import com.lanronia.pad.common.manager.UserInfoManager

class SettingFragment : BaseFragment<PersonalFragmentSettingBinding, SettingViewModel>() {

    // Lets the user switch the server environment; picking the current one only shows a toast.
    fun showEnvironmentDialog() {
        // The tapped position, not the label, goes to changeEnvironment, so position 0 is dev, 1
        // is pda and 2 is pre; reordering this list changes the value sent.
        val items = arrayListOf("dev环境","pda环境", "pre环境")
        // If the fragment is not attached, context is null and no dialog is shown.
        context?.let {
            val builder: AlertDialog.Builder = AlertDialog.Builder(it)
            builder.setTitle("切换环境   当前(${getEnvironmentName()})环境")
                .setItems(items.toTypedArray()) { dialog, which ->
                    when (which) {
                        // Each branch returns early when the chosen environment is already
                        // current, so changeEnvironment and dismiss are skipped; otherwise control
                        // falls through to them.
                        0 -> {
                            if (GovGlobalConfig.isDev()) {
                                GovToast.showToast("当前已是测试环境")
                                return@setItems
                            }
                        }
                        1 -> {
                            if (GovGlobalConfig.isPda()) {
                                GovToast.showToast("当前已是pda环境")
                                return@setItems
                            }
                        }
                        2 -> {
                            if (GovGlobalConfig.isPre()) {
                                GovToast.showToast("当前已是pre环境")
                                return@setItems
                            }
                        }
                        else -> {}
                    }
                    // This is reached only for a position whose environment differs from the
                    // current one; for example, tapping pre (2) while on dev sends 2.
                    viewModel.changeEnvironment(which)
                    dialog.dismiss()
                }
                .setNegativeButton("取消") { dialog, which ->
                    dialog.dismiss()
                }
            val dialog = builder.create()
            dialog.show()
        }

    }

    /**
     * The checks run in the order dev, pda, pre, prod, and the first true one names the result; if
     * none holds, unknown appears in the dialog title.
     */
    fun getEnvironmentName(): String {
        return when {
            GovGlobalConfig.isDev() -> {
                "dev"
            }
            GovGlobalConfig.isPda() -> {
                "pda"
            }
            GovGlobalConfig.isPre() -> {
                "pre"
            }
            GovGlobalConfig.isProd() -> {
                "生产"
            }
            else -> {
                "unknown"
            }
        }
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): PersonalFragmentSettingBinding {
        return PersonalFragmentSettingBinding.inflate(layoutInflater)
    }

    /**
     * This reads the stored flag rather than any LiveData payload; with no stored settings, a
     * fresh UserSettingInfo supplies the default.
     */
    fun updateHourClockIcon() {
        (SettingInfoManager.getUserSettingInfo() ?: UserSettingInfo()).is24hour
            .run {
                val resId = if (this) {
                    GovStyleR.mipmap.public_btn_switch_on
                } else {
                    GovStyleR.mipmap.public_btn_switch_off
                }
                binding.hourClockIcon.setImageResource(resId)
            }
    }

    /**
     * A true isFaq shows the Fahrenheit switch image, and false shows the Celsius one.
     */
    fun updateTempUnitIcon() {
        val resId = if (SettingInfoManager.isFaq()) {
            GovStyleR.mipmap.public_btn_switch_fahrenheit
        } else {
            GovStyleR.mipmap.public_btn_switch_celsius
        }
        binding.temUnitIcon.setImageResource(resId)
    }

    /**
     * The red point is read on each resume, so a change made while another screen was in front
     * shows when the user returns.
     */
    override fun onResume() {
        super.onResume()
        val hasReplay = RedPointHelper.hasReply
        binding.redPointIcon.visibleByBoolean(hasReplay)
    }

    override fun initListeners() {

    }

    override fun initObserver() {
        // False emissions are ignored, so the icon is only repainted after a reported update.
        viewModel.hourClockUpdated.observe(this) {
            if (it) {
                updateHourClockIcon()
            }
        }
        // A failed logout does nothing here; on success, login is opened before the lifecycle
        // manager is told about the logout.
        viewModel.logoutResult.observe(this) { success ->
            if (success) {
                ARouterJumpHelper.jumpLogin()
                ApplicationLifecycleManager.onLogout()
            }
        }
    }

    override fun initViews() {
        updateTempUnitIcon()
        binding.accountSecurityText.setSingleClick {
            activity?.let {
                findNavController().navigate(R.id.personal_action_personal_fragment_setting_to_personal_fragment_account)
            }
        }
        binding.hourClockIcon.setSingleClick {
            viewModel.changeHourClock()
        }
        binding.temUnitIcon.setSingleClick {
            // Two click events are recorded per tap: the toggle count, then the direction. For
            // example, with isFaq false, newTempUnit is true, temUnit2Fah is recorded, true is
            // stored and the Fahrenheit icon appears.
            AnalyticsRecorder.recordClick("temUnitTimes")
            val newTempUnit = !SettingInfoManager.isFaq()
            val action = if (newTempUnit) "temUnit2Fah" else "temUnit2Cel"
            AnalyticsRecorder.recordClick(action)
            SettingInfoManager.setFaq(newTempUnit)
            updateTempUnitIcon()
        }
        binding.aboutUsText.setSingleClick {
            activity?.let {
                findNavController().navigate(R.id.personal_action_personal_fragment_setting_to_personal_fragment_about)
            }
        }
        binding.logOutButton.setSingleClick {
            AnalyticsRecorder.recordClick("logoutBtn")
            // Signed-in users confirm first; the outcome comes back through logoutResult, which
            // initObserver handles.
            if (UserInfoManager.isLoggedIn()) {
                val context = requireContext()
                GovDialog.Builder(context)
                    .setMessage(getString(GovStyleR.string.personal_log_out_tips))
                    .setNegativeButton(getString(GovStyleR.string.cancel)) {
                        it?.dismiss()
                    }
                    .setPositiveButton(getString(GovStyleR.string.sure)) {
                        it?.dismiss()
                        viewModel.logout()
                    }
                    .dialog.show()
            } else {
                // Without a session there is nothing to log out, so login opens directly and the
                // hosting activity is finished, with no view model call.
                ARouterJumpHelper.jumpLogin()
                requireActivity().finish()
            }
        }

        binding.changeEnvironmentText.setSingleClick {
            showEnvironmentDialog()
        }

        binding.questionFeedbackText.setSingleClick {
            val intent = Intent(context, FeedbackListActivity::class.java)
            startActivity(intent)
        }
    }
}
