/*
 * Holds the process-wide AppContainer and exposes the application statically. The instance is
 * recorded at construction, but container is set only in onCreate.
 */
package com.example.slurp_v0

import android.app.Application
import com.example.slurp_v0.di.AppContainer

class SlurpApplication : Application() {
    
    lateinit var container: AppContainer
        private set

    init {
        current = this
    }

    override fun onCreate() {
        super.onCreate()
        container = AppContainer(applicationContext)
    }

    companion object {
        private var current: SlurpApplication? = null

        /**
         * Throws before construction. Reading container before onCreate still fails as an
         * uninitialized lateinit.
         */
        fun getInstance(): SlurpApplication =
            current ?: throw IllegalStateException("Application not initialized")
    }
}
