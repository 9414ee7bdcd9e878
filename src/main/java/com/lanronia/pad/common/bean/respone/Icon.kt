/*
 * Mutable holder for two optional strings, normal and selected, both null by default.
 */
package com.lanronia.pad.common.bean.respone

import androidx.annotation.Keep

@Keep
data class Icon(var normal: String? = null, var selected: String? = null)
