/*
 * Per-instance throttle that runs an action only when enough time has passed.
 */
package com.lanronia.pad.base.utils.utils

class FrequencyTriggerUtils {
    private var lastTriggerTime: Long = 0

    companion object{
        const val DEFAULT_TRIGGER_INTERVAL : Long = 500//触发时间
    }

    fun frequencyTriggerAction(triggerInterval: Long = DEFAULT_TRIGGER_INTERVAL,clickAction:() ->Unit){
        // Strictly greater: with 500 ms, a call exactly 500 ms later is dropped.
        if (System.currentTimeMillis() - lastTriggerTime > triggerInterval) {
            lastTriggerTime = System.currentTimeMillis()
            clickAction()
        }
    }
}
