/*
 * Interface of four no-argument methods, each returning a long time reading, so callers read times
 * through whichever implementation they are handed.
 */
package com.google.android.gms.common.util;

import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.android.gms.common.internal.ShowFirstParty;

@KeepForSdk
@ShowFirstParty
public interface Clock {
    @KeepForSdk
    long currentTimeMillis();

    @KeepForSdk
    long elapsedRealtime();

    @KeepForSdk
    long nanoTime();

    @KeepForSdk
    long currentThreadTimeMillis();
}
