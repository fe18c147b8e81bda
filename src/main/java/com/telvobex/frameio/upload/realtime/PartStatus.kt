/*
 * Pairs a part's index with its changeable upload status.
 */
package com.telvobex.frameio.upload.realtime

data class PartStatus(
    val index: Int, // 第几块
    var status: UploadStatus,
)
