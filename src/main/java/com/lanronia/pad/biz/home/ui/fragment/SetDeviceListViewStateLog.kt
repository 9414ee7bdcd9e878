/*
 * Builds a log message with the fragment's ready value and the name of the current thread.
 */
package com.lanronia.pad.biz.home.ui.fragment

private class SetDeviceListViewStateLog(private val fragment: DeviceListFragment) : Function0<String> {
    override fun invoke(): String {
        // Both values are read when invoke runs, so the thread named is the one that evaluates the
        // message.
        return "isViewCreated=${fragment.ready},Thread=${Thread.currentThread().name}"
    }
}
