package com.lanvoro.androidaaa.share;

import com.lanvoro.androidaaa.entity.AnalysisUrl;
import com.lanvoro.androidaaa.entity.WeblinkEntity;
import com.lanvoro.androidaaa.ui.model.RepositoryFactory;
import com.lanvoro.androidaaa.ui.mvp.model.VideoSourceRepository;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Reads the pages that shared links point at.
 */
public class WeblinkParser {

    /** The text of the page at url: the same raw GET the video analysis answer is read with. */
    public static Observable<String> fetchPage(String url) {
        return new VideoSourceRepository().requestAnalysis(url);
    }

    private static final Pattern TITLE = Pattern.compile("<title[^>]*>([^<]*)<", Pattern.CASE_INSENSITIVE);
    private static final Pattern IMAGE = Pattern.compile("<img[^>]+src=[\"']([^\"']+)", Pattern.CASE_INSENSITIVE);

    /**
     * Reads the title and the first image of the page for link and hands them to callback on the
     * main thread. The backend names the page to read (the link itself only when it serves it), so
     * nothing is fetched from outside. A link without a scheme is asked for over http; a page
     * without a title gets the link as its title. A page that cannot be read calls nothing back.
     */
    public static void parseWeblink(final String link, final WeblinkCallback callback) {
        String url = link.startsWith("http://") || link.startsWith("https://") ? link : "http://" + link;
        RepositoryFactory.getUrlRepository().parseUrl(url).flatMap(new Func1<AnalysisUrl, Observable<String>>() {
            @Override
            public Observable<String> call(AnalysisUrl analysisUrl) {
                return fetchPage(analysisUrl.getUrl());
            }
        }).subscribe(new Action1<String>() {
            @Override
            public void call(String page) {
                Matcher title = TITLE.matcher(page);
                Matcher image = IMAGE.matcher(page);
                WeblinkEntity entity = new WeblinkEntity();
                entity.setTitle(title.find() ? title.group(1).trim() : link);
                entity.setImageUrl(image.find() ? image.group(1) : null);
                callback.onWeblinkParsed(entity);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
            }
        });
    }

    /**
     * Receives the title and cover of a parsed link.
     */
    public interface WeblinkCallback {
        void onWeblinkParsed(WeblinkEntity weblinkEntity);
    }
}
