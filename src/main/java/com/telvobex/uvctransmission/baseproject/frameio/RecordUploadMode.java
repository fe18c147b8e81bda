/*
 * Record upload modes; DISABLE turns uploads off and REAL_TIME_UPLOAD allows live frame upload.
 */
package com.telvobex.uvctransmission.baseproject.frameio;

public enum RecordUploadMode {
    DISABLE,
    AUTO_UPLOAD,
    APPROVE_UPLOAD,
    REAL_TIME_UPLOAD,
}
