/*
 * Lets any implementing class join or leave the default greenrobot EventBus through a single flag,
 * checking the current registration first so that repeated calls change nothing.
 */
package com.lanronia.pad.base.core.broadcast.event;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

public interface IEventBus {

    default void registerEventBus(boolean register) { DefaultImpls.registerEventBus(this, register); }

    public final static class DefaultImpls {

        public static void registerEventBus(@NotNull IEventBus receiver, boolean register) {
            // The registration is queried first because greenrobot throws when the same subscriber
            // registers twice.
            boolean registered = EventBus.getDefault().isRegistered(receiver);
            if (register) {
                if (!registered) {
                    EventBus.getDefault().register(receiver);
                }
            } else {
                if (registered) {
                    EventBus.getDefault().unregister(receiver);
                }
            }

        }

    }
}
