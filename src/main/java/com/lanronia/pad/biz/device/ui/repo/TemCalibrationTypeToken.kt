/*
 * Gives Gson the TemCalibration type for TemCalibrationReadParser's fromJson call.
 */
package com.lanronia.pad.biz.device.ui.repo

import com.google.gson.reflect.TypeToken
import com.lanronia.script.bean.TemCalibration

class TemCalibrationTypeToken : TypeToken<TemCalibration>() {
}
