/*
 * Defines the output methods that AbsLog calls after filtering and chunking; error alone also
 * takes a throwable.
 */
package com.lanronia.api

interface ILog {
    fun warn(tag: String, msg: String)
    fun verbose(tag: String, msg: String)
    fun debug(tag: String, msg: String)
    fun info(tag: String, msg: String)
    fun error(tag: String, msg: String, throwable: Throwable? = null)
}
