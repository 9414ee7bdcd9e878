/*
 * Runs the login screen: a ViewPager2 with a password page and a scan page under a two-tab
 * indicator, an intro image banner with its own dot list, and a login-limit countdown. A
 * LoginLimitEvent from EventBus stores the account, limit seconds, limit type and a timestamp,
 * then shows a dialog and starts a main-thread Handler loop. Once a second, the loop asks the view
 * model for the remaining seconds and text, refreshes the dialog or inline label, and stops itself
 * at zero. EventBus and the banner run between onStart and onStop, the loop is started in
 * onResume, and everything is torn down in onDestroy.
 */
package com.lanronia.pad.biz.user.ui.activity

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.MotionEvent
import android.view.View
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager2.widget.ViewPager2
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.StringUtils
import com.bumptech.glide.Glide
import com.lanronia.pad.base.core.logger.GovLog
import com.lanronia.pad.base.core.store.GovStorageUtils
import com.lanronia.pad.base.res.R
import com.lanronia.pad.base.ui.dialog.GovDialog
import com.lanronia.pad.base.utils.ext.gone
import com.lanronia.pad.base.utils.utils.KeyboardUtil
import com.lanronia.pad.base.utils.utils.ResUtil
import com.lanronia.pad.biz.user.databinding.UserLoginActivityBinding
import com.lanronia.pad.biz.user.ui.adapter.LoginBannerIndicatorAdapter
import com.lanronia.pad.biz.user.ui.adapter.LoginPageAdapter
import com.lanronia.pad.biz.user.ui.fragment.PasswordLoginFragment
import com.lanronia.pad.biz.user.ui.fragment.ScanLoginFragment
import com.lanronia.pad.biz.user.ui.viewmodel.LoginViewModel
import com.lanronia.pad.common.analytic.AnalyticsRecorder
import com.lanronia.pad.common.base.BaseActivity
import com.lanronia.pad.common.event.CbStateChangeEvent
import com.lanronia.pad.common.event.LoginLimitEvent
import com.lanronia.pad.common.event.UnCheckEvent
import com.lanronia.pad.common.utils.ViewPager2Helper
import com.gyf.immersionbar.ImmersionBar
import com.youth.banner.adapter.BannerImageAdapter
import com.youth.banner.holder.BannerImageHolder
import com.youth.banner.listener.OnPageChangeListener
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/user/login_page")
class LoginActivity : BaseActivity<UserLoginActivityBinding, LoginViewModel>() {
    companion object {
        /**
         * Storage keys written together in tipCheckUserProfile; the account, seconds and timestamp
         * keys are reset in onLoginAttempt, while the type key is only written.
         */
        private const val LIMIT_ACCOUNT_KEY = "limit_account_key"
        private const val LIMIT_TYPE_KEY = "limit_type_key"
        private const val LIMIT_SECOND_KEY = "limit_second_key"
        private const val LIMIT_CURRENT_TIME = "limit_current_time"

        /**
         * Message id for the one-second refresh loop; each handled message re-posts it.
         */
        private const val MSG_REFRESH_LIMIT = 101
    }

    /**
     * Assigned in initView; onResume uses passwordFragment, so initView must run before the first
     * resume.
     */
    private lateinit var passwordFragment: PasswordLoginFragment
    private lateinit var scanLoginFragment: ScanLoginFragment

