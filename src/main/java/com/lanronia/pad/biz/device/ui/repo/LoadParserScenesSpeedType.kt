/*
 * Carries ScenesSpeedMode as a runtime type for Gson in LoadParserScenesSpeed.
 */
package com.lanronia.pad.biz.device.ui.repo

import com.google.gson.reflect.TypeToken
import com.lanronia.pad.biz.device.ui.viewMode.ScenesSpeedMode

class LoadParserScenesSpeedType : TypeToken<ScenesSpeedMode>()
