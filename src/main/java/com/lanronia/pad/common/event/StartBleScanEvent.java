/*
 * Empty event type whose instances hold no data, only their class.
 */
package com.lanronia.pad.common.event;

public final class StartBleScanEvent {
}
