/*
 * File helpers behind a process-wide instance: creating the app folder on external storage,
 * reading a whole file into memory, checking that a path exists, and deleting a path. getFileByte
 * opens the path as a file URI through the content resolver and hands the stream to toByteArray,
 * which copies it in 8192-byte chunks.
 */
package app.voice.changer.util

import android.content.Context
import android.net.Uri
import android.os.Environment
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.InputStream

class FileUtil(private val context: Context) {
    companion object {
        private var instance: FileUtil? = null
        /**
         * The first context passed is kept, and later calls ignore their argument.
         */
        fun getInstance(context: Context): FileUtil {
            return if (instance == null) {
                instance = FileUtil(context)
                instance!!
            } else {
                instance!!
            }
        }
    }

    fun createDirIfNotExists(): Boolean {
        try {
            // Returns true only if VoiceAppChanger under the external storage root is a directory
            // after mkdirs. Any exception gives false.
            val file = File(Environment.getExternalStorageDirectory(), "VoiceAppChanger")
            if (!file.exists()) {
                file.mkdirs()
            }
            return file.isDirectory
        } catch (e: Exception) {
        }
        return false
    }


    fun getFileByte(path: String): ByteArray {

        // A null stream throws NullPointerException at the !!, and open errors reach the caller.
        val inputStream = context.contentResolver.openInputStream(Uri.fromFile(File(path)))!!
        val audioBytes: ByteArrayOutputStream? = toByteArray(inputStream)
        inputStream.close()
        // If a read failed, toByteArray returned null and the !! throws here, after the stream has
        // been closed.
        return audioBytes!!.toByteArray()
    }

    private fun toByteArray(input: InputStream): ByteArrayOutputStream? {
        val output = ByteArrayOutputStream(8192)
        val buffer = ByteArray(8192)
        return try {
            var size: Int
            // read returns -1 at end of stream, and the loop also ends on any zero count.
            while (input.read(buffer).also { size = it } > 0) {
                output.write(buffer, 0, size)
            }
            output.flush()
            output
        } catch (e: java.lang.Exception) {
            null
        }
    }


    /**
     * True for any existing path, whether a file or a directory.
     */
    fun isFile(filePath: String): Boolean {
        try {
            val file = File(filePath)
            if (file.exists())
                return true
        } catch (e: Exception) {
        }
        return false
    }


    fun delete(path: String): Boolean {
        // Returns false when nothing was deleted.
        return File(path).delete()
    }
}
