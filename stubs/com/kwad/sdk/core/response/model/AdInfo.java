/*
 * Stand-in for a class of the Kuaishou ad SDK's internals (com.kwad, not served by any registry), written from the
 * calls of the first commit's com/kwad files.
 */
package com.kwad.sdk.core.response.model;

public class AdInfo extends BaseModel {
  public String videoUrl;
  public boolean skipVideoCache;
}
