/*
 * Shows the About screen in settings and wires each row to an action. Rows open the rating dialog,
 * open web pages for the agreement and policy, or launch social-media links through ACTION_VIEW
 * intents. Any failure to start a link's activity is caught and printed. Taps on the version label
 * are counted over time, and a fast enough streak runs performAction. The header shows the app
 * name and "versionName/versionCode" from AppUtils.
 */
package com.lanronia.pad.biz.personal.ui.setting

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import com.blankj.utilcode.util.AppUtils
import com.google.android.play.core.review.ReviewInfo
import com.lanronia.pad.base.core.logger.GovLog
import com.lanronia.pad.base.utils.ext.setSingleClick
import com.lanronia.pad.biz.personal.databinding.PersonalFragmentAboutBinding
import com.lanronia.pad.biz.personal.dialog.ToGradeDialog
import com.lanronia.pad.common.analytic.AnalyticsRecorder
import com.lanronia.pad.common.base.BaseFragment
import com.lanronia.pad.common.constant.WebConstant
import com.lanronia.pad.common.h5.WebViewActivity
import com.lanronia.pad.base.res.R

class AboutFragment : BaseFragment<PersonalFragmentAboutBinding, SettingViewModel>() {
    /**
     * Length of the current streak of version-label taps; it drops back to 1 after a slow tap and
     * to 0 once the target is reached.
     */
    private var clickCount = 0
    /**
     * Epoch milliseconds of the previous version tap; at its start value of 0, the first tap
     * always starts a new streak.
     */
    private var lastClickTime = 0L
    private val CLICK_TARGET = 6 // 连续点击的次数目标
    /**
     * Largest gap in milliseconds between two taps that still counts as the same streak; a gap of
     * exactly 1000 still counts.
     */
    private val CLICK_INTERVAL_MS = 1000

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ) = PersonalFragmentAboutBinding.inflate(layoutInflater)

    @SuppressLint("SetTextI18n")
    override fun initViews() {
        binding.titleText.setSingleClick {
            findNavController().navigateUp()
        }
        binding.back.setSingleClick {
            findNavController().navigateUp()
        }
        binding.markText.setSingleClick {
            // The listener ignores the ReviewInfo it receives, so the screen does nothing extra
            // once the review info is ready.
            ToGradeDialog.show(requireContext(), object : ToGradeDialog.InAppReviewListener {
                override fun onReviewInfoReady(info: ReviewInfo?) {}
            })
        }
        binding.userAgreementText.setSingleClick {
            AnalyticsRecorder.recordClick("about_userAgreement")
            // Passed to WebViewActivity as the third argument, together with the agreement URL
            // from WebConstant.
            val url = getString(R.string.user_agreement)

            WebViewActivity.start(requireContext(), WebConstant.INSTANCE.userAgreementUrl, url)
        }

        binding.privacyPolicyText.setSingleClick {
            AnalyticsRecorder.recordClick("about_privatePolicy")
            val url = getString(R.string.user_privacy_policy)
            WebViewActivity.start(requireContext(), WebConstant.INSTANCE.privacyPolicyUrl, url)
        }
        binding.versionLabel.setSingleClick {
            handleVersionTap()
        }
        binding.facebook.setSingleClick {
            //fb app
            AnalyticsRecorder.recordUseCountByKey("social_media", "facebook")
            // Tries the Facebook app's own URI scheme first; if no activity can handle it,
            // startActivity throws and the web page is opened instead.
            try{
                val fbIntent = Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/100000000000000"))
                startActivity(fbIntent)
            } catch (e: Exception) {
                //fb url
                try {
                    val webIntent = Intent(Intent.ACTION_VIEW, Uri.parse(
                        "https://www.facebook.com/ExampleBrand"
                    ))
                    startActivity(webIntent)
                } catch (e: Exception){
                    // Both attempts failed, so the error is only printed and the click has no
                    // visible effect.
                    e.printStackTrace()
                }
            }
        }
        binding.twitter.setSingleClick {
            AnalyticsRecorder.recordUseCountByKey("social_media", "twitter")
            // Unlike Facebook, the remaining links have no app-scheme attempt; they open the web
            // URL, and any failure is only printed.
            try {
                val twitterURL = "https://twitter.com/ExampleBrandOfficial"
                val twitterIntent = Intent(Intent.ACTION_VIEW, Uri.parse(twitterURL))
                startActivity(twitterIntent)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        binding.instagram.setSingleClick {
            AnalyticsRecorder.recordUseCountByKey("social_media", "Instagram")
            try {
                val webIntent = Intent(Intent.ACTION_VIEW, Uri.parse(
                    "https://www.instagram.com/examplebrandofficial/"
                ))
                startActivity(webIntent)
            } catch (e: Exception){
                e.printStackTrace()
            }
        }
        binding.youtube.setSingleClick {
            AnalyticsRecorder.recordUseCountByKey("social_media", "youtube")
            try {
                startActivity(Intent(
                    Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/channel/UC0000000000000000000000")
                ))
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }
        binding.tiktok.setSingleClick {
            AnalyticsRecorder.recordUseCountByKey("social_media", "tiktok")
            try {
                startActivity(Intent(
                    Intent.ACTION_VIEW, Uri.parse("https://tiktok.com/@examplebrand.official")
                ))
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }
        binding.companyText.setSingleClick {
            try {
                startActivity(Intent(
                    Intent.ACTION_VIEW, Uri.parse("https://www.examplebrand.example")
                ))
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }
        binding.appLogo.setOnClickListener {
        }
        binding.appName.text = AppUtils.getAppName()
        // For example, version name 2.1.0 with code 37 shows as "2.1.0/37".
        binding.versionValue.text = AppUtils.getAppVersionName() + "/" + AppUtils.getAppVersionCode()
    }

    /**
     * Counts a tap when it is within CLICK_INTERVAL_MS of the previous one. For example, taps at
     * 0, 800, 1600, 2400, 3200 and 4000 ms reach 6 and fire, while a tap 1100 ms after the last
     * one restarts the count at 1.
     */
    private fun handleVersionTap() {
        val currentTime = System.currentTimeMillis()
        if (currentTime - lastClickTime <= CLICK_INTERVAL_MS) {
            clickCount++
        } else {
            clickCount = 1 // 超过时间间隔，重新计数
        }
        lastClickTime = currentTime
        if (clickCount >= CLICK_TARGET) {
            performAction()
            // Resetting to 0 means another six quick taps are needed before it fires again.
            clickCount = 0 // 点击目标达到后，清零计数器
        }

    }


    /**
     * Shows the view model's loading state, then writes a marker line to the log only while the
     * fragment is attached to a context.
     */
    private fun performAction() {
        viewModel.showLoading()
        if (context != null) {

            GovLog.info(TAG) { "---------------->>>>>> ExampleBrand Log End <<<<<<----------------" }
        }
    }

    fun handleBinData(data: ByteArray) {}

    override fun initData() {

    }

    override fun initListeners() {
    }

}
