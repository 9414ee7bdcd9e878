/*
 * Declares a start and stop lifecycle with no other methods.
 */
package com.lanronia.ctlchannel.core.looper;

public interface IReceiveLooper {
    void start();
    void stop();
}
