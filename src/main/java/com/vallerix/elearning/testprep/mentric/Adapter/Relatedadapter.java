/*
 * Shows each RelatedApp as an image that Glide loads from its Android icon URL, in the order of
 * the given list.
 */
package com.vallerix.elearning.testprep.mentric.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.vallerix.elearning.testprep.mentric.Data.RelatedApp;
import com.vallerix.elearning.testprep.mentric.R;

import java.util.List;

/**
 * Grid adapter of related apps, each shown by its icon.
 */
public class Relatedadapter extends BaseAdapter {
    private final Context mContext;
    private final List<RelatedApp> data;

    public Relatedadapter(Context context, List<RelatedApp> data) {
        this.mContext = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused when one is given. The root of related_item must be an
        // ImageView for the cast to hold.
        ImageView icon = (ImageView) (convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(R.layout.related_item, parent, false));
        // Glide loads the image asynchronously and replaces any earlier request on the same view.
        // dontAnimate stops a fade when a recycled cell receives a new icon.
        Glide.with(mContext).load(data.get(position).getAndroidIconUrl()).dontAnimate().into(icon);
        return icon;
    }
}
