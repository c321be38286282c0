package com.kwad.sdk.core.response.model;

import java.io.Serializable;

public class BaseModel implements Serializable {
}
