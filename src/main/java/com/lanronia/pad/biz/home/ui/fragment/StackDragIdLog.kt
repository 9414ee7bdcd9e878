/*
 * Builds the log message naming the id of a container that was dragged out of a stack and must not
 * be deleted.
 */
package com.lanronia.pad.biz.home.ui.fragment

private class StackDragIdLog(private val id : Int) : Function0<String> {
    override fun invoke(): String {
        return "叠放被拖走的，不需要删除的容器id=$id"
    }
}
