/*
 * Single no-argument hook that passes no result, only the call itself.
 */
package com.lanronia.pad.common.intercept;

public interface IRequestPermissionCallback {
    void onPermissionResult();
}
