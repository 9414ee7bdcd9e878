/*
 * Handles the cancel button of the remove-card dialog. It records the click for analytics, then
 * closes the dialog.
 */
package com.lanronia.pad.biz.home.ui.fragment

import com.lanronia.pad.base.ui.dialog.GovDialog
import com.lanronia.pad.common.analytic.AnalyticsRecorder

internal class RemoveCardCancelListener : GovDialog.OnClickListener {
    override fun onClick(dialog: GovDialog?) {
        AnalyticsRecorder.recordClick("removeCardDialog_cancelBtn")
        // A null dialog only skips the dismiss; the click has already been recorded.
        dialog?.dismiss()
    }

}
