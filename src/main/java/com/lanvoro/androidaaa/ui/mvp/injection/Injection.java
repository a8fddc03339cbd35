package com.lanvoro.androidaaa.ui.mvp.injection;

import com.lanvoro.androidaaa.ui.model.CommentApi;
import com.lanvoro.androidaaa.ui.mvp.model.FileRepository;

/**
 * Hands the comment dialog its data sources.
 */
public class Injection {

    /** Comments are posted through CommentApi. */
    public static CommentApi getCommentApi() {
        return CommentApi.getInstance();
    }

    /** Images and voice recordings are uploaded through FileRepository. */
    public static FileRepository getFileRepository() {
        return new FileRepository();
    }
}
