/*
 * Builds the app's repositories once, on first use, and hands out new view models wired to them.
 */
package com.example.slurp_v0.di

import android.content.Context
import com.example.slurp_v0.data.AuthRepository
import com.example.slurp_v0.data.RatingRepository
import com.example.slurp_v0.ui.auth.AuthViewModel
import com.example.slurp_v0.ui.profile.ProfileViewModel

class AppContainer(private val applicationContext: Context) {

    /**
     * Lazy, so it is created on first access and reused; every view model from this container
     * shares it.
     */
    val authRepository: AuthRepository by lazy {
        AuthRepository(applicationContext)
    }
    val ratingRepository: RatingRepository by lazy {
        RatingRepository()
    }

    /**
     * Each call returns a new AuthViewModel; only the repository is shared.
     */
    fun provideAuthViewModel(): AuthViewModel =
        AuthViewModel(authRepository)

    fun provideProfileViewModel(): ProfileViewModel =
        ProfileViewModel(authRepository, ratingRepository)
}
