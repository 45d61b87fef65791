package com.obdenix.music.ui.screens.wrapped;

import dagger.hilt.EntryPoint;
import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.components.SingletonComponent;

/**
 * WrappedEntryPoint is internal, so the root component implements it through this public wrapper.
 */
@OriginatingElement(
    topLevelClass = WrappedEntryPoint.class
)
@InstallIn(SingletonComponent.class)
@EntryPoint
public interface HiltWrapper_WrappedEntryPoint extends WrappedEntryPoint {
}
