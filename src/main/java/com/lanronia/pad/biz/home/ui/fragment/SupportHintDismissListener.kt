/*
 * Closes the support hint dialog on click and does nothing else; a null dialog makes the click a
 * no-op.
 */
package com.lanronia.pad.biz.home.ui.fragment

import com.lanronia.pad.base.ui.dialog.GovDialog

private class SupportHintDismissListener : GovDialog.OnClickListener {
    override fun onClick(dialog: GovDialog?) {
        dialog?.dismiss()
    }

}
