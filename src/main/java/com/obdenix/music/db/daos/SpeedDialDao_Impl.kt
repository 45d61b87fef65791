/*
 * Implements the empty SpeedDialDao interface; the database parameter is not stored, and no type
 * converters are required.
 */
package com.obdenix.music.db.daos

import androidx.room.RoomDatabase
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST", "LocalVariableName", "RedundantVisibilityModifier")
public class SpeedDialDao_Impl(
  __db: RoomDatabase,
) : SpeedDialDao {
  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
