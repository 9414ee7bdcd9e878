/*
 * Holds a goods type, an op2On flag and a feast type string for a preview.
 */
package com.lanronia.script.bean

data class FeastPreviewData(val goodsType: Int, val op2On: Boolean, val feastType: String)
