package com.obdenix.music.widget

import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

// The recognizer widget's way into the graph; nothing it asks for is in the tree yet.
@EntryPoint
@InstallIn(SingletonComponent::class)
interface RecognizerWidgetEntryPoint
