/*
 * Adapter that draws each answer option of a question as one row of the node_choice layout and
 * marks it against two lists: the options the user chose and the correct options. The list view
 * calls getCount and getView. getView styles a row only when it inflates it, and since each
 * position is its own view type, a recycled row only comes back to the same position, so its
 * styling stays valid. A correct option is tinted and given the correct icon, a chosen one gets
 * the filled circle, and a chosen wrong one gets the wrong icon.
 */
package com.vallerix.elearning.testprep.mentric.Data;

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

public class ResumeQuesAnsAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private Context mContext;
    Boolean status = false;
    String statusvalue;
    List<String> data;
    List<String> choose;
    List<String> correc;

    /**
     * The lists and statusvalue are kept as given, not copied. data sets the row count and order,
     * while choose and correc are only tested with contains, so their order does not matter.
     */
    public ResumeQuesAnsAdapter(Context context, List<String> data,Boolean status, String statusvalue,List<String> choose,List<String>correc) {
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

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Must match getItemViewType: one type per row, so the count equals the number of options,
     * and is one for an empty list, as the list view needs at least one.
     */
    @Override
    public int getViewTypeCount() {
        return Math.max(1, getCount());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Contentholder holder = null;
        // Rows are styled only here, when a new view is inflated. A convertView passed back in is
        // returned unchanged, which works because it can only come from this position's own view
        // type.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.node_choice, null);
            holder = new Contentholder();
            convertView.setTag(holder);
            holder.choicetext = convertView.findViewById(R.id.choicetext);
            holder.option1 = convertView.findViewById(R.id.option1);
            holder.choice1=convertView.findViewById(R.id.choice1);
            holder.viewline=convertView.findViewById(R.id.viewline);
            holder.option1.setBackground(mContext.getResources().getDrawable(R.drawable.option_circle));
            holder.option1.setTextColor(mContext.getColor(R.color.black));
            // The loop only acts when i equals position, so the row's label is the one
            // AppHelper.get_option_name returns for this row's index.
            for (int i=0;i<data.size();i++) {
                if(i==position) {
                    holder.option1.setText(String.valueOf(AppHelper.get_option_name(i)));
                }
            }
            holder.choicetext.setText(data.get(position));
            // The divider is hidden on the last option only, e.g. row 3 of a four-option list.
            if(position==data.size()-1) {
                holder.viewline.setVisibility(View.GONE);
            }
            // This is the starting icon for every row. The branches below replace it for correct
            // or chosen options, so an option that is neither correct nor chosen keeps it.
            holder.choicetext.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.hide,0);
            if(correc.contains(data.get(position))) {
                holder.choice1.setBackgroundColor(mContext.getResources().getColor(R.color.correctbg));
                holder.choicetext.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.correct,0);
                holder.option1.setBackground(mContext.getResources().getDrawable(R.drawable.option_circle));
                holder.option1.setTextColor(mContext.getColor(R.color.black));
                // String.contains makes this a substring test: with statusvalue "Paris, Rome", a
                // correct option "Rome" also gets the filled circle and white text.
                if(statusvalue.contains(data.get(position))) {
                    holder.option1.setBackground(mContext.getResources().getDrawable(R.drawable.option_circle_select));
                    holder.option1.setTextColor(mContext.getColor(R.color.white));
                }
            }
            // This runs after the correct-option block, so it has the last word for chosen rows. A
            // chosen correct option keeps the correct styling with a filled circle; a chosen wrong
            // one gets a transparent background and the wrong icon.
            if(choose.contains(data.get(position))) {
                if(correc.contains(data.get(position))) {
                    holder.choice1.setBackgroundColor(mContext.getResources().getColor(R.color.correctbg));

                    holder.choicetext.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.correct,0);
                    holder.option1.setBackground(mContext.getResources().getDrawable(R.drawable.option_circle_select));
                    holder.option1.setTextColor(mContext.getColor(R.color.white));
                } else {
                    holder.choice1.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
                    holder.choicetext.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.wrong,0);
                    holder.option1.setBackground(mContext.getResources().getDrawable(R.drawable.option_circle_select));
                    holder.option1.setTextColor(mContext.getColor(R.color.white));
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
