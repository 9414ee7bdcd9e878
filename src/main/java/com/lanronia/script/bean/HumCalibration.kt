/*
 * A single caliValue Int, left mutable so callers can adjust it in place.
 */
package com.lanronia.script.bean

data class HumCalibration(var caliValue: Int)
