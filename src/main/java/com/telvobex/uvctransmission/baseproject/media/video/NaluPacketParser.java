/*
 * Splits Annex-B H.264 byte streams into NALUs at 00 00 01 or 00 00 00 01 start codes, and
 * classifies H.264 and H.265 NALU headers into the shared Type_ constants. The head-type methods
 * examine one position and report the start-code width through a one-element boolean array, which
 * callers use to skip past the prefix. parserMultiH264NaluSpsPpsSeiIDR walks a whole packet with
 * that check and copies each NALU into a NaluPacket. parserSingleH264Packet wraps a whole packet
 * as one NALU.
 */
package com.telvobex.uvctransmission.baseproject.media.video;

import java.util.LinkedList;
import java.util.List;

public class NaluPacketParser {
    private static final String TAG = "NaluPacketParser";
    /**
     * Type_Error means either no start code at the position or, for H.264 only, a NALU type that
     * isn't mapped below.
     */
    public final static int Type_Error = -1;
    public final static int Type_IDR = 1;
    public final static int Type_NormalFrame = 2;
    public final static int Type_SPS = 3;
    public final static int Type_PPS = 4;
    public final static int Type_SEI = 5;
    public final static int Type_VPS = 6;

    /**
     * @param startPos   初始位置
     * @param fourCode   开头四字节或者三字节
     */
    public static int getH264NaluHeadType(byte[] packetData, int length, int startPos, boolean[] fourCode) {
        int naluType;
        if (startPos + 3 < length && packetData[startPos + 0] == 0 && packetData[startPos + 1] == 0
                && packetData[startPos + 2] == 1) {
            fourCode[0] = false;
            // The H.264 type is the low 5 bits of the header byte. For example, 0x67 & 0x1F = 7
            // gives SPS, and 0x65 gives 5, which is IDR.
            naluType = (packetData[startPos + 3] & 0x1F);
        } else if (startPos + 4 < length && packetData[startPos + 0] == 0 && packetData[startPos + 1] == 0
                && packetData[startPos + 2] == 0 && packetData[startPos + 3] == 1) {
            fourCode[0] = true;
            naluType = (packetData[startPos + 4] & 0x1F);
        } else {
            return Type_Error;
        }
        if (naluType == 7) {
            return Type_SPS;
        }
        if (naluType == 8) {
            return Type_PPS;
        }
        if (naluType == 6) {
            return Type_SEI;
        }
        if (naluType == 5) {
            return Type_IDR;
        }
        if (naluType == 1) {
            return Type_NormalFrame;
        }
        return Type_Error;
    }

    /**
     * 解析出sps、pps、sei、idr
     */
    public static List<NaluPacket> parserMultiH264NaluSpsPpsSeiIDR(byte[] naluPacket) {
        if (naluPacket == null) {
            return null;
        }
        List<NaluPacket> naluList = new LinkedList<>();
        int length = naluPacket.length;
        int beginPos = -1;
        int naluType = -1;
        boolean[] fourCode = new boolean[1];
        fourCode[0] = false;
        boolean beginFourCode = false;
        int i;
        for (i = 0; i < length; i++) {
            int nextType = getH264NaluHeadType(naluPacket, length, i, fourCode);
            if (nextType == Type_Error) {
                continue;
            }
            // Example: 00 00 00 01 67 … at 0, 00 00 00 01 68 … at 10 and 00 00 01 65 … at 20. The
            // SPS is emitted as bytes 0–9 when i reaches 10, and the PPS as 10–19 when i reaches
            // 20.
            if (beginPos != -1 && naluType != -1) {
                int naluLength = i - beginPos;
                NaluPacket nextNalu = new NaluPacket();
                byte[] nextNaluData = new byte[naluLength];
                System.arraycopy(naluPacket, beginPos, nextNaluData, 0, naluLength);
                nextNalu.setType(naluType);
                nextNalu.setData(nextNaluData);
                nextNalu.setFourCode(beginFourCode);
                naluList.add(nextNalu);
            }
            // On IDR the loop breaks with i at the IDR's start code. The block after the loop then
            // copies from i to the end. In the example above, that is bytes 20 to length-1, with a
            // 3-byte prefix.
            if (nextType == Type_IDR) {
                naluType = nextType;
                break;
            }
            beginPos = i;
            beginFourCode = fourCode[0];
            naluType = nextType;
            // Together with the loop's i++, this jumps past the prefix and header byte, so the
            // header can't be rescanned as a start code.
            if (fourCode[0]) {
                i += 4;
            } else {
                i += 3;
            }
        }
        // no IDR found: the last nalu runs from its start to the end of the packet
        if (i >= length) {
            // i is back at the last start code found and the start-code flag is restored to that
            // NALU's. If none was found, beginPos is -1 and the next check skips emitting.
            i = beginPos;
            fourCode[0] = beginFourCode;
        }
        if (i != -1 && naluType != -1) {
            int naluLength = length - i;
            NaluPacket nextNalu = new NaluPacket();
            byte[] nextNaluData = new byte[naluLength];
            System.arraycopy(naluPacket, i, nextNaluData, 0, naluLength);
            nextNalu.setType(naluType);
            nextNalu.setData(nextNaluData);
            nextNalu.setFourCode(fourCode[0]);
            naluList.add(nextNalu);
        }
        return naluList;
    }

    /**
     * 解析单个nalu包
     */
    public static List<NaluPacket> parserSingleH264Packet(byte[] naluPacket) {
        if (naluPacket == null) {
            return null;
        }
        List<NaluPacket> naluList = new LinkedList<>();
        boolean[] fourCode = new boolean[1];
        fourCode[0] = false;
        int naluType = getH264NaluHeadType(naluPacket, naluPacket.length, 0, fourCode);
        if (naluType != Type_Error) {
            NaluPacket nextNalu = new NaluPacket();
            int naluLength = naluPacket.length;
            byte[] nextNaluData = new byte[naluLength];
            System.arraycopy(naluPacket, 0, nextNaluData, 0, naluLength);
            nextNalu.setType(naluType);
            nextNalu.setData(nextNaluData);
            nextNalu.setFourCode(fourCode[0]);
            naluList.add(nextNalu);
        }
        return naluList;
    }

    public static int getH265NaluHeadType(byte[] packetData, int length, int startPos, boolean[] fourCode) {
        int naluType;
        if (startPos + 3 < length && packetData[startPos + 0] == 0 && packetData[startPos + 1] == 0
                && packetData[startPos + 2] == 1) {
            fourCode[0] = false;
            // The H.265 type is bits 1–6 of the first header byte. For example, 0x40 gives 32,
            // which is VPS; 0x42 gives 33, which is SPS; and 0x26 gives 19, which is IDR.
            naluType = (packetData[startPos + 3] & 0x7E) >> 1;
        } else if (startPos + 4 < length && packetData[startPos + 0] == 0 && packetData[startPos + 1] == 0
                && packetData[startPos + 2] == 0 && packetData[startPos + 3] == 1) {
            fourCode[0] = true;
            naluType = (packetData[startPos + 4] & 0x7E) >> 1;
        } else {
            return Type_Error;
        }
        if (naluType == 32) {
            return Type_VPS;
        }
        if (naluType == 33) {
            return Type_SPS;
        }
        if (naluType == 34) {
            return Type_PPS;
        }
        if (naluType == 39) {
            return Type_SEI;
        }
        if (naluType == 19) {
            return Type_IDR;
        }
        // Unlike the H.264 check, any unlisted type counts as a normal frame. Type_Error is
        // returned only when no start code is present.
        return Type_NormalFrame;
    }
}
