/*
 * Empty marker extending ProxyType, usable as IClientProxy's type argument.
 */
package com.lanronia.ctlchannel.core;

public interface BleProxy extends ProxyType {
}
