/*
 * Builds a two-level expandable list for choosing something to edit. The outer adapter always has
 * two groups; its second group has one child, and that child embeds another ExpandableListView
 * driven by the inner adapter, which holds three command lists. The selection is split across the
 * two adapters: chosenDevice in the outer one and the chosen (group, child) pair in the inner one.
 * Each tap clears the other side's choice and refreshes both adapters. updateData must be called
 * to fill both levels, and expandGroups only sets a flag that is read the next time the command
 * child is built.
 */
package com.lanronia.pad.biz.home.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import com.bumptech.glide.Glide
import com.lanronia.pad.base.core.logger.GovLog
import com.lanronia.pad.base.res.R
import com.lanronia.pad.biz.home.bean.FeastBean
import com.lanronia.pad.biz.home.bean.GroupControlBean
import com.lanronia.pad.biz.home.bean.OneClickBean
import com.lanronia.pad.biz.home.databinding.HomeEditCmdLevel1ItemBinding
import com.lanronia.pad.biz.home.databinding.HomeEditCmdLevel2ItemBinding
import com.lanronia.pad.biz.home.databinding.HomeEditDeviceLevel0ItemBinding
import com.lanronia.pad.biz.home.databinding.HomeEditDeviceLevel1ItemBinding
import com.lanronia.pad.biz.home.databinding.HomeEditExpandableItemBinding
import com.lanronia.pad.common.db.table.DeviceInfo

/**
 * The edit dialog's left list: group 0 holds the devices, group 1 one child holding a second-level
 * list of the commands (one-click, feast, group control). The chosen row is highlighted until
 * clearChoose; the chosen top group gets the highlighted title.
 */
class EditExpandableAdapter(private val context: Context?) : BaseExpandableListAdapter() {

    /**
     * Which top group title is highlighted. It is set only from outside through setGroupChoseType;
     * taps inside this adapter never change it.
     */
    enum class GroupChoseType { NO_CHOSE, DEVICE_GROUP, COMMAND_GROUP }

    interface OnCmdItemClickListener {
        /** type: TYPE_ONE_CLICK, TYPE_FEAST or TYPE_GROUP_CONTROL; position indexes that list. */
        fun onCommandItemClick(type: Int, position: Int)
        /**
         * position is the index into the device list last passed to updateData.
         */
        fun onDeviceItemClick(position: Int)
    }

    /**
     * The adapter's own list, refilled by updateData, so later changes to the caller's list do not
     * reach the rows.
     */
    private val devices = mutableListOf<DeviceInfo>()
    private var listener: OnCmdItemClickListener? = null
    private var groupChoseType = GroupChoseType.NO_CHOSE
    /**
     * -1 means no device row is chosen; otherwise it is a child index of group 0.
     */
    private var chosenDevice = -1
    /**
     * One inner adapter is shared by every command child view that gets built, so its lists and
     * its choice survive the outer list rebuilding its views.
     */
    private val cmdAdapter = SecondLevelExpandableAdapter()
    /**
     * Nothing here resets this flag, so once it is set every later rebuild of the command child
     * expands all its sub-groups.
     */
    private var expandAll = false

    fun setOnCmdItemClickListener(listener: OnCmdItemClickListener?) {
        this.listener = listener
    }

    fun setGroupChoseType(type: GroupChoseType) {
        groupChoseType = type
        // The full notify is needed because the highlight is drawn only in getGroupView.
        notifyDataSetChanged()
    }

    /**
     * The inner adapter is notified as well as the outer one, so a command list already on screen
     * redraws its rows without the highlight.
     */
    fun clearChoose() {
        chosenDevice = -1
        cmdAdapter.chosen = null
        cmdAdapter.notifyDataSetChanged()
        notifyDataSetChanged()
    }

    /** Opens the command sub-groups the next time the command group is drawn. */
    fun expandGroups() {
        expandAll = true
    }

    fun updateData(devices: List<DeviceInfo>, oneClicks: List<OneClickBean>, feasts: List<FeastBean>,
                   groupControls: List<GroupControlBean>) {
        this.devices.clear()
        this.devices.addAll(devices)
        // setList copies the three lists and notifies the inner adapter itself; the outer notify
        // then rebuilds the device rows and the command child.
        cmdAdapter.setList(oneClicks, feasts, groupControls)
        notifyDataSetChanged()
    }

