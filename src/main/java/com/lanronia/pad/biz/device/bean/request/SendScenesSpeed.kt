/*
 * Holds a mutable index with a config string and needs no constructor arguments.
 */
package com.lanronia.pad.biz.device.bean.request

class SendScenesSpeed {
    var index = 0
    var config: String = ""
}
