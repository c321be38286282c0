package com.alralin.nounsdk.proguard.bind;

public class BoundAccount {
  public String encode;
  public String originMedia;
}
