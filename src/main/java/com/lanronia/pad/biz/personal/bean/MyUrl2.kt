/*
 * Mutable media entry whose settable fields default to type 1; ReplyFeedbackRequest carries lists
 * of it.
 */
package com.lanronia.pad.biz.personal.bean

class MyUrl2 {
    var type: Int = 1
    var imageUrl: String = ""
    var videoUrl: String = ""


}
