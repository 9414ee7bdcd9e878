package com.lanronia.pad.base.iot;

public final class R {
}
