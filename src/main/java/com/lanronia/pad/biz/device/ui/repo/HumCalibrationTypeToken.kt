/*
 * Gives Gson the HumCalibration type for HumCalibrationReadParser's fromJson call.
 */
package com.lanronia.pad.biz.device.ui.repo

import com.google.gson.reflect.TypeToken
import com.lanronia.script.bean.HumCalibration

class HumCalibrationTypeToken : TypeToken<HumCalibration>() {
}
