/*
 * Inner V0 message that names a sku, a device, a transaction, a type, a command and its data. A
 * type of 0 counts as a read; isSameDevice needs its own sku and device to be non-empty and equal
 * to the given ones.
 */
package com.lanronia.ctlchannel.iot.protype.v0;

import android.text.TextUtils;

import androidx.annotation.Keep;

@Keep
public class IotMsg {
    public String sku;
    public String device;
    public String transaction;
    public int type;
    public String cmd;
    public String data;
    public int cmdVersion;

    public boolean isRead() {
        return this.type == 0;
    }

    public boolean isSameDevice(String sku, String device) {
        return !TextUtils.isEmpty(this.sku) && this.sku.equals(sku)
                && !TextUtils.isEmpty(this.device) && this.device.equals(device);
    }
}
