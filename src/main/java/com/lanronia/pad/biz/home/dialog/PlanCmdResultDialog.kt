/*
 * Shows the group command items in a vertical list. Touches outside the dialog do not close it,
 * and the OK button hides it.
 */
package com.lanronia.pad.biz.home.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.lanronia.pad.base.ui.dialog.BaseDialog
import com.lanronia.pad.base.utils.ext.setSingleClick
import com.lanronia.pad.biz.home.adapter.PlanCmdItemAdapter
import com.lanronia.pad.biz.home.bean.GroupCmdItem
import com.lanronia.pad.biz.home.databinding.HomeCmdResultDialogBinding

class PlanCmdResultDialog(context: Context, private val mCmdItems: List<GroupCmdItem>) :
    BaseDialog<HomeCmdResultDialogBinding>(context) {

    var adapter: PlanCmdItemAdapter? = null

    @SuppressLint("NotifyDataSetChanged")
    override fun initContent() {
        setCanceledOnTouchOutside(false)
        adapter = PlanCmdItemAdapter()
        // Fills the adapter from mCmdItems once, during content setup, so the list shows the items
        // as they were at that point.
        adapter?.data?.addAll(mCmdItems)
        binding.rvDevice.layoutManager = LinearLayoutManager(context)
        binding.rvDevice.adapter = adapter
        // Items were added straight to the adapter's data list without per-item notifications, so
        // a full refresh is needed.
        adapter?.notifyDataSetChanged()
        binding.btnOk.setSingleClick {
            // Hides the dialog rather than dismissing it.
            hide()
        }
    }

    override fun createBinding(parent: ViewGroup): HomeCmdResultDialogBinding {
        return HomeCmdResultDialogBinding.inflate(layoutInflater, parent, false)
    }


}
