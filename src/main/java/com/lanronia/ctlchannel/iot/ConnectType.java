/*
 * The three connection states, posted to listeners through IotConnectEvent.
 */
package com.lanronia.ctlchannel.iot;

public enum ConnectType {
    disconnect,// 断开连接
    connected, // 连接上
    connecting;// 连接中
    /**
     * Builds a new array on every call, so a caller that changes it does not affect other callers.
     */
    public static ConnectType[] allTypes() {
        return new ConnectType[]{disconnect, connected, connecting};
    }

}
