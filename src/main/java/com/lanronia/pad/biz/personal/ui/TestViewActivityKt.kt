/*
 * Creates the ITestApi service through GovHttpUtils on the first read of testWafService, then
 * reuses that instance.
 */
@file:JvmName("TestViewActivityKt")

package com.lanronia.pad.biz.personal.ui

import com.lanronia.pad.base.core.http.GovHttpUtils

private val testWafServiceLazy = lazy { GovHttpUtils.createService<ITestApi>(ITestApi::class.java) }

val testWafService: ITestApi get() = testWafServiceLazy.value
