/*
 * Gives Gson the Int target type that LoadParserSelectedIndex decodes into.
 */
package com.lanronia.pad.biz.device.ui.repo

import com.google.gson.reflect.TypeToken

class LoadParserSelectedIndexType : TypeToken<Int>()
