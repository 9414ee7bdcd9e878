/*
 * Supplies a fixed log message through a function object.
 */
package com.lanronia.pad.common.permission

/**
 * requestStoragePermissionReal 开始时输出的日志内容。
 */
internal object RequestStoragePermissionReal1 : () -> String {
    override fun invoke(): String = "requestStoragePermissionReal------------>1"
}
