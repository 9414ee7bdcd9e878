/*
 * Supplies HTTP-error log text; a throwable with a null message prints "null".
 */
package com.lanronia.pad.biz.home.ui.viewmodel

public class HttpRequestErrorLog(
    private val e:Throwable
):  () -> String {
    override fun invoke(): String {
        return  "http request error:${e.message}"
    }

}
