/*
 * Mutable link holder; closeType defaults to 0, meaning no forced close.
 */
package com.lanronia.pad.common.bean

class LinkBrowserBean {
    var redirectUrl: String = ""
    var title: String = ""
    var skipWay: String = ""

    //0: 不强制关闭  1:强制关闭
    var closeType = 0
}
