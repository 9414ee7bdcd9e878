/*
 * Gson TypeToken subclass whose captured type argument is StatusResp, for deserialization.
 */
package com.lanronia.script

import com.google.gson.reflect.TypeToken
import com.lanronia.script.bean.StatusResp

internal class StatusRespTypeToken : TypeToken<StatusResp>() {}
