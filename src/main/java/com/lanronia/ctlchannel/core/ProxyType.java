/*
 * Empty marker interface that bounds the type parameter of IClientProxy.
 */
package com.lanronia.ctlchannel.core;

public interface ProxyType {
}
