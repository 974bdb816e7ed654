// Stand-in for Glide: a resource id is set at once; a URL is fetched and decoded off the main thread
// and set on it; a failed load leaves the view as it was.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.InputStream;
import java.net.URL;

public class Glide {
    public static Glide with(Context context) {
        return new Glide();
    }

    public RequestBuilder load(Object model) {
        return new RequestBuilder(model);
    }

    public static class RequestBuilder {
        private final Object model;

        RequestBuilder(Object model) {
            this.model = model;
        }

        public RequestBuilder skipMemoryCache(boolean skip) {
            return this;
        }

        public RequestBuilder diskCacheStrategy(DiskCacheStrategy strategy) {
            return this;
        }

        public RequestBuilder dontAnimate() {
            return this;
        }

        public void into(final ImageView view) {
            if (model instanceof Integer) {
                view.setImageResource((Integer) model);
            } else if (model instanceof String && !((String) model).isEmpty()) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try (InputStream in = new URL((String) model).openStream()) {
                            final Bitmap bitmap = BitmapFactory.decodeStream(in);
                            if (bitmap != null) {
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        view.setImageBitmap(bitmap);
                                    }
                                });
                            }
                        } catch (Exception e) {
                            // A failed load leaves the view as it was.
                        }
                    }
                }).start();
            }
        }
    }
}
