/*
 * Empty final class, so an instance carries no data beyond its type.
 */
package com.lanronia.pad.common.event;

public final class UserAgreementEvent {
}
