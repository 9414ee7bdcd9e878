/*
 * Holds the configuration for an IoT channel: command names for passthrough, status, sync and
 * device info, on/off flags for passthrough and status, and two timeouts. A Builder gathers values
 * through chained with-calls that each return the same builder, and build() passes that builder to
 * the IotSettings constructor, whose fields stay mutable afterwards.
 */
package com.lanronia.ctlchannel.iot

import com.lanronia.ctlchannel.iot.cmd.CmdStatus

/**
 * Each field is read from the builder once here, so reassigning builder fields after build()
 * leaves this instance unchanged.
 */
class IotSettings(builder: Builder) {
    var ptEnabled = builder.ptEnabled
    var statusEnabled = builder.statusEnabled
    var ptTimeout = builder.ptTimeout
    var statusTimeout = builder.statusTimeout

    var cmd4Pt = builder.cmd4Pt //用于透传
    var pactCmd = builder.pactCmd
    var multiSync: String = builder.multiSync
    var cmd4DeviceInfo: CmdStatus = builder.cmd4DeviceInfo
    var autoStatusCmd: String = builder.autoStatusCmd

    /**
     * Reports only the command names; flags, timeouts and cmd4DeviceInfo are left out.
     */
    fun describe(): String {
        return "cmd4Pt:$cmd4Pt pactCmd:$pactCmd  multiSync:$multiSync autoStatusCmd:$autoStatusCmd"
    }

    class Builder {
        constructor()

        /**
         * 复制旧配置的值（开关状态不复制）
         */
        constructor(setting: IotSettings) : this() {
            // Both enabled flags are skipped, so a builder copied from existing settings starts
            // with them false until they are set again.
            this.pactCmd = setting.pactCmd
            this.multiSync = setting.multiSync
            this.cmd4Pt = setting.cmd4Pt
            // The CmdStatus object is shared by reference with the source settings, not cloned.
            this.cmd4DeviceInfo = setting.cmd4DeviceInfo
            this.autoStatusCmd = setting.autoStatusCmd
            this.ptTimeout = setting.ptTimeout
            this.statusTimeout = setting.statusTimeout
        }

        var pactCmd: String = "online"
        var multiSync: String = "multiSync"
        var cmd4Pt = "ptReal" //用于透传
        var cmd4DeviceInfo = CmdStatus()
        var autoStatusCmd = "status"

        var ptEnabled = false
        var statusEnabled = false
        /**
         * Defaults are 10 000 for passthrough and 20 000 for status.
         */
        var ptTimeout = 10 * 1000L
        var statusTimeout = 20 * 1000L

        fun withPtEnabled(enabled: Boolean): Builder {
            this.ptEnabled = enabled
            return this
        }

        fun withStatusEnabled(enabled: Boolean): Builder {
            statusEnabled = enabled
            return this
        }

        fun withPactCmd(pactCmd: String): Builder {
            this.pactCmd = pactCmd
            return this
        }

        fun withMultiSync(multiSync: String): Builder {
            this.multiSync = multiSync
            return this
        }

        fun withCmd4Pt(cmd: String): Builder {
            cmd4Pt = cmd
            return this
        }

        fun withCmd4DeviceInfo(cmd4DeviceInfo: CmdStatus): Builder {
            this.cmd4DeviceInfo = cmd4DeviceInfo
            return this
        }

        fun withAutoStatusCmd(autoStatusCmd: String): Builder {
            this.autoStatusCmd = autoStatusCmd
            return this
        }

        fun withPtTimeout(timeOut: Long): Builder {
            ptTimeout = timeOut
            return this
        }

        fun withStatusTimeout(timeOut: Long): Builder {
            statusTimeout = timeOut
            return this
        }

        fun build(): IotSettings {
            return IotSettings(this)
        }
    }
}
