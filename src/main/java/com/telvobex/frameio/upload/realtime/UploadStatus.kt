/*
 * States a part upload can be in: in progress, succeeded, failed.
 */
package com.telvobex.frameio.upload.realtime

enum class UploadStatus {
    UPLOADING,
    SUCCESS,
    FAIL
}
