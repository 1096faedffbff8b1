/*
 * Lists voice effects with integer codes and declares a native fix function, taking a source path,
 * an effect code and an output path and returning a Boolean; the companion loads native libraries
 * before fix can run.
 */
package app.voice.changer.util

open class VoiceUtil {

    /**
     * Each value is the code passed as type to fix, numbered 0 to 19 in order.
     */
    enum class Effects(val value: Int) {

        NORMAL (0),

        GHOST(1),

        ROBOT(2),

        MONSTER(3),

        HELIUM(4),

        ALIEN(5),

        DEVIL(6),

        CHIPMUNK(7),

        BABY(8),

        OLD_WOMAN(9),

        SNAIL(10),

        DRUNK(11),

        OLD(12),
        BEE(13),
        VALLEY(14),
        HALL(15),
        CLASSROOM(16),
        ROBOT_BIG(17),
        MINION(18),
        DUCK(19),

    }

    companion object {

        @JvmStatic
        external fun fix(
            path: String,
            type: Int,
            outpath: String = "/sdcard/VoiceAppChanger/effect.wav"
        ): Boolean

        /**
         * Runs when the companion initializes; a library that fails to load throws
         * UnsatisfiedLinkError.
         */
        init {
            System.loadLibrary("fmod")
            System.loadLibrary("fmodL")
            System.loadLibrary("changevoice")
        }
    }
}
