/*
 * GovDialog is a configurable dialog: its setters (or the nested Builder) only store text,
 * resource ids, listeners and flags in fields, and the views are filled later, when initContent
 * reads those fields and shows or hides each region. An empty string or a non-positive id means
 * the region is hidden, while a null argument to a setter is ignored so the earlier value stays.
 * Button and close clicks go through setSingleClick and hand this dialog to the listener.
 * setSpannableMessage, showMessage and getInputText work on binding directly instead of a staged
 * field.
 */
package com.lanronia.pad.base.ui.dialog

import android.content.Context
import android.text.InputType
import android.text.SpannableString
import android.text.TextWatcher
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.view.isVisible
import com.blankj.utilcode.util.StringUtils
import com.lanronia.pad.base.ui.databinding.UiCommonDialogBinding
import com.lanronia.pad.base.utils.ext.setSingleClick
import com.lanronia.pad.base.utils.ext.visible

class GovDialog constructor(context: Context) : BaseDialog<UiCommonDialogBinding>(context) {
    /**
     * Sentinel -1 keeps the icon hidden; initContent shows it only for ids above zero.
     */
    var iconResId: Int = -1
    private var title: String = ""
    private var message: String = ""
    var negativeText: String = ""
    var positiveText: String = ""
    var leftText: String = ""
    var rightText: String = ""
    var negativeListener: OnClickListener? = null
    var positiveListener: OnClickListener? = null
    var leftListener : OnClickListener? = null
    var rightListener : OnClickListener? = null
    var editEnabled = false
    var closeEnabled = false
    var editText : String? = ""
    var editHint : String? = ""
    var editInputType : Int? = InputType.TYPE_CLASS_TEXT
    var editHelperText : String? = ""
    var closeListener : OnClickListener? = null
    /**
     * Applied only when non-null and above zero; otherwise ivClose keeps whatever image the layout
     * gives it.
     */
    var closeIconResId : Int? = -1
    var editTextWatcher: TextWatcher? = null

    class Builder constructor(context: Context) {
        /**
         * The builder wraps this one instance, and every call mutates it and returns the builder,
         * so the caller takes the configured dialog from this property.
         */
        val dialog: GovDialog = GovDialog(context)

        fun setLeftButton(text: String? = "", listener: OnClickListener? = null): Builder {
            dialog.setLeftButton(text, listener)
            return this
        }

        fun setNegativeButton(text: String?, listener: OnClickListener? = null): Builder {
            dialog.setNegativeButton(text, listener)
            return this
        }

        fun setPositiveButton(text: String?, listener: OnClickListener? = null): Builder {
            dialog.setPositiveButton(text, listener)
            return this
        }

        fun setRightButton(text: String? = "", listener: OnClickListener? = null): Builder {
            dialog.setRightButton(text, listener)
            return this
        }
        fun setCloseButton(@DrawableRes resId: Int? = -1, listener: OnClickListener? = null): Builder {
            dialog.setCloseButton(resId,listener)
            return this
        }
        fun setEditText(text: String? = "", hint : String? = "",inputType: Int? = InputType.TYPE_CLASS_TEXT, helperText : String? = "",editTextWatcher: TextWatcher? = null): Builder {
            dialog.setEditText(text,hint,inputType,helperText,editTextWatcher)
            return this
        }

        fun setIconResId(@DrawableRes resId: Int?): Builder {
            // A null id is skipped, so any icon set earlier stays in place.
            if (resId != null) {
                dialog.setIconResId(resId)
            }
            return this
        }

        fun setLeftButton(@StringRes resId: Int? = -1, listener: OnClickListener? = null): Builder {
            if (resId != null) {
                dialog.setLeftButton(resId, listener)
            }
            return this
        }

        fun setNegativeButton(@StringRes resId: Int, listener: OnClickListener? = null): Builder {
            dialog.setNegativeButton(resId, listener)
            return this
        }

        fun setPositiveButton(@StringRes resId: Int, listener: OnClickListener? = null): Builder {
            dialog.setPositiveButton(resId, listener)
            return this
        }

