package com.lanronia.api;

public final class R {
}
