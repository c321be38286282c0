package com.kwad.sdk.core.response.helper;

import com.kwad.sdk.core.response.model.BaseModel;

public class AdStyleInfo extends BaseModel {
}
