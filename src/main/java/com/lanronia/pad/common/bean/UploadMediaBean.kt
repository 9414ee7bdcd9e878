/*
 * Holds upload limits, starting at one item and a time of sixty.
 */
package com.lanronia.pad.common.bean

class UploadMediaBean {

    //最大数量
    var maxNum: Int = 1

    //类型
    var type: String = ""

    //最大时长
    var time: Int = 60

}
