/*
 * Checks that Database.getStringValue gives an empty string both when the query matches no row and
 * when the named column is absent from the result.
 */
package app.voice.changer

import app.voice.changer.data.local.Database
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class RulesTest {
    private val database = Database(RuntimeEnvironment.getApplication(), null)

    @Test
    fun databaseFallsBackToEmptyText() {
        assertEquals("", database.getStringValue("select value from Parameters where name='MISSING'", "value"))
        assertEquals("", database.getStringValue("select value from Parameters", "other"))
    }
}
