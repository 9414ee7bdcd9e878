/*
 * Drives an email-and-password sign-in screen. A text watcher keeps the login button enabled only
 * while both fields hold text, and login() checks the agreement box and then the email format
 * before passing the credentials to the view model. initObserver watches the view model's
 * loginResult. On success it saves the email and token fields and opens home; on failure it picks
 * a reaction by status code: an inline error, a new-device verification flow, or a
 * LoginLimitEvent. The agreement state sits in the companion, shared by every instance, and each
 * change is posted as a CbStateChangeEvent, while incoming EventBus events are received only
 * between onStart and onStop.
 */
package com.lanronia.pad.biz.user.ui.fragment

import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.LinkMovementMethod
import android.text.method.PasswordTransformationMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.CycleInterpolator
import android.view.animation.TranslateAnimation
import android.view.inputmethod.EditorInfo
import android.widget.CompoundButton
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope

import com.blankj.utilcode.util.StringUtils
import com.lanronia.pad.base.core.http.reponse.BaseResponse
import com.lanronia.pad.base.core.logger.GovLog
import com.lanronia.pad.base.core.store.GovStorageUtils
import com.lanronia.pad.base.res.R
import com.lanronia.pad.base.ui.dialog.GovDialog
import com.lanronia.pad.base.ui.toast.GovToast
import com.lanronia.pad.base.utils.ext.isEmail
import com.lanronia.pad.base.utils.ext.setSingleClick
import com.lanronia.pad.base.utils.utils.KeyboardUtil
import com.lanronia.pad.biz.user.bean.response.LoginResponse
import com.lanronia.pad.biz.user.databinding.UserPasswordLoginFragmentBinding
import com.lanronia.pad.biz.user.dialog.ValidateEmailDialog
import com.lanronia.pad.biz.user.ui.viewmodel.PasswordLoginViewModel
import com.lanronia.pad.common.analytic.AnalyticsRecorder
import com.lanronia.pad.common.base.BaseFragment
import com.lanronia.pad.common.constant.WebConstant
import com.lanronia.pad.common.event.CbStateChangeEvent
import com.lanronia.pad.common.event.LoginLimitEvent
import com.lanronia.pad.common.event.UnCheckEvent
import com.lanronia.pad.common.h5.WebViewActivity
import com.lanronia.pad.common.helper.ARouterJumpHelper
import com.lanronia.pad.common.manager.UserInfoManager

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 密码登录
 */
class PasswordLoginFragment : BaseFragment<UserPasswordLoginFragmentBinding, PasswordLoginViewModel>() {



    /**
     * Status codes that handlerLoginFail compares against response.status, plus the agreement flag
     * shared by all instances of this class.
     */
    companion object {

        const val statusNewDevice = 902

        const val statusPasswordError = 802

        const val statusEmailNotRegistered = 801

        const val statusLimited = 901

        /**
         * Mirrors the agreement checkbox; written by initViews and onAgreementChanged, so it holds
         * the value from whichever instance wrote last.
         */
        var agreementChecked = false
    }

    /**
     * Switches between plain and masked display; after each swap the caret is put back at the end
     * of the text so typing continues after the last character.
     */
    private fun onPasswordVisibilityChanged(button: CompoundButton?, z: Boolean) {
        AnalyticsRecorder.recordClick("passwordStatus")
        if (z){
            binding.passwordInput.transformationMethod = HideReturnsTransformationMethod.getInstance()
            binding.passwordInput.setSelection(binding.passwordInput.text.length)
        }else{
            binding.passwordInput.transformationMethod = PasswordTransformationMethod.getInstance()
            binding.passwordInput.setSelection(binding.passwordInput.text.length)
        }
    }

    /**
     * Tapping the label toggles the checkbox through performClick, which fires onAgreementChanged
     * just as a direct tap would.
     */
    private fun onAgreementLabelClick(view: View?) {
        binding.userAgreementCheck.performClick()
    }

    /**
     * Returns true for Done or an unspecified action to consume it, and false for anything else so
     * default handling runs.
     */
    private fun isEditorDoneAction(view: TextView?, i: Int, event: KeyEvent?): Boolean {
        if (i == EditorInfo.IME_ACTION_DONE || i == EditorInfo.IME_ACTION_UNSPECIFIED) {
            return true
        }
        return false
    }

