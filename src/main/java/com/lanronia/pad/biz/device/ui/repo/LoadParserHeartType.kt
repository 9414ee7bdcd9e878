/*
 * Carries HeartInfo as a runtime type for Gson decoding in LoadParserHeart.
 */
package com.lanronia.pad.biz.device.ui.repo

import com.google.gson.reflect.TypeToken
import com.lanronia.script.bean.HeartInfo

class LoadParserHeartType : TypeToken<HeartInfo>()
