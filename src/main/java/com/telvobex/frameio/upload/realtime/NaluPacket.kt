package com.telvobex.frameio.upload.realtime

/**
 * One NAL unit cut from a packet, start code included. type holds a NaluPacketParser Type_
 * constant, and fourCode tells whether the start code is 00 00 00 01.
 */
class NaluPacket {
    var type: Int = NaluPacketParser.Type_Error
    var data: ByteArray? = null
    var fourCode: Boolean = false
}