    override fun getGroupCount() = 2
    /**
     * Group 1 always reports exactly one child, even when all three command lists are empty,
     * because that child is the nested list itself.
     */
    override fun getChildrenCount(groupPosition: Int) = if (groupPosition == 0) devices.size else 1
    override fun getGroup(groupPosition: Int): Any = groupPosition
    /**
     * For group 1 the child object is the whole list of three command lists, not a single command.
     */
    override fun getChild(groupPosition: Int, childPosition: Int): Any =
        if (groupPosition == 0) devices[childPosition] else cmdAdapter.cmdList
    override fun getGroupId(groupPosition: Int) = groupPosition.toLong()
    override fun getChildId(groupPosition: Int, childPosition: Int) = childPosition.toLong()
    override fun hasStableIds() = false
    override fun isChildSelectable(groupPosition: Int, childPosition: Int) = true

    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup): View {
        val binding = HomeEditDeviceLevel0ItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        binding.tvFirstTitle.setText(if (groupPosition == 0) R.string.device else R.string.command)
        binding.ivArrow.setImageResource(if (isExpanded) R.mipmap.home_icon_arrow_up else R.drawable.home_icon_arrow_down)
        // The title highlight depends only on groupChoseType. For example, COMMAND_GROUP
        // highlights group 1 and leaves group 0 plain even while a device row is chosen.
        val chosen = (groupPosition == 0 && groupChoseType == GroupChoseType.DEVICE_GROUP) ||
                (groupPosition == 1 && groupChoseType == GroupChoseType.COMMAND_GROUP)
        binding.llFirstLevel.setBackgroundResource(if (chosen) R.drawable.shape_13_ff17181a else R.drawable.shape_000000)
        return binding.root
    }

    override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?,
                              parent: ViewGroup): View {
        val inflater = LayoutInflater.from(parent.context)
        if (groupPosition == 0) {
            val binding = HomeEditDeviceLevel1ItemBinding.inflate(inflater, parent, false)
            val device = devices[childPosition]
            binding.tvDeviceName.text = device.deviceName
            // An empty image URL skips Glide, so the icon keeps whatever the layout sets.
            if (device.skuImg.isNotEmpty()) Glide.with(binding.ivDeviceIcon).load(device.skuImg).into(binding.ivDeviceIcon)
            // The divider is hidden under the last device row only.
            binding.lineView.visibility = if (isLastChild) View.GONE else View.VISIBLE
            binding.llContainer.setBackgroundResource(
                if (childPosition == chosenDevice) R.drawable.shape_13_ff17181a else R.drawable.shape_000000)
            // Choosing a device clears the command choice before the redraw, and the listener is
            // called after the new state is in place.
            binding.llContainer.setOnClickListener {
                chosenDevice = childPosition
                cmdAdapter.chosen = null
                notifyDataSetChanged()
                listener?.onDeviceItemClick(childPosition)
            }
            return binding.root
        }
        val binding = HomeEditExpandableItemBinding.inflate(inflater, parent, false)
        // Every rebuild of the command child attaches the same cmdAdapter to a new
        // ExpandableListView; its sub-groups start collapsed unless expandGroups was called.
        binding.cmdExpandableListView.setAdapter(cmdAdapter)
        if (expandAll) {
            for (i in 0 until cmdAdapter.groupCount) binding.cmdExpandableListView.expandGroup(i)
        }
        return binding.root
    }

    /**
     * The command list: group i holds cmdList[i] (one-click, feast, group control); a tap on a
     * command marks it chosen and reports its type and position.
     */
    inner class SecondLevelExpandableAdapter : BaseExpandableListAdapter() {
        /**
         * This list is empty until setList runs, so the nested list shows no groups before
         * updateData.
         */
        val cmdList = mutableListOf<List<Any>>()
        /**
         * Holds the (group, child) of the highlighted command, or null. getChildView compares it
         * by Pair equality.
         */
        internal var chosen: Pair<Int, Int>? = null

        fun setList(oneClicks: List<OneClickBean>, feasts: List<FeastBean>, groupControls: List<GroupControlBean>) {
            cmdList.clear()
            // toList copies each list, so changes to the caller's lists appear only after the next
            // setList.
            cmdList.add(oneClicks.toList())
            cmdList.add(feasts.toList())
            cmdList.add(groupControls.toList())
            GovLog.verbose("EditExpandableAdapter", SetListCmdSizeLog(this))
            notifyDataSetChanged()
        }

        override fun getGroupCount() = cmdList.size
        override fun getChildrenCount(groupPosition: Int) = cmdList[groupPosition].size
        override fun getGroup(groupPosition: Int): Any = cmdList[groupPosition]
        override fun getChild(groupPosition: Int, childPosition: Int): Any = cmdList[groupPosition][childPosition]
        override fun getGroupId(groupPosition: Int) = groupPosition.toLong()
        override fun getChildId(groupPosition: Int, childPosition: Int) = childPosition.toLong()
        override fun hasStableIds() = false
        override fun isChildSelectable(groupPosition: Int, childPosition: Int) = true

        override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup): View {
            val binding = HomeEditCmdLevel1ItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            // Any position above 1 gets the group-control title, which matches the else branch of
            // the type mapping in the click handler.
            binding.tvCmdName.setText(when (groupPosition) {
                0 -> R.string.device_scenes
                1 -> R.string.feast
                else -> R.string.group_control
            })
            binding.ivCmdArrow.setImageResource(if (isExpanded) R.mipmap.home_icon_arrow_up else R.drawable.home_icon_arrow_down)
            return binding.root
        }

        override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?,
                                  parent: ViewGroup): View {
            val binding = HomeEditCmdLevel2ItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            // An item of any other type shows an empty name.
            binding.tvCmdName.text = when (val cmd = cmdList[groupPosition][childPosition]) {
                is OneClickBean -> cmd.name
                is FeastBean -> cmd.name
                is GroupControlBean -> cmd.name
                else -> ""
            }
            binding.llThreeContainer.setBackgroundResource(
                if (chosen == Pair(groupPosition, childPosition)) R.drawable.shape_13_ff17181a else R.drawable.shape_000000)
            binding.llThreeContainer.setOnClickListener {
                // Choosing a command clears the device choice. Both adapters are notified so the
                // command rows and the device rows redraw together.
                chosen = Pair(groupPosition, childPosition)
                chosenDevice = -1
                notifyDataSetChanged()
                this@EditExpandableAdapter.notifyDataSetChanged()
                // Example: tapping the third feast sets chosen to (1, 2) and reports (TYPE_FEAST =
                // 101, 2).
                val type = when (groupPosition) {
                    0 -> TYPE_ONE_CLICK
                    1 -> TYPE_FEAST
                    else -> TYPE_GROUP_CONTROL
                }
                listener?.onCommandItemClick(type, childPosition)
            }
            return binding.root
        }
    }

    /**
     * Type codes passed to onCommandItemClick, one for each command sub-group in cmdList order.
     */
    companion object {
        const val TYPE_ONE_CLICK = 100
        const val TYPE_FEAST = 101
        const val TYPE_GROUP_CONTROL = 102
    }
}
