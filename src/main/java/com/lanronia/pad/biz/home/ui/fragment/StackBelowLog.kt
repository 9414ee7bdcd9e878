/*
 * Holds a lambda that yields a fixed log message saying the stack container has room.
 */
package com.lanronia.pad.biz.home.ui.fragment

private val stackBelowLog = {
    "叠放容器放的下"
}
