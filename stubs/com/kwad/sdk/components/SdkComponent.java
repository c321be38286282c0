/*
 * Stand-in for a class of the Kuaishou ad SDK's internals (com.kwad, not served by any registry), written from the
 * calls of the first commit's com/kwad files.
 */
package com.kwad.sdk.components;

public abstract class SdkComponent implements ComponentBase {
}
