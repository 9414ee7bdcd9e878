/*
 * Builds log text from the held key list at each call, so later changes to that list appear.
 */
package com.lanronia.pad.biz.home.widget

internal class NewDataMessage(private val newKeyList: MutableList<String>): () -> String {
    override fun invoke(): String {
        return "新数据:${newKeyList}"
    }
}
