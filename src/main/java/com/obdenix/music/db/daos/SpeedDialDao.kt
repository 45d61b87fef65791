package com.obdenix.music.db.daos

import androidx.room.Dao

// Pinned speed-dial items; no screen reads them yet.
@Dao
interface SpeedDialDao
