/*
 * Holds a process-wide Context, and reading appContext before it is assigned throws.
 */
package com.lanronia.pad.base.utils

import android.content.Context

object BaseApplicationProxy {
    lateinit var appContext: Context

}
