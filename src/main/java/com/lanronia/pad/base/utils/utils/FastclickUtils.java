/*
 * Returns true only when at least MIN_CLICK_INTERVAL ms have passed since the previous call; every
 * call stores its own time.
 */
package com.lanronia.pad.base.utils.utils;

public class FastclickUtils {
    public static final int MIN_CLICK_INTERVAL = 1000;
    public static long lastClickTime;
    
    public static boolean isFastClick() {
        long time = System.currentTimeMillis();
        boolean res = time - lastClickTime >= MIN_CLICK_INTERVAL;
        lastClickTime = time;
        return res;
    }

}
