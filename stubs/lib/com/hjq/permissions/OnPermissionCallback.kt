// Stands in for XXPermissions' OnPermissionCallback (com.hjq.permissions, not served): the result
// of XXPermissions.request, the granted permissions and the denied ones.
package com.hjq.permissions

interface OnPermissionCallback {
    /** [allGranted] is true when every requested permission was granted. */
    fun onGranted(permissions: MutableList<String>, allGranted: Boolean)

    /** [doNotAskAgain] is true when a denied permission can no longer be asked for. */
    fun onDenied(permissions: MutableList<String>, doNotAskAgain: Boolean) {}
}
