/*
 * Supplies Gson with the generic type for decoding a HeartInfo report.
 */
package com.lanronia.pad.biz.device.ui.repo

import com.google.gson.reflect.TypeToken
import com.lanronia.script.bean.HeartInfo

class LoadReadParserHeartInfoType : TypeToken<HeartInfo>()
