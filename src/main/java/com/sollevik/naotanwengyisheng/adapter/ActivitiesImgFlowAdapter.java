/*
 * Backs the banner with one image view per entry of images. That array holds either the three
 * bundled drawable ids or remote URLs split from a comma list, and the constructor that ran fixes
 * the mode for good. Remote images load through the Universal Image Loader singleton and get a
 * click that opens WebViewActivity with referUrl. Bundled ones get no click.
 */
package com.sollevik.naotanwengyisheng.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sollevik.naotanwengyisheng.R;
import com.sollevik.naotanwengyisheng.activity.WebViewActivity;

/**
 * The banner's images: the 3 local ones, or those at the comma-separated imageAddress, a tap on
 * which opens referUrl in WebViewActivity.
 */
public class ActivitiesImgFlowAdapter extends BaseAdapter {
    private static final Integer[] LOCAL = {R.drawable.banner1, R.drawable.banner2, R.drawable.banner3};
    private Context context;
    private Object[] images;
    private String referUrl;

    public ActivitiesImgFlowAdapter(Context context) {
        this.context = context;
        images = LOCAL;
    }

    public ActivitiesImgFlowAdapter(Context context, String imageAddress, String referUrl) {
        this.context = context;
        // For example, "a.png,b.png" gives two items. An empty string gives one empty item, and a
        // null imageAddress throws.
        images = imageAddress.split(",");
        this.referUrl = referUrl;
    }

    @Override
    public int getCount() {
        return images.length;
    }

    @Override
    public Object getItem(int position) {
        return images[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Builds a new view on each call and ignores convertView, so nothing is recycled.
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // This is a reference check. Only the one-argument constructor stores LOCAL itself, so a
        // split URL array never matches.
        if (images == LOCAL) {
            imageView.setImageResource(LOCAL[position]);
            return imageView;
        }
        // The cast holds because in this mode images came from split, which yields Strings. The
        // memory cache spares a re-fetch when ViewFlow asks for the view again.
        ImageLoader.getInstance().displayImage((String) images[position], imageView,
                new DisplayImageOptions.Builder().cacheInMemory(true).build());
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("url", referUrl);
                context.startActivity(intent);
            }
        });
        return imageView;
    }
}
