/*
 * Turns preview mode on, then sends a HomePageEvent with code 1002 on the default EventBus.
 */
package com.lanronia.pad.biz.home.ui.fragment

import com.lanronia.pad.biz.home.utils.PreviewStateManager
import com.lanronia.pad.common.event.HomePageEvent

import org.greenrobot.eventbus.EventBus

private object PreviewAndHomePageAction : Function0<Unit> {
    override fun invoke() {
        // The state is set before the post, so any subscriber that reads PreviewStateManager while
        // handling the event sees preview as on.
        PreviewStateManager.setPreviewState(true)
        EventBus.getDefault().post(HomePageEvent(1002))
    }
}