    /**
     * The clear icon is shown only while the field has focus; losing focus hides it and dismisses
     * the keyboard.
     */
    private fun onEmailFocusChanged(view: View, z: Boolean) {
        if (z) {
            binding.clearEmailIcon.visibility = View.VISIBLE
        } else {
            binding.clearEmailIcon.visibility = View.GONE
            KeyboardUtil.hideKeyboard(view)
        }
    }

    private fun onPasswordFocusChanged(view: View, z: Boolean) {
        if (z) {
            binding.clearPasswordIcon.visibility = View.VISIBLE
        } else {
            binding.clearPasswordIcon.visibility = View.GONE
            KeyboardUtil.hideKeyboard(this.view)
        }
    }

    /**
     * The shared flag is updated before posting, so subscribers that read agreementChecked when
     * the event arrives see the new value.
     */
    private fun onAgreementChanged(button: CompoundButton?, z: Boolean) {
        agreementChecked = z
        //获取是否勾选通知其他用户
        EventBus.getDefault().post(CbStateChangeEvent())
    }



    /**
     * Single optional listener set through setOnLoginLimitListener; login() reports each attempt's
     * account to it only after the email passes the format check.
     */
    private var loginLimitListener:OnLoginLimitListener?=null
    /**
     * Shared by both input fields, so an edit to either one re-evaluates whether the login button
     * is enabled.
     */
    private val mTextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

