/*
 * Pairs an integer index with a text value; equality compares both fields.
 */
package com.lanronia.script.bean

data class MySpeedInfo(
        val index:Int,
        val info:String
)
