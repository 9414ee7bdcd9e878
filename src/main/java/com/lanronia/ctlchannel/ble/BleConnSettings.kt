/*
 * Holds BLE connection options built through a fluent Builder: each with* setter stores one value
 * and returns the same builder for chaining, build() hands that builder to the BleConnSettings
 * constructor, and its init block copies all five values across.
 */
package com.lanronia.ctlchannel.ble

class BleConnSettings(builder: Builder) {
    class Builder constructor() {
        /**
         * Builder defaults: a 60000 ms (60 second) timeout, retryCount 1, and every flag off.
         */
        var timeoutMillis = 60000L
        var autoReconnect = false
        var keepAlive = false
        var scanFirst = false
        var retryCount = 1

        /**
         * Seeds a builder from existing settings, so one option can be changed and a new instance
         * built while the original object stays untouched.
         */
        constructor(settings: BleConnSettings): this() {
            timeoutMillis = settings.timeoutMillis
            autoReconnect = settings.autoReconnect
            keepAlive = settings.keepAlive
            scanFirst = settings.scanFirst
            retryCount = settings.retryCount
        }

        /**
         * 设置是否开启心跳, 默认关闭
         */
        fun withKeepAlive(keepAlive: Boolean): Builder {
            this.keepAlive = keepAlive
            return this
        }



        /**
         * 设置连接失败时的重试次数
         *
         * @param retryCount 重试次数
         */
        fun withRetryCount(retryCount: Int): Builder {
            this.retryCount = retryCount
            return this
        }


        /**
         * 设置是否需要在连接前进行扫描, 默认关闭
         */
        fun withScanFirst(scan: Boolean): Builder {
            scanFirst = scan
            return this
        }


        /**
         * 设置是否需要在连接异常断开时自动重连, 默认关闭
         */
        fun withAutoReconnect(isReconnect: Boolean): Builder {
            autoReconnect = isReconnect
            return this
        }


        /**
         * 设置连接超时时间
         */
        fun withTimeoutMillis(timeout: Long): Builder {
            timeoutMillis = timeout
            return this
        }


        fun build(): BleConnSettings {
            return BleConnSettings(this)
        }
    }

    /**
     * These starting values are always overwritten by init, so a built instance carries the
     * builder's values (retryCount 1, not 0, by default); the fields stay mutable after build.
     */
    var autoReconnect = false
    var keepAlive = false
    var retryCount = 0
    var scanFirst = false
    var timeoutMillis = 0L


    init {
        timeoutMillis = builder.timeoutMillis
        autoReconnect = builder.autoReconnect
        keepAlive = builder.keepAlive
        scanFirst = builder.scanFirst
        retryCount = builder.retryCount
    }
}
