/*
 * Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api, not served by any registry). Why a loaded ad was
 * not shown (lost bid): the winner's eCPM.
 */
package com.kwad.sdk.api.model;

public class AdExposureFailedReason {
    public int winEcpm;
}
