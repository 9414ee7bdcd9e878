/*
 * Declares how commands and raw messages go out over a Wi-Fi link, and the callbacks for device
 * binding, connection, disconnection, reset and retry.
 */
package com.lanronia.ctlchannel.iot.parser;

import com.lanronia.ctlchannel.iot.cmd.AbsCmd;

public interface IWifi {

    void sendCmd(boolean repeat, AbsCmd cmd);

    void sendCmdTo(String device, AbsCmd cmd);

    void onDeviceBound(String device, String sku);

    void onConnected();

    void onDisconnected();

    void onReset();

    void onRetry();

    void sendMsg(String toJSONString);
}
