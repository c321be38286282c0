/*
 * Stand-in for the GDT / Tencent YLH ad SDK (com.qq.e, not served by any registry). A loader of express
 * (template) feed ads: loads the asked count of ad views of one placement.
 */
package com.qq.e.ads.nativ;

import android.content.Context;

import com.qq.e.comm.StandInAd;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

public class NativeExpressAD {
    private final Context context;
    private final ADSize size;
    private final String posId;
    private final NativeExpressADListener listener;

    public NativeExpressAD(Context context, ADSize size, String posId, NativeExpressADListener listener) {
        this.context = context;
        this.size = size;
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD(final int count) {
        final NativeExpressADView first = new NativeExpressADView(context, posId, size, listener);
        first.start(new StandInAd.Result() {
            @Override
            public void onLoaded() {
                List<NativeExpressADView> views = new ArrayList<>();
                views.add(first);
                for (int i = 1; i < count; i++) {
                    views.add(new NativeExpressADView(context, posId, size, listener).loaded());
                }
                listener.onADLoaded(views);
            }

            @Override
            public void onError(AdError error) {
                listener.onNoAD(error);
            }
        });
    }

    public interface NativeExpressADListener {
        void onADLoaded(List<NativeExpressADView> views);

        void onRenderFail(NativeExpressADView view);

        void onRenderSuccess(NativeExpressADView view);

        void onADExposure(NativeExpressADView view);

        void onADClicked(NativeExpressADView view);

        void onADClosed(NativeExpressADView view);

        void onADLeftApplication(NativeExpressADView view);

        void onNoAD(AdError error);
    }
}
