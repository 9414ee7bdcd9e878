/*
 * Exposes an IoT device's state as streams: on/off and state info as shared flows, text and
 * connection state as state flows.
 */
package com.lanronia.ctlchannel.iot

import com.lanronia.ctlchannel.iot.parser.StateInfo
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

interface IIotCommonState {
    val onOffFlow: SharedFlow<Boolean>
    val stateInfoFlow: SharedFlow<StateInfo>

    val primaryTextFlow: StateFlow<String?>
    /**
     * Unlike the flows, a Channel hands each response to only one receiver.
     */
    val responseChannel: Channel<CommIotParserCallback.IotResponse>
    val connectStateFlow: StateFlow<String?>
}
