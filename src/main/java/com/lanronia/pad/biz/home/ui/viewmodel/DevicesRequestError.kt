/*
 * Given a throwable, returns a lambda that builds a request error text from its message.
 */
package com.lanronia.pad.biz.home.ui.viewmodel

val devicesRequestError: (Throwable) -> () -> String = { e ->
    { "http request error:${e.message}" }
}