        override fun afterTextChanged(s: Editable?) {
            updateLoginButton()
        }
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): UserPasswordLoginFragmentBinding {
        return UserPasswordLoginFragmentBinding.inflate(layoutInflater, container, false)
    }

    /**
     * All listeners are attached before updateLoginButton runs and before the checkbox is read, so
     * the starting button state and the shared flag reflect the layout's initial values.
     */
    override fun initViews() {
        initUserAgreement()

        binding.passwordVisibleCheck.setOnCheckedChangeListener { button, z -> onPasswordVisibilityChanged(button, z) }
        binding.userAgreementText.setOnClickListener { view -> onAgreementLabelClick(view) }
        binding.emailInput.addTextChangedListener(mTextWatcher)
        binding.emailInput.setOnEditorActionListener { view, i, event ->
            isEditorDoneAction(view, i, event)
        }
        binding.emailInput.setOnFocusChangeListener { view, z -> onEmailFocusChanged(view, z) }
        binding.passwordInput.setOnFocusChangeListener { view, z -> onPasswordFocusChanged(view, z) }

        // Done on the email field hides the keyboard and submits at once only when both trimmed
        // fields are non-empty; returning true marks the action handled either way.
        binding.emailInput.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    KeyboardUtil.hideKeyboard(binding.emailInput)
                    if (!TextUtils.isEmpty(binding.passwordInput.text.toString().trim()) && !TextUtils.isEmpty(
                            binding.emailInput.text.toString().trim())
                    ) {
                        login(true)
                    }
                    return true
                }
                return false
            }
        })
        // Same rule for the password field: Done hides the keyboard and submits only if both
        // trimmed fields hold text.
        binding.passwordInput.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    KeyboardUtil.hideKeyboard(binding.passwordInput)
                    if (!TextUtils.isEmpty(binding.passwordInput.text.toString().trim()) && !TextUtils.isEmpty(
                            binding.emailInput.text.toString().trim())
                    ) {
                        login(true)
                    }
                    return true
                }
                return false
            }
        })
        binding.userAgreementCheck.setOnCheckedChangeListener { buttonView, isChecked ->
            onAgreementChanged(buttonView, isChecked)

        }
        binding.passwordInput.addTextChangedListener(mTextWatcher)
        // Clearing the text fires the watcher, which disables the login button because the email
        // is now empty.
        binding.clearEmailIcon.setSingleClick {
            binding.emailInput.setText("")
            binding.emailInput.setSelection(0)
        }
        binding.loginButton.setSingleClick {
            login(true)
        }
        binding.clearPasswordIcon.setSingleClick {
            binding.passwordInput.setText("")
            binding.passwordInput.setSelection(0)
        }
        // Sets the starting button state, because the watcher only fires on later edits.
        updateLoginButton()
        // The checkbox's initial state is copied into the shared flag before it is announced,
        // since no change listener has fired yet.
        agreementChecked = binding.userAgreementCheck.isChecked

        //post下,通知协议勾选状态变化
        EventBus.getDefault().post(CbStateChangeEvent())
    }


    /**
     * 初始化用户协议文本样式和点击事件
     */
    private fun initUserAgreement() {
        // user_my_agree must be a format string that takes the agreement title and the policy
        // title as its two arguments, and each title must appear in the result, because the spans
        // are placed at their first match.
        val userMyAgree = getString(R.string.user_my_agree)
        val userAgreement = getString(R.string.user_agreement)
        val userPrivacyPolicy = getString(R.string.user_privacy_policy)

        // 拼接完整文本
        val fullText = String.format(userMyAgree, userAgreement, userPrivacyPolicy)

        // 创建SpannableString
        val spannableString = SpannableString(fullText)

        // 找到"使用条款"和"隐私条款"的位置
        val termStart = fullText.indexOf(userAgreement)
        val termEnd = termStart + userAgreement.length
        val privacyStart = fullText.indexOf(userPrivacyPolicy)
        val privacyEnd = privacyStart + userPrivacyPolicy.length

        // 定义颜色
        val colorLinkText = R.color.fontcolor_00ace7_100


        // Colours and page launches need a context, so when the fragment is detached no spans are
        // applied and the label keeps its layout text.
        context?.let {
            // 设置"使用条款"和"隐私条款"的文字颜色为蓝色
            spannableString.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(it, colorLinkText)),
                termStart,
                termEnd,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannableString.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(it, colorLinkText)),
                privacyStart,
                privacyEnd,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )


            // 设置"使用条款"的点击事件
            val termClickableSpan: ClickableSpan = object : ClickableSpan() {
                // Opens the terms page in WebViewActivity, titled with the same localized string
                // that is highlighted in the label.
                override fun onClick(widget: View) {
                    AnalyticsRecorder.recordClick("login_userAgreement")
                    WebViewActivity.start(
                        it,
                        WebConstant.INSTANCE.userAgreementUrl,
                        userAgreement
                    )
                }

                // Overrides the default link drawing so the clickable text keeps the link colour
                // but loses the underline.
                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = ContextCompat.getColor(it, colorLinkText)
                    ds.isUnderlineText = false
                }
            }
            spannableString.setSpan(
                termClickableSpan,
                termStart,
                termEnd,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            // 设置"隐私条款"的点击事件
            val privacyClickableSpan: ClickableSpan = object : ClickableSpan() {
                // Same as the terms link, but opens the privacy policy page and records its own
                // analytics click.
                override fun onClick(widget: View) {
                    AnalyticsRecorder.recordClick("login_privatePolicy")
                    WebViewActivity.start(
                        it,
                        WebConstant.INSTANCE.privacyPolicyUrl,
                        userPrivacyPolicy
                    )
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = ContextCompat.getColor(it, colorLinkText)
                    ds.isUnderlineText = false
                }
            }
            spannableString.setSpan(
                privacyClickableSpan,
                privacyStart,
                privacyEnd,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            // 应用SpannableString到TextView
            binding.userAgreementText.text = spannableString
            // LinkMovementMethod routes taps on the text to the ClickableSpan onClick methods;
            // without it the spans would only be coloured.
            binding.userAgreementText.movementMethod = LinkMovementMethod.getInstance()
        }
    }

    /**
     * 更新登录按钮的背景、可点击状态
     */
    private fun updateLoginButton() {
        context?.let {
            val emailText = binding.emailInput.text.toString().trim()
            val pasaText = binding.passwordInput.text.toString().trim()
            if (emailText.isNotBlank() && pasaText.isNotBlank()) {
                binding.loginButton.isEnabled = true
                binding.loginButton.setTextColor(
                    ContextCompat.getColor(
                        it,
                        R.color.fontcolor_ffffff_100
                    )
                )
            } else {
                binding.loginButton.isEnabled = false
                binding.loginButton.setTextColor(
                    ContextCompat.getColor(
                        it,
                        R.color.fontcolor_ffffff_20
                    )
                )
            }
        }
    }

    /**
     * 登录成功以后就需要到主页了
     */
    private fun gotoMainAndFinish() {
        // Opens home first, then finishes the hosting activity so the login screen is closed.
        ARouterJumpHelper.jumpHome()
        activity?.finish()
    }

    /**
     * btnClick only controls the click analytics; the verification dialog's Complete button calls
     * login() with the default false. Checks run in a fixed order: agreement checkbox, then email
     * format, and only after both does the listener hear of the attempt and the view model start
     * the request.
     */
    private fun login(btnClick: Boolean = false) {
        GovLog.info(TAG) { "login() btnClick = $btnClick" }
        if (btnClick){
            AnalyticsRecorder.recordClick("loginBtn")
        }
        KeyboardUtil.hideKeyboard(binding.root)
        val email = binding.emailInput.text.toString().trim()
        // The password is trimmed, so leading and trailing spaces are never sent; it gets no other
        // local validation.
        val password = binding.passwordInput.text.toString().trim()
        //检测用户协议是否选择
        if (!binding.userAgreementCheck.isChecked) {
            showAgreementNotChecked()
        } else {
            // 邮箱格式校验
            if (!email.isEmail()) {
                // An email that fails isEmail stops here with an inline error, and nothing reaches
                // the listener or the view model.
                AnalyticsRecorder.recordShow("email4Error")
                binding.errorTips.visibility = View.VISIBLE
                binding.errorTips.text = getString(R.string.login_email_format_error)
                return
            } else {
                // A valid email clears any earlier error line before the new attempt.
                binding.errorTips.text = ""
                binding.errorTips.visibility = View.GONE
            }

            // 通知监听器本次尝试登录的账号
            loginLimitListener?.onLoginAttempt(email)

            // 调用ViewModel的登录方法进行登录
            viewModel.login(email, password)

        }
    }

    private fun showAgreementNotChecked() {
        // Shakes the agreement row. CycleInterpolator(10) gives ten full sine swings within 200
        // ms, about 20 ms each. Interpolated time runs from -1 to 1, so the offset -10 + 20 × that
        // value swings between -30 and +10 pixels.
        val animation = TranslateAnimation(-10f, 10f, 0f, 0f)
        animation.setDuration(200)
        animation.setInterpolator(CycleInterpolator(10f))
        binding.agreementContainer.startAnimation(animation)
        GovToast.showToast(StringUtils.getString(R.string.please_check_agreement))
    }


    /**
     * Shows the server message in the same error line used for format errors; a null message
     * leaves the line blank but visible.
     */
    private fun showPasswordError(message: String?) {
        binding.errorTips.visibility = View.VISIBLE
        binding.errorTips.text = message
    }

    /**
     * The verification dialog shows the failed check itself; here it is only logged.
     */
    private fun onCheckCodeFailed() {
        GovLog.info(TAG) { "check code failed" }
    }

    /**
     * Opens the email code dialog for the trimmed email. tipDialog is built on the first
     * successful check and reused after that. Its Complete button dismisses it and retries login
     * with the current fields, which no longer counts as a button click. A failed check only logs.
     */
    private fun showValidateDialog() {
        context?.let {
            var tipDialog: GovDialog? = null
            val emailText = binding.emailInput.text.toString().trim()
            val validateDialog = ValidateEmailDialog(it, R.style.softInputDialog, emailText)
            validateDialog.setGravity(1)
            validateDialog.setCanceledOnTouchOutside(false)
            validateDialog.setOnCheckCodeCallback(object : ValidateEmailDialog.OnCheckCodeCallback {
                override fun onSuccess() {
                    if (tipDialog == null) {
                        tipDialog = GovDialog.Builder(it)
                            .setIconResId(R.mipmap.public_icon_success)
                            .setTitle(getString(R.string.verification_successful))
                            .setPositiveButton(getString(R.string.complete), object :
                                GovDialog.OnClickListener {
                                override fun onClick(dialog: GovDialog?) {
                                    dialog?.dismiss()
                                    login()
                                }

                            }).dialog
                    }
                    tipDialog?.setCanceledOnTouchOutside(false)
                    tipDialog?.show()
                }

                override fun onError(message: String?) {
                    onCheckCodeFailed()
                }

            })
            validateDialog.show()
        }
    }

    /**
     * Reads the email saved by the last successful login off the main thread and fills the field
     * only when it is non-blank. Setting the text fires the watcher, so the button state updates
     * as well.
     */
    override fun initData() {
        // 开协程读取上次登录的邮箱并回填
        lifecycleScope.launch(Dispatchers.Main) {
            withContext(Dispatchers.IO){
                GovStorageUtils.getInstance("not_deleted_datastore").getString("login_email")?:""
            }.takeIf { it.isNotBlank() }?.let { login_email_value ->
                binding.emailInput.setText(login_email_value)
            }
        }
    }

    override fun initObserver() {
        // A success response saves the email and stores the returned tokens before leaving for
        // home; every other response goes to handlerLoginFail.
        viewModel.loginResult.observe(this) { response ->
            
            when{
                response.isSuccess -> {
                    GovLog.info(TAG) { "login success." }
                    try {
                        // 开协程在IO线程弄多一个key存储
                        lifecycleScope.launch(Dispatchers.IO) {
                            val email_value = binding.emailInput.text.toString().trim()
                            GovStorageUtils.getInstance("not_deleted_datastore").putString("login_email",email_value)

                            //重置登录限制的计数
                            GovStorageUtils.getInstance().putIntSync("limit_second_key", 0)
                            GovStorageUtils.getInstance().putLongSync("limit_current_time", 0)

                        }


                        // Token fields are copied only when loginVo is present; otherwise
                        // updateUserInfo receives the record unchanged. updateTokenTimer stores
                        // the moment the token arrived, in epoch milliseconds.
                        val userInfo = UserInfoManager.getUserInfo()
                        response.data?.loginVo?.let { body ->
                            userInfo.token = body.token
                            userInfo.refreshToken = body.refreshToken
                            userInfo.accountId = body.accountId
                            userInfo.isSavvyUser = body.isSavvyUser
                            userInfo.topic = body.topic
                            userInfo.headPortrait = body.headPortrait
                            userInfo.tokenExpireCycle = body.tokenExpireCycle
                            userInfo.updateTokenTimer = System.currentTimeMillis()
                        }
                        GovLog.debug(TAG) { "更新token数据--->>>>2" }
                        UserInfoManager.updateUserInfo(userInfo)


                    } catch (e: Exception) {
                        // Errors while saving are only logged; navigation to home still happens
                        // below.
                        GovLog.debug(TAG){"save userInfo error:"+e.message}
                    }

                    gotoMainAndFinish()
                }
                else -> {
                    handlerLoginFail(response)
                }
            }

        }
    }

    /**
     * Null responses are ignored. Each status gets one reaction: a password error shows the
     * message inline, a new device offers verification, a limited account posts a LoginLimitEvent,
     * and anything else shows the message inline, with an extra analytics event when the email is
     * not registered.
     */
    private fun handlerLoginFail(response: BaseResponse<LoginResponse>?) {
        response ?: return
        when (response.status) {
            statusPasswordError -> {//密码错误
                AnalyticsRecorder.recordShow("password4Error")
                showPasswordError(response.message)
            }
            statusNewDevice -> {//新机器，需要进行校验
                context?.let {
                    var tipDialog: GovDialog? = null
                    // Confirmation dialog that touches outside cannot dismiss; only its validate
                    // button leads on to showValidateDialog, while cancel just closes it.
                    tipDialog = GovDialog.Builder(it)
                        .setMessage(getString(R.string.login_validate_new_device))
                        .setPositiveButton(R.string.begin_validate,object :
                            GovDialog.OnClickListener {
                            override fun onClick(dialog: GovDialog?) {
                                dialog?.dismiss()
                                showValidateDialog()
                            }
                        }).setNegativeButton(R.string.cancel,object :
                            GovDialog.OnClickListener {
                            override fun onClick(dialog: GovDialog?) {
                                dialog?.dismiss()
                            }

                        }).dialog
                    tipDialog.setCanceledOnTouchOutside(false)
                    tipDialog.show()
                }
            }
            statusLimited -> {//频繁登录被限制
                // With no limitTime the method returns and nothing happens; limitType falls back
                // to 1 when absent. The event carries the email text untrimmed.
                val limitSecond = response.data?.limitTime?.toInt() ?: return
                EventBus.getDefault().post(
                    LoginLimitEvent(
                        limitSecond,
                        binding.emailInput.text.toString(),
                        response.data?.limitType?:1,
                    )
                )

            }
            else -> {//其余类型错误，暂不处理或者提示
                if (statusEmailNotRegistered==response.status){
                    AnalyticsRecorder.recordShow("email4NoRegister")
                }
                binding.errorTips.visibility = View.VISIBLE
                binding.errorTips.text = response.message
            }
        }
    }

    /**
     * Replaces any previous listener, since only one is held.
     */
    fun setOnLoginLimitListener(listener: OnLoginLimitListener) {
        loginLimitListener = listener
    }

    interface OnLoginLimitListener {
        fun onLoginLimited(limitSecond: Int, account: String, limitType: Int)
        fun onLoginAttempt(account: String)
    }


    /**
     * Runs on the main thread because it animates views, and is delivered only while the fragment
     * is registered between onStart and onStop.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun tipCheckUserProfile(event: UnCheckEvent) {
        showAgreementNotChecked()
    }

    override fun onStart() {
        super.onStart()
        // Registration is paired with the unregister call in onStop, so events posted while the
        // fragment is stopped are not delivered to it.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }
}
