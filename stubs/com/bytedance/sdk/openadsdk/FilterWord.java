/*
 * Stand-in for the Pangle / GroMore ad SDK (com.bytedance.sdk.openadsdk): a dislike reason an ad offers, with its
 * sub-reasons.
 */
package com.bytedance.sdk.openadsdk;

import java.util.ArrayList;
import java.util.List;

public class FilterWord {
    private final String id;
    private final String name;
    private boolean isSelected;
    private final List<FilterWord> options = new ArrayList<>();

    public FilterWord(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean getIsSelected() {
        return isSelected;
    }

    public List<FilterWord> getOptions() {
        return options;
    }
}
