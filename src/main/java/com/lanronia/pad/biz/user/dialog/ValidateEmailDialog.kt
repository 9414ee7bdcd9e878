/*
 * Shows a dialog that emails a four-character verification code to the given address and checks
 * what the user types. On open, it highlights the address in the prompt, requests a code and
 * raises the keyboard. Each edit of the input field is mirrored into four single-character boxes,
 * and the code is submitted once four or more characters are present. A successful send starts a
 * main-looper Handler countdown that hides the resend button until it reaches zero. The countdown
 * state is `remainingSeconds`, which both the handler and `sendValidateCode` write. A successful
 * check goes to the callback and closes the dialog.
 */
package com.lanronia.pad.biz.user.dialog

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.StringUtils
import com.lanronia.pad.base.core.http.ExceptionHandler
import com.lanronia.pad.base.core.http.GovHttpUtils
import com.lanronia.pad.base.core.http.handlerPasswordChange
import com.lanronia.pad.base.core.http.handlerTokenExpired
import com.lanronia.pad.base.core.http.reponse.BaseResponse
import com.lanronia.pad.base.core.logger.GovLog
import com.lanronia.pad.base.res.R
import com.lanronia.pad.base.ui.dialog.BaseDialog
import com.lanronia.pad.base.utils.ext.setSingleClick
import com.lanronia.pad.biz.user.api.IUserApi
import com.lanronia.pad.biz.user.bean.reqeust.CheckCodeRequest
import com.lanronia.pad.biz.user.bean.reqeust.SendValidateRequest
import com.lanronia.pad.biz.user.databinding.UserValidateEmailDialogBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * `email` must be non-blank, or `initContent` dismisses the dialog right away before any request
 * is sent.
 */
