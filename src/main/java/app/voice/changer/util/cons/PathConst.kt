package app.voice.changer.util.cons

import android.content.Context
import android.os.Environment
import java.io.File

/**
 * Files in the VoiceAppChanger folder that FileUtil.createDirIfNotExists makes. The native code
 * writes the effect to getCPlusEffectPath and the player reads it back from getEffectPath.
 */
object PathConst {
    private const val DIR = "VoiceAppChanger"

    fun getRecordPath(context: Context): String = path("record.m4a")

    fun getEffectPath(context: Context): String = path("effect.wav")

    fun getCPlusEffectPath(context: Context): String = path("effect.wav")

    private fun path(name: String): String =
        File(File(Environment.getExternalStorageDirectory(), DIR), name).absolutePath
}
