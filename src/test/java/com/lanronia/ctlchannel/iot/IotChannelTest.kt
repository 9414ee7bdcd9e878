package com.lanronia.ctlchannel.iot

import com.lanronia.ctlchannel.ClientUnionFactory
import com.lanronia.ctlchannel.core.ConnectStatus
import com.lanronia.ctlchannel.message.GMessageSingle
import com.lanronia.ctlchannel.await
import com.lanronia.ctlchannel.send
import com.lanronia.ctlchannel.signIn
import com.lanronia.ctlchannel.waitFor
import com.lanronia.pad.TestBackend
import com.lanronia.pad.base.core.http.bean.HttpEvent
import com.lanronia.pad.common.manager.UserInfoManager
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.flow.first
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.ConscryptMode
import stub.mqtt.StandInBroker
import stub.mqtt.StandInIotDevice

@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class IotChannelTest {
    private lateinit var broker: StandInBroker
    private val events = Events()

    class Events {
        val connects = CopyOnWriteArrayList<ConnectType>()
        val http = CopyOnWriteArrayList<Int>()
        @Subscribe fun on(e: IotConnectEvent) { connects += e.connectType }
        @Subscribe fun on(e: HttpEvent) { http += e.code }
    }

    @Before
    fun setUp() {
        broker = StandInBroker()
        TestBackend.server.iot().issue(broker.client.certificatePem, broker.client.privateKeyPem, StandInBroker.ENDPOINT)
        EventBus.getDefault().register(events)
    }

    @After
    fun tearDown() {
        Iot.disconnect()
        EventBus.getDefault().unregister(events)
        broker.close()
    }

    private fun connectAndAwaitReady() {
        Iot.connect()
        waitFor("IoT ready") { Iot.isReady() }
        assertTrue(events.connects.contains(ConnectType.connected))
    }

    @Test
    fun theLinkFetchesTheCertificateOrTheTopicFirstAndSubscribesTheAccountTopic() {
        val user = signIn("iot-link@example.com")
        connectAndAwaitReady()
        assertEquals(broker.client.certificatePem, UserInfoManager.getClientId())
        assertEquals(StandInBroker.ENDPOINT, UserInfoManager.getEndpoint())

        Iot.disconnect()
        UserInfoManager.setTopic("")
        connectAndAwaitReady()
        assertEquals(user.topic, UserInfoManager.getAccountTopic())
    }

    private fun frame(vararg head: Int) = ByteArray(20).also { f -> head.forEachIndexed { i, b -> f[i] = b.toByte() } }
}
