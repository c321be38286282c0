/*
 * Stand-in for a class of the Kuaishou ad SDK's internals (com.kwad, not served by any registry), written from the
 * calls of the first commit's com/kwad files.
 */
package com.kwad.sdk.core.response.model;

import java.util.ArrayList;
import java.util.List;

public class AdTemplate extends BaseModel {
  public List<AdInfo> adInfoList = new ArrayList<>();
  public int downloadType;
  public long downloadSize;

  public void setDownloadType(int downloadType) {
    this.downloadType = downloadType;
  }

  public void setDownloadSize(long downloadSize) {
    this.downloadSize = downloadSize;
  }
}
