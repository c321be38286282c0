package com.kwad.sdk.core.response.model;

public class AdInfo extends BaseModel {
  public String videoUrl;
  public boolean skipVideoCache;
}
