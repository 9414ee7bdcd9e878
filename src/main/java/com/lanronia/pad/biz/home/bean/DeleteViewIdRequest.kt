/*
 * Request carrying the list of device view ids to delete.
 */
package com.lanronia.pad.biz.home.bean

data class DeleteViewIdRequest(val deviceViewIds: MutableList<Int>)
