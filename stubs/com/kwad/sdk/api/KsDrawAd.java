/*
 * Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api, not served by any registry). A loaded draw (full-screen feed) ad.
 */
package com.kwad.sdk.api;

public interface KsDrawAd {
}
