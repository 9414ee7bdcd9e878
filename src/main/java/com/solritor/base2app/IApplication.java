/*
 * Lifecycle contract where only init must be implemented; the start, pause, resume, close and
 * destroy hooks default to no-ops.
 */
package com.solritor.base2app;

public interface IApplication {
    public void init();
    public default void onStart(){

    }

    /**
     * Returns -1 unless an implementation overrides it.
     */
    public default int getOrder(){
        return -1;
    }

    public  default void close(){

    }

    public default void onPause(){

    }

    public default void onResume(){

    }

    public  default void onDestroy(){

    }
}
