package com.lanronia.pad.base.parse;

public final class R {
}
