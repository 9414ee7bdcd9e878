/*
 * Lets Gson decode a bare JSON number into a nullable Int.
 */
package com.lanronia.pad.biz.device.ui.repo

import com.google.gson.reflect.TypeToken

class LoadReadParserIntType : TypeToken<Int?>()
