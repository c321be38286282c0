package com.kwad.sdk.components;

public abstract class SdkComponent implements ComponentBase {
}
