/*
 * Builds and parses device frames laid out as a header string, one command byte, a two-byte
 * content length, one check byte, the content and a tail string. The two-argument constructor
 * assembles a complete outgoing frame at once. The no-argument constructor starts an empty receive
 * buffer that addPackageAndCheck grows chunk by chunk, running checkFrameData after each chunk.
 * That parser fills the header, command, length and check fields in offset order, using null,
 * CommandNone, -1 and 0 as not-yet-read markers. It sets _frameType to FrameRecvType only when the
 * tail matches and the content's check byte agrees.
 */
package com.cyronex.tgdevicesdk;

import android.util.Log;

import java.nio.charset.Charset;

public class FrameModel {

    public int tryCount;

    public float ti;

    public float delayTi;

    public int repeatCnt;

    private static String Tag = "FrameModel";

    public boolean isSuccess;

    public byte[] _frameData;
    public FrameType _frameType;
    public CommandType _commandType;

    public short _contentLen;
    public byte _verifyCode;
    public String _headStr;
    public String _tailStr;
    public byte[] _content;

    public FrameModel(byte[] cont, CommandType cmd) {
        _frameType = FrameType.FrameSendType;
        byte[] head = TGDeviceConfig.FrameHeadStr.getBytes();
        byte[] tail = TGDeviceConfig.FrameTailStr.getBytes();
        byte[] cmd_type_bytes = new byte[]{(byte) cmd.getValue()};

        // A null payload is sent as length 0, and lengths above 32767 wrap negative in the short
        // cast.
        short contentLen = (cont == null) ? 0 : (short) cont.length;
        byte[] contentLen_bytes = FormatUtils.short2Byte(contentLen);
        // The check byte comes from the raw payload, so a null or empty one yields -1 (0xFF).
        byte verifyCode = calVerifyCode(cont);
        byte[] verifyCode_bytes = new byte[]{verifyCode};
        byte[] cont_bytes = new byte[0];
        cont_bytes = (cont == null) ? cont_bytes : cont;
        _frameData = FormatUtils.mergeByteArrays(head, cmd_type_bytes, contentLen_bytes, verifyCode_bytes, cont_bytes, tail);

        _content = cont_bytes;
        _headStr = TGDeviceConfig.FrameHeadStr;
        _tailStr = TGDeviceConfig.FrameTailStr;
        _contentLen = contentLen;
        _commandType = cmd;
        _verifyCode = verifyCode;

        // Timing and retry values are set only in this constructor; a frame from the no-argument
        // constructor leaves them at 0.
        this.ti = TGDeviceConfig.normalFrameTimeOut;
        this.delayTi = TGDeviceConfig.normalFrameDelayTime;
        this.repeatCnt = 1;
        this.tryCount = 0;
    }

    public FrameModel() {
        _frameData = new byte[0];
        _frameType = FrameType.FrameNoneType;
        _commandType = CommandType.CommandNone;
        // -1 marks the length as not yet parsed; checkFrameData reads it once seven bytes have
        // arrived.
        _contentLen = -1;
        _verifyCode = 0;
        _headStr = null;
        _tailStr = null;
    }

    /**
     * Appends only while _frameData is non-null, and the parse result is discarded, so callers
     * read _frameType afterwards.
     */
    public void addPackageAndCheck(byte[] package_data) {
        if (_frameData != null) {
            _frameData = FormatUtils.mergeByteArrays(_frameData, package_data);
            checkFrameData(_frameData);
        }
    }

    private FrameType checkFrameData(byte[] frame_data) {
        if (frame_data == null) {
            return FrameType.FrameNoneType;
        }
        // The header is read from bytes 0 to 3. On a mismatch _headStr stays null, so the same
        // bytes fail again on every later chunk.
        if (_frameData.length >= 4 && _headStr == null) {
            byte[] head_bytes = FormatUtils.subBytes(_frameData, 0, 4);
            String head_str = new String(head_bytes, Charset.forName("US-ASCII"));
            if (head_str.equals(TGDeviceConfig.FrameHeadStr)) {
                _headStr = head_str;
                _frameType = FrameType.FrameNotComplete;
            }
            else {
                _frameType = FrameType.FrameNoneType;
            }
        }
        else if (_headStr == null) {
            _frameType = FrameType.FrameNotComplete;
        }
        // Parsing stops here for a rejected header and also for a frame already marked
        // FrameRecvType.
        if (_frameType != FrameType.FrameNotComplete) {
            return _frameType;
        }
        if (_frameData.length >= 5 && _commandType == CommandType.CommandNone) {
            byte[] cmd_bytes = FormatUtils.subBytes(_frameData, 4, 1);
            _commandType = CommandType.valueOf(cmd_bytes[0]);
        }
        if (_frameData.length >= 7 && _contentLen == -1) {
            byte[] len_bytes = FormatUtils.subBytes(_frameData, 5, 2);
            _contentLen = FormatUtils.byte2Short(len_bytes);
            if (_contentLen < 0) {
                _frameType = FrameType.FrameNoneType;
                return _frameType;
            }
        }
        // A stored 0 counts as unread, so a real check byte of 0 is simply read again on each
        // call.
        if (_frameData.length >= 8 && _verifyCode == 0) {
            byte[] verify_bytes = FormatUtils.subBytes(_frameData, 7, 1);
            _verifyCode = verify_bytes[0];
        }
        // The tail starts right after the content; with _contentLen 3 the frame needs 16 bytes,
        // and the tail is read from offset 11.
        if (_frameData.length >= 8 + _contentLen + 5 && _tailStr == null) {
            byte[] tail_bytes = FormatUtils.subBytes(_frameData, 8 + _contentLen, 5);
            String tail_str = new String(tail_bytes, Charset.forName("US-ASCII"));
            if (tail_str.equals(TGDeviceConfig.FrameTailStr)) {
                byte[] content_bytes = FormatUtils.subBytes(_frameData, 8, _contentLen);
                _content = content_bytes;
                byte bytes_verify_code = calVerifyCode(content_bytes);
                if (_verifyCode != bytes_verify_code) {
                    _frameType = FrameType.FrameNoneType;
                }
                else {
                    _tailStr = tail_str;
                    _frameType = FrameType.FrameRecvType;
                }
            }
            else {
                _frameType = FrameType.FrameNoneType;
            }
        }
        return _frameType;
    }

    /**
     * Returns the single payload byte of a fully parsed frame; any other state or payload size
     * logs an error and returns -1.
     */
    public byte getReturnContenNum() {
        if (_frameType != FrameType.FrameRecvType) {
            Log.e(Tag, "\n\n_frameType that not FrameRecvType can't call the function!\n\n");
            return -1;
        }
        if (_content != null && _content.length == 1) {
            return _content[0];
        }
        Log.e(Tag, "\n\n_content length must be 1!\n\n");
        return -1;
    }

    /**
     * Adds the bytes with byte wraparound, then inverts the bits: for {1, 2} the sum is 3, and ~3
     * gives -4 (0xFC).
     */
    private byte calVerifyCode(byte[] cont_bytes) {
        if (cont_bytes == null || cont_bytes.length == 0) {
            return -1;
        }

        byte verifyCode = 0;
        for (int i = 0; i < cont_bytes.length; i++) {
            verifyCode += cont_bytes[i];
        }
        verifyCode = (byte) ~verifyCode;
        return verifyCode;
    }

}
