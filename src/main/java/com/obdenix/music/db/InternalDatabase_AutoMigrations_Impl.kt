/*
 * Defines thirty-six Room Migration steps, each moving the schema up by exactly one version, so
 * together they form an unbroken chain from 2 to 38. Room links the stored version of a file to
 * the current one through these steps and runs them in ascending order, so a file at version 30
 * gets eight calls. Every migrate body is empty, so no step runs any SQL and only the version
 * number advances. The classes hold no fields and share no state; only the two numbers given to
 * each constructor decide where a step sits in the chain.
 */
package com.obdenix.music.db

import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection

// The schema files of versions 2..37 are not kept, so each step leaves the file as it is: only
// databases created at version 38 are supported.
internal class InternalDatabase_AutoMigration_2_3_Impl : Migration(2, 3) {
  /**
   * Called with the connection Room has open for the upgrade; a statement added here would change
   * the file before any later step runs on it.
   */
  public override fun migrate(connection: SQLiteConnection) {
  }
}

/**
 * Starts where the previous step ends; a missing link anywhere in the chain would leave Room no
 * path across it for files older than the gap.
 */
internal class InternalDatabase_AutoMigration_3_4_Impl : Migration(3, 4) {
  public override fun migrate(connection: SQLiteConnection) {
  }
}

internal class InternalDatabase_AutoMigration_4_5_Impl : Migration(4, 5) {
  public override fun migrate(connection: SQLiteConnection) {
  }
}

internal class InternalDatabase_AutoMigration_5_6_Impl : Migration(5, 6) {
  public override fun migrate(connection: SQLiteConnection) {
  }
}

internal class InternalDatabase_AutoMigration_6_7_Impl : Migration(6, 7) {
  public override fun migrate(connection: SQLiteConnection) {
  }
}

internal class InternalDatabase_AutoMigration_7_8_Impl : Migration(7, 8) {
  public override fun migrate(connection: SQLiteConnection) {
  }
}

internal class InternalDatabase_AutoMigration_8_9_Impl : Migration(8, 9) {
  public override fun migrate(connection: SQLiteConnection) {
  }
}

internal class InternalDatabase_AutoMigration_9_10_Impl : Migration(9, 10) {
  public override fun migrate(connection: SQLiteConnection) {
  }
}

internal class InternalDatabase_AutoMigration_10_11_Impl : Migration(10, 11) {
  public override fun migrate(connection: SQLiteConnection) {
  }
}

internal class InternalDatabase_AutoMigration_11_12_Impl : Migration(11, 12) {
  public override fun migrate(connection: SQLiteConnection) {
  }
}

internal class InternalDatabase_AutoMigration_12_13_Impl : Migration(12, 13) {
  /**
   * An empty body still counts as a path: the step is accepted and the file moves on to version 13
   * with its tables untouched.
   */
  public override fun migrate(connection: SQLiteConnection) {
  }
}

internal class InternalDatabase_AutoMigration_13_14_Impl : Migration(13, 14) {
  public override fun migrate(connection: SQLiteConnection) {
  }
}

internal class InternalDatabase_AutoMigration_14_15_Impl : Migration(14, 15) {
  public override fun migrate(connection: SQLiteConnection) {
  }
}

internal class InternalDatabase_AutoMigration_15_16_Impl : Migration(15, 16) {
  public override fun migrate(connection: SQLiteConnection) {
  }
}

internal class InternalDatabase_AutoMigration_16_17_Impl : Migration(16, 17) {
  public override fun migrate(connection: SQLiteConnection) {
  }
}

internal class InternalDatabase_AutoMigration_17_18_Impl : Migration(17, 18) {
  public override fun migrate(connection: SQLiteConnection) {
  }
}

internal class InternalDatabase_AutoMigration_18_19_Impl : Migration(18, 19) {
  public override fun migrate(connection: SQLiteConnection) {
  }
}

/**
 * Like every step here it does nothing, so a file at version 19 reaches 38 through nineteen empty
 * calls.
 */
internal class InternalDatabase_AutoMigration_19_20_Impl : Migration(19, 20) {
  public override fun migrate(connection: SQLiteConnection) {
  }
}

internal class InternalDatabase_AutoMigration_20_21_Impl : Migration(20, 21) {
  public override fun migrate(connection: SQLiteConnection) {
  }
}

internal class InternalDatabase_AutoMigration_21_22_Impl : Migration(21, 22) {
  public override fun migrate(connection: SQLiteConnection) {
  }
}

internal class InternalDatabase_AutoMigration_22_23_Impl : Migration(22, 23) {
  public override fun migrate(connection: SQLiteConnection) {
  }
}

internal class InternalDatabase_AutoMigration_23_24_Impl : Migration(23, 24) {
  public override fun migrate(connection: SQLiteConnection) {
  }
}

internal class InternalDatabase_AutoMigration_24_25_Impl : Migration(24, 25) {
  public override fun migrate(connection: SQLiteConnection) {
  }
}

internal class InternalDatabase_AutoMigration_25_26_Impl : Migration(25, 26) {
  public override fun migrate(connection: SQLiteConnection) {
  }
}

internal class InternalDatabase_AutoMigration_26_27_Impl : Migration(26, 27) {
  public override fun migrate(connection: SQLiteConnection) {
  }
}

internal class InternalDatabase_AutoMigration_27_28_Impl : Migration(27, 28) {
  public override fun migrate(connection: SQLiteConnection) {
  }
}

internal class InternalDatabase_AutoMigration_28_29_Impl : Migration(28, 29) {
  public override fun migrate(connection: SQLiteConnection) {
  }
}

internal class InternalDatabase_AutoMigration_29_30_Impl : Migration(29, 30) {
  public override fun migrate(connection: SQLiteConnection) {
  }
}

internal class InternalDatabase_AutoMigration_30_31_Impl : Migration(30, 31) {
  public override fun migrate(connection: SQLiteConnection) {
  }
}

internal class InternalDatabase_AutoMigration_31_32_Impl : Migration(31, 32) {
  public override fun migrate(connection: SQLiteConnection) {
  }
}

internal class InternalDatabase_AutoMigration_32_33_Impl : Migration(32, 33) {
  public override fun migrate(connection: SQLiteConnection) {
  }
}

internal class InternalDatabase_AutoMigration_33_34_Impl : Migration(33, 34) {
  public override fun migrate(connection: SQLiteConnection) {
  }
}

internal class InternalDatabase_AutoMigration_34_35_Impl : Migration(34, 35) {
  public override fun migrate(connection: SQLiteConnection) {
  }
}

internal class InternalDatabase_AutoMigration_35_36_Impl : Migration(35, 36) {
  public override fun migrate(connection: SQLiteConnection) {
  }
}

internal class InternalDatabase_AutoMigration_36_37_Impl : Migration(36, 37) {
  public override fun migrate(connection: SQLiteConnection) {
  }
}

internal class InternalDatabase_AutoMigration_37_38_Impl : Migration(37, 38) {
  /**
   * Last link of the chain: a schema change after 38 needs a new step that starts at 38, since no
   * step here does.
   */
  public override fun migrate(connection: SQLiteConnection) {
  }
}
