/*
 * Adapter that lists a question's answer options as rows of the node_choice layout and tints the
 * options the user chose: correct choices in the primary color, wrong ones in the wrong color.
 * Each row takes its label from AppHelper.get_option_name and its text from data. Options that
 * were not chosen keep the layout's own background. Styling happens only when a row is inflated,
 * which relies on the one-type-per-position scheme so that a recycled view always belongs to the
 * same position.
 */
package com.vallerix.elearning.testprep.mentric.Fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallerix.elearning.testprep.mentric.Others.AppHelper;
import com.vallerix.elearning.testprep.mentric.R;

import java.util.List;

public class completetestadapter extends BaseAdapter{
    private LayoutInflater mInflater;
    private Context mContext;
    Boolean status = false;
    String statusvalue;
    List<String> data;
    List<String> choose;
    List<String> correc;

    /**
     * The lists are stored as given. Only data sets the row count and order; choose and correc are
     * used only with contains, so a chosen option matches by equal text.
     */
    public completetestadapter(Context context, List<String> data,Boolean status, String statusvalue,List<String> choose,List<String>correc) {
        this.mContext = context;
        this.data = data;
        this.status = status;
        this.statusvalue = statusvalue;
        this.choose = choose;
        this.correc = correc;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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

    /**
     * One view type per position, so recycled views only return to their own row and need no
     * rebinding. An empty list still has one type, as the list view needs at least one.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return Math.max(1, getCount());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Contentholder holder = null;
        // Rows are bound only on first inflation. A recycled convertView is returned unchanged,
        // since it can only be the view this position already built.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.node_choice, null);
            holder = new Contentholder();
            convertView.setTag(holder);
            holder.choicetext = convertView.findViewById(R.id.choicetext);
            holder.option1 = convertView.findViewById(R.id.option1);
            holder.choice1=convertView.findViewById(R.id.choice1);
            holder.viewline=convertView.findViewById(R.id.viewline);
            // Only the iteration where i equals position does anything, so this labels the row
            // with the option name for its index.
            for (int i=0;i<data.size();i++) {
                if(i==position) {
                    holder.option1.setText(String.valueOf(AppHelper.get_option_name(i)));
                }
            }
            holder.choicetext.setText(data.get(position));
            // There is no divider under the final option.
            if(position==data.size()-1) {
                holder.viewline.setVisibility(View.GONE);
            }
            // Chosen options get the primary color when correct and the wrong color when not.
            if(choose.contains(data.get(position))) {
                if(correc.contains(data.get(position))) {
                    holder.choice1.setBackgroundColor(mContext.getResources().getColor(R.color.colorPrimary));
                } else {
                    holder.choice1.setBackgroundColor(mContext.getResources().getColor(R.color.wrongbg));
                }
            }
        } else
            holder = (Contentholder) convertView.getTag();
        return convertView;
    }

    /**
     * Views are looked up once per inflated row and kept as that row's tag.
     */
    public static class Contentholder {
        public TextView choicetext,option1;
        public View viewline;
        public LinearLayout choice1;
    }
}
