package com.lanronia.pad.common.permission

/**
 * The steps an activity lists in getRequiredPermissions(); BaseActivity.doRequestPermission chains
 * one handler per step, in the listed order.
 */
enum class PermissionType {
    BLE_PERMISSION,
    BLE_SWITCH,
    LOCATION_PERMISSION,
    GPS_SWITCH,
    CAMERA_PERMISSION,
    IMAGES_PERMISSION,
}
