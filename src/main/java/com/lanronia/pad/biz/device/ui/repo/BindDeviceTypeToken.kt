/*
 * Carries the full generic type of BindDevice for Gson deserialization.
 */
package com.lanronia.pad.biz.device.ui.repo

import com.google.gson.reflect.TypeToken
import com.lanronia.script.bean.BindDevice

class BindDeviceTypeToken : TypeToken<BindDevice>() {
}
