package app.voice.changer

import app.voice.changer.data.local.Database
import app.voice.changer.util.OtherUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class RulesTest {
    private val database = Database(RuntimeEnvironment.getApplication(), null)

    @Test
    fun databaseReadsSeedAndFallsBack() {
        assertEquals("1", database.getStringValue("select value from Parameters where name='IS_RATE_US'", "value"))
        assertEquals(1, database.getIntValue("select value from Parameters where name='IS_RATE_US'", "value"))
        assertEquals("", database.getStringValue("select value from Parameters where name='MISSING'", "value"))
        assertEquals(-1, database.getIntValue("select value from Parameters where name='MISSING'", "value"))
        assertEquals("", database.getStringValue("select value from Parameters", "other"))
        assertEquals(-1, database.getIntValue("select value from Parameters", "other"))

        assertTrue(database.setQuery("UPDATE Parameters SET value='0' WHERE name='IS_RATE_US'"))
        assertEquals(0, database.getIntValue("select value from Parameters where name='IS_RATE_US'", "value"))
    }

    @Test
    fun timeStringCountsMinutesAndSeconds() {
        assertEquals("61 min, 40 sec", OtherUtil.getTimeString(3700000))
    }
}
