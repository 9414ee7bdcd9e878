/*
 * Gives Gson the WorkMode type for WorkModeReadParser's fromJson call.
 */
package com.lanronia.pad.biz.device.ui.repo

import com.google.gson.reflect.TypeToken
import com.lanronia.script.bean.WorkMode

class WorkModeTypeToken : TypeToken<WorkMode>() {
}
