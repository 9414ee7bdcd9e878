/*
 * Dialog click handler that opens the app store through the application context and then dismisses
 * the dialog.
 */
package com.lanronia.pad.biz.home.ui.fragment

import com.lanronia.pad.base.ui.dialog.GovDialog
import com.lanronia.pad.common.base.BaseApplication
import com.lanronia.pad.common.utils.AppUtil

class SupportHintClickListener : GovDialog.OnClickListener {

    override fun onClick(dialog: GovDialog?) {
        AppUtil.openAppStore(BaseApplication.appContext)
        // A null dialog still opens the store, and only the dismiss is skipped.
        dialog?.dismiss()
    }
}
