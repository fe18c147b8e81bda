/*
 * Splits Annex B H.264 byte streams into NaluPacket entries by scanning byte by byte for 00 00 01
 * or 00 00 00 01 start codes. Each raw NAL type is mapped to the class's own TYPE_ constants.
 * divideNaluDataFrame cuts every recognised unit, while divideNaluDataSpsPpsSeiIDR stops at the
 * first IDR and leaves the rest of the buffer as one IDR packet. Both return views into the input
 * array, so the caller must keep that array alive for the weakly referenced data. The deprecated
 * variants copy each unit into its own array and report the separator size through a boolean
 * array; an H.265 type mapper sits alongside them.
 */
package com.telvobex.recoder.usbcameralivestreamvideo.parser;

import android.util.Log;

import com.telvobex.recoder.usbcameralivestreamvideo.packet.NaluPacket;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class NaluPacketParser {

    private static final String TAG = "NaluPacketParser";

    /**
     * Codec-neutral types returned by the mappers; TYPE_ERROR (-1) also fills the separator-length
     * slot on a miss.
     */
    public static final int TYPE_ERROR = -1;
    public static final int TYPE_IDR = 1;
    public static final int TYPE_NORMAL_FRAME = 2;
    public static final int TYPE_SPS = 3;
    public static final int TYPE_PPS = 4;
    public static final int TYPE_SEI = 5;
    public static final int TYPE_VPS = 6;

    /**
     * Raw H.264 nal_unit_type values, the low five bits of the byte after the start code.
     */
    private static final int H264_TYPE_IDR = 5;
    private static final int H264_TYPE_NORMAL_FRAME = 1;
    private static final int H264_TYPE_SEI = 6;
    private static final int H264_TYPE_SPS = 7;
    private static final int H264_TYPE_PPS = 8;

    /**
     * Raw H.265 types, bits 1 to 6 of the first header byte.
     */
    private static final int H265_TYPE_IDR = 19;
    private static final int H265_TYPE_PPS = 34;
    private static final int H265_TYPE_SEI = 39;
    private static final int H265_TYPE_VPS = 32;
    private static final int H265_TYPE_SPS = 33;


    /**
     * 判断nalu 前缀头，数组越界，返回false
     *
     * @param data
     * @param dataLen
     * @param index 起始索引
     * @return 是否是4字节的nalu前缀
     */
    public static boolean naluSeparatorIn4bytes(byte[] data, int dataLen, int index) {
        // The strict bound also needs data[index + 4], the NAL header, so a start code at the very
        // end of the buffer is not matched.
        return index + 4 < dataLen && data[index] == 0 && data[index + 1] == 0 && data[index + 2] == 0 && data[index + 3] == 1;
    }

    /**
     * 判断nalu 前缀头，数组越界，返回false
     *
     * @param data
     * @param dataLen
     * @param index 起始索引
     * @return 是否是3字节的nalu前缀
     */
    public static boolean naluSeparatorIn3bytes(byte[] data, int dataLen, int index) {
        // Likewise, the bound ensures the header byte data[index + 3] exists.
        return index + 3 < dataLen && data[index] == 0 && data[index + 1] == 0 && data[index + 2] == 1;
    }
    /**
     * check nalu separator: check 3 and 4 byte separator
     * find seq from start point
     *
     * @param naluSeparatorLen 输出分隔符长度，未匹配时为-1
     * @return nalu类型，未匹配时为TYPE_ERROR
     */
    public static int getH264NaluHeadType(byte[] data, int dataLen, int index, int[] naluSeparatorLen) {
        int type = -1;
        // Testing 3 bytes first is harmless: 00 00 00 01 fails that test because its third byte is
        // 0.
        if (naluSeparatorIn3bytes(data,dataLen,index)) {
            // Example: header 0x65 & 0x1f = 5 maps to TYPE_IDR; 0x67 gives 7, which maps to
            // TYPE_SPS.
            int naluType = data[index + 3] & 0x1f;
            naluSeparatorLen[0] = 3;
            type = naluType;
        } else if (naluSeparatorIn4bytes(data,dataLen,index)) {
            int naluType = data[index + 4] & 0x1f;
            naluSeparatorLen[0] = 4;
            type = naluType;
        } else {
            // type stays -1, which the switch turns into TYPE_ERROR.
            naluSeparatorLen[0] = TYPE_ERROR;

        }

        // A found start code with an unlisted type, such as 9, still returns TYPE_ERROR even
        // though the separator length was already written.
        switch (type) {
            case H264_TYPE_NORMAL_FRAME:
                return TYPE_NORMAL_FRAME;
            case H264_TYPE_IDR:
                return TYPE_IDR;
            case H264_TYPE_SEI:
                return TYPE_SEI;
            case H264_TYPE_SPS:
                return TYPE_SPS;
            case H264_TYPE_PPS:
                return TYPE_PPS;
            default:
                return TYPE_ERROR;
        }
    }


    /**
     * Same mapping without reporting the separator length; it logs the raw type on every call, -1
     * on a miss.
     */
    public static int getH264NaluHeadType(byte[] data, int dataLen, int index) {
        int type = -1;
        if (naluSeparatorIn3bytes(data,dataLen,index)) {
            int naluType = data[index + 3] & 0x1f;
            type = naluType;
        } else if (naluSeparatorIn4bytes(data,dataLen,index)) {
            int naluType = data[index + 4] & 0x1f;
            type = naluType;
        } else {
            type = -1;
        }

        Log.d(TAG, "RTMP Find Frame Type:" + type);

        switch (type) {
            case H264_TYPE_NORMAL_FRAME:
                return TYPE_NORMAL_FRAME;
            case H264_TYPE_IDR:
                return TYPE_IDR;
            case H264_TYPE_SEI:
                return TYPE_SEI;
            case H264_TYPE_SPS:
                return TYPE_SPS;
            case H264_TYPE_PPS:
                return TYPE_PPS;
            default:
                return TYPE_ERROR;
        }
    }

    /**
     * Cuts units until the first IDR and returns views into data in a LinkedList. Null gives null,
     * and no recognised start code gives an empty list. Example: SPS at 0, PPS at 12 and IDR at 20
     * in 100 bytes give SPS(0, 12), PPS(12, 8) and IDR(20, 80).
     */
    public static List<NaluPacket> divideNaluDataSpsPpsSeiIDR(byte[] data) {
        if (data == null) {
            return null;
        }
        List<NaluPacket> packets = new LinkedList<>();
        final int len = data.length;
        int[] naluSeparatorLen = new int[1];

        //首个NALu头的起始信息
        int preType = TYPE_ERROR;
        int preNaluStartIndex = -1;
        int preSeparatorLen = TYPE_ERROR;

        int dataLen = len;
        //由于存在 3/4字节的 分隔符，所以按字节判断,i++
        int i = 0;
        while (true) {
            if (i >= len) {
                //遍历结束，从最后一个NALU的起始处收尾
                i = preNaluStartIndex;
                break;
            }
            int naluType = getH264NaluHeadType(data,dataLen, i, naluSeparatorLen);
            // Unrecognised start codes do not cut, so their bytes stay in the previous packet;
            // bytes before the first recognised code belong to no packet.
            if (naluType != TYPE_ERROR) {

                //首次，不记录
                if (preNaluStartIndex != -1) {
                    // Each packet starts at its own start code, so its offset and length include
                    // the separator. The is4byte flag comes from this unit's own separator.
                    NaluPacket packet = NaluPacket.create(preType, data, preNaluStartIndex, i - preNaluStartIndex, preSeparatorLen == 4);
                    packets.add(packet);
                }

                //IDR 后，不再分割
                if (naluType == TYPE_IDR) {
                    // Breaking with i at the IDR start code lets the tail step emit everything
                    // from there to the end as one IDR packet, later units included.
                    preType = naluType;
                    preSeparatorLen = naluSeparatorLen[0];
                    break;
                }

                preType = naluType;
                preNaluStartIndex = i;
                preSeparatorLen = naluSeparatorLen[0];

                //匹配到frame 则跳过分隔符，避免重复递归
                i = i + naluSeparatorLen[0];
            }
            dataLen = len;
            // Together with the skip above, scanning resumes one byte past the NAL header: a
            // 4-byte code at 10 resumes at 15.
            i++;
        }

        //尾部收尾处理
        if (i != -1) {
            // i is the IDR start after a break, otherwise the last unit's start; it is -1 only
            // when nothing matched.
            NaluPacket packet = NaluPacket.create(preType, data, i, len - i, preSeparatorLen == 4);
            packets.add(packet);
        }

        return packets;
    }

    /**
     * Cuts every recognised unit, IDR included, into an ArrayList of views over data; null gives
     * null and no match gives an empty list.
     */
    public static List<NaluPacket> divideNaluDataFrame(byte[] data) {
        if (data == null) {
            return null;
        }
        List<NaluPacket> packets = new ArrayList<>();
        final int len = data.length;
        int[] naluSeparatorLen = new int[1];
        //首个NALu头的起始信息
        int preType = TYPE_ERROR;
        int preNaluStartIndex = -1;
        int preSeparatorLen = TYPE_ERROR;

        int dataLen = len;
        //由于存在 3/4字节的 分隔符，所以按字节判断,i++
        for (int i = 0; i < len; i++) {
            int naluType = getH264NaluHeadType(data,dataLen, i, naluSeparatorLen);
            if (naluType != TYPE_ERROR) {

                //首次，不记录
                if (preNaluStartIndex != -1) {
                    // Ranges include the start code: codes at 0 and 9 give the first unit offset 0
                    // and length 9.
                    NaluPacket packet = NaluPacket.create(preType, data, preNaluStartIndex, i - preNaluStartIndex, preSeparatorLen == 4);
                    packets.add(packet);
                }

                preType = naluType;
                preNaluStartIndex = i;
                preSeparatorLen = naluSeparatorLen[0];

                //匹配到frame 则跳过分隔符，避免重复递归
                i = i + naluSeparatorLen[0];
            }
            dataLen = len;
        }

        //尾部收尾处理
        if (preNaluStartIndex != -1) {
            // The last unit runs to the end of data.
            NaluPacket packet = NaluPacket.create(preType, data, preNaluStartIndex, len - preNaluStartIndex, preSeparatorLen == 4);
            packets.add(packet);
        }
        return packets;
    }

    /**
     *
     * check nalu separator: check 3 and 4 byte separator
     *
     * find seq from start point
     *
     * @param data
     * @param dataLen
     * @param index
     * @param isSeparator4byte 输出是否为4字节分隔符
     */
    @Deprecated
    public static int getH264NaluHeadType(byte[] data, int dataLen, int index, boolean[] isSeparator4byte) {

        // Unlike the int[] variant, a miss returns before writing isSeparator4byte, so the
        // caller's flag keeps its previous value.
        int naluType;
        /**
         * check 3/4 byte nalu separator
         */
        if (index + 3 < dataLen
                && data[index + 0] == 0
                && data[index + 1] == 0
                && data[index + 2] == 1) {
            naluType = data[index + 3] & 0x1f;
            isSeparator4byte[0] = false;
        } else if (index + 4 < dataLen
                && data[index + 0] == 0
                && data[index + 1] == 0
                && data[index + 2] == 0
                && data[index + 3] == 1
                ) {
            naluType = data[index + 4] & 0x1f;
            isSeparator4byte[0] = true;
        } else {
            return TYPE_ERROR;
        }

        if (naluType == H264_TYPE_NORMAL_FRAME) {
            return TYPE_NORMAL_FRAME;
        } else if (naluType == H264_TYPE_IDR) {
            return TYPE_IDR;
        }else if (naluType == H264_TYPE_SEI) {
            return TYPE_SEI;
        }else if (naluType == H264_TYPE_SPS) {
            return TYPE_SPS;
        }else if (naluType == H264_TYPE_PPS) {
            return TYPE_PPS;
        }

        return TYPE_ERROR;
    }

    /**
     * 分解多个合并的NALU Packet
     */
    @Deprecated
    public static List<NaluPacket> parserMultiH264NaluSpsPpsSeiIDR(byte[] frame) {
        // Same cut-at-IDR walk as divideNaluDataSpsPpsSeiIDR, but each unit is copied into a new
        // array starting at offset 0, held only by the packet's weak reference.
        if (frame == null) {
            return null;
        }

        List<NaluPacket> packets = new LinkedList<>();

        final int dataLen = frame.length;
        boolean[] isSeparator4byte = new boolean[]{false};

        int preType = TYPE_ERROR;
        int preNaluIndex = -1;
        boolean preIs4byte = false;
        int i = 0;

        while (true) {
            if (i >= dataLen) {
                /**
                 * reached end, last frame starts at previous nalu
                 */
                i = preNaluIndex;
                break;
            }
            int frameType = getH264NaluHeadType(frame, dataLen, i, isSeparator4byte);
            if (frameType != TYPE_ERROR) {

                if (preNaluIndex != -1 && preType != TYPE_ERROR) {
                    /**
                     * pre nalu complete
                     */
                    int preFrameLen = i - preNaluIndex;
                    byte[] frameData = new byte[preFrameLen];
                    System.arraycopy(frame, preNaluIndex, frameData, 0, preFrameLen);
                    // The stored flag belongs to this unit's own start code.
                    packets.add(new NaluPacket(preType, frameData, preIs4byte));
                }

                if (frameType == TYPE_IDR) {
                    preType = frameType;
                    preIs4byte = isSeparator4byte[0];
                    break;
                }

                /**
                 * parse next frame
                 */
                preType = frameType;
                preNaluIndex = i;
                preIs4byte = isSeparator4byte[0];

                /**
                 * skip separator byte length
                 */
                i += isSeparator4byte[0] ? 4 : 3;
            }
            // The skip above follows the flag, 4 or 3 bytes, before this increment.
            i++;
        }

        /**
         * last frame
         */
        if (i != -1 && preType != TYPE_ERROR) {
            // i holds the IDR start after a break, or the last unit's start at the end; the tail
            // copy runs from there to dataLen.
            int dataLeftLen = dataLen - i;
            byte[] dataLeft = new byte[dataLeftLen];
            System.arraycopy(frame, i, dataLeft, 0, dataLeftLen);
            packets.add(new NaluPacket(preType, dataLeft, preIs4byte));
        }

        return packets;
    }


    @Deprecated
    public static List<NaluPacket> parserSingleH264Packet(byte[] frame) {
        // Classifies only a start code at index 0; if it is recognised, one packet wraps a copy of
        // the whole frame, otherwise the list is empty.
        if (frame == null) {
            return null;
        }
        List<NaluPacket> packets = new LinkedList<>();
        boolean[] isSeparator4byte = new boolean[]{false};

        int frameType = getH264NaluHeadType(frame, frame.length, 0, isSeparator4byte);
        if (frameType != TYPE_ERROR) {
            byte[] dataLeft = new byte[frame.length];
            System.arraycopy(frame, 0, dataLeft, 0, frame.length);
            packets.add(new NaluPacket(frameType, dataLeft, isSeparator4byte[0]));
        }
        return packets;
    }

    @Deprecated
    public static int getH265NaluHeadType(byte[] nalu, int dataLen, int index, boolean[] isSeparator4byte) {
        int naluType;
        if (index + 3 < dataLen
                && nalu[index + 0] == 0
                && nalu[index + 1] == 0
                && nalu[index + 2] == 1) {
            // Example: 0x26 gives (0x26 & 0x7e) >> 1 = 19, which is TYPE_IDR; 0x40 gives 32, which
            // is TYPE_VPS.
            naluType = (nalu[index + 3] & 0x7e) >> 1;
            isSeparator4byte[0] = false;
        } else if (index + 4 < dataLen
                && nalu[index + 0] == 0
                && nalu[index + 1] == 0
                && nalu[index + 2] == 0
                && nalu[index + 3] == 1) {
            naluType = (nalu[index + 4] & 0x7e) >> 1;
            isSeparator4byte[0] = true;
        } else {
            return TYPE_ERROR;
        }

        if (naluType == H265_TYPE_IDR) {
            return TYPE_IDR;
        } else if (naluType == H265_TYPE_VPS) {
            return TYPE_VPS;
        } else if (naluType == H265_TYPE_SPS) {
            return TYPE_SPS;
        } else if (naluType == H265_TYPE_PPS) {
            return TYPE_PPS;
        }  else if (naluType == H265_TYPE_SEI) {
            return TYPE_SEI;
        } else {
            // Any other type after a found start code maps to TYPE_NORMAL_FRAME, so unlike the
            // H.264 mappers this returns TYPE_ERROR only when no start code matches.
            return TYPE_NORMAL_FRAME;
        }
    }

}
