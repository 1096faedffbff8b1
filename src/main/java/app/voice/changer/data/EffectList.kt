/*
 * Builds the fixed catalog of voice effects the app offers. Each entry pairs a lowercase key and a
 * localized title with one VoiceUtil.Effects value. getList creates a new list on every call, so
 * callers may sort or change it freely. Titles are read through the given Context, so they follow
 * whatever locale is active at that moment.
 */
package app.voice.changer.data

import android.content.Context
import app.voice.changer.R
import app.voice.changer.ui.model.Effect
import app.voice.changer.util.VoiceUtil

object EffectList {
    /**
     * Only one category exists, and every entry in getList uses it.
     */
    enum class Categories {
        DEFAULT
    }

    /**
     * Returns 20 effects in display order. The positional arguments fill Effect as id, name,
     * category, type, position, title and desc, leaving raw at its empty default. Every entry has
     * id 0 and position 1, so neither field tells entries apart here.
     */
    fun getList(context: Context): ArrayList<Effect> {
        val effects = ArrayList<Effect>()
        effects.add(Effect(0, "voice_light", Categories.DEFAULT, VoiceUtil.Effects.NORMAL, 1, context.getString(R.string.effect_normal), ""))
        effects.add(Effect(0, "monster", Categories.DEFAULT, VoiceUtil.Effects.MONSTER, 1, context.getString(R.string.effect_monster), ""))
        effects.add(Effect(0, "robot", Categories.DEFAULT, VoiceUtil.Effects.ROBOT, 1, context.getString(R.string.effect_robot), ""))
        effects.add(Effect(0, "bee", Categories.DEFAULT, VoiceUtil.Effects.BEE, 1, context.getString(R.string.effect_bee), ""))
        effects.add(Effect(0, "alien", Categories.DEFAULT, VoiceUtil.Effects.ALIEN, 1, context.getString(R.string.effect_alien), ""))
        effects.add(Effect(0, "devil", Categories.DEFAULT, VoiceUtil.Effects.DEVIL, 1, context.getString(R.string.effect_devil), ""))
        effects.add(Effect(0, "chipmunk", Categories.DEFAULT, VoiceUtil.Effects.CHIPMUNK, 1, context.getString(R.string.effect_chipmunk), ""))
        effects.add(Effect(0, "minion", Categories.DEFAULT, VoiceUtil.Effects.MINION, 1, context.getString(R.string.effect_minion), ""))
        effects.add(Effect(0, "helium", Categories.DEFAULT, VoiceUtil.Effects.HELIUM, 1, context.getString(R.string.effect_helium), ""))
        effects.add(Effect(0, "baby", Categories.DEFAULT, VoiceUtil.Effects.BABY, 1, context.getString(R.string.effect_baby), ""))
        // The key does not always match the enum name: here aunt maps to OLD_WOMAN, voice_light
        // maps to NORMAL and transformer maps to ROBOT_BIG, so look entries up by type, not by
        // key.
        effects.add(Effect(0, "aunt", Categories.DEFAULT, VoiceUtil.Effects.OLD_WOMAN, 1, context.getString(R.string.effect_old_woman), ""))
        effects.add(Effect(0, "old", Categories.DEFAULT, VoiceUtil.Effects.OLD, 1, context.getString(R.string.effect_old), ""))
        effects.add(Effect(0, "drunk", Categories.DEFAULT, VoiceUtil.Effects.DRUNK, 1, context.getString(R.string.effect_drunk), ""))
        effects.add(Effect(0, "snail", Categories.DEFAULT, VoiceUtil.Effects.SNAIL, 1, context.getString(R.string.effect_snail), ""))
        effects.add(Effect(0, "duck", Categories.DEFAULT, VoiceUtil.Effects.DUCK, 1, context.getString(R.string.effect_duck), ""))
        effects.add(Effect(0, "valley", Categories.DEFAULT, VoiceUtil.Effects.VALLEY, 1, context.getString(R.string.effect_valley), ""))
        effects.add(Effect(0, "hall", Categories.DEFAULT, VoiceUtil.Effects.HALL, 1, context.getString(R.string.effect_hall), ""))
        effects.add(Effect(0, "classroom", Categories.DEFAULT, VoiceUtil.Effects.CLASSROOM, 1, context.getString(R.string.effect_classroom), ""))
        effects.add(Effect(0, "ghost", Categories.DEFAULT, VoiceUtil.Effects.GHOST, 1, context.getString(R.string.effect_ghost), ""))
        effects.add(Effect(0, "transformer", Categories.DEFAULT, VoiceUtil.Effects.ROBOT_BIG, 1, context.getString(R.string.effect_transformer), ""))
        return effects
    }
}
