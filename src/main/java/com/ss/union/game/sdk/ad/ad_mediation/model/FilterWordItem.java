/*
 * Converts a feedback filter word from the Pangle SDK into a plain tree node, copying its id, name
 * and selected state and building children recursively from its options.
 */
package com.ss.union.game.sdk.ad.ad_mediation.model;

import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.FilterWord;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：反馈过滤词
 */
public class FilterWordItem {
    private String id;
    private String name;
    private boolean selected;
    private List<FilterWordItem> children;

    public FilterWordItem(FilterWord filterWord) {
        // children is created before the null check, so even an item built from null has an empty
        // list rather than null, and hasChildren returns false for it.
        children = new ArrayList<>();
        if (filterWord == null) return;
        this.id = filterWord.getId();
        this.name = filterWord.getName();
        this.selected = filterWord.getIsSelected();
        if (filterWord.getOptions() != null) {
            for (FilterWord option : filterWord.getOptions()) {
                children.add(new FilterWordItem(option));
            }
        }
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public List<FilterWordItem> getChildren() {
        return children;
    }

    /**
     * An item needs both a non-empty id and a non-empty name, so one built from null is invalid.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(id) && !TextUtils.isEmpty(name);
    }

    public boolean hasChildren() {
        return children != null && !children.isEmpty();
    }
}
