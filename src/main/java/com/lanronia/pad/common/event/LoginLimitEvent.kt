/*
 * Carries the limit time, account and limit type of a login limit.
 */
package com.lanronia.pad.common.event

data class LoginLimitEvent(var limitTime:Int,var account:String,var limitType:Int)
