/*
 * Stateless zero-argument function that always returns an empty string.
 */
package com.lanronia.pad.common.skubusiness.viewmodel

object ReadBleRefreshEmptyLog:Function0<String>{
    override fun invoke(): String {
        return ""
    }

}
