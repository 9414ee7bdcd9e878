package stub.mqtt

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.util.Base64
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors

/**
 * STAND-IN for a Lanronia Wi-Fi device on the AWS IoT broker (there is no device here). It listens
 * on its own [topic] of [broker] and keeps on/off, brightness and mode:
 * - a read (msg.type 0, e.g. "status" or "online") is answered on the message's accountTopic with
 *   proType 2, sku, device, cmd, type, transaction, softVersion, wifiSoftVersion, pactType, pactCode
 *   and the state {onOff, brightness, mode};
 * - a "ptReal" write (msg.type 1, data.command: Base64 20-byte frames) is applied frame by frame
 *   (33 01 v: on/off, 33 04 v: brightness, 33 05 v: mode) and answered with op.command, one
 *   20-byte frame per request frame starting with its first two bytes (XOR checksum last), and
 *   state {onOff, brightness, mode, result: 1}; a read frame (AA xx) is answered with the payload kept in [reads];
 * - a "turn" or "brightness" write (msg.type 1, data.val) is applied and answered with the state
 *   and result 1.
 * - a "ptUrl" write (data.value: Base64 [FD 00 <2 bytes> <link length, low byte first> link, or
 *   FF <link length, low byte first> link; 33 05 frame]) fetches the link into [effect], applies the
 *   33 05 mode and answers result 1, or 0 when the link can't be had.
 * With [silent] on it reads but answers nothing.
 */
class StandInIotDevice(private val broker: StandInBroker, val topic: String, val sku: String, val device: String) : AutoCloseable {
    @Volatile var on = false
    @Volatile var brightness = 100
    @Volatile var mode = 1
    @Volatile var silent = false
    /** The effect last fetched from a ptUrl link. */
    @Volatile var effect: String? = null
    /** What ptReal reads (AA xx) answer: the payload kept under the read's command byte, as the peripheral's state. */
    val reads = java.util.concurrent.ConcurrentHashMap<Byte, ByteArray>()
    /** The messages the device read, as JSON. */
    val received = CopyOnWriteArrayList<JsonObject>()
    private val air = Executors.newSingleThreadExecutor()
    private val listener: (String, ByteArray) -> Unit = { t, payload -> if (t == topic) air.execute { read(payload) } }

    init {
        broker.listeners.add(listener)
    }

    private fun read(payload: ByteArray) {
        val msg = runCatching { JsonParser.parseString(payload.decodeToString()).asJsonObject.getAsJsonObject("msg") }.getOrNull() ?: return
        received.add(msg)
        if (silent) return
        val cmd = msg.get("cmd")?.asString ?: return
        val type = msg.get("type")?.asInt ?: 0
        val reply = JsonObject().apply {
            addProperty("proType", 2); addProperty("sku", sku); addProperty("device", device)
            addProperty("cmd", cmd); addProperty("type", type); addProperty("transaction", msg.get("transaction")?.asString)
        }
        if (type == 0) {
            reply.addProperty("softVersion", "1.00.01"); reply.addProperty("wifiSoftVersion", "1.02.03")
            reply.addProperty("pactType", 1); reply.addProperty("pactCode", 1)
            reply.add("state", state())
        } else if (cmd == "ptReal") {
            val answers = JsonArray()
            msg.getAsJsonObject("data")?.getAsJsonArray("command")?.forEach { item ->
                val f = Base64.getDecoder().decode(item.asString)
                if (f.size >= 3 && f[0] == 0x33.toByte()) when (f[1].toInt()) {
                    1 -> on = f[2].toInt() != 0
                    4 -> brightness = f[2].toInt() and 0xFF
                    5 -> mode = f[2].toInt() and 0xFF
                }
                answers.add(Base64.getEncoder().encodeToString(frame(f[0], f[1], if (f[0] == 0xAA.toByte()) reads[f[1]] else null)))
            }
            reply.add("op", JsonObject().apply { add("command", answers) })
            reply.add("state", state().apply { addProperty("result", 1) })
        } else if (cmd == "turn" || cmd == "brightness") {
            val value = msg.getAsJsonObject("data")?.get("val")?.asInt ?: 0
            if (cmd == "turn") on = value != 0 else brightness = value
            reply.add("state", state().apply { addProperty("result", 1) })
        } else if (cmd == "ptUrl") {
            val frames = msg.getAsJsonObject("data")?.getAsJsonArray("value")?.map { Base64.getDecoder().decode(it.asString) } ?: emptyList()
            val head = frames.firstOrNull()?.takeIf { it.size > 6 && it[0] == 0xFD.toByte() || it.size > 3 && it[0] == 0xFF.toByte() }
            val at = if (head?.get(0) == 0xFD.toByte()) 4 else 1
            val link = head?.let { String(it, at + 2, (it[at].toInt() and 0xFF) or ((it[at + 1].toInt() and 0xFF) shl 8)) }
            effect = link?.let { runCatching { java.net.URL(it).readText() }.getOrNull() }
            frames.drop(1).firstOrNull { it.size >= 3 && it[0] == 0x33.toByte() && it[1] == 0x05.toByte() }?.let { mode = it[2].toInt() and 0xFF }
            reply.add("state", state().apply { addProperty("result", if (effect != null) 1 else 0) })
        } else return
        broker.publish(msg.get("accountTopic").asString, reply.toString().toByteArray())
    }

    private fun state() = JsonObject().apply {
        addProperty("onOff", if (on) 1 else 0); addProperty("brightness", brightness); addProperty("mode", mode)
    }

    private fun frame(b0: Byte, b1: Byte, payload: ByteArray? = null) = ByteArray(20).also { f ->
        f[0] = b0; f[1] = b1
        payload?.copyInto(f, 2, 0, minOf(payload.size, 17))
        f[19] = f.take(19).fold(0) { x, b -> x xor b.toInt() }.toByte()
    }

    override fun close() {
        broker.listeners.remove(listener)
        air.shutdownNow()
    }
}
