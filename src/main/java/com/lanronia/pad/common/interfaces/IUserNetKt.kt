/*
 * Builds the IUserNet service on first access, then reuses that instance.
 */
@file:JvmName("IUserNetKt")

package com.lanronia.pad.common.interfaces

import com.lanronia.pad.base.core.http.GovHttpUtils

val userServer by lazy {
    GovHttpUtils.createService(IUserNet::class.java)
}
