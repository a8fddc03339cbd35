package com.lanvoro.androidaaa.ui.mvp.model;

/**
 * The circle source handed to the detail presenter, which keeps it but calls nothing on it; the
 * post itself is read through CircleApi.getCircleDetail.
 */
public class CircleRepository {
}
