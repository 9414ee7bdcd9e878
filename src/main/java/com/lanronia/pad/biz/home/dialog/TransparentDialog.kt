/*
 * Centered dialog that leaves the background undimmed and stays open when the user touches outside
 * it.
 */
package com.lanronia.pad.biz.home.dialog

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import com.lanronia.pad.base.ui.dialog.BaseDialog
import com.lanronia.pad.biz.home.databinding.HomeTramDialogBinding

class TransparentDialog(context: Context) :
    BaseDialog<HomeTramDialogBinding>(context) {

    override fun initContent() {
        setCanceledOnTouchOutside(false)
        setGravity(Gravity.CENTER)
        // A dim amount of zero leaves the screen behind the dialog undimmed.
        window?.setDimAmount(0f)
    }

    override fun createBinding(parent: ViewGroup): HomeTramDialogBinding {
        return HomeTramDialogBinding.inflate(layoutInflater, parent, false)
    }

}
