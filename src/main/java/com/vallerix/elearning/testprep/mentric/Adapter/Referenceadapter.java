/*
 * Feeds a list of ReferenceData into an AdapterView as one text row per entry, labelled with the
 * entry's name.
 */
package com.vallerix.elearning.testprep.mentric.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.vallerix.elearning.testprep.mentric.Data.ReferenceData;
import com.vallerix.elearning.testprep.mentric.R;

import java.util.List;

/**
 * Grid adapter of the course's references, each shown by its name.
 */
public class Referenceadapter extends BaseAdapter {
    private final Context mContext;
    private final List<ReferenceData> data;

    public Referenceadapter(Context context, List<ReferenceData> data) {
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
        // Positions double as ids, so an id stays tied to an entry only while the list keeps its
        // order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is; otherwise reference_item is inflated. The root of
        // that layout must be a TextView for the cast to hold.
        TextView name = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(R.layout.reference_item, parent, false));
        name.setText(data.get(position).name);
        return name;
    }
}
