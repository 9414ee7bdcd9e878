/*
 * Pairs an integer type code with its detail value string, immutably.
 */
package com.lanronia.pad.biz.device.bean.response

data class SceneRelateDetailBean(val type: Int, val detailValue: String)