    /**
     * Stays null until the first LoginLimitEvent, and each later event replaces it with a new
     * dialog.
     */
    private var loginLimitDialog: GovDialog? = null
    /**
     * Empty until a LoginLimitEvent arrives; used both as the lookup key for the limit info and as
     * the text highlighted in the dialog.
     */
    private var currentAccount = ""
    /**
     * Lazy, so the same instance is registered in initView and unregistered in onDestroy.
     */
    private val pageChangeListener: ViewPager2.OnPageChangeCallback by lazy {
        object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Index 1 is the scan page, following the fragment order in initView.
                if (position == 1) {
                    AnalyticsRecorder.recordClick("scanCode4Login")
                }
            }
        }
    }
    /**
     * Bound to the main looper, so handleMessage can touch views and the dialog directly.
     */
    private val refreshHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            if (msg.what == MSG_REFRESH_LIMIT) {
                // Clears pending copies first, so there is only one loop even when onResume, the
                // dismiss listener and the event handler each post the message.
                removeMessages(MSG_REFRESH_LIMIT)
                // The next tick is queued before updateLoginLimitText runs, because that method
                // removes the message when the countdown ends; queuing it afterwards would undo
                // the stop and the loop would never end.
                sendEmptyMessageDelayed(
                    MSG_REFRESH_LIMIT,
                    1000
                )
                updateLoginLimitText()
                // While the dialog is visible, its message is rebuilt every tick so the countdown
                // text stays current, with the account still highlighted.
                loginLimitDialog?.apply {
                    if (isShowing) {
                        val (_, limitText) = viewModel.getLoginLimitInfo(currentAccount)
                        val spannableString =
                            buildHighlightSpan(
                                limitText,
                                currentAccount,
                                R.color.fontcolor_00ace7_100
                            )
                        setSpannableMessage(spannableString)
                    }
                }
            }
        }
    }

    private val loginLimitListener = object : PasswordLoginFragment.OnLoginLimitListener {

        override fun onLoginLimited(limitSecond: Int, account: String, limitType: Int) {
        }

        // Switching accounts drops the stored limit. For example, if "a" is stored and "b"
        // attempts, storage is reset, the loop stops and the label hides; if "a" attempts again,
        // or nothing is stored, nothing changes.
        override fun onLoginAttempt(account: String) {
            val saveAccount = GovStorageUtils.getInstance().getStringSync(LIMIT_ACCOUNT_KEY)
            if (!TextUtils.isEmpty(saveAccount) && saveAccount != account) {
                GovStorageUtils.getInstance().putStringSync(LIMIT_ACCOUNT_KEY, "")
                GovStorageUtils.getInstance().putIntSync(LIMIT_SECOND_KEY, 0)
                GovStorageUtils.getInstance().putLongSync(LIMIT_CURRENT_TIME, System.currentTimeMillis())
                refreshHandler.removeMessages(MSG_REFRESH_LIMIT)
                binding.loginLimitInfo.gone()
            }
        }
    }

    override fun initListener() {
    }

    override fun initData() {

    }

    override fun initView() {
        ImmersionBar.with(this)
            .titleBar(binding.containerLayout)
            .init()

        // This list order sets the page indices (0 password, 1 scan), which must match tabTitles
        // and getCount.
        passwordFragment = PasswordLoginFragment()
        scanLoginFragment = ScanLoginFragment()
        binding.pager.adapter = LoginPageAdapter(
            this, listOf(
                passwordFragment, scanLoginFragment
            )
        )
        binding.pager.registerOnPageChangeCallback(pageChangeListener)
        initBanner()
        val tabTitles = arrayListOf(
            getString(R.string.user_password_login), getString(R.string.user_scan_login)
        )
        val commonNavigator = CommonNavigator(this)
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            // Fixed at 2 to match tabTitles; adding a page means changing both.
            override fun getCount(): Int = 2
            override fun getIndicator(context: Context?): IPagerIndicator {
                val lineHeight = ResUtil.dpToPx(2.0f)
                val indicator = LinePagerIndicator(context)
                indicator.lineHeight = lineHeight.toFloat()
                indicator.setColors(Color.WHITE)
                indicator.mode = LinePagerIndicator.MODE_WRAP_CONTENT
                return indicator
            }

            override fun getTitleView(context: Context?, index: Int): IPagerTitleView {
                val view = ColorTransitionPagerTitleView(context)
                view.setNormalColor(Color.GRAY)
                view.setSelectedColor(Color.WHITE)
                // Overrides the gray normal color set two lines above.
                view.normalColor = ContextCompat.getColor(
                    this@LoginActivity,
                    R.color.fontcolor_ffffff_30
                )
                view.text = tabTitles[index]
                view.textSize = 20F
                // Tab switching is refused until the agreement is checked; an UnCheckEvent is
                // posted so the UI can prompt the user.
                view.setOnClickListener {
                    if (!PasswordLoginFragment.agreementChecked) {
                        EventBus.getDefault().post(UnCheckEvent())
                        return@setOnClickListener
                    }
                    binding.pager.currentItem = index
                }
                return view
            }
        }
        binding.indicator.navigator = commonNavigator
        ViewPager2Helper.bind(binding.indicator, binding.pager)
        // Swiping starts disabled; cbStateChange turns it on once the agreement is checked.
        binding.pager.isUserInputEnabled = false
    }

    override fun inflateBinding(): UserLoginActivityBinding {
        return UserLoginActivityBinding.inflate(layoutInflater)
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initBanner() {
        // Shared with indicatorAdapter; it holds one Boolean per intro item, and true marks the
        // current page.
        val indicatorList = mutableListOf<Boolean>()
        val indicatorAdapter = LoginBannerIndicatorAdapter(indicatorList)
        // Each Triple holds (image, title resource id, description resource id): the first is
        // loaded by Glide, the other two are resolved by StringUtils.
        val introList = viewModel.getIntroItems()
        binding.banner.apply {
            setAdapter(object : BannerImageAdapter<Triple<Int, Int, Int>>(introList) {

                override fun onBindView(
                    holder: BannerImageHolder?,
                    data: Triple<Int, Int, Int>?,
                    position: Int,
                    size: Int,
                ) {
                    holder?.let {
                        Glide.with(holder.itemView).load(data?.first).into(holder.imageView)
                        // Returning true consumes every touch on a banner image; on press it also
                        // hides the soft keyboard.
                        holder.itemView.setOnTouchListener { v, event ->
                            if (event?.action == MotionEvent.ACTION_DOWN) {
                                KeyboardUtil.hideKeyboard(v)
                            }
                            true
                        }
                    }

                }
            }).addBannerLifecycleObserver(this@LoginActivity)
                .addOnPageChangeListener(object : OnPageChangeListener {
                    override fun onPageSelected(position: Int) {
                        // Rebuilds the flags for the new page. With 3 items and position 1 the
                        // list becomes [false, true, false].
                        indicatorList.clear()
                        introList.onEachIndexed { index, _ ->
                            val item = if (index == position) {
                                true
                            } else {
                                false
                            }
                            indicatorList.add(item)
                            indicatorAdapter.setList(indicatorList)
                        }
                        binding.guideTitle.text = StringUtils.getString(introList[position].second)
                        binding.guideDescription.text = StringUtils.getString(introList[position].third)
                    }

                    override fun onPageScrollStateChanged(state: Int) {

                    }

                    override fun onPageScrolled(
                        position: Int,
                        positionOffset: Float,
                        positionOffsetPixels: Int,
                    ) {
                    }

                })

        }

        // Seeds the initial state with the first item selected, before any page-change callback
        // fires.
        introList.onEachIndexed { index, _ ->
            val item = if (index == 0) {
                true
            } else {
                false
            }
            indicatorList.add(item)
        }
        binding.indicatorList.apply {
            adapter = indicatorAdapter
            layoutManager = LinearLayoutManager(this@LoginActivity,
            LinearLayoutManager.HORIZONTAL,
            false)
        }
    }

    /**
     * For a positive count, the label is shown only when a dialog exists and is hidden; with a
     * null dialog the comparison is null == false, so the label stays hidden. For zero or less,
     * the label hides, the loop stops and the dialog is dismissed.
     */
    private fun updateLoginLimitText() {

        val (seconds, limitText) = viewModel.getLoginLimitInfo(currentAccount)

        if (seconds > 0) {
            if (loginLimitDialog?.isShowing == false) {
                binding.loginLimitInfo.visibility = View.VISIBLE
                binding.loginLimitInfo.text = limitText
            }
        } else {
            binding.loginLimitInfo.visibility = View.GONE
            GovLog.i(TAG) { "移除MSG_REFRESH_LIMIT_INFO" }
            refreshHandler.removeMessages(MSG_REFRESH_LIMIT)
            GovLog.i(TAG) { "dismiss dialog" }
            loginLimitDialog?.dismiss()
        }
    }

    /**
     * Colors only the first occurrence of highLightText. For example, in "Account bob locked" with
     * "bob", start is 8 and end is 11.
     */
    private fun buildHighlightSpan(
        text: String,
        highLightText: String,
        @ColorRes
        highLightColor: Int,
    ): SpannableString {
        val span = SpannableString(text)
        val start = text.indexOf(highLightText)
        val end = start + highLightText.length
        val color = ContextCompat.getColor(this, highLightColor)
        val foregroundColorSpan = ForegroundColorSpan(color)
        span.setSpan(foregroundColorSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return span
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun cbStateChange(event: CbStateChangeEvent) {
        binding.pager.isUserInputEnabled = PasswordLoginFragment.agreementChecked
    }

    /**
     * The dismiss listener is cleared before dismissing, so the dismissal cannot post a new
     * refresh message after the handler has been emptied.
     */
    override fun onDestroy() {
        binding.pager.unregisterOnPageChangeCallback(pageChangeListener)
        loginLimitDialog?.setOnDismissListener(null)
        loginLimitDialog?.dismiss()
        with(refreshHandler){
            removeCallbacksAndMessages(null)
        }

        super.onDestroy()
        binding.banner.destroy()
    }

    override fun onResume() {
        super.onResume()
        // Re-attached on every resume, and the loop restarts one second later so a limit still
        // stored from earlier keeps counting down.
        passwordFragment.setOnLoginLimitListener(loginLimitListener)
        refreshHandler.sendEmptyMessageDelayed(MSG_REFRESH_LIMIT, 1000)
    }

    override fun onStart() {
        super.onStart()
        // Registration follows the started state, so limit and checkbox events posted while the
        // screen is stopped are not delivered here.
        EventBus.getDefault().register(this)
        binding.banner.start()
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
        binding.banner.stop()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun tipCheckUserProfile(event: LoginLimitEvent) {
        currentAccount = event.account
        GovStorageUtils.getInstance().putStringSync(LIMIT_ACCOUNT_KEY, event.account)
        GovStorageUtils.getInstance().putIntSync(LIMIT_SECOND_KEY, event.limitTime)
        GovStorageUtils.getInstance().putIntSync(LIMIT_TYPE_KEY, event.limitType)
        GovStorageUtils.getInstance().putLongSync(LIMIT_CURRENT_TIME, System.currentTimeMillis())

        // Only the text is needed here; the seconds are checked later by the refresh loop.
        val (_, limitText) = viewModel.getLoginLimitInfo(currentAccount)

        loginLimitDialog = GovDialog.Builder(this).setTitle(getString(R.string.safe_tips))
            .setMessage(limitText)
            .setPositiveButton(
                getString(R.string.got_it),
                object : GovDialog.OnClickListener {
                    override fun onClick(govDialog: GovDialog?) {
                        govDialog?.dismiss()
                    }
                }).dialog
            ?.apply {
                setCanceledOnTouchOutside(false)
                setOnDismissListener { refreshHandler.sendEmptyMessageDelayed(MSG_REFRESH_LIMIT, 200) }
                show()
            }

        // Highlight the account inside the dialog message
        val spannableString =
            buildHighlightSpan(limitText, currentAccount, R.color.fontcolor_00ace7_100)
        // Replaces the plain message passed to the builder with the highlighted version.
        loginLimitDialog?.setSpannableMessage(spannableString)

        // Starts the countdown loop; any duplicate posted earlier is removed at the first tick.
        refreshHandler.sendEmptyMessageDelayed(MSG_REFRESH_LIMIT, 1000)
        AnalyticsRecorder.recordShow("safeHintDialog")
    }
}
