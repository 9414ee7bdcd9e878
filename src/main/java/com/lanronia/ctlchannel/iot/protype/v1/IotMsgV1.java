/*
 * V1 message header parsed from JSON that can also be used as an AbsCmd, with getCmd and
 * getCmdVersion returning the parsed cmd and cmdVersion fields. A type of 0 counts as a read.
 * isSameDevice is true only when its own sku and device are both non-empty and equal the given
 * ones, so two missing sku values never match.
 */
package com.lanronia.ctlchannel.iot.protype.v1;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.lanronia.ctlchannel.iot.cmd.AbsCmd;

@Keep
public class IotMsgV1 extends AbsCmd {
    public String sku;
    public String device;
    public String transaction;
    public String softVersion;
    private int type;
    private String cmd;
    private int proType;
    private int cmdVersion;

    @Override
    public String getCmd() {
        return cmd;
    }

    public String getDevice() {
        return device;
    }

    public String getSku() {
        return sku;
    }

    public boolean isRead() {
        return this.type == 0;
    }

    public boolean isSameDevice(String sku, String device) {
        return !TextUtils.isEmpty(this.sku) && this.sku.equals(sku)
                && !TextUtils.isEmpty(this.device) && this.device.equals(device);
    }

    @Override
    public int getCmdVersion(){
        return cmdVersion;
    }
}
