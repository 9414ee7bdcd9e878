package com.lanronia.pad.base.utils.model;

/**
 * Catches and prints any Exception thrown by doWork so the calling thread keeps running. Errors
 * still propagate.
 */
public abstract class CaughtRunnable implements Runnable {
    public static final String CLASS_NAME = "com.lanronia.pad.base.utils.model.CaughtRunnable";
    /**
     * Method you should implement that's the same as run in {@link java.lang.Runnable}.
     */
    public abstract void doWork();
    @Override public void run() {
        try {
            doWork();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
