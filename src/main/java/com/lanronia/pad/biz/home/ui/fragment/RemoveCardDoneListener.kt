/*
 * Handles the confirm button of the remove-card dialog for the card at one position in the
 * fragment's deviceItemList. It records the click and closes the dialog. It then notes the removed
 * card's view id in RoomDataHelper, deletes the entry from the list and pushes the updated list
 * back through setDeviceListData.
 */
package com.lanronia.pad.biz.home.ui.fragment

import com.lanronia.pad.base.ui.dialog.GovDialog
import com.lanronia.pad.biz.home.bean.DeviceItem
import com.lanronia.pad.biz.home.utils.RoomDataHelper
import com.lanronia.pad.common.analytic.AnalyticsRecorder

/**
 * position must be a valid index into fragment.deviceItemList when the button is clicked, or the
 * lookup and removeAt throw.
 */
internal class RemoveCardDoneListener(
    private val fragment: DeviceListFragment,
    private val position: Int
) : GovDialog.OnClickListener {
    override fun onClick(dialog: GovDialog?) {
        AnalyticsRecorder.recordClick("removeCardDialog_doneBtn")
        dialog?.dismiss()
        //记录被删除设备的id
        (fragment.deviceItemList[position].indexDeviceViewList?.deviceViewId?.toInt())
            ?.let {
                RoomDataHelper.addSelectedId(
                    it
                )
            }
        fragment.deviceItemList.removeAt(position)
        // Sends the changed list back to the fragment so the display matches the removal.
        fragment.setDeviceListData(fragment.deviceItemList)
    }

}
