/*
 * Shows a preview for one command item passed in through the arguments and, when the add button is
 * tapped, hands that item back through the edit callback. newInstance packs the command type, the
 * item and an already-added flag into a Bundle. initViews reads them back and keeps the item in
 * the one field that matches the type. It then switches between the fast-option and dream-view
 * preview pairs and wires the add button. If a callback is not set before the add button is
 * tapped, its call is skipped, because both are invoked through safe calls.
 */
package com.lanronia.pad.biz.home.ui.fragment

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.blankj.utilcode.util.StringUtils
import com.lanronia.pad.base.res.R
import com.lanronia.pad.base.ui.toast.GovToast
import com.lanronia.pad.base.utils.ext.setSingleClick
import com.lanronia.pad.biz.home.bean.FeastBean
import com.lanronia.pad.biz.home.bean.GroupControlBean
import com.lanronia.pad.biz.home.bean.OneClickBean
import com.lanronia.pad.biz.home.callback.ICloseEditDialog
import com.lanronia.pad.biz.home.databinding.HomeEditCmdBinding
import com.lanronia.pad.biz.home.dialog.EditDialog
import com.lanronia.pad.biz.home.ui.viewmodel.EditCmdViewModel
import com.lanronia.pad.common.base.BaseFragment

class EditCmdFragment : BaseFragment<HomeEditCmdBinding, EditCmdViewModel>() {

    /**
     * Defaults to one-click; initViews replaces it with the argument value, and any value other
     * than group control or feast is handled as one-click.
     */
    private var cmdType = CMD_TYPE_ONE_CLICK
    /**
     * Only the field that matches cmdType is filled; the other two stay null.
     */
    private var oneClickBean: OneClickBean? = null
    private var feastBean: FeastBean? = null
    private var groupControlBean: GroupControlBean? = null

    private var editCallback: EditDialog.OnEditCallback? = null
    private var closeCallback: ICloseEditDialog? = null

    /**
     * True when the item is already present; the add button then shows a toast instead of adding.
     */
    private var isAdd = false

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) =
        HomeEditCmdBinding.inflate(inflater, container, false)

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

    override fun initListeners() {

    }

    override fun initViews() {
        // Without arguments the views keep their layout state and the add button gets no listener.
        val args = arguments ?: return
        // getInt returns 0 for a missing key, which is CMD_TYPE_ONE_CLICK.
        cmdType = args.getInt(KEY_CMD_TYPE)
        when (cmdType) {
            CMD_TYPE_GROUP_CONTROL -> groupControlBean = args.getParcelable(KEY_ITEM_DATA)
            CMD_TYPE_FEAST -> feastBean = args.getParcelable(KEY_ITEM_DATA)
            else -> oneClickBean = args.getParcelable(KEY_ITEM_DATA)
        }
        isAdd = args.getBoolean(KEY_IS_ADD)

        when (cmdType) {
            CMD_TYPE_GROUP_CONTROL -> {
                binding.ivFastOption.isGone = true
                binding.cbFastOption.isGone = true
                binding.ivDreamView.isVisible = true
                binding.cbDreamView.isVisible = true
                // Any type other than TYPE_TONGXINGHAO gets the basic preview; a null bean leaves
                // the layout's image unchanged.
                groupControlBean?.apply {
                    binding.ivDreamView.setImageResource(
                        when (type) {
                            TYPE_TONGXINGHAO -> R.mipmap.home_pic_qunkong_tongxinghao_preview
                            else -> R.mipmap.home_pic_qunkong_jichu_preview
                        }
                    )
                }
            }
            CMD_TYPE_FEAST -> {
                binding.ivFastOption.isGone = true
                binding.cbFastOption.isGone = true
                binding.ivDreamView.isVisible = true
                binding.cbDreamView.isVisible = true
                // Types 10 and 11 get their own previews, and every other type gets the scene
                // preview.
                feastBean?.apply {
                    binding.ivDreamView.setImageResource(
                        when (type) {
                            TYPE_GUANYING -> R.mipmap.home_pic_dreamview_guanying_preview
                            TYPE_YINYUE -> R.mipmap.home_pic_dreamview_yinyue_preview
                            else -> R.mipmap.home_pic_dreamview_changjing_preview
                        }
                    )
                }
            }
            else -> {
                binding.ivFastOption.isVisible = true
                binding.cbFastOption.isVisible = true
                binding.ivDreamView.isGone = true
                binding.cbDreamView.isGone = true
            }
        }

        binding.btnAdd.setSingleClick {
            // An already-added item stops here, so neither callback runs and the dialog stays
            // open.
            if (isAdd) {
                GovToast.showToast(StringUtils.getString(R.string.cmd_added_in_room))
                return@setSingleClick
            }
            when (cmdType) {
                // The bean may be null when the argument was missing; it is passed on as is.
                CMD_TYPE_GROUP_CONTROL -> editCallback?.addGroupControlCard(groupControlBean)
                CMD_TYPE_FEAST -> editCallback?.addFeastCard(feastBean)
                else -> editCallback?.onAddOneClickOpCard(oneClickBean)
            }
            // Runs only after the add callback has been handed the item.
            closeCallback?.onClose()
        }

        // The checkboxes only mark the shown preview; tapping them changes nothing.
        binding.cbFastOption.isClickable = false
        binding.cbDreamView.isClickable = false
    }

    override fun initData() {
    }

    companion object {
        const val KEY_CMD_TYPE = "cmd_type"
        const val CMD_TYPE_ONE_CLICK = 0
        const val CMD_TYPE_GROUP_CONTROL = 1
        const val CMD_TYPE_FEAST = 2

        const val KEY_ITEM_DATA = "item_data"
        const val KEY_IS_ADD = "is_add"

        private const val TYPE_TONGXINGHAO = 4
        private const val TYPE_GUANYING = 10
        private const val TYPE_YINYUE = 11
        private const val TYPE_SCENE_13 = 13

        /**
         * Stores all three values in the arguments Bundle that initViews reads back.
         */
        fun newInstance(cmdType: Int, itemData: Parcelable, isAdd: Boolean): EditCmdFragment {
            return EditCmdFragment().apply {
                val bundle = Bundle()
                bundle.putInt(KEY_CMD_TYPE, cmdType)
                bundle.putParcelable(KEY_ITEM_DATA, itemData)
                bundle.putBoolean(KEY_IS_ADD, isAdd)
                arguments = bundle
            }
        }
    }
}