        fun setRightButton(@StringRes resId: Int? = -1, listener: OnClickListener? = null): Builder {
            if (resId != null) {
                dialog.setRightButton(resId, listener)
            }
            return this
        }

        fun setMessage(@StringRes resId: Int): Builder {
            dialog.setMessage(resId)
            return this
        }

        fun setMessage(msg: String?): Builder {
            dialog.setMessage(msg)
            return this
        }

        fun setTitle(@StringRes resId: Int?): Builder {
            dialog.setTitle(resId)
            return this
        }

        fun setTitle(text: String?): Builder {
            dialog.setTitle(text)
            return this
        }
    }

    /**
     * A fun interface so callers can pass a lambda; it receives the dialog that was clicked.
     */
    fun interface OnClickListener {
        fun onClick(dialog: GovDialog?)
    }

    fun setLeftButton(
        text: String? = "",
        listener: OnClickListener? = null
    ) {
        // Null leaves both the previous text and listener unchanged, while "" clears the text and
        // so hides the left/right row in initContent.
        if (text != null) {
            leftText = text
            leftListener = listener
        }
    }

    fun setLeftButton(@StringRes resId: Int, listener: OnClickListener? = null) {
        setLeftButton(StringUtils.getString(resId), listener)
    }

    fun setNegativeButton(
        text: String?,
        listener: OnClickListener? = null
    ) {
        if (text != null) {
            negativeText = text
            negativeListener = listener
        }
    }

    fun setPositiveButton(
        text: String?,
        listener: OnClickListener? = null
    ) {
        if (text != null) {
            positiveText = text
            positiveListener = listener
        }
    }

    fun setRightButton(
        text: String? = "",
        listener: OnClickListener? = null
    ) {
        if (text != null) {
            rightText = text
            rightListener = listener
        }
    }

    /**
     * Any call turns the close icon on, even with the default -1, in which case only the listener
     * changes and the layout's image is used.
     */
    fun setCloseButton(
        @DrawableRes resId: Int? = -1,
        listener: OnClickListener? = null
    ){
        closeEnabled = true
        closeIconResId = resId
        closeListener = listener
    }

    /**
     * Calling this with all defaults still enables the edit area; blank hint or text values are
     * skipped later in initContent.
     */
    fun setEditText(text: String? = "",hint:String? = "",inputType: Int? = InputType.TYPE_CLASS_TEXT,helperText : String? = "",editTextWatcher: TextWatcher? = null){
        editEnabled = true
        editText = text
        editHint = hint
        editInputType = inputType
        editHelperText = helperText
        this.editTextWatcher = editTextWatcher
    }

    /**
     * Reads the live EditText, so it returns what the user typed, not the editText field that only
     * seeds the view.
     */
    fun getInputText() = binding.editText.text.toString()

    fun setNegativeButton(
        @StringRes resId: Int,
        listener: OnClickListener? = null
    ) {
        setNegativeButton(StringUtils.getString(resId), listener)
    }

    fun setPositiveButton(@StringRes  resId: Int, listener: OnClickListener? = null) {
        setPositiveButton(StringUtils.getString(resId), listener)
    }

    fun setRightButton(@StringRes resId: Int, listener: OnClickListener? = null) {
        setRightButton(StringUtils.getString(resId), listener)
    }

    fun setMessage(text: String?) {
        if (text != null) {
            message = text
        }
    }

    fun setMessage(@StringRes resId: Int) {
        setMessage(StringUtils.getString(resId))
    }

    fun setTitle(text: String?) {
        if (text != null) {
            title = text
        }
    }

    /**
     * A nullable id is accepted so callers can pass an optional resource; null leaves the title as
     * it was.
     */
    fun setTitle(@StringRes resId: Int?) {
        if (resId != null) {
            setTitle(StringUtils.getString(resId))
        }
    }

    fun setSpannableMessage(spannableString: SpannableString){
        // The plain string is kept so initContent's isNotEmpty check still shows tvMessage, but if
        // initContent runs after this call it replaces the styled text with that plain copy.
        message = spannableString.toString()
        binding.tvMessage.visible()
        binding.tvMessage.text = spannableString
    }

