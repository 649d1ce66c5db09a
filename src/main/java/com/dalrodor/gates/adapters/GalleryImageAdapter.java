/*
 * Supplies a Gallery with square image views that each show the same placeholder drawable.
 */
package com.dalrodor.gates.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.dalrodor.gates.R;

class GalleryImageAdapter extends BaseAdapter {
    private Context mContext;
    private Integer[] mImageIds = {
            R.drawable.placeholder_image,
            R.drawable.placeholder_image,
            R.drawable.placeholder_image,
            R.drawable.placeholder_image,
            R.drawable.placeholder_image,
            R.drawable.placeholder_image,

    };

    public GalleryImageAdapter(Context c) {
        mContext = c;
    }

    /**
     * Fixed at five, so only the first five of the six array entries are ever shown.
     */
    public int getCount() {
        return 5;
    }

    /**
     * The position serves as both item and id.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view is built on each call; convertView is not reused.
        ImageView imgv = new ImageView(mContext);
        imgv.setImageResource(mImageIds[position]);

        // The view is 200 by 200 pixels, and FIT_XY stretches the drawable to fill it without
        // keeping its aspect ratio.
        Gallery.LayoutParams lp = new Gallery.LayoutParams(200, 200);
        imgv.setLayoutParams(lp);

        imgv.setScaleType(ImageView.ScaleType.FIT_XY);

        return imgv;
    }
}
