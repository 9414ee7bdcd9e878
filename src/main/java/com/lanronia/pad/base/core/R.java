package com.lanronia.pad.base.core;

public final class R {
}
