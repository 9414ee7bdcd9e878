/*
 * Process-wide singleton that relays drag events between views. Any number of drag listeners are
 * kept in a set and all receive stopDrag, while only one stack listener and one hide-view callback
 * are held, each replaced on re-registration. dragging is cleared by stopDrag; stacking and
 * cardMoving are only stored here for callers to set and read.
 */
package com.lanronia.pad.biz.home.widget.drag

import android.annotation.SuppressLint
import com.lanronia.pad.biz.home.bean.DragViewInfo

@SuppressLint("StaticFieldLeak")
object DragManager {

    interface IDragListener {
        fun stopDrag(x: Int, y: Int, info: DragViewInfo?, listener: MoveCardListener? = null)
    }

    interface MoveCardListener {
        fun onCardMoved(x: Int, y: Int)
    }

    interface StackDragListener {
        fun onStackDrag(dragViewInfo: DragViewInfo, add: Boolean)
    }

    interface IDragViewCallback {
        /**
         * Has an empty default body, so implementers need not override it.
         */
        fun onHideDragView(dragViewInfo: DragViewInfo) {}
    }

    private var stackDragListener: StackDragListener? = null
    private var dragViewCallback: IDragViewCallback? = null
    var dragging = false
    var stacking = false
    var cardMoving = false
    /**
     * Being a set, adding the same listener twice registers it once; stopDrag calls them in
     * insertion order.
     */
    private val dragListeners = mutableSetOf<IDragListener>()

    fun addDragListener(listener: IDragListener) {
        dragListeners.add(listener)
    }

    /**
     * Does nothing until a stack listener is registered.
     */
    fun dispatchStackDrag(dragViewInfo: DragViewInfo, add: Boolean) {
        stackDragListener?.onStackDrag(dragViewInfo, add)
    }

    fun notifyDragView(dragViewInfo: DragViewInfo) {
        dragViewCallback?.onHideDragView(dragViewInfo)
    }

    fun clearDragListeners() {
        dragListeners.clear()
    }

    fun removeDragListener(listener: IDragListener) {
        dragListeners.remove(listener)
    }

    fun registerDragViewCallback(callback: IDragViewCallback) {
        dragViewCallback = callback
    }

    fun registerStackDragListener(stackDragListener: StackDragListener) {
        this.stackDragListener = stackDragListener
    }

    fun stopDrag(
        x: Int,
        y: Int,
        info: DragViewInfo?,
        listener: MoveCardListener? = null,
    ) {
        // Cleared before listeners run, so each listener already sees the drag as over.
        dragging = false
        dragListeners.forEach {
            it.stopDrag(x, y, info, listener)
        }
    }
}
