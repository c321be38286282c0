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
