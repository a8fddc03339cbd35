package com.lanvoro.androidaaa.share;

import com.lanvoro.androidaaa.ui.mvp.model.VideoSourceRepository;

import rx.Observable;

/**
 * Reads the pages that shared links point at.
 */
public class WeblinkParser {

    /** The text of the page at url: the same raw GET the video analysis answer is read with. */
    public static Observable<String> fetchPage(String url) {
        return new VideoSourceRepository().requestAnalysis(url);
    }
}
