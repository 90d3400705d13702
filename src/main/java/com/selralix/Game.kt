package com.selralix

import android.app.Application
import android.content.Context

/**
 * The application (android:name of the manifest's application). It holds the application
 * context, the game now running and the game's data, for code that has no context of its own.
 */
class Game : Application() {

    override fun onCreate() {
        super.onCreate()
        context = this
    }

    companion object {

        @JvmStatic
        lateinit var context: Context
            private set

        /**
         * The running game, null until one is started or loaded.
         */
        @JvmStatic
        var gameState: GameState? = null

        @JvmStatic
        var data: DataSource? = null
    }
}
