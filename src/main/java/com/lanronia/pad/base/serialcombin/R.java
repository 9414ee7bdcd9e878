package com.lanronia.pad.base.serialcombin;

public final class R {
}
