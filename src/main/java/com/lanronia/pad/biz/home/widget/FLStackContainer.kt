/*
 * Takes over a card drag that starts in the stacked-card editing layer and finishes it. When
 * DragManager reports a stack drag, the container places a bitmap copy of the card above its
 * children and animates it to the last touch point. While the finger moves, the copy follows it.
 * The inner stack layer collapses when the finger stays outside that layer's first child, and the
 * host is asked to turn the page when the finger rests near a screen edge. On up or cancel,
 * stopDragResetView hands the drop to DragManager or the host and clears the shared DragManager
 * flags. The host must call setChangeViewPager to receive the paging, drop and dismiss callbacks.
 */
package com.lanronia.pad.biz.home.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout
import android.widget.ImageView
import com.blankj.utilcode.util.Utils
import com.bumptech.glide.Glide
import com.lanronia.pad.base.core.logger.GovLog
import com.lanronia.pad.base.utils.ext.gone
import com.lanronia.pad.base.utils.ext.isGone
import com.lanronia.pad.base.utils.ext.isVisible
import com.lanronia.pad.base.utils.utils.DeviceUtils
import com.lanronia.pad.biz.home.R
import com.lanronia.pad.biz.home.bean.DragViewInfo
import com.lanronia.pad.biz.home.bean.FeastBean
import com.lanronia.pad.biz.home.bean.GroupControlBean
import com.lanronia.pad.biz.home.bean.OneClickBean
import com.lanronia.pad.biz.home.bean.StackDeviceView
import com.lanronia.pad.biz.home.utils.PreviewStateManager
import com.lanronia.pad.biz.home.utils.RoomDataHelper
import com.lanronia.pad.biz.home.widget.drag.DragManager
import com.lanronia.pad.common.event.HomePageEvent
import org.greenrobot.eventbus.EventBus

class FLStackContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    companion object {
        /**
         * Duration in milliseconds of the animation that returns the card copy to the point
         * DragManager reports.
         */
        const val MOVE_CARD_DURATION = 350L
        /**
         * The only message mHandler acts on; it removes the card copy after a short delay.
         */
        private const val MSG_REMOVE_DRAG_VIEW = 0x1002
    }

    /**
     * A child found by id inside this container, not the container itself. It is looked up lazily
     * so the search runs after inflation has added the children. If it is gone when the drag
     * stops, the card was dragged out of the stack layer.
     */
    private val flStackContainer by lazy { findViewById<FrameLayout>(R.id.flStackContainer) }

    /**
     * Touch position in this view's coordinates, saved on every intercept check; onStackDrag
     * animates the copy toward it.
     */
    private var lastX = 0F

    private var lastY = 0F

    /**
     * Bitmap copy of the card being dragged; only one exists at a time, because a new drag removes
     * the old copy first.
     */
    private var dragImageView: ImageView? = null
    private var mDragViewInfo: DragViewInfo? = null

    /**
     * stopTimeTag marks when the finger entered a page-turn edge zone, and changePageTag tells
     * whether that timer is running. inOutTime is the last time the finger was inside the stack
     * layer's first child.
     */
    private var stopTimeTag: Long = 0L
    private var inOutTime: Long = 0L
    private var changePageTag = false
    private var inOutTimeTag = false

    /**
     * Stays null until setChangeViewPager is called; until then every host callback is skipped.
     */
    private var mChangeViewPager: IChangeViewPager? = null

    interface IChangeViewPager {
        /**
         * 往前翻一页
         */
        fun onNextPage()

        /**
         * 往后翻一页
         */
        fun onPreviousPage()

        /**
         * 卡片放下时，需要保存数据
         */
        fun onStackDropped()

        /**
         * 卡片拖出叠放编辑层时
         */
        fun onStackDismissed()
    }

    init {
        // Registering in init means stack drags reach this container from construction onward.
        initStackDragListener()
    }

    private fun initStackDragListener() {
        DragManager.registerStackDragListener(object : DragManager.StackDragListener {
            override fun onStackDrag(dragViewInfo: DragViewInfo, isStackDrag: Boolean) {
                GovLog.v("stack_drag") { "-------onDragStackCard" }
                val startX = dragViewInfo.startX ?: 0
                val startY = dragViewInfo.startY ?: 0
                // Setting dragging makes onInterceptTouchEvent take the rest of the gesture, so
                // moves and the final up come to onTouchEvent instead of to the children.
                DragManager.stacking = true
                DragManager.dragging = true
                mDragViewInfo = dragViewInfo
                // 当前图层添加拖动待机提示图片
                if (dragImageView != null) {
                    removeView(dragImageView)
                }
                dragImageView = ImageView(context)
                dragImageView?.let { iv ->
                    iv.layoutParams = FrameLayout.LayoutParams(dragViewInfo.width, dragViewInfo.height)
                    Glide.with(context).load(dragViewInfo.viewBitmap).into(iv)
                    iv.x = (dragViewInfo.startX ?: 0).toFloat()
                    iv.y = (dragViewInfo.startY ?: 0).toFloat()
                    iv.elevation = 100F
                    addView(dragImageView)
                    // The copy moves so that a card 3% larger than it would be centred on the last
                    // touch. For example, with width 200 and lastX 500, translationX ends at 500 -
                    // 200 * 1.03 / 2 = 397.
                    val animatorSet = AnimatorSet().apply {
                        playTogether(
                            ObjectAnimator.ofFloat(
                                iv,
                                "translationX",
                                startX.toFloat(),
                                lastX - dragViewInfo.width * 1.03f / 2
                            ),
                            ObjectAnimator.ofFloat(
                                iv,
                                "translationY",
                                startY.toFloat(),
                                lastY - dragViewInfo.height * 1.03f / 2
                            )
                        )
                        duration = 100
                    }
                    animatorSet.start()
                }
            }
        })
    }


    /**
     * Saves the temporary device items first. It then takes the card's id from
     * indexDeviceViewList, or else from whichever of the three edit-data bean types the card
     * carries, and removes the entry with that id from the stack lists of every item on the drag's
     * start page.
     */
    private fun deleteDragCacheData(dragViewInfo: DragViewInfo) {
        RoomDataHelper.saveTempDeviceItems()
        var id: String? = null
        if (dragViewInfo.deviceItem?.indexDeviceViewList != null) {
            id = dragViewInfo.deviceItem?.indexDeviceViewList?.device
        } else if(dragViewInfo.deviceItem?.editData is OneClickBean){
            id = (dragViewInfo.deviceItem!!.editData as OneClickBean).siriEngineId.toString()
        }
        else if (dragViewInfo.deviceItem?.editData is FeastBean) {
            id = (dragViewInfo.deviceItem!!.editData as FeastBean).feastId.toString()
        }else if(dragViewInfo.deviceItem?.editData is GroupControlBean){
            id = (dragViewInfo.deviceItem!!.editData as GroupControlBean).controlId.toString()
        }
        val currentPageMap = RoomDataHelper.getCurrentColumnDevices()
        if (currentPageMap != null) {
            currentPageMap[dragViewInfo.startPage]?.forEach { deviceItem ->
                var deleteIndexDeviceView: StackDeviceView? = null
                // The match is removed only after the loop ends, because removing from the list
                // inside its own forEach would throw ConcurrentModificationException. If several
                // entries match, only the last one is removed.
                deviceItem.indexDeviceViewList?.stackDeviceViewList?.forEach {
                    if (it.device == id) {
                        GovLog.v("stack_drag") { "页面${dragViewInfo.startPage}删除叠放缓存的卡片id=$id" }
                        deleteIndexDeviceView = it
                    }
                }
                val deviceViewList = deviceItem.indexDeviceViewList?.stackDeviceViewList
                deleteIndexDeviceView?.let { indexDevice ->
                    deviceViewList?.remove(indexDevice)
                }
            }
        }
    }

    /**
     * Runs on the main looper, so the removal happens on the UI thread even though it is posted
     * with a delay.
     */
    private val mHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == MSG_REMOVE_DRAG_VIEW) {
                removeView(dragImageView)
            }
        }
    }

    private fun stopDragResetView(x: Int, y: Int) {
        // Removal waits 20 ms so that onCardMoved below can cancel it with removeMessages and
        // animate the copy back instead.
        mHandler.sendEmptyMessageDelayed(MSG_REMOVE_DRAG_VIEW, 20)
        DragManager.dragging = false
        // The end page is one less than RoomDataHelper.currentLevel.
        mDragViewInfo?.endPage = RoomDataHelper.currentLevel - 1
        if (DragManager.cardMoving) {
            // If the stack layer was collapsed during the move, the card left the layer, so
            // DragManager places it as a card coming from a stack. Otherwise it was dropped inside
            // the layer, and the host saves the result.
            if (isGone(flStackContainer)) {
                //拖出主图层
                mDragViewInfo?.isFromStack = true
                // 标记取消预览
                PreviewStateManager.previewForced = false
                DragManager.stopDrag(x, y, mDragViewInfo)
            }else{
                mChangeViewPager?.onStackDropped()
            }
        } else {
            // 没有移动过卡片放在原处
            PreviewStateManager.previewForced = false
            // If the card never moved, DragManager reports the target point through onCardMoved.
            // The copy then slides there over MOVE_CARD_DURATION and is removed when the animation
            // ends.
            DragManager.stopDrag(x, y, mDragViewInfo, object :
                DragManager.MoveCardListener {
                override fun onCardMoved(startX: Int, startY: Int) {
                    //细节调整
                    mHandler.removeMessages(MSG_REMOVE_DRAG_VIEW)
                    dragImageView?.let { iv ->
                        val objectAnimatorX = ObjectAnimator.ofFloat(
                            iv,
                            "translationX",
                            iv.translationX,
                            startX.toFloat()
                        )
                        val objectAnimatorY = ObjectAnimator.ofFloat(
                            iv,
                            "translationY",
                            iv.translationY,
                            startY.toFloat()
                        )
                        objectAnimatorX.duration = MOVE_CARD_DURATION
                        objectAnimatorY.duration = MOVE_CARD_DURATION
                        val animatorSet = AnimatorSet()
                        animatorSet.addListener(object : AnimatorListenerAdapter() {
                            override fun onAnimationEnd(animation: Animator) {
                                super.onAnimationEnd(animation)
                                removeView(iv)
                            }
                        })
                        animatorSet.playTogether(objectAnimatorX, objectAnimatorY)
                        animatorSet.start()
                    }
                }
            })
        }
        // The flags are cleared on every path so the next drag starts from a clean state;
        // ACTION_DOWN also reaches this point when an earlier drag never ended.
        DragManager.cardMoving = false
        DragManager.stacking = false
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        // The position is recorded even when the event is not intercepted, so it is current when
        // onStackDrag runs.
        lastX = ev?.x ?: 0f
        lastY = ev?.y ?: 0f
        if (DragManager.dragging) {
            GovLog.v("stack_drag") { "事件被拦截" }
            //正在执行不接受新的事件
            return true
        }
        return super.onInterceptTouchEvent(ev)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event == null) {
            return false
        }
        // A multi-finger event is consumed without moving the copy or ending the drag.
        if (event.pointerCount > 1) {
            // 多点触控，忽略不处理
            return true
        }
        val x = event.x.toInt()
        val y = event.y.toInt()
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                GovLog.d("stack_drag") { "-----------ACTION_DOWN>>>>" }
                //手指抬起后重新上色依然拖拽？？
                if (DragManager.dragging) {
                    stopDragResetView(x, y)
                }
            }
            // Cancel is handled like up, so an interrupted gesture still ends the drag and clears
            // the flags.
            MotionEvent.ACTION_CANCEL,
            MotionEvent.ACTION_UP -> {
                GovLog.d("stack_drag") { "-----------ACTION_UP>>>>" }
                stopDragResetView(x, y)
            }
            MotionEvent.ACTION_MOVE -> {
                GovLog.v("stack_drag") { "-----------ACTION_MOVE>>>>" }
                // Keeps the copy centred under the finger; for example, a 200-wide copy at x = 500
                // gets its left edge at 400.
                dragImageView?.let { ball ->
                    ball.x = (x - ball.width / 2).toFloat()
                    ball.y = (y - ball.height / 2).toFloat()
                }
                //在外面并且没有叠放了，也没有图层了，如果停留的时间超过100ms，直接删除
                if (DragManager.cardMoving && flStackContainer.childCount > 0) {
                    val location = IntArray(2)
                    flStackContainer.getChildAt(0).getLocationOnScreen(location)
                    val left = location[0]
                    val top = location[1]
                    val right = left + flStackContainer.getChildAt(0).width
                    val bottom = top + flStackContainer.getChildAt(0).height
                    // While the finger is inside the first child, the timer keeps restarting. Once
                    // the finger has been outside for more than 100 ms and the layer is still
                    // visible, the layer is hidden, its cached stack entry is deleted and the host
                    // is told. Because the layer is then gone, this runs once per exit.
                    if (left <= x && x <= right && top <= y && y <= bottom) {
                        inOutTimeTag = false
                        inOutTime = System.currentTimeMillis()
                    } else {
                        // inOutTime is not reset when a drag starts, so the 100 ms count runs from
                        // the last inside move of any drag, or from 0 if there was none.
                        if (System.currentTimeMillis() - inOutTime > 100 && isVisible(
                                flStackContainer
                            )
                        ) {
                            GovLog.v("stack_drag") { "在外面停留超过100，收起叠放编辑层的UI" }
                            inOutTime = System.currentTimeMillis()
                            EventBus.getDefault().post(HomePageEvent(1005))
                            gone(flStackContainer)
                            // 标记取消预览
                            PreviewStateManager.previewForced = false
                            mDragViewInfo?.let {
                                deleteDragCacheData(it)
                            }
                            //需要删除暂存的数据
                            mChangeViewPager?.onStackDismissed()
                        }
                    }
                }

                // The edge zones are the 200 px at each side of the screen width; on a 1920 px
                // screen, the right zone is x > 1720. The finger must rest there more than 700 ms
                // to turn a page. Clearing changePageTag afterward means another 700 ms is needed
                // before the next page.
                val ww = DeviceUtils.getScreenWidth(Utils.getApp())
                if (x > ww - 200) {
                    //右边翻页
                    if (!changePageTag) {
                        changePageTag = true
                        stopTimeTag = System.currentTimeMillis()
                    }
                    if (changePageTag && System.currentTimeMillis() - stopTimeTag > 700) {
                        mChangeViewPager?.onNextPage()
                        changePageTag = false
                    }
                } else if (x < 200) {
                    //左边翻页
                    if (!changePageTag) {
                        changePageTag = true
                        stopTimeTag = System.currentTimeMillis()
                    }
                    if (changePageTag && System.currentTimeMillis() - stopTimeTag > 700) {
                        mChangeViewPager?.onPreviousPage()
                        changePageTag = false
                    }
                } else {
                    //未在两端 标记为未翻页
                    changePageTag = false
                }
            }
        }
        return super.onTouchEvent(event)
    }

    /**
     * Holds a single listener; calling this again replaces the earlier one.
     */
    fun setChangeViewPager(changeViewPager: IChangeViewPager) {
        mChangeViewPager = changeViewPager
    }
}
