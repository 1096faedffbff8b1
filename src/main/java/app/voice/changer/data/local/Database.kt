/*
 * Wraps the app's SQLite file, which holds two tables, Records and Parameters, and offers helpers
 * that run raw SQL strings. Each helper opens the database and runs one statement. In its finally
 * block it closes both the cursor and the database, so no connection stays open between calls.
 */
package app.voice.changer.data.local

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

class Database(context: Context, factory: SQLiteDatabase.CursorFactory?) : SQLiteOpenHelper(context, DATABASE_NAME, factory, DATABASE_VERSION) {

    companion object {
        private var DATABASE_VERSION = 1
        private var DATABASE_NAME = "voiceChanger.db"
    }

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL("CREATE TABLE Records (id INTEGER PRIMARY KEY AUTOINCREMENT,name TEXT, value TEXT,filePath TEXT, createdDate TEXT, updateDate TEXT,effectType INTEGER,effectName TEXT,type INTEGER,status INTEGER)")
        db.execSQL("CREATE TABLE Parameters (id INTEGER PRIMARY KEY AUTOINCREMENT,name TEXT, value TEXT)")

        // This row is seeded only when the file is first created, so later installs keep whatever
        // value was stored afterwards.
        db.execSQL("INSERT INTO Parameters (name,value) VALUES('IS_RATE_US','1')")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}

    /**
     * Reads the named column of the first row. It returns -1 when the query yields no rows or the
     * read fails, for example when columnName is not in the result and getColumnIndex gives -1.
     */
    fun getIntValue(query: String, columnName: String): Int {
        val db = this.readableDatabase
        val cursor = db.rawQuery(query, null)
        var value = -1
        try {
            if (cursor.moveToFirst())
                value = cursor.getInt(cursor.getColumnIndex(columnName))
        } catch (e: Exception) {
            value = -1
        } finally {
            cursor.close()
            db.close()
        }
        return value
    }

    /**
     * Works like getIntValue but yields an empty string when there are no rows or the read fails.
     */
    fun getStringValue(query: String, columnName: String): String {
        val db = this.readableDatabase
        val cursor = db.rawQuery(query, null)
        var value = ""
        try {
            if (cursor.moveToFirst())
                value = cursor.getString(cursor.getColumnIndex(columnName))
        } catch (e: Exception) {
            value = ""
        } finally {
            cursor.close()
            db.close()
        }
        return value
    }

    fun setQuery(query: String): Boolean {
        val db = this.writableDatabase
        val cursor = db.rawQuery(query, null)
        try {
            // rawQuery only runs the statement once the cursor is moved
            cursor.moveToFirst()
        } catch (e: Exception) {
            return false
        } finally {
            cursor.close()
            db.close()
        }
        return true
    }
}
