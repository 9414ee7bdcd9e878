/*
 * Shows a login QR code and follows its status until the phone side confirms, cancels or lets it
 * lapse. When the view model delivers QR data, the code is rendered to a bitmap off the main
 * thread and displayed, then a status poll and an expiry countdown start. Each status the view
 * model reports goes through refreshView, which resets the views, shows the matching state and
 * stops polling on every status except UNUSED and CONFIRMING. On a confirmed status the login data
 * is saved to the user info and storage, and the user is sent home. Retry clicks stop polling and
 * ask for a fresh code.
 */
package com.lanronia.pad.biz.user.ui.fragment

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.lanronia.pad.base.core.logger.GovLog
import com.lanronia.pad.base.core.store.GovStorageUtils
import com.lanronia.pad.base.res.R
import com.lanronia.pad.base.utils.ext.gone
import com.lanronia.pad.base.utils.ext.setSingleClick
import com.lanronia.pad.base.utils.ext.visible
import com.lanronia.pad.base.utils.utils.AppUtils
import com.lanronia.pad.base.utils.utils.QrCodeUtils
import com.lanronia.pad.base.utils.utils.ResUtil
import com.lanronia.pad.biz.user.databinding.UserScanLoginFragmentBinding
import com.lanronia.pad.biz.user.ui.viewmodel.ScanLoginViewModel
import com.lanronia.pad.common.analytic.AnalyticsRecorder
import com.lanronia.pad.common.base.BaseFragment
import com.lanronia.pad.common.helper.ARouterJumpHelper
import com.lanronia.pad.common.manager.UserInfoManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ScanLoginFragment : BaseFragment<UserScanLoginFragmentBinding, ScanLoginViewModel>() {
    /**
     * The running poll coroutine. startPoll cancels the old one before replacing it, and every
     * retry path cancels it before requesting a new code.
     */
    var pollJob: Job? = null
    var expiryJob: Job? = null // 保存倒计时任务引用

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): UserScanLoginFragmentBinding {
        return UserScanLoginFragmentBinding.inflate(layoutInflater, container, false)
    }

    /**
     * Last status drawn. refreshView skips a status equal to it, so repeated poll results with the
     * same value do not redraw. It starts empty, so the first status always renders, and the retry
     * click reads it to choose its analytics event.
     */
    var lastStatus: String = ""

    private fun finishAfterLogin() {
        ARouterJumpHelper.jumpHome()
        activity?.finish()
    }

    fun refreshView(qrCodeStatus: String) {
        if (lastStatus == qrCodeStatus) {
            return
        }
        lastStatus = qrCodeStatus
        GovLog.info(TAG) { "refreshView status = $qrCodeStatus" }
        // Every state starts from all status views and groups hidden, and each branch below turns
        // on only what it needs.
        binding.flContainer.setBackgroundResource(R.drawable.shape_20_ffffffff)
        binding.qrCodeStatusText.gone()
        binding.qrCodeStatusIcon.gone()
        binding.generalGroup.gone()
        binding.netErrorGroup.gone()
        when (qrCodeStatus) {
            STATUS_UNUSED -> { // 正常二维码
                // 透明度还原
                binding.qrCodeIcon.alpha = 1.0f
                binding.flContainer.alpha = 1.0f
                binding.generalGroup.visible()
            }
            STATUS_CONFIRMING -> {
                // "等待手机端确认"
                binding.qrCodeIcon.alpha = 0.1f
                binding.flContainer.alpha = 0.1f
                binding.generalGroup.visible()
                binding.qrCodeStatusIcon.visible()
                binding.qrCodeStatusText.visible()
                binding.qrCodeStatusText.text = ResUtil.getStringRes(R.string.app_scanned)
            }
            STATUS_CONFIRMED -> {
                binding.qrCodeIcon.alpha = 0.1f
                binding.flContainer.alpha = 0.1f
                binding.generalGroup.visible()
                binding.qrCodeStatusText.visible()
                binding.qrCodeStatusIcon.visible()
                binding.qrCodeStatusText.text = ResUtil.getStringRes(R.string.app_scanned)
                // The login data is read from the view model's latest status result, not from the
                // argument, and nothing here runs if that result is null.
                viewModel.qrCodeStatusData.value?.let { loginData ->
                    try {
                        // These storage writes are launched on IO and not awaited, so they can
                        // still be running after navigation below.
                        lifecycleScope.launch(Dispatchers.IO) {
                            GovStorageUtils.getInstance("not_deleted_datastore")
                                .putString("login_email", loginData.loginVo?.email)
                            GovStorageUtils.getInstance().putIntSync("limit_second_key", 0)
                            GovStorageUtils.getInstance().putLongSync("limit_current_time", 0L)
                        }
                        // Fields are copied only when loginVo is present. Without it, the
                        // unchanged user info is still written back and navigation still happens.
                        // updateTokenTimer takes the current time in milliseconds.
                        val userInfo = UserInfoManager.getUserInfo().apply {
                            loginData.loginVo?.let { loginVo ->
                                this.token = loginVo.token
                                this.refreshToken = loginVo.refreshToken
                                this.accountId = loginVo.accountId
                                this.isSavvyUser = loginVo.isSavvyUser
                                this.topic = loginVo.topic
                                this.headPortrait = loginVo.headPortrait
                                this.tokenExpireCycle = loginVo.tokenExpireCycle
                                this.updateTokenTimer = System.currentTimeMillis()
                            }
                        }
                        UserInfoManager.updateUserInfo(userInfo)
                    } catch (e: Exception) {
                        GovLog.debug(TAG) { "save userInfo error:${e.message}" }
                    }
                    // Polling stops before leaving so no further status requests go out.
                    pollJob?.cancel()
                    finishAfterLogin()
                }
            }
            STATUS_EXPIRED, STATUS_CANCELED -> {
                pollJob?.cancel()
                binding.generalGroup.visible()
                binding.qrCodeStatusIcon.visible()
                binding.qrCodeStatusText.visible()
                binding.qrCodeIcon.alpha = 0.1f
                binding.flContainer.alpha = 0.1f
                if (qrCodeStatus == STATUS_CANCELED) {
                    binding.qrCodeStatusText.text = ResUtil.getStringRes(R.string.app_qrcode_cancel)
                } else {
                    binding.qrCodeStatusText.text = ResUtil.getStringRes(R.string.app_qrcode_expire)
                }
            }

            // Only the network error group is shown here. The QR group stays hidden from the reset
            // above.
            STATUS_ERROR -> { //网络异常
                pollJob?.cancel()
                binding.netErrorGroup.visible()
            }
            else -> {
                // An unknown status stops polling and leaves every group hidden.
                pollJob?.cancel()
            }
        }
    }

    /**
     * interval is in seconds. Each round waits first and then polls, for at most STATUS_COUNT
     * rounds, so an interval of 1 gives up to 120 polls over about 120 seconds. Poll results
     * arrive through qrCodeStatusData, not through this coroutine.
     */
    fun startPoll(interval: Int) {
        pollJob?.cancel() // 确保取消旧任务
        pollJob = lifecycleScope.launch(Dispatchers.Main) {
            repeat(STATUS_COUNT) {
                // Lets a cancelled job stop before starting another round.
                if (!isActive) return@launch
                GovLog.info(TAG) { "startPoll index = $it" }
                delay(interval * 1000L)
                // Without a network, the error state is shown and polling ends for good until a
                // retry.
                if (AppUtils.isNetworkAvailable()) {
                    viewModel.pollQrCodeStatus()
                } else {
                    refreshView(STATUS_ERROR) // 轮询失败置为网络异常
                    pollJob?.cancel()
                    return@launch
                }
            }
        }
    }


    override fun initListeners() {
        viewModel.requestQrCode()
    }

    override fun initData() {
        // A null QR result means the fetch failed and is shown as the network error state.
        viewModel.qrCodeData.observe(this) {
            lifecycleScope.launch(Dispatchers.Main) {
                if (it == null) {
                    refreshView(STATUS_ERROR) // 二维码获取失败置为网络异常
                } else {
                    val qrCode = withContext(Dispatchers.IO) {
                        QrCodeUtils.createQrBitmap(
                            it.qrCodeAddr,
                            ResUtil.dpToPx(180f)
                        )
                    }
                    // If lastStatus is already UNUSED, as after an automatic refresh of an
                    // unscanned code, this call returns early and only the image changes.
                    refreshView(STATUS_UNUSED)
                    Glide.with(this@ScanLoginFragment)
                        .load(qrCode)
                        .into(binding.qrCodeIcon)

                    // A missing poll time falls back to 1 second.
                    startPoll(it.pollTime ?: 1)
                    expiryJob?.cancel() // 取消旧的倒计时任务
                    // Waits 120 − 1 = 119 seconds. If the latest status is then still UNUSED or
                    // EXPIRED, polling stops and a new code is requested without a loading
                    // indicator. That new code comes back through this observer, which restarts
                    // both the poll and this countdown. If no status has been polled yet, nothing
                    // is refreshed.
                    expiryJob = lifecycleScope.launch {
                        delay((QR_CODE_EXPIRY - 1) * 1000L)
                        if (viewModel.qrCodeStatusData.value?.qrCodeStatus == STATUS_UNUSED
                            || viewModel.qrCodeStatusData.value?.qrCodeStatus == STATUS_EXPIRED
                        ) {
                            pollJob?.cancel()
                            viewModel.requestQrCode(showLoading = false)
                            GovLog.info(TAG) { "自动重新获取 " }
                        }
                    }
                }
            }
        }
        viewModel.qrCodeStatusData.observe(this) {
            lifecycleScope.launch(Dispatchers.Main) {
                if (it != null) {
                    // Null results are ignored, and a missing status is drawn as UNUSED.
                    refreshView(it.qrCodeStatus ?: STATUS_UNUSED)
                }
            }
        }
    }

    override fun initViews() {
        // The status icon acts as the retry button for a cancelled or expired code. The analytics
        // event depends on which of those two states was last drawn.
        binding.qrCodeStatusIcon.setSingleClick {
            GovLog.info(TAG) { "initViews() ivQrCodeStatus.click() lastQrcodeStatus = $lastStatus" }
            if (lastStatus == STATUS_CANCELED) {
                AnalyticsRecorder.recordClick("retry4LoginQrCodeCancelBtn")
            } else if (lastStatus == STATUS_EXPIRED) {
                AnalyticsRecorder.recordClick("retry4LoginQrCodeInvalidBtn")
            }
            pollJob?.cancel()
            viewModel.requestQrCode()
        }
        // Retry from the network error state.
        binding.retryText.setSingleClick {
            AnalyticsRecorder.recordClick("retryLoginQrCodeNetBtn")
            pollJob?.cancel()
            viewModel.requestQrCode()
        }
    }

    companion object {
        /**
         * The status values compared with qrCodeStatus in refreshView.
         */
        const val STATUS_UNUSED = "UNUSED" // '未扫码',
        const val STATUS_CONFIRMING = "CONFIRMING" //'扫码未确认登录',
        const val STATUS_CONFIRMED = "CONFIRMED" //'扫码_已_确认登录',
        const val STATUS_EXPIRED = "EXPIRED" //'超时',
        const val STATUS_CANCELED = "CANCELED" // '已取消',
        const val STATUS_ERROR = "ERROR" // '网络异常'
        /**
         * Lifetime in seconds. The countdown in initData fires one second before it ends.
         */
        private const val QR_CODE_EXPIRY = 120 // 二维码过期时间
        /**
         * Upper bound on poll rounds in startPoll.
         */
        private const val STATUS_COUNT = 120
    }
}
