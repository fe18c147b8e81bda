/*
 * Finds Annex B start codes (00 00 01 or 00 00 00 01) in H.264 and H.265 streams and maps each NAL
 * header to one of the Type_ constants declared here. getH264NaluHeadType drives both H.264
 * splitters, which copy each unit, start code included, into a NaluPacket list. The one-element
 * BooleanArray is an out parameter telling whether the code just checked had four bytes.
 */
package com.telvobex.frameio.upload.realtime

import java.util.LinkedList

object NaluPacketParser {
    private const val TAG = "NaluPacketParser"
    /**
     * These are the object's own codes, not NAL type numbers; the bracketed TYPE values give the
     * H.264 numbers they come from.
     */
    const val Type_Error = -1
    const val Type_IDR = 1 // TYPE[5] coded slice of an IDR picture
    const val Type_NormalFrame = 2 // TYPE[1] coded slice of a non-IDR picture
    const val Type_SPS = 3 // TYPE[7] seq_parameter_set_rbsp( ) Sequence Paramater Set 序列参数集
    const val Type_PPS = 4 // TYPE[8] pic_parameter_set_rbsp( ) Picture Paramater Set 图像参数集
    const val Type_SEI = 5 // TYPE[6] sei_rbsp( ) Supplemental Enhancement Information 补充增强信息
    /**
     * getH264NaluHeadType never returns this; it comes from the H.265 mapping of type 32.
     */
    const val Type_VPS = 6

    /**
     * H264 Nalu 帧头解析
     * @param buff 数据
     * @param bufLen 数据长度
     * @param offset 帧头偏移
     * @param isFourStartCode 是否以0001开始
     * @return Nalu 类型常量，-1表示错误或不支持的类型
     */
    fun getH264NaluHeadType(
        buff: ByteArray, bufLen: Int, offset: Int, isFourStartCode: BooleanArray
    ): Int {
        val type: Int
        // A four-byte code fails this test because its third byte is 0, so it falls to the next
        // branch; both branches need the header byte after the code inside bufLen.
        if (offset + 3 < bufLen && buff[offset].toInt() == 0x00 && buff[offset + 1].toInt() == 0x00 && buff[offset + 2].toInt() == 0x01) {
            // The low 5 bits are nal_unit_type, for example 0x65 and 0x1F = 5, an IDR slice.
            type = (buff[offset + 3].toInt() and 0x1F)
            isFourStartCode[0] = false
        } else if ((offset + 4 < bufLen) && buff[offset].toInt() == 0x00 && buff[offset + 1].toInt() == 0x00 && buff[offset + 2].toInt() == 0x00 && buff[offset + 3].toInt() == 0x01) {
            type = (buff[offset + 4].toInt() and 0x1F)
            isFourStartCode[0] = true
        } else {
            return Type_Error
        }

        // Only types 1, 5, 6, 7 and 8 are recognized; any other, such as 9, yields Type_Error.
        if (type == 1) return Type_NormalFrame
        if (type == 5) return Type_IDR
        if (type == 6) return Type_SEI
        if (type == 7) return Type_SPS
        if (type == 8) return Type_PPS
        return Type_Error
    }

