package com.lanronia.ctlchannel.iot;

import com.lanronia.ctlchannel.iot.parser.StateInfo;

import kotlinx.coroutines.channels.Channel;
import kotlinx.coroutines.flow.SharedFlow;
import kotlinx.coroutines.flow.StateFlow;

import org.jetbrains.annotations.NotNull;

/**
 * Shared IoT state: online flag, state updates, current topic and connection state as flows, plus
 * a channel of responses.
 */
public interface IIotCommonState {
     @NotNull
     SharedFlow<Boolean> getOnlineFlow() ;
     @NotNull
     SharedFlow<StateInfo> getStateInfoFlow();
     /**
      * A StateFlow always holds a current value, unlike the SharedFlows above.
      */
     @NotNull
     StateFlow<String> getTopicFlow() ;
     @NotNull
     Channel<CommIotParserCallback.IotResponse> getResponseChannel();
     @NotNull
     StateFlow<String> getConnectStateFlow();
}
