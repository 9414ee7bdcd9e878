package com.lanronia.pad.biz.home.ui.fragment

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CompoundButton
import com.lanronia.pad.base.utils.ext.setSingleClick
import com.lanronia.pad.biz.home.callback.ICloseEditDialog
import com.lanronia.pad.biz.home.databinding.HomeEditSmartHeapBinding
import com.lanronia.pad.biz.home.dialog.EditDialog
import com.lanronia.pad.biz.home.ui.viewmodel.EditSmartHeapViewModel
import com.lanronia.pad.common.base.BaseFragment

/**
 * Lets the user pick a left or right stack layout before adding a stack card.
 */
class EditSmartHeapFragment : BaseFragment<HomeEditSmartHeapBinding, EditSmartHeapViewModel>() {

    private var editCallback: EditDialog.OnEditCallback? = null
    private var closeCallback: ICloseEditDialog? = null

    fun setCloseCallback(callback: ICloseEditDialog) {
        closeCallback = callback
    }

    /**
     * A null callback is ignored, keeping the earlier one.
     */
    fun setEditCallback(callback: EditDialog.OnEditCallback?) {
        callback?.apply {
            editCallback = this
        }
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) =
        HomeEditSmartHeapBinding.inflate(inflater, container, false)

    override fun initListeners() {

    }

    override fun initViews() {
        // Checking one box unchecks the other, so at most one is checked. Unchecking never
        // re-checks the other, so both can be clear.
        mBinding.cbLeft.setOnCheckedChangeListener { buttonView, isChecked ->
            onLeftChecked(buttonView, isChecked)
        }
        mBinding.cbRight.setOnCheckedChangeListener { buttonView, isChecked ->
            onRightChecked(buttonView, isChecked)
        }
        // Containers and labels only ever check their box, never uncheck it.
        mBinding.cslLeft.setSingleClick {
            mBinding.cbLeft.isChecked = true
        }
        mBinding.cslRight.setSingleClick {
            mBinding.cbRight.isChecked = true
        }
        mBinding.tvLeft.setSingleClick {
            mBinding.cbLeft.isChecked = true
        }
        mBinding.tvRight.setSingleClick {
            mBinding.cbRight.isChecked = true
        }

        mBinding.btnAdd.setSingleClick {
            // True only for left. With neither box checked this sends false, the same as right.
            editCallback?.onAddStackCard(mBinding.cbLeft.isChecked)
            closeCallback?.onClose()
        }
    }

    private fun onLeftChecked(buttonView: CompoundButton?, isChecked: Boolean) {
        if (isChecked) {
            mBinding.cbRight.isChecked = false
        }
    }

    private fun onRightChecked(buttonView: CompoundButton?, isChecked: Boolean) {
        if (isChecked) {
            mBinding.cbLeft.isChecked = false
        }
    }

    override fun initData() {
    }
}
