package com.telvobex.frameio.utils

import android.content.Context
import android.net.Uri
import android.webkit.MimeTypeMap
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.RandomAccessFile
import java.net.URLConnection

fun createCacheFile(context: Context, folder: String, fileName: String): File?  {
    val dir = File(context.cacheDir, folder)
    // An existing folder is reused. The result is null only when the folder cannot be created.
    if (!dir.exists() && !dir.mkdirs()) {
        return null
    }
    return File(dir, fileName)
}

// 保存到缓存
fun saveToCache(
    context: Context,
    folder: String,
    fileName: String,
    data: ByteArray
): String? {
    val file = createCacheFile(context, folder, fileName) ?: return null

    return try {
        // FileOutputStream replaces any existing content. The absolute path is returned only after
        // the write and flush.
        FileOutputStream(file).use { it.write(data); it.flush(); file.absolutePath }
    } catch (e: IOException) {
        e.printStackTrace()
        null
    }
}

// 读取缓存文件
fun readFromCache(
    context: Context,
    folder: String,
    fileName: String
): ByteArray? {
    val file = File(File(context.cacheDir, folder), fileName)
    if (!file.exists()) {
        System.err.println("File not found: ${file.absolutePath}")
        return null
    }

    return try {
        FileInputStream(file).use { input ->
            val bytes = ByteArray(file.length().toInt())
            // Only one read call is made, and unless it fills the whole array the result is null.
            if (input.read(bytes) == bytes.size) bytes else null
        }
    } catch (e: IOException) {
        e.printStackTrace()
        null
    }
}

// 删除缓存文件
fun deleteFromCache(
    context: Context,
    folder: String,
    fileName: String
): Boolean {
    val file = File(File(context.cacheDir, folder), fileName)
    // delete() fails on a non-empty directory, so the recursive delete is tried next. A missing
    // path gives false.
    return file.exists() && (file.delete() || deleteRecursively(file))
}

// 递归删除目录
private fun deleteRecursively(file: File): Boolean {
    if (file.isDirectory) {
        file.listFiles()!!.forEach { deleteRecursively(it) }
    }
    return file.delete()
}

fun getFileSize(filePath: String): Long {
    val file = File(filePath)
    // A missing path or a directory gives 0.
    return if (file.exists() && file.isFile) {
        file.length()
    } else {
        0L
    }
}

@Throws(IOException::class)
fun readFileWithOffset(path: String, offset: Long, size: Int): ByteArray {
    val file = File(path)

    // Check if the file exists
    if (!file.exists()) {
        println("File does not exist")
        // A missing file gives an empty array. IOExceptions from seek or read still propagate to
        // the caller.
        return ByteArray(0)
    }

    RandomAccessFile(file, "r").use { raf ->
        // Move the pointer to the offset
        raf.seek(offset)

        // Read the specified size (in bytes) from the file
        val buffer = ByteArray(size)
        val bytesRead = raf.read(buffer)

        // If fewer bytes are read, we return only the read bytes (none at end of file)
        return if (bytesRead < size) {
            // read() returns -1 at end of file, which becomes an empty array. For example, size 10
            // with 4 bytes left gives a 4-byte array.
            buffer.copyOf(bytesRead.coerceAtLeast(0)) // Trim the buffer to the actual bytes read
        } else {
            buffer
        }
    }
}

@Throws(FileNotFoundException::class)
fun readFileWithOffset(context: Context, uri: Uri, offset: Long, size: Int): ByteArray {
    val inputStream = context.contentResolver.openInputStream(uri)

    if (inputStream == null) {
        return ByteArray(0) // Return empty array if input stream is not available
    }

    return try {
        // Skip the offset number of bytes
        var skipped = 0L
        while (skipped < offset) {
            val n = inputStream.skip(offset - skipped)
            if (n > 0) {
                skipped += n
            } else {
                if (inputStream.read() == -1) break
                skipped++
            }
        }

        // If the skipped bytes are less than the offset, return an empty array
        if (skipped < offset) {
            return ByteArray(0)
        }

        // Now read 'size' number of bytes
        val buffer = ByteArray(size)
        // Reads repeat until size bytes are read or the stream ends.
        var bytesRead = 0
        while (bytesRead < size) {
            val n = inputStream.read(buffer, bytesRead, size - bytesRead)
            if (n == -1) break
            bytesRead += n
        }

        // If fewer bytes are read, return only the read bytes (none at end of stream)
        if (bytesRead < size) {
            buffer.copyOf(bytesRead.coerceAtLeast(0))
        } else {
            buffer
        }

    } catch (e: IOException) {
        // Read errors give an empty array, the same result as a missing stream.
        ByteArray(0) // Return empty array on error
    } finally {
        // Close the stream to prevent resource leaks
        try {
            // This close also runs on the early return after a short skip.
            inputStream.close()
        } catch (e: IOException) {
            println("Error closing input stream: ${e.message}")
        }
    }
}

fun getCacheFilePath(context: Context, folder: String, fileName: String): String {
    // 1. Create the folder if it doesn't exist
    val dir = File(context.cacheDir, folder)

    if (!dir.exists()) {
        val isCreated = dir.mkdirs()
        if (!isCreated) {
            // Callers must treat an empty string as failure.
            return "" // Return empty string if the folder couldn't be created
        }
    }

    // 2. Locate the file in the folder
    val file = File(dir, fileName)

    // 3. Return the file path as a string
    return file.path
}

fun deleteFile(path: String): Boolean {
    // Create a File object from the given path
    val file = File(path)

    // Check if the file exists
    if (!file.exists()) {
        // If the file doesn't exist, return false
        return false
    }

    // Attempt to delete the file and return the result
    return file.delete()
}

fun getFileSize(context: Context, uri: Uri): Long {
    var fileSize: Long = 0

    // Schemes other than content and file give 0.
    if (uri.scheme == "content") {
        // If the URI is a content URI (Android files)
        val cursor = context.contentResolver.query(uri, null, null, null, null)
        cursor?.use {
            if (it.moveToFirst()) {
                val sizeIndex = it.getColumnIndex(android.provider.MediaStore.MediaColumns.SIZE)
                // Without a size column the result stays 0.
                if (sizeIndex != -1) {
                    fileSize = it.getLong(sizeIndex)
                }
            }
        }
    } else if (uri.scheme == "file") {
        // If the URI is a file URI
        val file = File(uri.path!!)
        fileSize = file.length()
    }

    return fileSize
}

fun getMimeTypeFromUri(context: Context, uri: Uri): String? {
    val contentResolver = context.contentResolver

    // Check if the URI is a content URI (Android files)
    return when {
        uri.scheme == "content" -> {
            // Use ContentResolver to get the MIME type for content:// URIs
            contentResolver.getType(uri)
        }

        uri.scheme == "file" -> {
            // Use MimeTypeMap to get the MIME type for file:// URIs
            val fileExtension = MimeTypeMap.getFileExtensionFromUrl(File(uri.path ?: return null).name)
            // Lowercasing lets an extension like JPG match the lowercase lookup.
            MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension?.lowercase())
        }

        else -> {
            // Guess the content type for general URIs (non-file/content)
            URLConnection.guessContentTypeFromName(uri.toString())
        }
    }
}
