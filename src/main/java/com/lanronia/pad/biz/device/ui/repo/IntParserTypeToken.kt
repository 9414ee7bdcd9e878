/*
 * A Gson TypeToken subclass whose captured type is the nullable Int.
 */
package com.lanronia.pad.biz.device.ui.repo

import com.google.gson.reflect.TypeToken

internal class IntParserTypeToken : TypeToken<Int?>()
