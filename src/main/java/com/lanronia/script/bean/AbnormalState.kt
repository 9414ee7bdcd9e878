/*
 * Wraps a single integer abnormal state that defaults to -1 when not given.
 */
package com.lanronia.script.bean

class AbnormalState(
    var abnormalState:Int = -1
)
