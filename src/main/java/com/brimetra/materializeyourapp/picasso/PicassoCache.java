package com.brimetra.materializeyourapp.picasso;

import android.content.Context;

import com.squareup.picasso.Picasso;

/**
 * One Picasso, and so one image cache, for the whole app.
 */
public class PicassoCache {
    private static Picasso picassoInstance;

    public static Picasso getPicassoInstance(Context context) {
        if (picassoInstance == null)
            picassoInstance = new Picasso.Builder(context.getApplicationContext()).build();
        return picassoInstance;
    }
}
