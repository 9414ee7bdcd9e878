/*
 * Builds log text from the held key list at each call, so later changes to that list appear.
 */
package com.lanronia.pad.biz.home.widget

internal class DeleteKeyListMessage(private val deleteKeyList: MutableList<String>): () -> String {
    override fun invoke(): String {
        return "删除的数据:${deleteKeyList}"
    }
}
