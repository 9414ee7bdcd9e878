/*
 * Groups a BLE service UUID and characteristic UUID with a raw byte value.
 */
package com.lanronia.ctlchannel.ble

import java.util.UUID

class BgcMsg(val serviceUUID:UUID,val characteristicUUID: UUID,val value:ByteArray) {
}
