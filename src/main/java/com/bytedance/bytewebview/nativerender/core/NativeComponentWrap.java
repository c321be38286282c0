/*
 * Decorates another component so that its view sits inside a CardContainer, which carries the
 * radii and background color, while every other call is delegated. onCreateView builds the card
 * with the inner view as its first child. bindData, onViewRecycle and onLocationChange unwrap that
 * child before handing it on, so they expect a view made by onCreateView.
 */
package com.bytedance.bytewebview.nativerender.core;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.bytewebview.nativerender.WebXLogger;
import com.bytedance.bytewebview.nativerender.card.CardContainer;
import com.bytedance.bytewebview.nativerender.core.webbridge.NativeTag;

import org.json.JSONObject;

public class NativeComponentWrap implements NativeComponentInterface {
    public static final String TAG = "NativeComponentWrap";
    public final NativeComponentInterface component;

    public NativeComponentWrap(NativeComponentInterface component) {
        this.component = component;
    }

    public NativeComponentInterface getComponent() {
        return component;
    }

    @Override
    public int getId() {
        return component.getId();
    }

    @Override
    public String getType() {
        return component.getType();
    }

    @Override
    public Object getData() {
        return component.getData();
    }

    @Override
    public View onCreateView(Context context, ViewGroup parent) {
        CardContainer cardContainer = new CardContainer(context);
        // The card is passed as the parent of the inner view, which is then added as the card's
        // only child and read back later through getChildAt(0).
        View realView = component.onCreateView(context, cardContainer);
        cardContainer.addView(realView);
        cardContainer.setPreventCornerOverlap(false);
        return cardContainer;
    }

    @Override
    public boolean bindData(View view, Object data) {
        if (view instanceof CardContainer) {
            CardContainer cardContainer = (CardContainer) view;
            cardContainer.setRadius(getRadius());
            int backgroundColor = getBackgroundColor();
            // A transparent color, which AbstractNativeComponent returns when no tag is bound,
            // leaves the card's current background as it is.
            if (backgroundColor != Color.TRANSPARENT) {
                cardContainer.setBackgroundColor(backgroundColor);
            }
            View realView = cardContainer.getChildAt(0);
            return component.bindData(realView, data);
        }
        // For any view that is not a CardContainer, binding fails and returns false.
        WebXLogger.logError(TAG, "bindData error the view is not a card View");
        return false;
    }

    @Override
    public void onViewRecycle(View view) {
        if (view instanceof CardContainer) {
            CardContainer cardContainer = (CardContainer) view;
            // Recycling reapplies the radius and background to the card before the inner view is
            // passed on.
            cardContainer.setRadius(getRadius());
            int backgroundColor = getBackgroundColor();
            if (backgroundColor != Color.TRANSPARENT) {
                cardContainer.setBackgroundColor(backgroundColor);
            }
            View realView = cardContainer.getChildAt(0);
            component.onViewRecycle(realView);
        } else {
            WebXLogger.logError(TAG, "bindData error the view is not a card View");
        }
    }

    @Override
    public void onRemove() {
        component.onRemove();
    }

    @Override
    public Object parse(JSONObject data) {
        return component.parse(data);
    }

    @Override
    public void performAction(String action, JSONObject data) {
        component.performAction(action, data);
    }

    @Override
    public int getZIndex() {
        return component.getZIndex();
    }

    @Override
    public int getBackgroundColor() {
        return component.getBackgroundColor();
    }

    @Override
    public float[] getRadius() {
        return component.getRadius();
    }

    @Override
    public void onLocationChange(View view, int paddingLeft, int paddingTop, int width, int height) {
        // Only this method guards against a null wrapped component; the other delegating methods
        // call it directly.
        if (component != null) {
            if (view instanceof CardContainer) {
                CardContainer cardContainer = (CardContainer) view;
                View realView = cardContainer.getChildAt(0);
                component.onLocationChange(realView, paddingLeft, paddingTop, width, height);
            } else {
                WebXLogger.logError(TAG, "bindData error the view is not a card View");
            }
        }
    }

    @Override
    public boolean canRecycle() {
        return component.canRecycle();
    }

    @Override
    public void bindData(NativeTag nativeTagData) {
        // Tag binding goes straight to the wrapped component; the card picks up the new radius and
        // background on the next bindData(View, Object) call.
        component.bindData(nativeTagData);
    }
}
