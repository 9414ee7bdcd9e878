/*
 * Wraps a single column id, the only field this request carries.
 */
package com.lanronia.pad.biz.home.bean

data class InitViewsRequest(val columnId: Int)
