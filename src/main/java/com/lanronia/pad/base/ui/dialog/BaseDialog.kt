/*
 * Base class for full-screen dialogs whose content comes from a subclass's ViewBinding. onCreate
 * styles the system bars with ImmersionBar and inflates a container FrameLayout. It then gets the
 * content from createBinding, places its root at the chosen gravity, and makes the window
 * transparent, full-size and dimmed before calling initContent. Touches that reach the container
 * dismiss the dialog unless outside-cancel is off. setGravity and enableResizeForInput only take
 * effect if called before onCreate runs.
 */
package com.lanronia.pad.base.ui.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout

import androidx.annotation.StyleRes
import androidx.viewbinding.ViewBinding

import com.blankj.utilcode.util.ActivityUtils
import com.lanronia.pad.base.res.R
import com.lanronia.pad.base.ui.localize.ForceLTR
import com.gyf.immersionbar.ImmersionBar

abstract class BaseDialog<VB : ViewBinding> : Dialog {

    private val simpleName = this@BaseDialog.javaClass.simpleName

    /**
     * Assigned in onCreate, so reading binding earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var _binding: VB

    private var gravity = Gravity.CENTER

    /**
     * Mirrors the value passed to setCanceledOnTouchOutside so that onTouchDismiss can read it.
     */
    private var canceledOnTouchOutside = true

    /**
     * Built on first use, so dialogs that never show loading never create one.
     */
    private val loadingDialog: LoadingDialog by lazy {
        LoadingDialog(context).apply {
            setCancelable(true)
            setCanceledOnTouchOutside(false)
        }
    }

    private var resizeForInput = false

    fun enableResizeForInput() { resizeForInput = true }

    constructor(context: Context) : super(context)

    constructor(context: Context, themeResId: Int) : super(context, themeResId)

    val binding: VB get() = _binding

    fun getLoadingDialog(): Dialog = loadingDialog

    /**
     * Shows the loading dialog only if it is not already visible and the context's activity is
     * still alive.
     */
    fun showSafely() {
        if (!loadingDialog.isShowing && ActivityUtils.isActivityAlive(context)) {
            loadingDialog.show()
        }
    }

    fun dismissSafely() {
        if (loadingDialog.isShowing && ActivityUtils.isActivityAlive(context)) {
            loadingDialog.dismiss()
            // Besides hiding the loading dialog, this releases the ImmersionBar setup that
            // onCreate made for this dialog on the top activity.
            ImmersionBar.destroy(ActivityUtils.getTopActivity(), this)
        }
    }

    abstract fun initContent()

    abstract fun createBinding(parent: ViewGroup): VB

    fun setGravity(gravity: Int) {
        this.gravity = gravity
    }

    fun setWindowAnimation(@StyleRes windowAnimations: Int) {
        window?.setWindowAnimations(windowAnimations)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ImmersionBar.with(ActivityUtils.getTopActivity(), this)
            .navigationBarColor(R.color.color_000000_00)
            .statusBarColor(R.color.color_000000_100)
            .statusBarDarkFont(false)
            .init()

        val layout =
            LayoutInflater.from(context).inflate(com.lanronia.pad.base.ui.R.layout.ui_container_dialog, null) as FrameLayout
        _binding = createBinding(layout)
        val bindingRoot = _binding.root
        // The cast requires createBinding to inflate its root against the given FrameLayout
        // without attaching it. Without that parent, layoutParams is null and this line throws.
        var rootParam = bindingRoot.layoutParams as FrameLayout.LayoutParams
        rootParam.gravity = gravity
        bindingRoot.layoutParams = rootParam
        // A clickable root consumes touches on the content, so only touches on the surrounding
        // container reach the dismiss listener.
        bindingRoot.isEnabled = true
        bindingRoot.isClickable = true
        layout.addView(bindingRoot)
        setContentView(layout)
        // A colour of 0 is fully transparent, so only the container and the 0.8 dim set below show
        // around the content.
        window?.setBackgroundDrawable(ColorDrawable(0))
        window?.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.MATCH_PARENT
        )
        var layoutParams = window?.attributes
        layoutParams?.dimAmount = 0.8f
        window?.attributes = layoutParams
        window?.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        if (resizeForInput) {
            window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        }
        bindTouchListener(layout)
        initContent()
        installForceLtr()
    }

    override fun setCanceledOnTouchOutside(canceled: Boolean) {
        super.setCanceledOnTouchOutside(canceled)
        this.canceledOnTouchOutside = canceled
    }

    // Touches on the container around the content dismiss the dialog when allowed.
    @SuppressLint("ClickableViewAccessibility")
    private fun bindTouchListener(rootLayout: FrameLayout) {
        rootLayout.setOnTouchListener { view, motionEvent -> onTouchDismiss(this, view, motionEvent) }
    }

    private fun onTouchDismiss(
        dialog: BaseDialog<*>,
        view: View,
        motionEvent: MotionEvent
    ): Boolean {
        // Both branches return true, so the container consumes every touch whether or not it
        // dismisses the dialog.
        if (!dialog.canceledOnTouchOutside) {
            return true
        }
        dialog.dismiss()
        return true
    }

    private fun installForceLtr() {
        if (!ForceLTR.needForceLTR(context, simpleName)) {
            return
        }

        val targetDialog = this
        // This listener is never removed, so resetTextviews runs again after every layout pass of
        // the content.
        _binding.root.viewTreeObserver.addOnGlobalLayoutListener {
            applyForceLtr(targetDialog)
        }
    }

    private fun applyForceLtr(targetDialog: BaseDialog<*>) {
        val bindingRoot = targetDialog.binding.root
        if (bindingRoot is ViewGroup) {
            ForceLTR.resetTextviews(bindingRoot, targetDialog.simpleName)
        }
    }

    fun getSimpleName2(): String = simpleName
}
