/*
 * Holds a mutable title and subtitle pair, both starting empty.
 */
package com.lanronia.pad.common.bean

class TitleBean {
    var title: String = ""
    var subTitle: String = ""
}
