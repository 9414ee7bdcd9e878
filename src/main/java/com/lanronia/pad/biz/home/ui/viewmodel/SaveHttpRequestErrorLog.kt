/*
 * Supplies HTTP-error log text for saves; a null throwable message prints "null".
 */
package com.lanronia.pad.biz.home.ui.viewmodel

public class SaveHttpRequestErrorLog(
    private val e:Throwable
):  () -> String {
    override fun invoke(): String {
        return  "http request error:${e.message}"
    }

}
