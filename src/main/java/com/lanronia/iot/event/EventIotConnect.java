/*
 * Carries a connection Status through the default EventBus: notifyIotStatusChange posts a new
 * event on each call, and subscribers query the status through the isX helpers.
 */
package com.lanronia.iot.event;

import org.greenrobot.eventbus.EventBus;

public class EventIotConnect {

    public Status status;

    public EventIotConnect(Status status) {
        this.status = status;
    }

    public static void notifyIotStatusChange(Status status) {

        EventIotConnect connect = new EventIotConnect(status);
        EventBus.getDefault().post(connect);

    }

    public Status getStatus() {
        return status;
    }

    /**
     * Calling equals on the constant makes a null status yield false instead of throwing.
     */
    public boolean isConnected(){
        return Status.Connected.equals(status);
    }

    public boolean isConnecting(){
        return Status.Connecting.equals(status);
    }
    public boolean isConnectionLost(){
        return Status.ConnectionLost.equals(status);
    }

    public boolean isNoInit(){
        return Status.NoInit.equals(status);
    }

    public enum Status {
        Connecting,
        Connected,
        ConnectionLost,
        Reconnecting,
        Error,
        NoInit,;

        /**
         * Returns a fresh array on each call, listing all six constants in declaration order.
         */
        public static Status[] allValues(){
            return new Status[]{Connecting,Connected,ConnectionLost,Reconnecting,Error,NoInit};
        }
    }
}