class ValidateEmailDialog(
    context: Context,
    themeResId: Int,
    private val email: String
) :
    BaseDialog<UserValidateEmailDialogBinding>(context, themeResId) {

    /**
     * This is the next number the countdown will display. The handler decrements it after showing
     * it and resets it to 120 when it runs out. `sendValidateCode` also resets it on each
     * successful send.
     */
    private var remainingSeconds = COUNTDOWN_SECONDS

    // 重发倒计时，每秒刷新一次剩余秒数
    private val countdownHandler: Handler =
        object : Handler(Looper.getMainLooper()) {
            // Each tick shows the current value, schedules the next tick one second later, then
            // decrements. Starting from 120, it shows 120, 119 and so on down to 1. The tick after
            // that finds 0, takes the else branch and restores the resend button.
            override fun handleMessage(msg: Message) {
                if (msg.what == CODE_SEND_WHAT) {
                    // Clearing pending ticks first keeps only one one-second chain alive, even if
                    // `sendEmptyMessage` is posted while a delayed tick is still queued.
                    removeMessages(CODE_SEND_WHAT)
                    if (remainingSeconds > 0) {
                        binding.btnReSend.visibility = View.GONE
                        binding.tvTime.visibility = View.VISIBLE
                        binding.tvTime.text =
                            String.format(
                                StringUtils.getString(R.string.resend_msg_later),
                                remainingSeconds.toString()
                            )
                        sendEmptyMessageDelayed(CODE_SEND_WHAT, 1000)
                        remainingSeconds--
                    } else {
                        removeMessages(CODE_SEND_WHAT)
                        remainingSeconds = COUNTDOWN_SECONDS
                        binding.tvTime.visibility = View.GONE
                        binding.btnReSend.visibility = View.VISIBLE
                    }
                }
            }
        }

    /**
     * This is set directly or through `setOnCheckCodeCallback`. When it is null, results are only
     * shown in the dialog.
     */
    var callback: OnCheckCodeCallback? = null

    /**
     * The close listener is attached before the blank-email check, so the close button works on
     * every path.
     */
    override fun initContent() {
        binding.ivClose.setOnClickListener { dismiss() }
        if (email.isBlank()) {
            GovLog.debug(getSimpleName2()) { "email is empty!" }
            dismiss()
            return
        }
        val message = String.format(StringUtils.getString(R.string.user_validate_email_tips), email)
        val spannableString = SpannableString(message)
        // The colour span covers the first occurrence of the email in the formatted tip, from
        // `startIndex` up to `startIndex` plus the email length.
        val startIndex = message.indexOf(email)
        val endIndex = startIndex + email.length
        spannableString.setSpan(
            ForegroundColorSpan(
                ContextCompat.getColor(
                    context,
                    R.color.fontcolor_00ace7_100
                )
            ), startIndex, endIndex, Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        binding.tvMessage.text = spannableString
        binding.tvMessage.movementMethod = LinkMovementMethod.getInstance()
        binding.btnReSend.setSingleClick { sendValidateCode() }
        initEditText()
        // Opening the dialog always triggers a send request, so a code goes out without any tap.
        sendValidateCode()
        // Posting delays the focus and keyboard request until the field's view has been attached
        // and laid out.
        binding.etCaptcha.post { showKeyboard() }
    }

    /**
     * This drops all pending countdown ticks, so the handler no longer updates the binding after
     * the dialog leaves the window.
     */
    override fun onDetachedFromWindow() {
        countdownHandler.removeCallbacksAndMessages(null)
        super.onDetachedFromWindow()
    }

    override fun createBinding(parent: ViewGroup): UserValidateEmailDialogBinding {
        return UserValidateEmailDialogBinding.inflate(layoutInflater, parent, false)
    }

    /**
     * The EditText holds the real input, and the four TextViews only display its first four
     * characters.
     */
    private fun initEditText() {
        binding.etCaptcha.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i2: Int, i3: Int) {
            }

            override fun onTextChanged(charSequence: CharSequence?, i: Int, i2: Int, i3: Int) {}
            // For example, input "12" sets `tvOne` to "1" and `tvTow` to "2", empties the other
            // two, and resets the styling because the length is below four.
            override fun afterTextChanged(editable: Editable?) {
                val codeStr = binding.etCaptcha.text.toString()
                // The loop with `when` amounts to four independent assignments. Box n shows
                // character n, or is empty when the input is shorter.
                for (i in 0..3) {
                    when (i) {
                        0 -> {
                            if (codeStr.isNotEmpty()) {
                                binding.tvOne.text = codeStr.substring(0, 1)
                            } else {
                                binding.tvOne.text = ""
                            }
                        }

                        1 -> {
                            if (codeStr.length >= 2) {
                                binding.tvTow.text = codeStr.substring(1, 2)
                            } else {
                                binding.tvTow.text = ""
                            }
                        }

                        2 -> {
                            if (codeStr.length >= 3) {
                                binding.tvThree.text = codeStr.substring(2, 3)
                            } else {
                                binding.tvThree.text = ""
                            }
                        }

                        else -> {
                            if (codeStr.length >= 4) {
                                binding.tvFour.text = codeStr.substring(3, 4)
                            } else {
                                binding.tvFour.text = ""
                            }
                        }
                    }
                }
                GovLog.verbose("test_ss") { "codeStr=$codeStr length=${codeStr.length}" }
                // This runs on every text change while the length is four or more. The whole
                // string is passed, including any characters past the fourth.
                if (codeStr.length >= 4) {
                    submitCode(codeStr)
                }
                // Any input shorter than four clears the red borders and the error text that
                // `showCodeError` set.
                if (codeStr.length < 4) {
                    binding.tvOne.setBackgroundResource(R.drawable.shape_20_33000000)
                    binding.tvTow.setBackgroundResource(R.drawable.shape_20_33000000)
                    binding.tvThree.setBackgroundResource(R.drawable.shape_20_33000000)
                    binding.tvFour.setBackgroundResource(R.drawable.shape_20_33000000)
                    binding.tvCodeErrorDes.visibility = View.INVISIBLE
                }
            }
        })
        // A DEL key-down always removes the last character, whatever the cursor position, and
        // returns true so the default deletion does not also run. Key-up and all other keys return
        // false and are handled normally.
        binding.etCaptcha.setOnKeyListener { _: View?, keyCode: Int, event: KeyEvent ->
            if (keyCode == KeyEvent.KEYCODE_DEL && event.action == KeyEvent.ACTION_DOWN) {
                // 获取当前内容
                val text = binding.etCaptcha.text.toString()
                if (text.isNotEmpty()) {
                    // 只删除最后一个字符
                    val newText = text.substring(0, text.length - 1)
                    binding.etCaptcha.setText(newText)
                    binding.etCaptcha.setSelection(newText.length)
                }
                return@setOnKeyListener true
            }
            false
        }
    }

    /**
     * Focus is requested first because `showSoftInput` attaches the keyboard to the given view.
     */
    private fun showKeyboard() {
        binding.etCaptcha.requestFocus()
        // 通过InputMethodManager弹出软键盘
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(binding.etCaptcha, InputMethodManager.SHOW_IMPLICIT)
    }

    /**
     * `onSuccess` fires after a successful code check. `onError` gets the response message, which
     * may be null.
     */
    interface OnCheckCodeCallback {
        fun onSuccess()
        fun onError(message: String?)
    }

    fun setOnCheckCodeCallback(callback: OnCheckCodeCallback) {
        this.callback = callback
    }

    /**
     * All four boxes are always outlined in red. The message line is shown only when there is text
     * to put in it.
     */
    private fun showCodeError(message: String?) {
        binding.tvOne.setBackgroundResource(R.drawable.shape_14_ffff3434_rectangle_1)
        binding.tvTow.setBackgroundResource(R.drawable.shape_14_ffff3434_rectangle_1)
        binding.tvThree.setBackgroundResource(R.drawable.shape_14_ffff3434_rectangle_1)
        binding.tvFour.setBackgroundResource(R.drawable.shape_14_ffff3434_rectangle_1)
        if (!message.isNullOrEmpty()) {
            binding.tvCodeErrorDes.visibility = View.VISIBLE
            binding.tvCodeErrorDes.text = message
            binding.tvCodeErrorDes.setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.fontcolor_ff3434_100
                )
            )
        }
    }

    /**
     * This runs on a new `CoroutineScope` that is created per call and is not cancelled with the
     * dialog. `showSafely` and `dismissSafely` bracket the request.
     */
    private fun submitCode(code: String) {
        showSafely()
        val request = CheckCodeRequest(code, email)
        val scope = CoroutineScope(Dispatchers.Main)
        scope.launch {
            val result: BaseResponse<Any?> = withContext(Dispatchers.IO) {
                val response = try {
                    // With no connection, a network-error response is returned without calling the
                    // API. A thrown exception is converted into a failed response instead of
                    // escaping the coroutine.
                    if (!NetworkUtils.isConnected()) {
                        GovLog.debug("HttpLog") { StringUtils.getString(R.string.net_error_retry) }
                        return@withContext BaseResponse.networkError<Any?>()
                    } else {
                        val api =
                            GovHttpUtils.createService(
                                IUserApi::class.java
                            )
                        api.checkCode(request)
                    }
                } catch (e: Throwable) {
                    GovLog.debug("HttpLog") { "http request error:${e.message}" }
                    return@withContext ExceptionHandler.fromThrowable(e).covert2Response<Any?>()
                }
                // Cancelling the `withContext` scope makes it end with a `CancellationException`,
                // so the steps after it in `launch` are skipped once the shared handler has run.
                if (response.isTokenExpired) {
                    handlerTokenExpired()
                    this.cancel()
                }
                if (response.isPasswordChange) {
                    handlerPasswordChange()
                    this.cancel()
                }
                response
            }
            dismissSafely()
            // On success, the countdown stops and the callback runs. `dismiss` is skipped when the
            // context's activity is no longer alive.
            if (result.isSuccess) {
                countdownHandler.removeMessages(CODE_SEND_WHAT)
                if (callback != null) {
                    callback!!.onSuccess()
                }
                if (!ActivityUtils.isActivityAlive(context)) {
                    return@launch
                }
                dismiss()
            } else {
                if (callback != null) {
                    callback!!.onError(result.message)
                }
                showCodeError(result.message)
            }
        }
    }

    /**
     * This follows the same request flow as `submitCode`, including the network check, exception
     * conversion and token or password handling, but it calls `sendValidateCode`.
     */
    private fun sendValidateCode() {
        Log.e("test_send", "发送验证码")
        showSafely()
        val request = SendValidateRequest(email)
        val scope = CoroutineScope(Dispatchers.Main)
        scope.launch {
            val result: BaseResponse<Any?> = withContext(Dispatchers.IO) {
                val response = try {
                    if (!NetworkUtils.isConnected()) {
                        GovLog.debug("HttpLog") { StringUtils.getString(R.string.net_error_retry) }
                        return@withContext BaseResponse.networkError<Any?>()
                    } else {
                        Log.e("test_send", "执行发送验证码")
                        val api = GovHttpUtils
                            .createService(
                                IUserApi::class.java
                            )
                        api.sendValidateCode(request)
                    }
                } catch (e: Throwable) {
                    GovLog.debug("HttpLog") { "http request error:${e.message}" }
                    return@withContext ExceptionHandler.fromThrowable(e).covert2Response<Any?>()
                }
                if (response.isTokenExpired) {
                    handlerTokenExpired()
                    this.cancel()
                }
                if (response.isPasswordChange) {
                    handlerPasswordChange()
                    this.cancel()
                }
                response
            }
            dismissSafely()
            // The dialog may have been closed while the request ran, so the view updates are
            // skipped when it is no longer showing.
            if (!isShowing) return@launch
            if (result.isSuccess) {
                // The reset to 120 comes before the first tick, which is delivered without delay,
                // so the countdown starts at 120 even after an earlier partial run.
                remainingSeconds = COUNTDOWN_SECONDS
                countdownHandler.sendEmptyMessage(CODE_SEND_WHAT)
                // The error line is reused in white to show the code-validity hint after a
                // successful send.
                binding.tvCodeErrorDes.visibility = View.VISIBLE
                binding.tvCodeErrorDes.text =
                    context.getString(R.string.code_effective_time)
                binding.tvCodeErrorDes.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.fontcolor_ffffff_80
                    )
                )
            } else {
                // On a failed send, the timer is hidden and the resend button shown, so the user
                // can retry straight away.
                showCodeError(result.message)
                binding.tvTime.visibility = View.GONE
                binding.btnReSend.visibility = View.VISIBLE
            }
        }
    }

    /**
     * `COUNTDOWN_SECONDS` is the resend wait in seconds. `CODE_SEND_WHAT` is the message code used
     * only by `countdownHandler`.
     */
    companion object {
        const val COUNTDOWN_SECONDS: Int = 120
        const val CODE_SEND_WHAT: Int = 101
    }

}
