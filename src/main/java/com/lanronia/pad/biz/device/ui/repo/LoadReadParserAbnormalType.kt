/*
 * Supplies Gson with the generic type needed to decode an AbnormalState.
 */
package com.lanronia.pad.biz.device.ui.repo

import com.google.gson.reflect.TypeToken
import com.lanronia.script.bean.AbnormalState

class LoadReadParserAbnormalType : TypeToken<AbnormalState>()
