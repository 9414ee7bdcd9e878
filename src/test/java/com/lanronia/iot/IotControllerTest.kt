/*
 * Runs IotController against StandInBroker and watches the EventBus events it posts: connection
 * status, subscription changes and incoming messages. Events gathers all of them in one queue, and
 * next and awaitStatus pick out the wanted type in arrival order with a timeout. setUp starts a
 * broker and registers Events. tearDown disconnects the shared controller before unregistering
 * Events and closing the broker. keyStore turns a broker identity into the key store that
 * hadDynamicIotCertificate writes for a user.
 */
package com.lanronia.iot

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.lanronia.iot.event.EventIot
import com.lanronia.iot.event.EventIotConnect
import com.lanronia.iot.event.EventIotConnect.Status
import com.lanronia.iot.event.EventSubscribe
import java.io.File
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit.MILLISECONDS
import java.util.concurrent.TimeUnit.SECONDS
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.ConscryptMode
import stub.mqtt.StandInBroker

@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class IotControllerTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private lateinit var broker: StandInBroker
    /**
     * getInstance is a property, so iot is the one controller every test shares, and tearDown must
     * disconnect it.
     */
    private val iot = IotController.getInstance
    private val events = Events()

    class Events {
        val queue = LinkedBlockingQueue<Any>()
        @Subscribe fun on(e: EventIotConnect) { queue.add(e) }
        @Subscribe fun on(e: EventSubscribe) { queue.add(e) }
        @Subscribe fun on(e: EventIot) { queue.add(e) }

        /** The next event of type T, skipping others; null if none comes within the wait. */
        inline fun <reified T> next(waitMs: Long = 10_000): T? {
            // A single deadline bounds the whole call, so skipped events of other types cannot
            // stretch the wait past waitMs.
            val end = System.currentTimeMillis() + waitMs
            while (true) {
                // maxOf(1, ...) keeps the timeout positive once the deadline has passed, which
                // gives one last short poll before returning null.
                val e = queue.poll(maxOf(1, end - System.currentTimeMillis()), MILLISECONDS) ?: return null
                if (e is T) return e
            }
        }

        fun awaitStatus(status: Status) {
            val seen = mutableListOf<Status>()
            // Keeps consuming EventIotConnect events and recording each status until one equals
            // status. If next times out first, the test fails with the statuses seen so far.
            while (true) seen += (next<EventIotConnect>() ?: throw AssertionError("no $status after $seen")).status.also { if (it == status) return }
        }
    }

    @Before
    fun setUp() {
        broker = StandInBroker()
        EventBus.getDefault().register(events)
    }

    @After
    fun tearDown() {
        iot.disconnect()
        EventBus.getDefault().unregister(events)
        broker.close()
    }

    private fun keyStore(identity: StandInBroker.Identity, user: String = "ann") =
        IotController.hadDynamicIotCertificate(identity.certificatePem, identity.privateKeyPem, user, 3, 1)!!

    @Test
    fun connectsSubscribesPublishesAndTurnsMessagesIntoEvents() {
        iot.connectIotV1(keyStore(broker.client), StandInBroker.ENDPOINT, 42)
        events.awaitStatus(Status.Connected)

        val topic = "iot_v1/app/42"
        iot.subscribe(topic)
        // The subscription event must be an enabled one for this topic; otherwise the comparison
        // sees null.
        assertEquals(topic, events.next<EventSubscribe>()!!.takeIf { it.enabled }?.topic)
        // A payload without proType yields no EventIot, so the first EventIot read is the JSON one
        // carrying proType 7.
        broker.publish(topic, "no proType".toByteArray())
        broker.publish(topic, """{"proType":7,"state":1}""".toByteArray())
        val message = events.next<EventIot>()!!
        assertEquals(topic to 7, message.topic to message.proType)
        assertEquals("""{"proType":7,"state":1}""", message.json)

        // sendMsg has a String form and a ByteArray form. The broker records each publish as topic
        // to bytes, so the string form is compared after decoding.
        assertTrue(iot.sendMsg("iot_v1/device/9", """{"cmd":"turn"}"""))
        assertEquals("iot_v1/device/9" to """{"cmd":"turn"}""", broker.published.poll(5, SECONDS)!!.let { it.first to it.second.decodeToString() })
        assertTrue(iot.sendMsg("iot_v1/device/9", byteArrayOf(1, 2, 3)))
        assertArrayEquals(byteArrayOf(1, 2, 3), broker.published.poll(5, SECONDS)!!.second)

        iot.unsubscribe(topic)
        broker.publish(topic, """{"proType":8}""".toByteArray())
        // After unsubscribing, a publish to the topic produces no EventIot within 1 s.
        assertNull(events.next<EventIot>(1_000))
    }

    @Test
    fun reportsConnectionLostForAnUntrustedCertificateAndWhenTheBrokerGoes() {
        // The broker does not trust the stranger identity's certificate, so the connection attempt
        // ends in ConnectionLost.
        iot.connectIotV1(keyStore(broker.stranger, "eve"), StandInBroker.ENDPOINT, 7)
        events.awaitStatus(Status.ConnectionLost)
        iot.disconnect()

        iot.connectIotV1(keyStore(broker.client), StandInBroker.ENDPOINT, 42)
        events.awaitStatus(Status.Connected)
        // Closing the broker under a live connection also posts ConnectionLost.
        broker.close()
        events.awaitStatus(Status.ConnectionLost)
    }

    @Test
    fun keyStoresAreKeptPerUserReusedAndClearedWithoutCredentials() {
        // hadDynamicIotCertificate keeps its key stores as files under filesDir/iot.
        val dir = File(context.filesDir, "iot")
        keyStore(broker.client, "ann")
        val annFile = dir.listFiles()!!.single()
        val written = annFile.lastModified()
        // The sleep is over a second so that a rewrite would show a new lastModified even with
        // one-second timestamps. The unchanged time shows the stored file was reused.
        Thread.sleep(1_100)
        keyStore(broker.client, "ann")
        assertEquals(listOf(annFile to written), dir.listFiles()!!.map { it to it.lastModified() })

        keyStore(broker.client, "bob")
        // The directory still holds one file but under a new name, so storing bob's key store
        // replaced ann's file.
        assertTrue(dir.listFiles()!!.single().name != annFile.name)
        // Empty certificate text returns null and leaves the directory empty.
        assertNull(IotController.hadDynamicIotCertificate("", broker.client.privateKeyPem, "bob", 3, 1))
        assertEquals(0, dir.listFiles()!!.size)
    }
}
