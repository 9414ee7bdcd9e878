/*
 * Splits a command and its payload into 20-byte BLE frames. Each message has a start frame with
 * sequence 0x00, numbered data frames and an end frame with sequence 0xff. Every frame gets a
 * BleUtils.xorChecksum byte at index 19. The controller entry points pick a layout. V0 puts the
 * frame count and command in the start frame and all payload in data frames. V2 also fills the
 * start frame with command bytes and the first payload, and carries the last chunk in the end
 * frame.
 */
package com.lanronia.ctlchannel.core.looper

import com.lanronia.ctlchannel.controller.AbsMultipleControllerV1
import com.lanronia.ctlchannel.controller.AbsMultipleControllerV2
import com.lanronia.pad.base.core.logger.GovLog
import com.lanronia.pad.base.utils.utils.BleUtils

object MutilyPackgeHandler {

    val TAG = "GOM-BLE-MUTILY"

    val START_FLAG: Byte = 0x00
    val END_FLAG: Byte = 0xff.toByte()
    //每包20bytes
    //第一包数据容量
    val FIRST_PACKET_CAPACITY = 20 - 1 - 2 - 3

    //之后包除去(包类型, 包序, 校验位)剩余完整容量
    val PACKET_CAPACITY = 20 - 3
    //最后一包除去(包类型, 包序 0xff, 校验位)剩余完整容量
    val LAST_PACKET_CAPACITY = 20 - 3

    fun makeSendBytesV0(
        proType: Byte, commandType: Byte, value: ByteArray
    ): List<ByteArray> {
        val list = mutableListOf<ByteArray>()
        //第一包
        val firstValue = ByteArray(20)
        //第一包写入命令
        firstValue[0] = proType
        //表示第0包
        firstValue[1] = START_FLAG
        //0x00表示明文，0x01表示暗文
        firstValue[2] = 0x00
        // Byte 3 of the start frame counts data frames plus the start and end frames. toByte keeps
        // only the low 8 bits, so counts above 255 wrap. Example: 40 payload bytes give moreBytes
        // 6 and packets 3, so byte 3 is 5 and the data frames carry 17, 17 and 6 bytes. An empty
        // payload gives 0 packets and only the start and end frames.
        val valueLength = value.size
        //剩余字节数
        val moreBytes = valueLength % PACKET_CAPACITY
        //是否都是完整包
        val fullPackage = moreBytes == 0
        //总共包数
        val packets = valueLength / PACKET_CAPACITY + (if (fullPackage) 0 else 1)
        GovLog.i(TAG) {
            "multiple value length = $valueLength ; moreBytes = $moreBytes ; packs = $packets"
        }
        //+2表示加上首尾包
        firstValue[3] = (packets + 2).toByte()
        firstValue[4] = commandType
        //写入校验值
        firstValue[19] = BleUtils.xorChecksum(firstValue, 19)
        list.add(firstValue)
        var offset = 0
        //原本数据
        for (i in 1..packets) {
            var writeSize = PACKET_CAPACITY
            //最后一包，而且有多余的字节数量
            if (i == packets && !fullPackage) {
                writeSize = moreBytes
            }
            val packetValue = ByteArray(20)
            //包类型
            packetValue[0] = proType
            //包序
            packetValue[1] = i.toByte()
            // Payload occupies bytes 2 to 18, and a short last chunk leaves the rest of the frame
            // zero.
            System.arraycopy(value, offset, packetValue, 2, writeSize)
            packetValue[19] = BleUtils.xorChecksum(packetValue, 19)
            list.add(packetValue)
            offset += writeSize
        }
        val endPacket = ByteArray(20)
        endPacket[0] = proType
        //包序
        endPacket[1] = END_FLAG
        // In V0 the end frame holds no payload, only the type, 0xff and the checksum.
        endPacket[19] = BleUtils.xorChecksum(endPacket, 19)
        list.add(endPacket)
        return list
    }

    fun makeSendBytesV1(
        proType: Byte, commandType: Byte, valueBytes: ByteArray
    ): List<ByteArray> {
        // V1 is V2 with a one-byte command, which leaves 14 payload bytes in the start frame.
        return makeSendBytesV2(proType, byteArrayOf(commandType), valueBytes)
    }

