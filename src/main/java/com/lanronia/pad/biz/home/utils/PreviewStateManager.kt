/*
 * Holds a global preview flag and notifies registered listeners whenever setPreviewState actually
 * changes it. Listeners are called in the order they were added.
 */
package com.lanronia.pad.biz.home.utils

/**
 * 管理预览状态并通知监听者
 */
object PreviewStateManager {
    var previewing = false
    var previewForced: Boolean = false

    /**
     * A set, so adding the same listener twice still gives one notification per change.
     */
    private val listeners = mutableSetOf<PreviewStateListener>()

    // 添加监听器
    fun addListener(listener: PreviewStateListener) {
        listeners.add(listener)
    }

    // 移除监听器
    fun removeListener(listener: PreviewStateListener) {
        listeners.remove(listener)
    }

    // 直接设置预览状态并通知监听者
    fun setPreviewState(isPreview: Boolean,forced: Boolean? = false) {
        // The forced flag is dropped along with the call when the state is unchanged, so
        // setPreviewState(true, true) while already previewing notifies nobody.
        if (previewing == isPreview) return // 避免重复设置相同状态
        previewing = isPreview
        listeners.forEach { it.onPreviewStateChange(previewing, forced) }
    }

    fun reset(){
        previewing = false
        // Every listener is dropped too, so each must call addListener again after a reset.
        listeners.clear()
    }
}
