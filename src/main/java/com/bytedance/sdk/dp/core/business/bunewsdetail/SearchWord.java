/*
 * Pairs a search keyword with its link, for display by SearchWordItemView.
 */
package com.bytedance.sdk.dp.core.business.bunewsdetail;

@Deprecated
public class SearchWord {

    public String word;
    public String url;

    public SearchWord() {
    }

    public SearchWord(String word, String url) {
        this.word = word;
        this.url = url;
    }
}
