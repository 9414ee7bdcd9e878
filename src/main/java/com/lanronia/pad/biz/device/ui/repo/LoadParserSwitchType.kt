/*
 * Gives Gson the Int target type that LoadParserSwitch decodes into.
 */
package com.lanronia.pad.biz.device.ui.repo

import com.google.gson.reflect.TypeToken

class LoadParserSwitchType : TypeToken<Int>()
