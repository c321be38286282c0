/*
 * Stand-in for the GroMore mediation ad SDK (com.bytedance.msdk, not served by any registry). Constants of the show call.
 */
package com.bytedance.msdk.api;

public class TTAdConstant {

    /** The scene an ad is shown in, passed through to the report. */
    public enum GroMoreRitScenes {
        CUSTOMIZE_SCENES
    }

    /** Keys of the extra map of a show call. */
    public enum GroMoreExtraKey {
        RIT_SCENES,
        CUSTOMIZE_RIT_SCENES
    }
}
