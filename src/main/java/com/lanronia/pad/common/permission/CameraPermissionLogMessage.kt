/*
 * Defines a file-private lambda that returns the camera permission log prefix.
 */
package com.lanronia.pad.common.permission

private val cameraPermissionLog = { "requestCameraPermission ---->" }
