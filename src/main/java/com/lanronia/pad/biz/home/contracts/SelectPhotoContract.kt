/*
 * Opens the system picker filtered to any image type and returns the picked content Uri. The
 * result is null whenever no intent or data comes back.
 */
package com.lanronia.pad.biz.home.contracts

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.activity.result.contract.ActivityResultContract
import com.lanronia.pad.base.core.logger.GovLog

class SelectPhotoContract : ActivityResultContract<Unit?, Uri?>() {
    companion object {
        const val TAG = "SelectPhotoContract"
    }

    override fun createIntent(context: Context, input: Unit?): Intent {
        return Intent(Intent.ACTION_PICK).setType("image/*")
    }

    override fun parseResult(resultCode: Int, intent: Intent?): Uri? {
        GovLog.v(TAG) { "parseResult() : resultCode = $resultCode" }
        // The result code is only logged; the data Uri is returned whatever the code was.
        return intent?.data
    }
}
