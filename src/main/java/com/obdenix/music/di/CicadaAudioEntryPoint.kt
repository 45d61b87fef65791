package com.obdenix.music.di

import com.obdenix.music.audiofx.CicadaImmersiveController
import com.obdenix.music.audiofx.HeadphoneEnhancementController
import com.obdenix.music.audiofx.SoundEffectsController
import com.obdenix.music.audiofx.SpatialAudioController
import com.obdenix.music.audiofx.SurroundController
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

// The audio-effect singletons, for code outside injection (the controllers' mutual exclusion, settings).
@EntryPoint
@InstallIn(SingletonComponent::class)
interface CicadaAudioEntryPoint {
    fun cicadaImmersiveController(): CicadaImmersiveController

    fun soundEffectsController(): SoundEffectsController

    fun spatialAudioController(): SpatialAudioController

    fun surroundController(): SurroundController

    fun headphoneEnhancementController(): HeadphoneEnhancementController
}
