/*
 * Declares no fields or methods, so an instance carries only its type.
 */
package com.lanronia.pad.common.event;

public final class CbStateChangeEvent {
}
