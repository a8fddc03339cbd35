/*
 * Holds three URL strings, each with its own getter and setter; nothing links or checks them, so
 * each starts null and keeps whatever its last setter stored.
 */
package com.lanvoro.androidaaa.entity;

public class AnalysisUrl {

    private String url;
    private String sourceUrl;
    private String analysisUrl;

    public String getAnalysisUrl() {
        return analysisUrl;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setAnalysisUrl(String analysisUrl) {
        this.analysisUrl = analysisUrl;
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
