package app.voice.changer.util.cons

import android.Manifest

object PermissionConst {
    // RECORD_AUDIO comes first: the result handlers read grantResults[0].
    @JvmField
    val permissions = arrayOf(
        Manifest.permission.RECORD_AUDIO,
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE
    )

    fun getPermissions(): Array<String> = permissions
}
