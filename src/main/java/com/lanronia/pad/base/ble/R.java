package com.lanronia.pad.base.ble;

public final class R {
}
