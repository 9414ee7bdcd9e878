/*
 * Links handlers into a chain: proceed() passes control to the next handler's handleRequest(), and
 * does nothing at the chain's end.
 */
package com.lanronia.pad.common.permission

abstract class BasePermissionHandler : IPermission {
    private var nextHandler: IPermission? = null

    override fun setNextPermission(nextHandler: IPermission) {
        this.nextHandler = nextHandler
    }

    fun proceed() {
        nextHandler?.handleRequest()
    }


}
