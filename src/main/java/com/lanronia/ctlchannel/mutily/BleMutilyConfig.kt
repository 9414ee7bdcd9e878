/*
 * Holds the timing and retry settings for concurrent Bluetooth connections. A mutable Builder
 * starts from fixed defaults, or from an existing config, and each with-method overwrites one
 * value and returns the same builder for chaining. build() copies the builder's current values
 * into a new config, derives maxTimeout from sendTimeout, and leaves isAllInOnce at false.
 */
package com.lanronia.ctlchannel.mutily

/**
 * @Description 蓝牙并发连接配置项
 */
class BleMutilyConfig(builder: Builder) {
    // 重试规则
    var retryCount = builder.retryCount

    // 超时扫描时长
    var scanTimeout = builder.scanTimeout

    // 超时连接时长
    var connectTimeout = builder.connectTimeout

    // 超时发送
    var sendTimeout = builder.sendTimeout

    // 最大超时，在发送超时基础上再加15秒
    var maxTimeout = builder.sendTimeout + 15 * 1000L

    // 连续发送指令间隔时长
    var sendInterval = builder.sendInterval
    /**
     * Never set from the builder, so every built config starts false.
     */
    var isAllInOnce = false


    class Builder {
        // 重试规则
        var retryCount = 5

        // 超时扫描时长
        var scanTimeout = 10 * 1000L

        // 超时连接时长
        var connectTimeout = 25 * 1000L

        // 超时发送
        var sendTimeout = 30 * 1000L

        // 连续发送指令间隔时长
        var sendInterval = 400L

        constructor()
        /**
         * Copies five values only; maxTimeout is recomputed on build, e.g. sendTimeout 30000 gives
         * 45000, and isAllInOnce resets to false.
         */
        constructor(config: BleMutilyConfig) {
            retryCount = config.retryCount

            scanTimeout = config.scanTimeout

            sendInterval = config.sendInterval

            connectTimeout = config.connectTimeout

            sendTimeout = config.sendTimeout
        }

        /**
         * No range checks: zero or negative values are stored as given.
         */
        fun withRetryCount(retry: Int): Builder {
            this.retryCount = retry
            return this
        }

        fun withScanTimeout(timeout: Long): Builder {
            this.scanTimeout = timeout
            return this
        }

        fun withSendInterval(interval: Long): Builder {
            this.sendInterval = interval
            return this
        }

        fun withConnectTimeout(timeout: Long): Builder {
            this.connectTimeout = timeout
            return this
        }

        fun withSendTimeout(timeout: Long): Builder {
            this.sendTimeout = timeout
            return this
        }

        /**
         * Reads the builder's values at this moment; later builder changes do not reach an already
         * built config.
         */
        fun build(): BleMutilyConfig {
            return BleMutilyConfig(this)
        }
    }
}
