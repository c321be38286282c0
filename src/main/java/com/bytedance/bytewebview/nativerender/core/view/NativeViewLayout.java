/*
 * Overlays native views on a WebView, placing each component's view at the rectangle reported
 * through onChildBoundsChanged, minus the latest scroll reported through
 * onBackNativeScrollChanged. The adapter supplies components and notifies dataListener, which
 * marks data pending and requests layout. Each layout pass snapshots children into RecyclerBin,
 * detaches them all, re-attaches or creates views only for components whose shifted bounds meet
 * the preload band, and scraps the rest for reuse by type. The callbacks share childBounds,
 * viewOffsets and pendingDataIds with layout. setAdapter must be called before any layout or
 * callback, since adapter is used without a null check.
 */
package com.bytedance.bytewebview.nativerender.core.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.util.SparseArray;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.bytedance.bytewebview.nativerender.NativeRender;
import com.bytedance.bytewebview.nativerender.WebXLogger;
import com.bytedance.bytewebview.nativerender.core.NativeComponentInterface;
import com.bytedance.bytewebview.nativerender.core.NativeDataObserver;
import com.bytedance.bytewebview.nativerender.core.NativeAdapter;
import com.bytedance.webx.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class NativeViewLayout extends ViewGroup {
    public static final String TAG = "NativeViewLayout";

    /**
     * Holds views between layout passes: detached active views keyed by item id, plus capped scrap
     * piles per view type.
     */
    public RecyclerBin recyclerBin;
    public NativeAdapter adapter;
    public WebView webView;
    /**
     * Band set in onLayout that reaches half a height above and below this view; only components
     * meeting it get an attached view.
     */
    public final Rect preloadBounds = new Rect();
    /**
     * Visible area, consulted only on legacy SDKs to mark views scrolled out of sight as dirty.
     */
    public final Rect viewportBounds = new Rect();

    /**
     * Posted one second after data is added and removed by the next onChildBoundsChanged, onClean
     * or detach, so it only logs when no bounds callback arrived in time.
     */
    public Runnable boundsCheckRunnable = new Runnable() {
        @Override public void run() {
            logError("checkChildBoundsChangedCallBack,1000ms内没有收到内核回调");
        }
    };

    /**
     * Last scroll position reported per item id; getExpectedLocation subtracts it from the stored
     * bounds.
     */
    public SparseArray<ViewOffset> viewOffsets = new SparseArray<>();
    /**
     * Unscrolled bounds per item id, stored even before the adapter knows the id so a later layout
     * can still place the view.
     */
    public SparseArray<Rect> childBounds = new SparseArray<>();
    /**
     * Used as a set of item ids whose data still has to be bound; values are always null and only
     * key presence matters.
     */
    public SparseArray<Object> pendingDataIds = new SparseArray<>();
    /**
     * True after a configuration change that altered the display rotation; makes reused scrap
     * views re-measure.
     */
    public boolean rotationChanged;
    public int lastRotation = 0;
    public Display display;
    /**
     * Switches removeItemState to keep pending state and turns the bounds-callback timer into a
     * no-op.
     */
    public boolean useNewWay = false;

    public NativeViewLayout(NativeRender nativeRender) {
        super(nativeRender.getCurrentActivity());
        this.webView = nativeRender.getWebView();
        recyclerBin = new RecyclerBin();
        initView(nativeRender.getCurrentActivity());
    }

    /**
     * All public addView overloads end here, so children can only enter through addViewInLayout or
     * attachViewToParent in makeAndAddView.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        throw new IllegalArgumentException("can not call addview directly");
    }

    @Override public boolean checkLayoutParams(ViewGroup.LayoutParams params) {
        return params instanceof LayoutParams;
    }

    @Override public ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0);
    }

    /**
     * Converted params keep only width and height: itemId stays 0, viewType null and zIndex 0.
     */
    @Override public ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams params) {
        return new LayoutParams(params);
    }

    /**
     * Handles a scroll report for one component. ViewOffset returns the change since the last
     * report and stores the new value. From 0 to scrollY 120 gives a delta of 120; a repeat of 120
     * gives 0 and returns early. Otherwise an attached view is shifted in place, and a missing
     * view is created once its shifted bounds reach the preload band.
     */
    public void onBackNativeScrollChanged(int viewId, int scrollX, int scrollY) {
        logVerbose("onBackNativeScrollChanged viewId=", viewId, ",scrollX=", scrollX, ",scrollY=", scrollY);
        if (viewId == -1) {
            return;
        }
        // The offset is stored even if the component is unknown, so getExpectedLocation applies it
        // once the component is added.
        ViewOffset offset = viewOffsets.get(viewId);
        if (offset == null) {
            offset = ViewOffset.obtain();
            viewOffsets.put(viewId, offset);
        }

        final int offsetX = offset.getOffsetX(scrollX);
        final int offsetY = offset.getOffsetY(scrollY);
        if (offsetX == 0 && offsetY == 0) {
            return;
        }

        NativeComponentInterface nativeComponentInterface = adapter.getComponent(viewId);
        if (nativeComponentInterface == null) {
            WebXLogger.logWarn(TAG, "viewId ", viewId, " has not added");
            return;
        }
        Rect expectedLocation = getExpectedLocation(nativeComponentInterface);
        View view = findChildByItemId(viewId);

        if (view != null) {
            printLocationInfo(nativeComponentInterface, "onBackNativeScrollChanged scrollToNewLocation");
            scrollToNewLocation(nativeComponentInterface, view);
        } else {
            if (isInPreloadArea(expectedLocation)) {
                printLocationInfo(nativeComponentInterface, "onBackNativeScrollChanged makeAndAddView view");
                makeAndAddView(nativeComponentInterface);
            }
        }
    }

    /**
     * Records new bounds as left, top, left+w and top+h. A same-sized move only offsets the
     * attached view. Example: 0,0,100,50 to 0,200,100,250 shifts it down 200. A size change, or
     * first bounds with no earlier rect, requests a relayout so the view is measured again.
     */
    public void onChildBoundsChanged(final int viewId, int x, int y, int w, int h) {
        if (viewId == -1) {
            logError("onChildBoundsChanged errorView Id");
            return;
        }
        logVerbose("onChildBoundsChanged viewId=", viewId, ",x=", x, ",y=", y, ",w=", w, ",h=", h, ",currentOffset", viewOffsets.get(viewId));
        cancelChildBoundsCheck();
        NativeComponentInterface nativeComponentInterface = adapter.getComponent(viewId);
        if (nativeComponentInterface == null) {
            Rect newLocation = new Rect(x, y, x + w, y + h);
            childBounds.put(viewId, newLocation);
            logError("onChildBoundsChanged viewID:", viewId, "has not added");

            return;
        }

        // Read before childBounds is overwritten, so after the next three steps diff holds the
        // previous location and oldLocation holds the new one.
        Rect oldLocation = getExpectedLocation(nativeComponentInterface);
        Rect newLocation = new Rect(x, y, x + w, y + h);
        childBounds.put(viewId, newLocation);
        Rect diff = oldLocation;
        oldLocation = getExpectedLocation(nativeComponentInterface);
        View view = findChildByItemId(viewId);

        if (view != null) {
            if (diff != null && diff.width() == oldLocation.width() && diff.height() == oldLocation.height()) {
                printLocationInfo(nativeComponentInterface, "onChildBoundsChanged scrollToNewLocation");

                scrollToNewLocation(nativeComponentInterface, view);
            } else {
                view.requestLayout();
                printLocationInfo(nativeComponentInterface, "onChildBoundsChanged requestLayout");
            }
        } else {
            // Without an attached view, the component gets one only if its new location is within
            // the preload band.
            if (isInPreloadArea(oldLocation)) {
                makeAndAddView(nativeComponentInterface);
            }
        }
    }

    /**
     * rotationChanged reflects only the latest configuration change and is false when no Display
     * was supplied through setDisplay.
     */
    @Override public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (display != null) {
            rotationChanged = lastRotation != display.getRotation();
            lastRotation = display.getRotation();
        } else {
            rotationChanged = false;
        }
    }

    @Override public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the pending bounds check from firing after this view leaves the window.
        cancelChildBoundsCheck();
    }

    /**
     * With l=0, t=0, r=1080 and b=1920, preloadBounds becomes 0,-960,1080,2880. The bounds are
     * refreshed only when the size changed, but children are laid out on every pass.
     */
    @Override public void onLayout(boolean changed, int l, int t, int r, int b) {
        logVerbose("onLayout changed=", changed, "left=", l, "top=", t, "right=", r, "bottom=", b);

        if (changed) {
            int height = b - t;
            // Preload area reaches half a height above and below the visible area
            preloadBounds.set(0, -height / 2, r - l, height * 3 / 2);
            viewportBounds.set(0, 0, getWidth(), getHeight());
        }

        layoutChildren(changed);
    }

    /**
     * Ignores the incoming specs and copies the WebView's measured size, or 0x0 without one;
     * children are measured in makeAndAddView instead.
     */
    @Override public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (webView != null) {
            setMeasuredDimension(webView.getMeasuredWidth(), webView.getMeasuredHeight());
        } else {
            setMeasuredDimension(0, 0);
        }
    }

    @Override public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        logVerbose("onScrollChanged : ");
    }

    @Override public boolean shouldDelayChildPressedState() {
        return false;
    }

    /**
     * Unregisters the observer from the previous adapter so stale adapters stop driving this
     * layout; the new adapter must be non-null.
     */
    public void setAdapter(NativeAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.removeObserver(dataListener);
        }
        this.adapter = adapter;
        adapter.addObserver(dataListener);
    }

    public void setDisplay(Display display) {
        this.display = display;
    }

    public void setUseNewWay(boolean useNewWay) {
        this.useNewWay = useNewWay;
    }

    /**
     * Observer registered with the adapter; each change ends in a relayout or rebind, and
     * onDataUpdated rebinds attached views directly.
     */
    public NativeDataObserver dataListener = new NativeDataObserver() {
        @Override public void onClean() {
            logVerbose("onClean");
            removeAllViews();
            clearState();
            cancelChildBoundsCheck();
        }

        // removeItemState runs before the id is marked pending; under useNewWay this keeps bounds
        // that arrived earlier unless the id was already pending. The timer then waits for the
        // bounds callback.
        @Override public void onDataAdded(List<NativeComponentInterface> item) {
            logVerbose("onDataAdded");
            for (NativeComponentInterface nativeComponentInterface : item) {
                removeItemState(nativeComponentInterface);
                pendingDataIds.put(nativeComponentInterface.getId(), null);
            }
            requestLayout();
            scheduleChildBoundsCheck();
        }

        // Recyclable attached views are detached and scrapped right away; every removed component
        // gets onRemove, whether or not it had a view.
        @Override public void onDataRemoved(List<NativeComponentInterface> item) {
            for (NativeComponentInterface nativeComponentInterface : item) {
                if (nativeComponentInterface != null) {
                    int itemId = nativeComponentInterface.getId();
                    View recyclerView = findChildByItemId(itemId);
                    if (recyclerView != null) {
                        if (nativeComponentInterface.canRecycle()) {
                            detachViewFromParent(recyclerView);
                            recyclerBin.addScrapView(recyclerView);
                        }
                    }

                    removeItemState(nativeComponentInterface);
                    nativeComponentInterface.onRemove();

                } else {
                    WebXLogger.logError(TAG, "onDataRemoved ,unexpected  nativeComponentInterface!!!");
                }
            }
            requestLayout();
        }

        // Marks each id pending so a view created later still binds; attached views are bound now,
        // which clears the mark.
        @Override public void onDataUpdated(List<NativeComponentInterface> item) {
            for (NativeComponentInterface nativeComponentInterface : item) {
                int itemId = nativeComponentInterface.getId();
                final View view = findChildByItemId(itemId);
                pendingDataIds.put(itemId, null);
                if (view != null) {
                    bindData(nativeComponentInterface, view, false);
                    view.requestLayout();
                }
            }
        }
    };

    private void logVerbose(Object... message) {
        WebXLogger.logVerbose(TAG, message);
    }

    private void logError(Object... message) {
        WebXLogger.logError(TAG, message);
    }

    /**
     * True for API 22 and below; scrollToNewLocation applies its dirty-flag handling only there.
     */
    private boolean isLegacySdk() {
        return Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1;
    }

    public class RecyclerBin {
        public final static int MAX_SCRAP_PER_TYPE = 5;
        public final Map<String, List<View>> scrapViewsByType = new HashMap<>();
        public final SparseArray<View> viewsById = new SparseArray<>();

        public void clear() {
            scrapViewsByType.clear();
            viewsById.clear();
        }

        /**
         * Snapshot of attached children by itemId, taken before detachAllViewsFromParent; children
         * sharing an id keep only the last one.
         */
        private void fillActiveViews() {
            for (int i = 0; i < getChildCount(); i++) {
                View viewChild = getChildAt(i);
                LayoutParams params = (LayoutParams) viewChild.getLayoutParams();
                viewsById.put(params.itemId, viewChild);
            }
        }

        /**
         * Flags active and scrapped views so isLayoutRequested makes makeAndAddView re-measure
         * them after a size change.
         */
        private void forceLayoutAll() {
            int itemCount = viewsById.size();
            for (int i = 0; i < itemCount; i++) {
                int key = viewsById.keyAt(i);
                View itemView = viewsById.get(key);
                itemView.forceLayout();
            }

            Set<Map.Entry<String, List<View>>> entryset = scrapViewsByType.entrySet();
            if (entryset != null) {
                for (Map.Entry<String, List<View>> entry : entryset) {
                    List<View> scrapList = entry.getValue();
                    if (scrapList != null) {
                        for (View view : scrapList) {
                            view.forceLayout();
                        }
                    }
                }
            }
        }

        /**
         * Entries still present were not claimed through getActiveView during this pass. Iterating
         * backwards keeps removeAt from shifting unvisited indices. Non-recyclable entries stay
         * here, detached, so a later pass can re-attach them.
         */
        private void scrapActiveViews() {
            int itemCount = viewsById.size();
            for (int i = itemCount - 1; i >= 0; i--) {
                int key = viewsById.keyAt(i);
                View item = viewsById.get(key);
                addScrapView(item);
                NativeComponentInterface component = adapter.getComponent(key);
                if (component == null || component.canRecycle()) {
                    viewsById.removeAt(i);
                }
            }
        }

        /**
         * Removing the entry marks the view as claimed, so scrapActiveViews does not scrap it.
         */
        private View getActiveView(int id) {
            View item = viewsById.get(id);
            viewsById.remove(id);
            return item;
        }

        /**
         * Views of non-recyclable components are not pooled; views whose id the adapter no longer
         * knows are. Each pile holds at most five views, and a sixth is not kept. A null viewType
         * is a valid HashMap key.
         */
        public void addScrapView(View scrap) {
            if (scrap == null) {
                return;
            }
            int itemId = getItemId(scrap);
            NativeComponentInterface nativeComponentInterface = adapter.getComponent(itemId);
            if (nativeComponentInterface != null) {
                if (!nativeComponentInterface.canRecycle()) {
                    return;
                }
            }
            LayoutParams lp = (LayoutParams) scrap.getLayoutParams();
            String viewTypeName = lp.viewType;
            int id = lp.itemId;
            logVerbose("addScrapView id=", id, ",type=", lp.viewType, ",id =", id);
            List<View> scrapPile = scrapViewsByType.get(viewTypeName);
            if (scrapPile == null) {
                scrapPile = new ArrayList<>();
                scrapViewsByType.put(lp.viewType, scrapPile);
            }
            if (scrapPile.size() < MAX_SCRAP_PER_TYPE) {
                ViewCompat.performAccessibilityAction(scrap, 2, null);
                // Paired with dispatchFinishTemporaryDetach when makeAndAddView takes the view
                // back out.
                ViewCompat.dispatchStartTemporaryDetach(scrap);
                scrapPile.add(scrap);

            }
        }

        /**
         * Prefers the view last used for the same id, which avoids a re-measure; otherwise it
         * takes the first view. With pile ids 7 and 9, asking for 9 returns index 1. Asking for 4
         * ends with index 2 equal to the count, so the view for 7 is returned. An empty pile
         * yields null.
         */
        private View getScrapView(String viewType, int id) {
            List<View> scrapPile = scrapViewsByType.get(viewType);
            if (scrapPile == null) {
                scrapPile = new ArrayList<>();
                scrapViewsByType.put(viewType, scrapPile);
            }

            int index = 0;
            for (View view : scrapPile) {
                int itemId = getItemId(view);
                if (id == itemId) {
                    break;
                }
                index++;
            }
            int count = scrapPile.size();
            if (count > index) {
                return scrapPile.remove(index);
            } else if (count > 0) {
                return scrapPile.remove(0);
            } else {
                return null;
            }
        }
    }

    /**
     * Order matters: snapshot, detach everything, optionally force layout, re-attach or create in
     * adapter order only what meets the preload band, then scrap leftovers. Skipping the snapshot
     * would lose detached views.
     */
    private void layoutChildren(boolean changed) {
        recyclerBin.fillActiveViews();
        detachAllViewsFromParent();
        if (changed) {
            recyclerBin.forceLayoutAll();
        }
        List<NativeComponentInterface> items = adapter.getComponents();
        for (NativeComponentInterface item : items) {
            Rect location = getExpectedLocation(item);
            if (isInPreloadArea(location)) {
                makeAndAddView(item);
            }
        }
        recyclerBin.scrapActiveViews();
    }

    /**
     * Components without bounds get no view until onChildBoundsChanged supplies them. Sources, in
     * order: the active view from this pass, with no forced rebind; a scrap view, for recyclable
     * components only; or a fresh view from onCreateView. Fresh and changed views are measured
     * exactly at their expected size; others are only shifted.
     */
    private void makeAndAddView(NativeComponentInterface nativeComponentInterface) {
        if (nativeComponentInterface == null) {
            logError("makeAndAddView component is null");
            return;
        }

        int itemId = nativeComponentInterface.getId();

        final Rect expectedLocation = getExpectedLocation(nativeComponentInterface);
        if (expectedLocation == null) {
            logError("scrollToNewLocation location is null, itemID=", nativeComponentInterface.getId());
            return;
        }

        boolean needToMeasure = false;
        boolean reused = false;
        final String viewType = nativeComponentInterface.getType();
        View view = recyclerBin.getActiveView(nativeComponentInterface.getId());
        if (view == null) {
            if (nativeComponentInterface.canRecycle()) {
                view = recyclerBin.getScrapView(viewType, itemId);
            }
            if (view != null) {
                int scrapId = getItemId(view);
                //接口复用回收接口
                logVerbose("makeAndAddView getScrapView oldId", scrapId, "new Id=", itemId,
                    "mRotationChanged", rotationChanged);
                // A scrap view last shown for another id, or any after a rotation, may have the
                // wrong size, so it is measured again.
                needToMeasure = scrapId != itemId || rotationChanged;
                ViewCompat.dispatchFinishTemporaryDetach(view);
            }
        } else {
            reused = true;
        }

        // Computed before insertion so children stay sorted by zIndex, which getInsertIndex's
        // binary search relies on.
        int expectedIndex = getInsertIndex(nativeComponentInterface);
        LayoutParams lp = createLayoutParams(nativeComponentInterface);

        if (view == null) {
            view = nativeComponentInterface.onCreateView(getContext(), this);
            addViewInLayout(view, expectedIndex, lp);
            needToMeasure = true;
        } else {
            attachViewToParent(view, expectedIndex, lp);
        }
        // Also catches views flagged by forceLayoutAll or requestLayout since their last measure.
        needToMeasure = needToMeasure || view.isLayoutRequested();
        if (needToMeasure) {
            printLocationInfo(nativeComponentInterface, "makeAndAddView needToMeasure");

            view.measure(
                MeasureSpec.makeMeasureSpec(expectedLocation.width(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(expectedLocation.height(), MeasureSpec.EXACTLY));

            view.layout(expectedLocation.left, expectedLocation.top, expectedLocation.right,
                expectedLocation.bottom);
            notifyLocationChange(nativeComponentInterface, view);
        } else {
            printLocationInfo(nativeComponentInterface, "makeAndAddView not needToMeasure");

            // Clears the pending forced-layout state on a view that is only repositioned, not
            // measured.
            cleanupLayoutState(view);
            scrollToNewLocation(nativeComponentInterface, view);
        }
        // Views not taken from this pass's active set are always bound, since a scrap or new view
        // may show another item's data.
        bindData(nativeComponentInterface, view, !reused);
    }

    /**
     * Null bounds count as outside; Rect.intersects needs real overlap, so a rect only touching an
     * edge of the band is outside.
     */
    private boolean isInPreloadArea(Rect location) {
        if (location == null) {
            return false;
        }
        return Rect.intersects(location, preloadBounds);
    }

    /**
     * -1 marks a missing view, the same value the scroll and bounds callbacks treat as an invalid
     * id.
     */
    private int getItemId(View view) {
        if (view != null) {
            LayoutParams lp = (LayoutParams) view.getLayoutParams();
            return lp.itemId;
        }
        return -1;
    }

    private void printLocationInfo(NativeComponentInterface nativeComponentInterface, String message) {
        int viewId = nativeComponentInterface.getId();
        ViewOffset currentOffset = viewOffsets.get(viewId);
        Rect expectedLocation = childBounds.get(viewId);
        logVerbose(message, ",printLocationInfo id=", viewId, ",bounds =", expectedLocation, ",offset=",
            currentOffset);
    }

    /**
     * Reports the view's actual coordinates after layout or offsetting, not the requested
     * rectangle.
     */
    private void notifyLocationChange(NativeComponentInterface nativeComponentInterface, View view) {
        if (nativeComponentInterface == null) {
            return;
        }
        if (view == null) {
            return;
        }
        int left = view.getLeft();
        int top = view.getTop();
        int width = view.getWidth();
        int height = view.getHeight();
        nativeComponentInterface.onLocationChange(view, left, top, width, height);
    }

    /**
     * Binds when the id is pending or viewJustify is true, then clears the pending mark. An active
     * view with no pending data skips binding; a scrap view with no pending data is still bound.
     */
    private void bindData(NativeComponentInterface item, View view, boolean viewJustify) {
        boolean dataUpdated = pendingDataIds.indexOfKey(item.getId()) >= 0;
        if (!dataUpdated && !viewJustify) {
            logVerbose("bindData id=", item.getId(), "bindData data not update");
            return;
        }
        item.bindData(view, item.getData());
        view.invalidate();
        pendingDataIds.remove(item.getId());
        logVerbose("bindData id=", item.getId(), "bindData success");
    }

    /**
     * Searches only attached children in order and returns the first match; detached active or
     * scrap views are not found.
     */
    private View findChildByItemId(int itemId) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != null) {
                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                if (lp != null) {
                    if (lp.itemId == itemId) {
                        return child;
                    }
                }
            }
        }
        return null;
    }

    private String getViewType(View childAt) {
        if (childAt != null) {
            LayoutParams lp = (LayoutParams) childAt.getLayoutParams();
            return lp.viewType;
        } else {
            return null;
        }
    }

    /**
     * Callers check that expected bounds exist first, since location is used without a null check.
     */
    private LayoutParams createLayoutParams(NativeComponentInterface item) {
        Rect location = getExpectedLocation(item);
        LayoutParams lp =
            new LayoutParams(location.width(), location.height(), location.left, location.top);
        lp.zIndex = item.getZIndex();
        lp.itemId = item.getId();
        lp.viewType = item.getType();
        return lp;
    }

    // Binary search for the first child whose zIndex is not lower than the component's
    private int getInsertIndex(NativeComponentInterface spec) {
        int zIndex = spec.getZIndex();
        int low = 0, high = getChildCount() - 1, mid;

        while (low <= high) {
            mid = (low + high) >> 1;
            int childZIndex = getZIndex(getChildAt(mid));
            if (childZIndex >= zIndex) {
                high = mid - 1;
            } else {
                low = mid + 1;
            }
        }
        return low;
    }

    /**
     * A null child counts as zIndex 0.
     */
    private int getZIndex(View childAt) {
        int zIndex = 0;
        if (childAt != null) {
            LayoutParams lp = (LayoutParams) childAt.getLayoutParams();
            zIndex = lp.zIndex;
        }

        return zIndex;
    }

    /**
     * Shifts stored bounds by the stored scroll. Bounds 0,500,300,700 with scrollY 200 give
     * 0,300,300,500. A copy is made before offsetting so childBounds stays unscrolled; without an
     * offset the stored Rect itself is returned, so callers must not modify it.
     */
    private Rect getExpectedLocation(NativeComponentInterface item) {
        if (null == item) {
            return null;
        }
        int id = item.getId();
        ViewOffset offset = viewOffsets.get(id);
        Rect expectedLocation = childBounds.get(id);
        if (expectedLocation == null) {
            return null;
        }
        if (offset != null) {
            expectedLocation = new Rect(expectedLocation);
            expectedLocation.offset(-offset.curScrollX, -offset.curScrollY);
        }
        return expectedLocation;
    }

    /**
     * Moves the view by the difference between its current and expected corner, without measuring.
     * With top 100 and expected 40, offsetY is -60. LayoutParams are updated to match. Once
     * recyclable views leave the preload band they are scrapped and detached.
     */
    private void scrollToNewLocation(NativeComponentInterface nativeComponentInterface, View view) {
        final Rect expectedLocation = getExpectedLocation(nativeComponentInterface);
        if (expectedLocation == null) {
            logError("scrollToNewLocation location is null, itemID=", nativeComponentInterface.getId());
            return;
        }
        int oldTop = view.getTop();
        int oldLeft = view.getLeft();
        int offsetX = expectedLocation.left - oldLeft;
        int offsetY = expectedLocation.top - oldTop;

        view.offsetLeftAndRight(offsetX);
        view.offsetTopAndBottom(offsetY);
        final LayoutParams lp = (LayoutParams) view.getLayoutParams();
        lp.x = expectedLocation.left;
        lp.y = expectedLocation.top;
        lp.width = expectedLocation.width();
        lp.height = expectedLocation.height();

        logVerbose("scrollToNewLocation id:", nativeComponentInterface.getId(), "offsetY:", offsetY,
            "newtop:", view.getTop(), "oldTop:", oldTop, "expect location:", expectedLocation);
        notifyLocationChange(nativeComponentInterface, view);

        if (!isInPreloadArea(expectedLocation) && nativeComponentInterface.canRecycle()) {
            printLocationInfo(nativeComponentInterface, "scrollToNewLocation recycle view viewID=" + nativeComponentInterface.getId());

            recyclerBin.addScrapView(view);
            detachViewFromParent(view);
            nativeComponentInterface.onViewRecycle(view);
            view.setTag(R.id.key_native_view_flags, null);
        } else {
            // On these SDKs a view outside the viewport is tagged dirty; when it returns, one
            // requestLayout is issued and the tag cleared.
            if (isLegacySdk()) {
                // Views outside the viewport are marked dirty and relaid out once they come back into view
                if (!Rect.intersects(viewportBounds, expectedLocation)) {
                    view.setTag(R.id.key_native_view_flags, "dirty");
                } else if (view.getTag(R.id.key_native_view_flags) != null) {
                    view.requestLayout();
                    view.setTag(R.id.key_native_view_flags, null);
                }
            }
        }
    }

    /**
     * Outside useNewWay, bounds, offset and pending mark are all dropped. Under useNewWay bounds
     * and offset go only if the id is already pending, and the pending mark is kept.
     */
    private void removeItemState(NativeComponentInterface nativeComponentInterface) {
        int id = nativeComponentInterface.getId();
        if (useNewWay) {
            if (pendingDataIds.indexOfKey(id) >= 0) {
                childBounds.remove(id);
                viewOffsets.remove(id);
            }
        } else {
            childBounds.remove(id);
            viewOffsets.remove(id);
            pendingDataIds.remove(id);
        }
    }

    private void initView(Context context) {
    }

    /**
     * Restarts the one-second timer on the main handler; onChildBoundsChanged cancels it when a
     * bounds report arrives.
     */
    private void scheduleChildBoundsCheck() {
        if (useNewWay) {
            return;
        }
        cancelChildBoundsCheck();
        logVerbose("checkChildBoundsChangedCallBack wait ChildBoundsChangedCallBack");
        NativeRender.getMainHandler().postDelayed(boundsCheckRunnable, 1000);
    }

    /**
     * Empties both RecyclerBin maps; it does not detach or remove views itself.
     */
    private void clearState() {
        childBounds.clear();
        viewOffsets.clear();
        pendingDataIds.clear();
        recyclerBin.clear();
    }

    private void cancelChildBoundsCheck() {
        if (useNewWay) {
            return;
        }
        logVerbose("remove wait ChildBoundsChangedCallBack");
        NativeRender.getMainHandler().removeCallbacks(boundsCheckRunnable);
    }

    /**
     * Holds the last reported scroll for one component; getOffsetX and getOffsetY return the
     * change and store the new value.
     */
    public static class ViewOffset {
        public int curScrollX;
        public int curScrollY;

        public static ViewOffset obtain() {
            return new ViewOffset();
        }

        public int getOffsetX(int offset) {
            int result = offset - curScrollX;
            curScrollX = offset;
            return result;
        }

        public int getOffsetY(int offset) {
            int result = offset - curScrollY;
            curScrollY = offset;
            return result;
        }

        @Override public String toString() {
            return "curScrollX:" + curScrollX + ",curScrollY:" + curScrollY;
        }
    }

    /**
     * x and y mirror the left and top set by createLayoutParams or scrollToNewLocation; itemId and
     * viewType key the recycler and child lookups.
     */
    public static class LayoutParams extends ViewGroup.LayoutParams {

        public int x;
        public int y;
        public int itemId;
        public String viewType;
        public int zIndex = 0;

        public LayoutParams(int width, int height, int x, int y) {
            super(width, height);
            this.x = x;
            this.y = y;
        }

        @Override public String toString() {
            return "x=" + x + ",y=" + y + ",width=" + width + ",height=" + height;
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }
}
