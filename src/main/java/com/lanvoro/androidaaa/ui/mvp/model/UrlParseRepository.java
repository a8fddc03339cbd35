package com.lanvoro.androidaaa.ui.mvp.model;

/**
 * The link parsing of UrlRepository, as the video player asks for it.
 */
public class UrlParseRepository extends UrlRepository {
}
