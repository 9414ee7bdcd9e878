/*
 * Holds a lambda that yields a fixed log message saying the target container is a stack container.
 */
package com.lanronia.pad.biz.home.ui.fragment

private val stackTargetLog = {
    "目标容器是叠放容器"
}