    fun makeSendBytesV2(
        proType: Byte, commBytes: ByteArray, valueBytes: ByteArray
    ): List<ByteArray> {
        val list = mutableListOf<ByteArray>()
        val length = valueBytes.size
        GovLog.v(TAG) { "makeSendBytesV2() length = $length" }
        val commandSize = commBytes.size
        val firstValue = ByteArray(20)
        // The end frame is created up front because, when splitting, it receives the final payload
        // chunk.
        val endPacket = ByteArray(20)
        //第一包写入命令
        firstValue[0] = proType
        //表示第0包
        firstValue[1] = START_FLAG
        //0x00表示明文，0x01表示暗文
        firstValue[2] = 0x01
        //总包数，无需分包时为首尾两包
        var txPackageNum = 2
        //command写入
        System.arraycopy(commBytes, 0, firstValue, 4, commandSize)
        //value 写入下标
        var nextValueOffset = 4 + commandSize
        endPacket[0] = proType
        //包序
        endPacket[1] = END_FLAG
        //第一包容量
        val firstCapacity = FIRST_PACKET_CAPACITY - commandSize + 1
        //文件内容小于第一包容量，无需分包
        if (length <= firstCapacity) {
            //无需发送多包
            System.arraycopy(valueBytes, 0, firstValue, nextValueOffset, length)
        } else {//需要发送多包
            // firstCapacity is 15 minus the command length, so the payload ends exactly at index
            // 18. Example: a 1-byte command and 50 bytes give firstCapacity 14, remain 36, packets
            // 2, endLength 2 and txPackageNum 4. That yields a start frame with 14 bytes, frames 1
            // and 2 with 17 bytes each, and an end frame with 2 bytes.
            val remain = length - firstCapacity
            //总共需要的全包数量
            val packets = remain / PACKET_CAPACITY
            //末尾包的内容长度
            val endLength = remain % PACKET_CAPACITY
            val hasEnd = endLength > 0
            //数据分包数量
            val totalPackageNum = packets + (if (hasEnd) 1 else 0)
            //总包数（数据分包数量 + 包序为00的首包）
            txPackageNum = totalPackageNum + 1
            //第一包剩余的空间
            val firstRemain = firstCapacity
            // From here on, nextValueOffset is a read index into valueBytes rather than a write
            // index into the start frame.
            System.arraycopy(valueBytes, 0, firstValue, nextValueOffset, firstRemain)
            //之后表示value读取下标
            nextValueOffset = firstRemain
            //需要发送多包
            for (packNum in 1..totalPackageNum) {
                // The buffer is zero-filled, so a short final chunk is padded with zeros when all
                // 17 bytes are copied into the end frame.
                val packetValue = ByteArray(PACKET_CAPACITY)
                // When the remainder divides evenly, the final chunk is a full 17 bytes.
                val sendLength = if (packNum == totalPackageNum) {
                    if (endLength == 0) LAST_PACKET_CAPACITY else endLength
                } else {
                    PACKET_CAPACITY
                }
                System.arraycopy(valueBytes, nextValueOffset, packetValue, 0, sendLength)
                nextValueOffset += sendLength
                //判断是否为最后一包
                if (packNum == totalPackageNum) {
                    //把后一包内容考到缓存
                    System.arraycopy(packetValue, 0, endPacket, 2, PACKET_CAPACITY)
                } else {
                    //创建一个新包，把当前的内容传过去
                    val tempPackValue = ByteArray(20)
                    //包类型
                    tempPackValue[0] = proType
                    //包序
                    tempPackValue[1] = packNum.toByte()
                    System.arraycopy(packetValue, 0, tempPackValue, 2, PACKET_CAPACITY)
                    tempPackValue[19] = BleUtils.xorChecksum(tempPackValue, 19)
                    list.add(tempPackValue)
                }
            }
        }
        //写入总包数
        firstValue[3] = txPackageNum.toByte()
        firstValue[19] = BleUtils.xorChecksum(firstValue, 19)
        // Data frames were added first, so the start frame goes to index 0. Byte 3 then equals the
        // final list size, because the last chunk rides in the end frame.
        list.add(0, firstValue)
        endPacket[19] = BleUtils.xorChecksum(endPacket, 19)
        list.add(endPacket)
        return list
    }

    fun makeWriteMultipleBytes(controller: AbsMultipleControllerV1): List<ByteArray> {
        val value = controller.value
        GovLog.v(TAG) { "makeWriteMultipleBytes() value = ${BleUtils.formatBytes(value)}" }
        val protocolValue = controller.protocolValue()
        GovLog.v(TAG) { "makeWriteMultipleBytes() protocolValue = $protocolValue" }
        //第一个版本数据
        if (protocolValue == 0) {
            // value!! throws NullPointerException when the controller has no value. protocolValue
            // 0 selects V0 and any other value selects V1.
            return makeSendBytesV0(controller.proType, controller.commandType, value!!)
        } else {//第二个版本数据
            return makeSendBytesV1(controller.proType, controller.commandType, value!!)
        }
    }

    fun makeWriteMultipleBytes(controller: AbsMultipleControllerV2): List<ByteArray>? {
        val value = controller.value
        GovLog.v(TAG) { "makeWriteMultipleBytes() value = ${BleUtils.formatBytes(value)}" }
        val proType = controller.proType
        // Two command bytes leave 13 payload bytes in the start frame.
        val commandType = byteArrayOf(controller.commandType, controller.subCommandCode)
        return makeSendBytesV2(proType, commandType, value!!)
    }
}
