/*
 * Mutable holder pairing an event name with data text, defaulting to "{}".
 */
package com.lanronia.pad.common.bean

class KeyBackBean {
    var eventName: String = ""
    var data: String = "{}"
}
