/*
 * Gives Gson the generic type used to decode a DeviceStatus from JSON.
 */
package com.lanronia.pad.biz.device.ui.repo

import com.google.gson.reflect.TypeToken
import com.lanronia.script.bean.DeviceStatus

class LoadReadParserDeviceStatusType : TypeToken<DeviceStatus>()
