package com.lanvoro.androidaaa.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Image loading through Glide. A model is a URL string, a File or a drawable resource id.
 * Images are shown without the cross-fade, so RoundedImageView targets keep their corners.
 */
public class ImageLoader {

    /** Thumbnail box used by resizeImageUrl, in pixels. */
    private static final int THUMB_SIZE = 400;

    public static void displayImage(Context context, Object model, ImageView imageView) {
        Glide.with(context).load(model).dontAnimate().into(imageView);
    }

    public static void displayAvatar(Context context, Object model, ImageView imageView) {
        displayImage(context, model, imageView);
    }

    /** Shows defaultRes while loading and when the load fails. */
    public static void displayAvatarWithDefault(Context context, Object model, ImageView imageView, int defaultRes) {
        Glide.with(context).load(model).dontAnimate()
                .placeholder(defaultRes)
                .error(defaultRes)
                .into(imageView);
    }

    /** Crops the image to a circle, with placeholderRes while loading and errorRes on failure. */
    public static void displayAvatarWithTransform(Context context, Object model, ImageView imageView,
                                                  int placeholderRes, int errorRes) {
        Glide.with(context).load(model).dontAnimate()
                .placeholder(placeholderRes)
                .error(errorRes)
                .transform(new CircleTransform(context))
                .into(imageView);
    }

    /** Like displayImage, but fades the image in. */
    public static void loadImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).crossFade().into(imageView);
    }

    /**
     * Asks the image host (Qiniu image view) for a thumbnail that fits in a 400px box, keeping
     * the aspect ratio. An empty url is returned as it is.
     */
    public static String resizeImageUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        return url + "?imageView2/2/w/" + THUMB_SIZE + "/h/" + THUMB_SIZE;
    }

    /** Asks the image host for the image cropped to exactly width x height pixels. */
    public static String resizeImageUrlToSize(String url, int width, int height) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        return url + "?imageView2/1/w/" + width + "/h/" + height;
    }

    /** Center-crops a bitmap to a square and draws it as a circle. */
    private static class CircleTransform extends BitmapTransformation {

        CircleTransform(Context context) {
            super(context);
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
            int size = Math.min(source.getWidth(), source.getHeight());
            int x = (source.getWidth() - size) / 2;
            int y = (source.getHeight() - size) / 2;

            Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
            if (result == null) {
                result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            }

            Canvas canvas = new Canvas(result);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            if (x != 0 || y != 0) {
                Matrix matrix = new Matrix();
                matrix.setTranslate(-x, -y);
                shader.setLocalMatrix(matrix);
            }
            paint.setShader(shader);
            float radius = size / 2f;
            canvas.drawCircle(radius, radius, radius, paint);
            return result;
        }

        @Override
        public String getId() {
            return "com.lanvoro.androidaaa.util.ImageLoader.CircleTransform";
        }
    }
}
