/*
 * Contract for one command: it identifies itself by proType and commandType bytes, supplies the
 * bytes to send, and judges the reply in onResult.
 */
package com.lanronia.ctlchannel.controller;

public interface IController {

    byte getProType();

    byte getCommandType();

    boolean isSameController(byte proType, byte commandType);

    boolean parseValidBytes(byte[] bytes);

    byte[] getValue();

    boolean isWrite();

    boolean isSinglePackage();

    boolean onResult(boolean result, byte[] byteArray);

}
