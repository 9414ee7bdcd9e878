/*
 * A start and stop lifecycle; implementations decide what runs between the calls.
 */
package com.lanronia.ctlchannel.heart;

public interface IHeart {
    void start();
    void stop();
}
