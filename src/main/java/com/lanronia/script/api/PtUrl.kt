/*
 * Data returned by sendBigData: a link plus an integer type defaulting to 0.
 */
package com.lanronia.script.api

import androidx.annotation.Keep

@Keep
data class PtUrl(val link:String, val type:Int = 0)
