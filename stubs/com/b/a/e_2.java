/*
 * Thin stand-in for the image loader under its short name: hands the work on to Glide 3.7.0.
 */
package com.b.a;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

public class e_2 {

    private final RequestManager requestManager;
    private DrawableTypeRequest<String> request;

    private e_2(RequestManager requestManager) {
        this.requestManager = requestManager;
    }

    public static e_2 b(Context context) {
        return new e_2(Glide.with(context));
    }

    public e_2 a(String url) {
        request = requestManager.load(url);
        return this;
    }

    public void a(ImageView imageView) {
        request.into(imageView);
    }
}