    /**
     * Each unit runs from its start code to the next recognized one: with SPS at 0, PPS at 12 and
     * IDR at 20 the list is [0,12) SPS, [12,20) PPS, [20,end) IDR. Returns an empty list when no
     * recognized code exists.
     */
    fun parserMultiH264NaluSpsPpsSeiIDR(packet: ByteArray?): List<NaluPacket>? {
        packet?.let {
            val naluPacketList: MutableList<NaluPacket> = LinkedList()
            val bufLen = it.size
            var offset = 0
            val isFourCode = booleanArrayOf(false)
            // startOffset marks where the pending NALU's start code begins. startType holds that
            // NALU's Type_ constant.
            var startOffset = -1
            var startType = Type_Error
            var startFourCode = false
            // 先看看有几帧 Nalus (可能存在 多帧 Sps Pps Sei 在同一个 I帧 的packet包内, 从 7 到 8 到 6 到 5 的顺序)
            while (true) {
                // Without an IDR, rewinding to the pending unit makes it run to the buffer's end;
                // with no unit found offset becomes -1 and nothing is added.
                if (offset >= bufLen) {
                    offset = startOffset
                    isFourCode[0] = startFourCode
                    break
                }
                val type = getH264NaluHeadType(it, bufLen, offset, isFourCode)
                // Start codes of unsupported types stay inside the pending unit.
                if (type == Type_Error) {
                    offset++
                    continue
                }
                if (startOffset != -1 && startType != Type_Error) {
                    val itemNaluLength = offset - startOffset
                    val item = ByteArray(itemNaluLength)
                    System.arraycopy(it, startOffset, item, 0, itemNaluLength)
                    val newNalu = NaluPacket()
                    newNalu.type = startType
                    newNalu.data = item
                    newNalu.fourCode = startFourCode
                    naluPacketList.add(newNalu)
                }

                // IDR 起始码之后的全部数据作为最后一帧
                if (type == Type_IDR) {
                    // offset still points at the IDR start code and isFourCode holds its length,
                    // so the copy after the loop takes everything from there.
                    startType = type
                    break
                }
                startOffset = offset
                startFourCode = isFourCode[0]
                if (isFourCode[0]) {
                    offset += 4
                } else {
                    offset += 3
                }
                startType = type
                // This extra step skips the NAL header byte after the start code.
                offset++
            }

            if (offset != -1 && startType != Type_Error) {
                val itemNaluLength = bufLen - offset
                val item = ByteArray(itemNaluLength)
                System.arraycopy(it, offset, item, 0, itemNaluLength)
                val newNalu = NaluPacket()
                newNalu.type = startType
                newNalu.data = item
                newNalu.fourCode = isFourCode[0]
                naluPacketList.add(newNalu)
            }
            return naluPacketList
        }
        return null
    }

    /**
     * Treats the whole packet as one unit typed by the start code at offset 0; the list is empty
     * when none is recognized there.
     */
    fun parserSingleH264Packet(packet: ByteArray?): List<NaluPacket>? {
        packet?.let {
            val naluPacketList: MutableList<NaluPacket> = LinkedList()
            val isFourCode = booleanArrayOf(false)
            val type = getH264NaluHeadType(it, it.size, 0, isFourCode)
            if (type != Type_Error) {
                val bodyBuf = ByteArray(it.size)
                val newNalu = NaluPacket()
                System.arraycopy(it, 0, bodyBuf, 0, it.size)
                newNalu.type = type
                newNalu.data = bodyBuf
                newNalu.fourCode = isFourCode[0]
                naluPacketList.add(newNalu)
            }
            return naluPacketList
        }
        return null
    }

    /**
     * H265 Nalu 帧头解析
     * @param buff 数据
     * @param bufLen 数据长度
     * @param offset 帧头偏移
     * @param isFourStartCode 是否以0001开始
     * @return Nalu 类型常量，未识别的类型视为普通帧，-1表示未找到起始码
     */
    fun getH265NaluHeadType(
        buff: ByteArray, bufLen: Int, offset: Int, isFourStartCode: BooleanArray
    ): Int {
        val type: Int
        if (offset + 3 < bufLen && buff[offset].toInt() == 0x00 && buff[offset + 1].toInt() == 0x00 && buff[offset + 2].toInt() == 0x01) {
            // H.265 keeps nal_unit_type in bits 6..1 of the first header byte: 0x40 gives 32
            // (VPS), 0x26 gives 19.
            type = (buff[offset + 3].toInt() and 0x7E) shr 1
            isFourStartCode[0] = false
        } else if ((offset + 4 < bufLen) && buff[offset].toInt() == 0x00 && buff[offset + 1].toInt() == 0x00 && buff[offset + 2].toInt() == 0x00 && buff[offset + 3].toInt() == 0x01) {
            type = (buff[offset + 4].toInt() and 0x7E) shr 1
            isFourStartCode[0] = true
        } else {
            return Type_Error
        }

        if (type == 19) return Type_IDR
        if (type == 39) return Type_SEI
        if (type == 32) return Type_VPS
        if (type == 33) return Type_SPS
        if (type == 34) return Type_PPS
        // Any other type counts as a normal frame, so Type_Error here only means no start code was
        // found.
        return Type_NormalFrame
    }
}
