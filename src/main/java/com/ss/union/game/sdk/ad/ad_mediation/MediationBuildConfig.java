/*
 * Fixed build constants for this module: a release build with debug off, plus its application id
 * and its version code and name.
 */
package com.ss.union.game.sdk.ad.ad_mediation;

public final class MediationBuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.ss.union.game.sdk.ad.ad_mediation";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1010;
  public static final String VERSION_NAME = "1.0.1.0";
}
