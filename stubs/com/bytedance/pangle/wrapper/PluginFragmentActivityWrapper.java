/*
 * Stand-in for the Zeus plug-in loader's (com.bytedance.pangle) activity wrapper, the activity a plug-in's page runs
 * in, over the host's activity. This host loads no plug-ins, so no page is ever wrapped.
 */
package com.bytedance.pangle.wrapper;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;

public class PluginFragmentActivityWrapper extends FragmentActivity {
    private final Activity originActivity;

    public PluginFragmentActivityWrapper(Activity originActivity) {
        this.originActivity = originActivity;
    }

    public Activity getOriginActivity() {
        return originActivity;
    }
}
