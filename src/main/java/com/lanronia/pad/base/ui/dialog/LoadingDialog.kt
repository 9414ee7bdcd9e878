/*
 * A modal loading dialog that shows an animated APNG spinner with optional tip text and close
 * button, and can switch to a success or failure icon before it closes itself. Construction
 * inflates the layout, applies the immersion bar and builds the drawable. show() starts the
 * animation and arms a main-looper Handler that dismisses the dialog after a delay; each later
 * setAutoDismissTime call cancels that one pending message and arms it again. hide and dismiss
 * both cancel the message and release the drawable, and the next show builds a new one.
 */
package com.lanronia.pad.base.ui.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView
import com.blankj.utilcode.util.ActivityUtils
import com.github.penfeizhou.animation.apng.APNGDrawable
import com.lanronia.pad.base.core.logger.GovLog
import com.lanronia.pad.base.ui.R
import com.lanronia.pad.base.utils.ext.setSingleClick
import com.lanronia.pad.base.utils.utils.ImageUtils
import com.lanronia.pad.base.utils.utils.ResUtil
import com.lanronia.pad.base.utils.utils.ViewUtils
import com.gyf.immersionbar.ImmersionBar

open class LoadingDialog(private val mContext: Context) : Dialog(mContext, R.style.loading_dialog),
    View.OnClickListener {
    companion object {
        private const val TAG = "LoadingDialog"

        /**结果页默认显示毫秒数*/
        private const val DEFAULT_RESULT_DISPLAY_TIME = 800L

        /**loading状态下，默认3分钟的点击超时自动关闭*/
        private const val DEFAULT_AUTO_DISMISS_TIME = 180000L

        /**
         * Integer.MAX_VALUE milliseconds, about 24.8 days, kept as a Long so it can be passed as a
         * delay to setAutoDismissTime.
         */
        const val MAX_DISMISS_TIME = Integer.MAX_VALUE.toLong()
        private const val MSG_DISMISS = 1
    }

    private var loadingRoot: View? = null
    private var loadingGif: AppCompatImageView? = null
    private var apngDrawable: APNGDrawable? = null
    private var closeButton: AppCompatImageView? = null
    private var tipText: TextView? = null

    /**
     * Any message that reaches this handler dismisses the dialog; this class only sends
     * MSG_DISMISS.
     */
    var handler: Handler = @SuppressLint("HandlerLeak")
    object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            dismiss()
        }
    }

    private var autoDismissTime: Long = DEFAULT_AUTO_DISMISS_TIME
    private var tipMessage: String = ""
    private var closeCallback: (() -> Unit)? = null

    init {
        applyImmersionBar()
        initView()
    }

    /**
     * The drawable is created lazily. Passing false resets it and sets it to null, so the next
     * true builds a fresh drawable rather than restarting the old one.
     */
    private fun setLoadingAnimating(animating: Boolean) {
        if (apngDrawable == null) {
            apngDrawable = ImageUtils.createApngDrawable(getContext(), loadingGif, "pad_loading.png")
        }
        apngDrawable?.let {
            if (animating) {
                it.start()
            } else {
                ImageUtils.resetApngDrawable(it)
                apngDrawable = null
            }
        }
    }

    private fun initView() {
        setContentView(R.layout.ui_base_loading_view)
        loadingRoot = findViewById(R.id.loading_root)
        loadingGif = findViewById(R.id.loading_gif)
        closeButton = findViewById(R.id.ivClose)
        tipText = findViewById(R.id.tv_tip)
        // Built here so that the first show() can start it without creating it.
        apngDrawable = ImageUtils.createApngDrawable(getContext(), loadingGif, "pad_loading.png")
        // tipMessage is still empty at this point, so the tip starts hidden.
        setTipText(tipMessage)
        // The callback runs before dismiss, while the dialog is still showing.
        closeButton?.setSingleClick {
            closeCallback?.invoke()
            dismiss()
        }
    }

    /**
     * Returns this so calls can be chained.
     */
    fun setAutoDismissTime(time: Long): LoadingDialog {
        GovLog.i(TAG) { "setAutoDismissTime()>>>" }
        autoDismissTime = time
        setHandlerRunnable()
        return this
    }

    fun setCloseCallback(callback: () -> Unit) {
        this.closeCallback = callback
    }

    fun setCloseVisible(visible: Boolean) {
        closeButton?.let {
            // INVISIBLE keeps the button's layout space, so the content does not shift when it
            // toggles.
            ViewUtils.setVisibilityAll(if (visible) View.VISIBLE else View.INVISIBLE, it)
        }
    }

    private fun setHandlerRunnable() {
        handler.removeMessages(MSG_DISMISS)
        GovLog.w(TAG) { "setHandlerRunnable() mTime=$autoDismissTime" }
        handler.sendEmptyMessageDelayed(MSG_DISMISS, autoDismissTime)
    }

    /**
     * Cancels the timer so a hidden dialog is not dismissed later; the dialog itself stays
     * available for reuse.
     */
    override fun hide() {
        if (isShowing) {
            super.hide()
            handler.removeMessages(MSG_DISMISS)
            setLoadingAnimating(false)
        }
    }

    override fun dismiss() {
        if (isShowing) {
            handler.removeMessages(MSG_DISMISS)
            //保证在主线程释放资源
            if (Looper.myLooper() == handler.looper) {
                val activity: Context? = mContext
                if (activity is Activity) {
                    if (activity.isFinishing) return
                }
                if (window == null) return
                try {
                    super.dismiss()
                } catch (ignored: Throwable) {
                }
            }
            setLoadingAnimating(false)
        }
    }

    /**
     * Same guards as dismiss, but the drawable is kept; the view's click listener routes here.
     */
    fun onDismiss() {
        GovLog.i(TAG) { "自动关闭 onDismiss" }
        if (isShowing) {
            handler.removeMessages(MSG_DISMISS)
            //保证在主线程关闭
            if (Looper.myLooper() == handler.looper) {
                val activity: Context? = mContext
                if (activity is Activity) {
                    if (activity.isFinishing) return
                }
                if (window == null) return
                try {
                    super.dismiss()
                } catch (ignored: Throwable) {
                }
            }
        }
    }

    fun setTipText(message: String): LoadingDialog {
        this.tipMessage = message
        // Looks the view up again if it is not bound yet, so the tip can be set before initView
        // finishes.
        if (tipText == null) {
            tipText = findViewById(R.id.tv_tip)
        }
        if (TextUtils.isEmpty(message)) {
            tipText?.visibility = View.GONE
        } else {
            tipText?.visibility = View.VISIBLE
            tipText?.text = tipMessage
        }
        return this
    }

    private fun applyImmersionBar() {
        // The bar is applied only when an activity can be resolved from the context.
        val activity = ActivityUtils.getActivityByContext(mContext)
        if (window != null && activity != null) {
            ImmersionBar.with(activity, this)
                .statusBarDarkFont(false)
                .init()
        }
    }


    /**
     * show() first arms the default timer, then autoCloseTime replaces it. For example,
     * show("Saving", true, 5000) shows the close button and closes after 5000 ms.
     */
    fun show(message: String, showClose: Boolean = false, autoCloseTime: Long? = null) {
        GovLog.i(TAG) { "show--> message=$message showClose=$showClose autoCloseTime=$autoCloseTime" }
        setTipText(message)
        show()
        autoCloseTime?.let {
            setAutoDismissTime(it)
        }
        // Runs last because show() hides the button.
        setCloseVisible(showClose)
    }

    fun showSuccess(message: String, time: Long = DEFAULT_RESULT_DISPLAY_TIME) {
        if (!isShowing) {
            return
        }
        GovLog.i(TAG) { "showSuccess-->message=$message" }
        showResult(message, com.lanronia.pad.base.res.R.mipmap.home_pic_link_success, time)
    }

    fun showFailed(message: String, time: Long = DEFAULT_RESULT_DISPLAY_TIME) {
        if (!isShowing) {
            return
        }
        GovLog.i(TAG) { "showFailed-->message=$message" }
        showResult(message, com.lanronia.pad.base.res.R.mipmap.home_pic_link_fail, time)
    }

    /**
     * Calls super.show() so the spinner and the three-minute timer are not restarted. The result
     * then stays for showTime, 800 ms by default, before dismiss.
     */
    private fun showResult(message: String, @DrawableRes iconRes: Int, showTime: Long) {
        super.show()
        setCloseVisible(false)
        setLoadingAnimating(false)
        val gifDrawable = ResUtil.getDrawableOrNull(context, iconRes)
        loadingGif?.setImageDrawable(gifDrawable)
        setTipText(message)
        setAutoDismissTime(showTime)
    }

    override fun onClick(v: View) {
        onDismiss()
    }

    override fun show() {
        super.show()
        setCloseVisible(false)
        // DEFAULT_AUTO_DISMISS_TIME is 180000 ms, which is three minutes.
        setAutoDismissTime(DEFAULT_AUTO_DISMISS_TIME)
        setLoadingAnimating(true)
    }
}
