/*
 * A major/minor version pair that can be passed between Android components as a Parcelable, with
 * ordered and exact comparison and a string key.
 */
package com.lanronia.pad.common.pact

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
class Protocol(val major: Int = 0, val minor: Int = 0) : Parcelable {
    fun isAtLeast(otherMajor: Int, otherMinor: Int): Boolean {
        // Major decides first, so 2.0 is at least 1.5; minor only counts on equal majors.
        return major > otherMajor || (major == otherMajor && minor >= otherMinor)
    }

    fun matches(otherMajor: Int, otherMinor: Int): Boolean {
        return major == otherMajor && minor == otherMinor
    }

    fun toKey(): String {
        // For example, version 1.2 gives "1_2".
        return "${major}_${minor}"
    }
}
