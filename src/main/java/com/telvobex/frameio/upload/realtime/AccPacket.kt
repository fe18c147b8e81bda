/*
 * Holds one ADTS frame, its 7-byte header and the payload after it.
 */
package com.telvobex.frameio.upload.realtime

class AccPacket {
    lateinit var adts: ByteArray
    lateinit var adtsHead: ByteArray
    lateinit var esAcc: ByteArray
}
