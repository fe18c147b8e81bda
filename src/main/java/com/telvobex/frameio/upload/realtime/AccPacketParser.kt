/*
 * Splits ADTS-framed AAC packets into header and raw payload, and repacks an ADTS header as a
 * two-byte AudioSpecificConfig. parseAcc builds an AccPacket, while parseAudioSpecificConfig
 * passes the first four header bytes to the private bit-repacking helper.
 */
package com.telvobex.frameio.upload.realtime

object AccPacketParser {

    private const val TAG = "AccPacketParser"

    /**
     * Packs object type, sampling index and channels as 5+4+4 bits plus three zero bits; byte 2 =
     * 0x50 and byte 3 = 0x80 give 2, 4, 2, so 0x1210 and the result {0x12, 0x10}.
     */
    private fun adtsHeaderToAudioSpecificConfig(srcData: ByteArray?): ByteArray? {
        return srcData?.takeIf { it.size >= 4 }?.let {
            var cReturn: ByteArray? = null
            // 音频object Type(编码形式)
            var audioObjectType = 0
            // 采样率索引
            var samplingFreqIndex = 0
            // 声道
            var channelConfiguration = 0
            val h2D0 = 2
            // ADTS stores the profile as object type minus one, hence the +1.
            audioObjectType =
                Integer.parseInt(Integer.toHexString((it[h2D0].toInt() and 0xc0 shr 6) + 1), 16)

            samplingFreqIndex =
                Integer.parseInt(Integer.toHexString(it[h2D0].toInt() and 0x3c shr 2), 16)

            channelConfiguration =
                Integer.parseInt(Integer.toHexString((it[h2D0].toInt() and 0x1 shl 2) or ((it[h2D0 + 1].toInt() and 0xc0) shr 6)), 16)

            val audioDecoderData =
                (((audioObjectType and 0x1f) shl 11) or ((samplingFreqIndex and 0x0f) shl 7) or ((channelConfiguration and 0x0f) shl 3)).toShort()

            cReturn = ByteArray(2)
            cReturn[0] = ((audioDecoderData.toInt() and 0xff00) shr 8).toByte()
            cReturn[1] = (audioDecoderData.toInt() and 0x00ff).toByte()
            return cReturn
        }
    }

    /**
     * The first 7 bytes become adtsHead and the rest esAcc, both copied, while adts keeps the
     * passed array itself; the packet must hold at least 7 bytes.
     */
    fun parseAcc(packet: ByteArray?): AccPacket? {
        if (packet == null) {
            return null
        }
        val result = AccPacket()
        val head = ByteArray(7)
        val bodyLength = packet.size -7
        val body = ByteArray(bodyLength)
        System.arraycopy(packet, 0, head, 0, 7)
        System.arraycopy(packet, 7, body, 0, bodyLength)

        result.adts = packet
        result.adtsHead = head
        result.esAcc = body
        return result
    }

    /**
     * Returns null for null input or fewer than 7 bytes.
     */
    fun parseAudioSpecificConfig(adts: ByteArray?): ByteArray? {
        return adts?.takeIf { it.size >= 7 }?.let {
            val arr = ByteArray(4)
            System.arraycopy(adts, 0, arr, 0, 4)
            return adtsHeaderToAudioSpecificConfig(arr)
        }
    }
}
