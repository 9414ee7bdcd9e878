package stub.mqtt

import io.moquette.broker.Server
import io.moquette.broker.config.MemoryConfig
import io.moquette.interception.AbstractInterceptHandler
import io.moquette.interception.messages.InterceptPublishMessage
import io.netty.buffer.ByteBufUtil
import io.netty.buffer.Unpooled
import io.netty.handler.codec.mqtt.MqttMessageBuilders
import io.netty.handler.codec.mqtt.MqttQoS
import java.io.File
import java.nio.file.Files
import java.security.KeyStore
import java.security.PrivateKey
import java.util.Base64
import java.util.Properties
import java.util.concurrent.LinkedBlockingQueue

/**
 * STAND-IN for the AWS IoT MQTT broker (the real endpoint can't be had here): a served broker,
 * Moquette, on 127.0.0.1:8883 (the port the AWS SDK dials) over TLS with client certificates, as
 * AWS IoT asks. At start it makes, with the JDK's keytool, a certificate for itself and one for the
 * client (the certificate and private key the backend hands the app), trusts only the client's,
 * and points the JVM's trust store at its own certificate through the system property
 * javax.net.ssl.trustStore. The app reaches it through [ENDPOINT], an AWS-style name (the SDK
 * reads the region from its third label) that the test JVM resolves to 127.0.0.1 from
 * stubs/mqtt/hosts (surefire's -Djdk.net.hosts.file); the SDK dials ssl://<endpoint>:8883, and the
 * broker listens on whatever loopback address that name resolves to.
 * [published] holds what clients publish; [publish] sends as the cloud would.
 */
class StandInBroker : AutoCloseable {
    class Identity(val certificatePem: String, val privateKeyPem: String)

    companion object {
        const val ENDPOINT = "stand-in.iot.us-east-1.test"
        private const val PASS = "stand-in"
    }

    private val dir = Files.createTempDirectory("broker").toFile()
    val published = LinkedBlockingQueue<Pair<String, ByteArray>>()
    /** Called with each client publish (topic, payload), as devices on the broker listen. */
    val listeners = java.util.concurrent.CopyOnWriteArrayList<(String, ByteArray) -> Unit>()
    val client: Identity
    /** A client identity the broker does not trust. */
    val stranger: Identity by lazy { identity("stranger").let { (key, cert) -> Identity(pem("CERTIFICATE", cert.encoded), pkcs1Pem(key)) } }
    private var server = Server()

    init {
        val (brokerKey, brokerCert) = identity("broker")
        val (clientKey, clientCert) = identity("client")
        client = Identity(pem("CERTIFICATE", clientCert.encoded), pkcs1Pem(clientKey))
        val serverStore = File(dir, "server.p12")
        store(serverStore) { setKeyEntry("broker", brokerKey, PASS.toCharArray(), arrayOf(brokerCert)); setCertificateEntry("client", clientCert) }
        val trustStore = File(dir, "trust.p12")
        store(trustStore) { setCertificateEntry("broker", brokerCert) }
        System.setProperty("javax.net.ssl.trustStore", trustStore.path)
        System.setProperty("javax.net.ssl.trustStorePassword", PASS)
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12")
        val config = MemoryConfig(Properties().apply {
            put("host", java.net.InetAddress.getByName(ENDPOINT).hostAddress); put("port", "disabled"); put("ssl_port", "8883")
            put("jks_path", serverStore.path); put("key_store_type", "pkcs12")
            put("key_store_password", PASS); put("key_manager_password", PASS)
            put("need_client_auth", "true"); put("persistence_enabled", "false")
            put("allow_anonymous", "true")
        })
        val handlers = listOf(object : AbstractInterceptHandler() {
            override fun getID() = "stand-in"
            override fun onSessionLoopError(error: Throwable) {}
            override fun onPublish(msg: InterceptPublishMessage) {
                val payload = ByteBufUtil.getBytes(msg.payload)
                published.add(msg.topicName to payload)
                listeners.forEach { it(msg.topicName, payload) }
            }
        })
        // 8883 may still be held for a moment by a broker just stopped (or another test run).
        for (attempt in 1..40) {
            try { server.startServer(config, handlers); break } catch (e: RuntimeException) {
                if (attempt == 40) throw e
                runCatching { server.stopServer() }
                server = Server()
                Thread.sleep(250)
            }
        }
    }

    fun publish(topic: String, payload: ByteArray) {
        server.internalPublish(
            MqttMessageBuilders.publish().topicName(topic).qos(MqttQoS.AT_MOST_ONCE).retained(false)
                .payload(Unpooled.copiedBuffer(payload)).build(), "stand-in-cloud"
        )
    }

    override fun close() {
        server.stopServer()
        dir.deleteRecursively()
    }

    private fun identity(cn: String): Pair<PrivateKey, java.security.cert.Certificate> {
        val file = File(dir, "$cn.p12")
        val keytool = ProcessBuilder(
            File(System.getProperty("java.home"), "bin/keytool").path, "-genkeypair", "-alias", cn, "-dname", "CN=$cn",
            "-keyalg", "RSA", "-keysize", "2048", "-validity", "2", "-storetype", "PKCS12", "-keystore", file.path, "-storepass", PASS
        ).redirectErrorStream(true).start()
        check(keytool.waitFor() == 0) { keytool.inputStream.readBytes().decodeToString() }
        val ks = KeyStore.getInstance("PKCS12").apply { file.inputStream().use { load(it, PASS.toCharArray()) } }
        return ks.getKey(cn, PASS.toCharArray()) as PrivateKey to ks.getCertificate(cn)
    }

    private fun store(file: File, fill: KeyStore.() -> Unit) {
        val ks = KeyStore.getInstance("PKCS12").apply { load(null, null); fill() }
        file.outputStream().use { ks.store(it, PASS.toCharArray()) }
    }

    /** AWS IoT hands out RSA keys as PKCS#1 ("RSA PRIVATE KEY"), the form the SDK reads: the
     * PKCS#8 encoding of a 2048-bit key holds it after a fixed 26-byte header. */
    private fun pkcs1Pem(key: PrivateKey): String {
        val der = key.encoded
        check(der[22] == 0x04.toByte() && der[23] == 0x82.toByte())
        return pem("RSA PRIVATE KEY", der.copyOfRange(26, der.size))
    }

    private fun pem(type: String, der: ByteArray) =
        "-----BEGIN $type-----\n" + Base64.getMimeEncoder(64, "\n".toByteArray()).encodeToString(der) + "\n-----END $type-----\n"
}
