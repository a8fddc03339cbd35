/*
 * Shows a swipeable full-screen gallery of the image URLs passed in the "images" extra, starting
 * at the "position" extra, and can save the current image to AppConfig.imagePath. Each ViewPager
 * page is inflated on demand and filled by loadImage, which routes the download through
 * ProgressUrl so a ProgressHandler updates that page's CircleProgressView. currentPosition is
 * shared state: the page-change listener keeps it in step with the pager, and the download click
 * reads it to pick which URL to fetch again. Saving fetches the image through Glide, then
 * saveGifOrBitmap writes it off the main thread via saveImage and reports the outcome in a toast.
 */
package com.lanvoro.androidaaa.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.library.PhotoView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.lanvoro.androidaaa.R;
import com.lanvoro.androidaaa.base.BaseActivity;
import com.lanvoro.androidaaa.common.config.AppConfig;
import com.lanvoro.androidaaa.util.FileUtils;
import com.lanvoro.androidaaa.util.ScreenUtil;
import com.lanvoro.androidaaa.util.TimestampUtil;
import com.lanvoro.androidaaa.util.ToastUtil;
import com.lanvoro.androidaaa.tool.progress.ProgressUrl;
import com.lanvoro.androidaaa.widget.CircleProgressView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ImageShowBigActivity extends BaseActivity implements View.OnClickListener {

    private TextView numberText;
    private ViewPager pager;
    private ImageView downloadButton;

    private ArrayList<String> imageUrls;
    /**
     * Index into imageUrls of the page on screen. It starts from the "position" extra and is
     * updated in onPageSelected.
     */
    private int currentPosition;

    /**
     * A GifDrawable is written as the bytes returned by getData(). A Bitmap is written as JPEG at
     * quality 80. Any other type leaves an empty file. An IOException is rethrown unchecked, so the
     * caller reports the save as failed and no scan broadcast goes out.
     */
    private void saveImage(Object resource, String name) {
        File path = new File(AppConfig.imagePath);

        // Creates the target directory if needed before the file is opened. The file name is the
        // timestamp-based one built in saveGifOrBitmap.
        FileUtils.ensureDirectory(path);
        File file = new File(path, name);

        FileOutputStream os = null;

        try {
            os = new FileOutputStream(file);
            if (resource instanceof GifDrawable) {
                GifDrawable gifBitmap = (GifDrawable)resource;
                os.write(gifBitmap.getData());
            } else if (resource instanceof Bitmap) {
                Bitmap fullBitmap = (Bitmap)resource;
                fullBitmap.compress(Bitmap.CompressFormat.JPEG, 80, os);
            }
            // Closing here and again in finally has no extra effect, since closing an already
            // closed FileOutputStream does nothing. The finally close covers the path where write
            // or compress throws.
            os.flush();
            os.close();
        } catch (IOException ex) {
            ex.printStackTrace();
            throw new RuntimeException(ex);
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }

        // 通知媒体库扫描新保存的文件
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file.getAbsolutePath())));
    }

    private void loadImage(String url, PhotoView imageView, CircleProgressView progressView) {
        // The weak reference is read straight away, so image is a strong local for the rest of the
        // call, and the null check passes whenever imageView was non-null.
        WeakReference<PhotoView> imageWeak = new WeakReference<PhotoView>(imageView);
        final PhotoView image = imageWeak.get();

        if (image != null) {
            // The test is on the URL suffix only. An address ending in ".gif" is shown as an
            // animated drawable with its source data cached on disk, and every other address is
            // decoded as a single Bitmap.
            if (url.endsWith(".gif")) {
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                Glide.with(this)
                        .using(new ProgressUrl(new ProgressHandler(this, progressView)))
                        .load(url)
                        .crossFade()
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into(image);
            } else {
                Glide.with(this)
                        .using(new ProgressUrl(new ProgressHandler(this, progressView)))
                        .load(url)
                        .asBitmap()
                        .into(new SimpleTarget<Bitmap>() {
                            // Called on the main thread with the decoded Bitmap. The scale type
                            // depends on its height compared with the screen height less 100
                            // pixels: on a 1920-pixel screen, an image 2000 pixels tall is pinned
                            // to the top with FIT_START, and one 1500 pixels tall is centred.
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation transition) {
                                // 图片高于屏幕时从顶部开始显示
                                if (resource.getHeight() > (ScreenUtil.getScreenHeight(ImageShowBigActivity.this) - 100)) {
                                    image.setScaleType(ImageView.ScaleType.FIT_START);
                                } else {
                                    image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                                }

                                image.setImageBitmap(resource);
                            }
                        });
            }
        }
    }

    /**
     * The file is written on Schedulers.io(), and the result is observed on the main thread so the
     * toast runs on the UI thread. The null passed to onNext only signals success. onError is
     * reached by unchecked exceptions, a failed write among them, which saveImage rethrows.
     */
    private void saveGifOrBitmap(final boolean isGif, final GifDrawable gif, final Bitmap bitmap) {
        // Only the argument matching isGif is used; onClick passes the other one as null.
        Observable.create((Observable.OnSubscribe<String>) s -> {
            if (isGif) {
                saveImage(gif, TimestampUtil.currentTimestamp() + ".gif");
            } else {
                saveImage(bitmap, TimestampUtil.currentTimestamp() + ".jpg");
            }

            s.onNext(null);
            s.onCompleted();
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.showToastWithText(ImageShowBigActivity.this, "保存失败");
                    }

                    @Override
                    public void onNext(String s) {
                        ToastUtil.showToastWithText(ImageShowBigActivity.this, "保存成功");
                    }
                });
    }

    @Override
    protected void getIntentData() {
        super.getIntentData();
        // getExtras() is dereferenced directly, so this screen must be started with an extras
        // Bundle. A missing "images" list leaves imageUrls null.
        imageUrls = getIntent().getExtras().getStringArrayList("images");

        currentPosition = getIntent().getExtras().getInt("position", 0);

        // 去除添加的空白节点
        if (imageUrls != null
                && imageUrls.size() > 0
                && TextUtils.isEmpty(imageUrls.get(imageUrls.size() - 1))) {
            // Only the last entry is checked and at most one is removed: ["a", "b", ""] becomes
            // ["a", "b"], while an empty string earlier in the list is kept.
            imageUrls.remove(imageUrls.size() - 1);
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_show_image_big;
    }

    @Override
    protected void initDataRequest() {
        super.initDataRequest();

        // currentPosition + 1 is added as ints before the strings are joined, so position 2 of 5
        // images shows "3/5".
        numberText.setText(currentPosition + 1 + "/" + imageUrls.size());

        // 15 density-independent pixels are converted to pixels and truncated; at a density of 2.0
        // the gap between pages is 30 pixels.
        pager.setPageMargin((int) (getResources().getDisplayMetrics().density * 15));

        pager.setAdapter(new PagerAdapter() {
            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getCount() {
                return imageUrls.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                // Each page is a fresh inflation of view_show_image and is returned as its own
                // page key. That is why isViewFromObject can compare by identity and destroyItem
                // can remove it directly.
                View pageView = LayoutInflater.from(ImageShowBigActivity.this)
                        .inflate(R.layout.view_show_image, null);

                PhotoView photoView = (PhotoView) pageView.findViewById(R.id.photoview);
                final CircleProgressView progressView = (CircleProgressView) pageView.findViewById(R.id.tv_progress);
                photoView.enable();

                loadImage(imageUrls.get(position), photoView, progressView);

                // A tap anywhere on the photo closes the gallery.
                photoView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                });

                container.addView(pageView);

                return pageView;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });

        // Called after setAdapter so the pager has pages to jump to. currentPosition already
        // matches this page, so the counter set above stays correct even if no selection event
        // follows.
        pager.setCurrentItem(currentPosition);

        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeping this in step lets the download button save the page on screen rather
                // than the one the gallery opened on.
                currentPosition = position;
                numberText.setText(position + 1 + "/" + imageUrls.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void initTitleWidget() {
        super.initTitleWidget();
        pager = (ViewPager) findViewById(R.id.preview_pager);
        numberText = ((TextView) findViewById(R.id.tv_number));
        downloadButton = ((ImageView) findViewById(R.id.iv_download));

        downloadButton.setOnClickListener(this);
    }

    @Override
    protected void initWindows() {
        super.initWindows();
        isFullScreen(true);
        canSwipeBack(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_download:
                // This check is endsWith("gif") with no dot. Either way the image is fetched again
                // through Glide, without the progress wrapper, and handed to saveGifOrBitmap from
                // the Glide callback.
                if (imageUrls.get(currentPosition).endsWith("gif")) {
                    Glide.with(this)
                            .load(imageUrls.get(currentPosition))
                            .asGif()
                            .into(new SimpleTarget<GifDrawable>() {
                                @Override
                                public void onResourceReady(GifDrawable resource, GlideAnimation<? super GifDrawable> transition) {
                                    saveGifOrBitmap(true, resource, null);
                                }
                            });
                } else {
                    Glide.with(this)
                            .load(imageUrls.get(currentPosition))
                            .asBitmap()
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> transition) {
                                    saveGifOrBitmap(false, null, resource);
                                }
                            });
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(getString(R.string.image_show));
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(getString(R.string.image_show));
    }

    /**
     * Receives progress messages on the main looper for one page's CircleProgressView, and ignores
     * them once the activity has been garbage-collected.
     */
    private static class ProgressHandler extends Handler {
        private final CircleProgressView progressView;
        private final WeakReference<Activity> activityRef;

        public ProgressHandler(Activity activity, CircleProgressView progressView) {
            super(Looper.getMainLooper());
            this.activityRef = new WeakReference<Activity>(activity);
            // The weak reference is dereferenced at once, so the handler keeps a strong reference
            // to the progress view; only the activity is held weakly.
            this.progressView = (new WeakReference<CircleProgressView>(progressView)).get();
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            final Activity activity = activityRef.get();

            if (activity != null) {
                switch (msg.what) {
                    case 1:
                        // arg1 is scaled against arg2 with integer division. 512 of 1024 gives 50
                        // and the view shows; 1023 of 1024 gives 99; only a result of 100 or more
                        // hides it.
                        int progress = msg.arg1 * 100 / msg.arg2;
                        if (progress < 100) {
                            progressView.setVisibility(View.VISIBLE);
                            progressView.setProgress(progress);
                        } else {
                            progressView.setVisibility(View.GONE);
                        }
                        break;
                }
            }
        }
    }
}
