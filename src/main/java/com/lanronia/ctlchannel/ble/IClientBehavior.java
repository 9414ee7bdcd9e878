/*
 * Describes a Bluetooth GATT client as a set of suspending operations: each takes a Kotlin
 * Continuation last and delivers its result through it. The operations cover connecting to a
 * BluetoothDevice, closing, reading RSSI, discovering services, requesting an MTU, toggling
 * notifications, and reading or writing characteristics and descriptors. Incoming notifications
 * are exposed as BgcMsg values on a channel, and connection changes come back in through
 * onConnectionStateChanged and onConnectionClosed.
 */
package com.lanronia.ctlchannel.ble;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;

import java.util.List;
import java.util.UUID;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.channels.ReceiveChannel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface IClientBehavior {
    @Nullable
    public abstract Object connect(@NotNull BluetoothDevice device, @NotNull Continuation<? super Boolean> continuation) ;

    @Nullable
    public abstract Object close(@NotNull Continuation<? super Unit> continuation);

    /**
     * OperationFailedException carries a status code, while OperationInitiationFailedException
     * carries none, so callers can tell the two failures apart.
     */
    @Nullable
    public abstract Object readRssi(@NotNull Continuation<? super Integer> continuation)  throws OperationFailedException, OperationInitiationFailedException;

    @Nullable
    public abstract Object discoverServices(@NotNull Continuation<? super List<? extends BluetoothGattService>> continuation)  throws OperationFailedException, OperationInitiationFailedException;

    /**
     * Takes the requested MTU and yields an Integer; only the initiation failure is declared.
     */
    @Nullable
    public abstract Object requestMtu(int mtu, @NotNull Continuation<? super Integer> continuation)  throws OperationInitiationFailedException;

    /**
     * Not suspending: it returns at once and reports failure only by
     * OperationInitiationFailedException.
     */
    public abstract void setCharacteristicNotification(@NotNull BluetoothGattCharacteristic characteristic, boolean enable)  throws OperationInitiationFailedException;

    @Nullable
    public abstract Object readCharacteristic(@NotNull BluetoothGattCharacteristic characteristic, @NotNull Continuation<? super BluetoothGattCharacteristic> continuation)  throws OperationFailedException, OperationInitiationFailedException;

    /**
     * Abstract like the others despite lacking the keyword, since an interface method without a
     * body is implicitly abstract.
     */
    @Nullable
    public  Object readDescriptor(@NotNull BluetoothGattDescriptor descriptor, @NotNull Continuation<? super BluetoothGattDescriptor> continuation)  throws OperationFailedException, OperationInitiationFailedException;

    @Nullable
    public abstract Object writeCharacteristic(@NotNull BluetoothGattCharacteristic characteristic, @NotNull Continuation<? super BluetoothGattCharacteristic> continuation)  throws OperationFailedException, OperationInitiationFailedException;

    /**
     * Unlike writeCharacteristic, declares no checked exceptions.
     */
    @Nullable
    public abstract Object writeDescriptor(@NotNull BluetoothGattDescriptor descriptor, @NotNull Continuation<? super BluetoothGattDescriptor> continuation) ;

    /**
     * The exception is nullable here, while onConnectionClosed always requires one.
     */
    @Nullable
    public abstract Object onConnectionStateChanged(boolean isConnected, @Nullable ConnectionClosedException exception, @NotNull Continuation<? super Unit> continuation) ;

    @Nullable
    public abstract Object onConnectionClosed(@NotNull ConnectionClosedException exception, @NotNull Continuation<? super Unit> continuation) ;

    @Nullable
    public abstract Object hasService(@NotNull BluetoothGattService gattService, @NotNull Continuation<? super Boolean> continuation) ;

    /**
     * Takes two UUIDs plus raw bytes and yields a Boolean rather than the characteristic that
     * writeCharacteristic yields.
     */
    @Nullable
    public Object writeCharacteristicByUuid(@NotNull UUID characteristicUuid, @NotNull UUID characteristicId, @NotNull byte[] bytes, @NotNull Continuation<? super Boolean> continuation) ;

    /**
     * Not suspending; it returns a ReceiveChannel, so each BgcMsg goes to only one receiver.
     */
    @NotNull
    public abstract ReceiveChannel<BgcMsg> getNotifications();
}
