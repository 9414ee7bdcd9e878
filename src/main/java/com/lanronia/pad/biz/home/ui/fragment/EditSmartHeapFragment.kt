/*
 * Lets the user pick one of two stack options, left or right, and reports the choice when the add
 * button is tapped. The two checkboxes are kept mutually exclusive by their change listeners. The
 * surrounding layouts and labels only check their own box, so the unchecking logic stays in one
 * place. The add button passes whether the left box is checked to the edit callback, then closes
 * the dialog.
 */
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

class EditSmartHeapFragment : BaseFragment<HomeEditSmartHeapBinding, EditSmartHeapViewModel>() {

    private var editCallback: EditDialog.OnEditCallback? = null
    private var closeCallback: ICloseEditDialog? = null

    fun setCloseCallback(callback: ICloseEditDialog) {
        closeCallback = callback
    }

    /**
     * A null argument is ignored, so an earlier callback stays in place.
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
        binding.cbLeft.setOnCheckedChangeListener { buttonView, isChecked ->
            onLeftChecked(buttonView, isChecked)
        }
        binding.cbRight.setOnCheckedChangeListener { buttonView, isChecked ->
            onRightChecked(buttonView, isChecked)
        }
        // Setting a box that is already checked fires no change, so repeated taps do nothing.
        binding.cslLeft.setSingleClick {
            binding.cbLeft.isChecked = true
        }
        binding.cslRight.setSingleClick {
            binding.cbRight.isChecked = true
        }
        binding.tvLeft.setSingleClick {
            binding.cbLeft.isChecked = true
        }
        binding.tvRight.setSingleClick {
            binding.cbRight.isChecked = true
        }

        binding.btnAdd.setSingleClick {
            // False covers both a checked right box and neither box being checked.
            editCallback?.onAddStackCard(binding.cbLeft.isChecked)
            closeCallback?.onClose()
        }
    }

    /**
     * Only a new check clears the other box; unchecking leaves it alone, so both boxes can end up
     * clear.
     */
    private fun onLeftChecked(buttonView: CompoundButton?, isChecked: Boolean) {
        if (isChecked) {
            binding.cbRight.isChecked = false
        }
    }

    private fun onRightChecked(buttonView: CompoundButton?, isChecked: Boolean) {
        if (isChecked) {
            binding.cbLeft.isChecked = false
        }
    }

    override fun initData() {
    }
}
