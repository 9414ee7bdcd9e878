/*
 * Suspend extensions on ClientUnionMgr that send messages strictly one after another and return
 * true only if every response is non-null and successful. A null or failed response throws inside
 * the helper, which logs the failure and returns false, so messages after the first failure are
 * never sent. The byte-array helpers wrap all but the last array in one GMessageMulti and the last
 * array in a GMessageSingle, then send them in that order.
 */
package com.lanronia.ctlchannel

import androidx.annotation.Size
import com.lanronia.ctlchannel.message.GMessage
import com.lanronia.ctlchannel.message.GMessageMulti
import com.lanronia.ctlchannel.message.GMessageSingle
import com.lanronia.pad.base.core.logger.GovLog
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay

suspend inline fun ClientUnionMgr.sendCompose(
    list: List<GMessage<*>>,
    sendInterval: Long = 0, needIgnorePackResult: Boolean? = null
)
        : Boolean {
    return try {
        list.forEach { msg ->
            needIgnorePackResult?.let {
                msg.needIgnorePackResult = it
            }
            val resp = requireNotNull(msg.send(this))
            if (!resp.isSuccess()) {
                throw IllegalArgumentException("ApiResponse is failed by ${resp.code}")
            }
            // The pause follows every message, including the last one.
            if (sendInterval != 0L) {
                delay(sendInterval)
            }
        }
        // An empty list sends nothing and still yields true.
        true
    } catch (e: CancellationException) {
        // CancellationException is itself an Exception, so this catch must come first or
        // cancellation would be swallowed and turned into false.
        throw e
    } catch (e: Exception) {
        GovLog.debug("GOM-") { "sendComposeOnlyCheckLast Failed: $e" }
        false
    }
}

suspend inline fun ClientUnionMgr.sendComposeGmsCheckLast(
    @Size(min = 2) list: List<GMessage<*>>,
)
        : Boolean {
    return try {
        // @Size is only a lint hint, so the minimum of two is enforced here at runtime.
        if (list.size < 2) {
            throw IllegalArgumentException("Msg-data list can not <2 !")
        }
        list.forEach { msg ->
            // only the last message waits for its pack result
            msg.needIgnorePackResult = msg != list.last()
            val resp = requireNotNull(sendNoParse(msg, this))
            if (!resp.isSuccess()) {
                throw IllegalArgumentException("ApiResponse is failed by ${resp.code}")
            }
        }
        true
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        GovLog.error("GOM-") { "sendComposeGmsCheckLast Failed: $e" }
        false
    }
}

suspend inline fun ClientUnionMgr.sendComposeNoParse(
    list: List<GMessage<*>>, needIgnorePackResult: Boolean? = null
)
        : Boolean {
    return try {
        // Unlike sendCompose, an empty list counts as failure and yields false.
        if (list.isEmpty()) {
            throw IllegalArgumentException("Msg-data list can not empty!")
        }
        list.forEach { msg ->
            needIgnorePackResult?.let {
                msg.needIgnorePackResult = it
            }
            val resp = requireNotNull(sendNoParse(msg, this))
            if (!resp.isSuccess()) {
                throw IllegalArgumentException("ApiResponse is failed by ${resp.code}")
            }
        }
        true
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        GovLog.error("GOM-") { "sendComposeOnlyCheckLast Failed: $e" }
        false
    }
}

suspend inline fun ClientUnionMgr.sendComposeWithCheck(
    dataArrs: List<ByteArray>, msgData: ByteArray
)
        : Boolean {
    return try {
        // For example, three arrays in dataArrs become one multi message, and msgData becomes a
        // separate single message.
        val msg1 = GMessageMulti<Any>(dataArrs)
        val msg2 = GMessageSingle<Any>(msgData)
        val resp1 = requireNotNull(sendNoParse(msg1, this))
        if (!resp1.isSuccess()) {
            throw IllegalArgumentException("ApiResponse is failed by ${resp1.code}")
        }
        // The single message goes out only after the multi message succeeded.
        val resp2 = requireNotNull(sendNoParse(msg2, this))
        if (!resp2.isSuccess()) {
            throw IllegalArgumentException("ApiResponse is failed by ${resp2.code}")
        }
        true
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        GovLog.error("GOM-") { "sendComposeOnlyCheckLast Failed: $e" }
        false
    }
}

suspend inline fun ClientUnionMgr.sendComposeBytesCheckLast(
    @Size(min = 2) list: List<ByteArray>,
)
        : Boolean {
    return try {
        if (list.size < 2) {
            throw IllegalArgumentException("Msg-data list can not <2 !")
        }
        // all entries but the last go out as one multi-packet message
        val dataArrs = list.subList(0, list.size - 1)
        val lastArr = list.last()
        // sendComposeWithCheck catches its own failures, so its Boolean is returned as is.
        sendComposeWithCheck(dataArrs, lastArr)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        GovLog.error("GOM-") { "sendComposeBytesCheckLast Failed: $e" }
        false
    }
}