    /**
     * Updates the view at once as well as the field, so the message can change while the dialog is
     * already showing.
     */
    fun showMessage(message: String) {
        this.message = message
        binding.tvMessage.visible()
        binding.tvMessage.text = this.message
    }

    fun setIconResId(@DrawableRes  resId: Int?) {
        if (resId != null) {
            iconResId = resId
        }
    }

    /**
     * attachToRoot is false, so the parent only supplies layout params and the inflated root is
     * returned unattached.
     */
    override fun createBinding(parent: ViewGroup)=UiCommonDialogBinding.inflate(layoutInflater,parent,false)

    override fun initContent() {
        // Example: iconResId -1 (the default) or 0 hides ivIcon; any positive drawable id is
        // shown.
        if (iconResId > 0) {
            binding.ivIcon.isVisible = true
            binding.ivIcon.setImageResource(iconResId)
        } else {
            binding.ivIcon.isVisible = false
        }
        if (title.isNotEmpty()) {
            binding.tvTitle.isVisible = true
            binding.tvTitle.text = title
        } else {
            binding.tvTitle.isVisible = false
        }
        if (message.isNotEmpty()) {
            binding.tvMessage.isVisible = true
            binding.tvMessage.text = message
        } else {
            binding.tvMessage.isVisible = false
        }
        if (negativeText.isNotEmpty()) {
            binding.btnCancel.isVisible = true
            binding.btnCancel.text = negativeText
            // The listener gets this dialog but nothing here dismisses it, so a listener that
            // should close the dialog must do so itself.
            binding.btnCancel.setSingleClick {
                negativeListener?.onClick(this)
            }
        } else {
            binding.btnCancel.isVisible = false
        }
        if (positiveText.isNotEmpty()) {
            binding.btnSure.isVisible = true
            binding.btnSure.text = positiveText
            binding.btnSure.setSingleClick {
                positiveListener?.onClick(this)
            }
        } else {
            binding.btnSure.isVisible = false
        }
        // There is no else branch, so the container keeps its layout visibility whenever either
        // text has visible characters; it is hidden only when both are blank.
        if(negativeText.isBlank() && positiveText.isBlank()){
            binding.llBtnContainer.isVisible = false
        }
        if(editEnabled){
            binding.llEditTextContainer.isVisible = true
            // Blank hints are skipped, which leaves any hint defined in the layout in place.
            if(!editHint.isNullOrBlank()){
                binding.editText.hint = editHint
            }
            // setText runs only for non-blank text, so an empty editText leaves the field as
            // inflated.
            if(!editText.isNullOrBlank()){
                binding.editText.setText(editText)
            }
            if(!editHelperText.isNullOrEmpty()){
                binding.tvEditTextTips.isVisible = true
                binding.tvEditTextTips.text = editHelperText
            }else{
                binding.tvEditTextTips.isVisible = false
            }
            // addTextChangedListener adds rather than replaces, so each run of initContent
            // attaches the watcher once more.
            if(editTextWatcher != null){
                binding.editText.addTextChangedListener(editTextWatcher)
            }
        }else{
            binding.llEditTextContainer.isVisible = false
        }
        if(closeEnabled){
            binding.ivClose.isVisible = true
            // The !! is needed because closeIconResId is a mutable property, so Kotlin cannot
            // smart-cast it after the null check.
            if(closeIconResId != null && closeIconResId!! > 0){
                binding.ivClose.setImageResource(closeIconResId!!)
            }
            binding.ivClose.setSingleClick {
                closeListener?.onClick(this)
            }
        }else{
            binding.ivClose.isVisible = false
        }
        // The horizontal left/right buttons are shown only as a pair
        if (leftText.isNotEmpty() && rightText.isNotEmpty()) {
            // Example: leftText "Cancel" with rightText "" fails the check, so the whole row is
            // hidden and neither button appears.
            binding.llHorizontalBtn.isVisible = true
            binding.btnLeft.text = leftText
            binding.btnLeft.setSingleClick {
                leftListener?.onClick(this)
            }
            binding.btnRight.text = rightText
            binding.btnRight.setSingleClick {
                rightListener?.onClick(this)
            }
        } else {
            binding.llHorizontalBtn.isVisible = false
        }
    }
}
