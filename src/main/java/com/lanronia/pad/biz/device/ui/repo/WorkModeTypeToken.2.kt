/*
 * Captures the WorkMode type as a Gson TypeToken for reflective deserialization.
 */
package com.lanronia.pad.biz.device.ui.repo

import com.google.gson.reflect.TypeToken
import com.lanronia.script.bean.WorkMode

class WorkModeTypeToken : TypeToken<WorkMode>()
