package com.obdenix.music;

public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final String APPLICATION_ID = "org.cicada.music";

  public static final String BUILD_TYPE = "release";

  public static final String ARCHITECTURE = "universal";

  public static final int VERSION_CODE = 148;

  public static final String VERSION_NAME = "13.5.0";

  public static final Boolean CAST_AVAILABLE = false;

  public static final Boolean DISCORD_RPC_AVAILABLE = CAST_AVAILABLE;

  public static final Boolean UPDATER_AVAILABLE = DISCORD_RPC_AVAILABLE;

  public static final String LASTFM_API_KEY = "";

  public static final String LASTFM_SECRET = "";
}
