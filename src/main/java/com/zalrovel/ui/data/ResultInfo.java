package com.zalrovel.ui.data;

/**
 * A game's store page and the two keys it is known by: the daily challenge's and the profile's.
 */
public class ResultInfo {
    private final String url;
    private final String everydayKey;
    private final String profileKey;

    public ResultInfo(String url, String everydayKey, String profileKey) {
        this.url = url;
        this.everydayKey = everydayKey;
        this.profileKey = profileKey;
    }

    public String getUrl() {
        return url;
    }

    public String getCategory() {
        return everydayKey;
    }

    public String getLabel() {
        return profileKey;
    }
}
