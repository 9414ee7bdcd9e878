/*
 * Marker class with no members, so its class is its whole content.
 */
package com.lanronia.pad.common.event;

public final class UnCheckEvent {
}
