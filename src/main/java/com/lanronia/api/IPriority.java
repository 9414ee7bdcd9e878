/*
 * Gives implementers a default priority of 0, which they may override.
 */
package com.lanronia.api;

public interface IPriority {
    default int priority(){
        return 0;
    }
}
