package app.voice.changer

import app.voice.changer.util.VoiceUtil
import app.voice.changer.util.cons.PathConst
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class VoiceUtilTest {
    private val context = RuntimeEnvironment.getApplication()
    private val record = File(PathConst.getRecordPath(context))
    private val effect = File(PathConst.getCPlusEffectPath(context))

    private fun fix(type: VoiceUtil.Effects) = VoiceUtil.fix(record.path, type.value, effect.path)

    @Test
    fun effectsKeepOrChangeTheLength() {
        writeWav(record, 2000)

        assertTrue(fix(VoiceUtil.Effects.NORMAL))
        assertEquals(2000, wavMillis(effect))

        assertTrue(fix(VoiceUtil.Effects.CHIPMUNK))
        assertEquals(2000 / 1.8, wavMillis(effect).toDouble(), 2.0)
    }

    @Test
    fun missingOrUnreadableRecordingFails() {
        assertFalse(fix(VoiceUtil.Effects.NORMAL))
        assertFalse(effect.exists())

        record.parentFile!!.mkdirs()
        record.writeText("not a wav file")
        assertFalse(fix(VoiceUtil.Effects.ROBOT))
        assertFalse(effect.exists())
    }
}
