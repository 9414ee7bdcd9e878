/*
 * Runs one connect pass for a device on the proxy's virtualClient. It connects unless already
 * connected and requests the MTU when needed. It then scans the discovered services for
 * serviceUuid, marks the proxy ready and reports CONNECT_SUC. All state lives on the proxy
 * (connectScope, cachedMtu, isReady, reconnectCount), and invoke works by changing it.
 */
package com.lanronia.ctlchannel.ble

import android.bluetooth.BluetoothDevice
import com.lanronia.ctlchannel.core.ConnectStatus
import com.lanronia.pad.base.core.logger.GovLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * 执行连接设备逻辑
 */
class ConnectRoutine(private val proxy: BleClientProxy, private val bluetoothDevice: BluetoothDevice) {
    suspend fun invoke(scope: CoroutineScope) {
        // Stored first, so the proxy holds the scope even if the connect below throws.
        proxy.connectScope = scope
        if (!proxy.virtualClient.connected.get()) {
            val connected = proxy.virtualClient.connect(bluetoothDevice)
            if (!connected) {
                // The caller gets only this exception, and isReady, reconnectCount and the status
                // are left unchanged.
                throw Exception("---------连接设备失败---------")
            }
            GovLog.debug(proxy.logTag, NeedMtuMessage(proxy))// 日志
            // The MTU is asked for only once while cachedMtu stays null. A null reply becomes
            // 20, and any reply is capped at 500, so 509 becomes 500.
            if (proxy.heartEnabled && proxy.cachedMtu == null) {
                val mtu = proxy.virtualClient.requestMtu(509)
                proxy.cachedMtu = mtu
                proxy.cachedMtu = if (proxy.cachedMtu==null){
                    20
                }else{
                    proxy.cachedMtu!!
                }
                proxy.cachedMtu =  proxy.cachedMtu!!.coerceAtMost(500)
                GovLog.debug(proxy.logTag, MtuSizeMessage(proxy))// 日志
            }
        } else {
            GovLog.debug(proxy.logTag, AlreadyConnectedSecondMessage)// 日志
        }
        /*
        协程方式搜索
         */
        val services = proxy.virtualClient.discoverServices()
        // Each service costs a 50 ms delay before its check. With no match the loop runs out and
        // hasService is never called.
        for (item in services) {
            delay(50)
            if (item.uuid == proxy.serviceUuid) { // 通知通道
                proxy.virtualClient.hasService(item)
                break
            }
        }
        GovLog.error(proxy.logTag , ServiceNotifyEndMessage)
        // Reached even when no service matched, so the proxy is still marked ready, started and
        // reported as CONNECT_SUC.
        proxy.isReady.set(true)//设置可执行命令标志
        proxy.start()
        proxy.reconnectCount.set(0)//设置设备连接重试为0
        proxy.onStatusChange(ConnectStatus.CONNECT_SUC)//更新连接状态
    }
}
