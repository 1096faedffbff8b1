// Stand-in for the Java side of the FMOD engine, which no registry serves: it keeps whether the
// engine is initialised. The native stand-in is stubs/fmod.
package org.fmod

import android.content.Context

object FMOD {
    private var initialised = false

    fun init(context: Context): Boolean {
        initialised = true
        return true
    }

    fun checkInit() = initialised

    fun close() {
        initialised = false
    }
}
