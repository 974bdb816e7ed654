/*
 * Shows each Chapterdata entry as a home_item card and sends a tap to a screen chosen by the
 * entry's type. getView reuses a Contentholder kept in the row's tag, fills the title, count,
 * progress and lock icon, then shows or hides the stats according to testAvailable and type. It
 * then sets a click listener that checks the row's locked flag and the "ispurchase", "islocked"
 * and "isStandardPurchase" preference booleans. That check decides between SubscriptionScreen and
 * the screen for the type: Quesscreen or Paragraphscreen, VideoChapterListScreen, a question-count
 * dialog that leads to Examscreen, Flashcardsscreen, or Examscreen for any other type. The row's
 * file names, type, name and descname travel to the next screen as Intent extras.
 */
package com.vallerix.elearning.testprep.mentric.Adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.daasuu.ahp.AnimateHorizontalProgressBar;
import com.vallerix.elearning.testprep.mentric.Activity.Examscreen;
import com.vallerix.elearning.testprep.mentric.Activity.Flashcardsscreen;
import com.vallerix.elearning.testprep.mentric.Activity.Paragraphscreen;
import com.vallerix.elearning.testprep.mentric.Activity.Quesscreen;
import com.vallerix.elearning.testprep.mentric.Activity.SubscriptionScreen;
import com.vallerix.elearning.testprep.mentric.Activity.VideoChapterListScreen;
import com.vallerix.elearning.testprep.mentric.Data.Chapterdata;
import com.vallerix.elearning.testprep.mentric.Others.SaveSharedPreference;
import com.vallerix.elearning.testprep.mentric.Others.SingleClickListener;
import com.vallerix.elearning.testprep.mentric.R;
import com.google.gson.Gson;

import java.util.List;

public class Homeadapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private Context mContext;
    List<Chapterdata> data;
    /**
     * Serializes the row's videos into the JSON string passed as the "videos" extra to Quesscreen.
     */
    Gson gson = new Gson();

    /**
     * Keeps the caller's list itself rather than a copy, and getCount and getView read it on every
     * call, so the list must stay in step with what the list view was last told.
     */
    public Homeadapter(Context c, List<Chapterdata> values) {

        mContext = c;
        data = values;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        // The list view asks getView for positions 0 to size - 1, so an empty list gives no rows.
        return data.size();
    }

    @Override
    public int getViewTypeCount() {
        // All rows share one view type, so the count read when the list is set up still holds
        // when the list is empty or grows later. A recycled row may come from any position, so
        // getView fills and wires every row it returns.
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Must stay below getViewTypeCount.
        return 0;
    }

    public Object getItem(int position) {
        return data.get(position);
    }

    /**
     * The id is only the position, so ids change whenever entries are inserted or removed before a
     * row.
     */
    public long getItemId(int position) {
        return position;
    }

    /**
     * Inflates a row only when there is no view to reuse, then binds and wires it for this
     * position every time.
     */
    public View getView(int position, View convertView, ViewGroup parent) {

        Contentholder holder;
        View rowView = convertView;
        if (convertView == null) {

            rowView = LayoutInflater.from(mContext).inflate(R.layout.home_item, null);

            holder = new Contentholder();
            // The holder travels with the view, so a recycled row reaches its children through
            // getTag instead of calling findViewById again.
            rowView.setTag(holder);

            holder.itemnode = rowView.findViewById(R.id.itemnode);
            holder.image = rowView.findViewById(R.id.image);
            holder.lock = rowView.findViewById(R.id.lock);
            holder.detail = rowView.findViewById(R.id.detail);
            holder.name = rowView.findViewById(R.id.name);
            holder.progress = rowView.findViewById(R.id.progress);
            holder.percent = rowView.findViewById(R.id.percent);
        } else {
            holder = (Contentholder) rowView.getTag();
        }

            Log.i("ALLVALUE","true-"+SaveSharedPreference.getPrefDataBoolean(mContext,"ispurchase")
                    +"-"+SaveSharedPreference.getPrefDataBoolean(mContext,"islocked")
                    +"-"+SaveSharedPreference.getPrefDataBoolean(mContext,"islocked")
                    +"-"+SaveSharedPreference.getPrefDataBoolean(mContext,"isStandardPurchase"));
            // Row data is read here on each bind and captured by the click listener below, while
            // the listener's other reads go through data.get(position) each time.
            final String name = data.get(position).name;
            // totalQuestions feeds the detail label: for example, 25 gives "25 Questions", or "25
            // Videos" for a VideoChapters row further down.
            final int totalQuestions = data.get(position).totalQuestions;
            final String filename = data.get(position).fileName;
            final String review_file_name = data.get(position).reviewFileName;
            final String type = data.get(position).type;
            final String descname = data.get(position).descname;


            holder.name.setText(name);

            holder.detail.setText(String.valueOf(totalQuestions)+" Questions");
            // The same progressvalue drives the bar and the label: for example, 40 sets the bar to
            // 40 and the text to "40 %".
            holder.progress.setProgress(data.get(position).progressvalue);
            // A progress of 0 shows no percent text, as in the layout.
            int progress = data.get(position).progressvalue;
            if (progress!=0)
                holder.percent.setText(String.valueOf(progress)+" %");
            else
                holder.percent.setText("");

            final Boolean locked = data.get(position).locked;
            // Both branches set the lock's visibility, because a recycled row may still show the
            // icon from the position it held before.
            if (data.get(position).locked){
                holder.lock.setVisibility(View.VISIBLE);
            }
            else{
                holder.lock.setVisibility(View.GONE);

                Log.i("DATAS","true--"+SaveSharedPreference.getPrefDataBoolean(mContext,"ispurchase")+"--"
                        +SaveSharedPreference.getPrefDataBoolean(mContext,"islocked")
                +"--"+SaveSharedPreference.getPrefDataBoolean(mContext,"islocked")
                +"--"+SaveSharedPreference.getPrefDataBoolean(mContext,"isStandardPurchase"));

                // An unlocked row still gets the lock icon when the preferences mark a purchase,
                // "islocked" is set and no standard purchase is recorded. The click handler below
                // uses the same test to send such rows to SubscriptionScreen.
                if (SaveSharedPreference.getPrefDataBoolean(mContext,"ispurchase")){
                    if (SaveSharedPreference.getPrefDataBoolean(mContext,"islocked") &&
                            SaveSharedPreference.getPrefDataBoolean(mContext,"islocked")){
                        if (!SaveSharedPreference.getPrefDataBoolean(mContext,"isStandardPurchase")){
                            // Purchase without standard plan: show the lock
                            holder.lock.setVisibility(View.VISIBLE);

                        }
                    }
                }
            }

            // Rows without a test hide the bar, count and percent, but Flashcards rows keep the
            // count visible.
            if(data.get(position).testAvailable){
                holder.progress.setVisibility(View.VISIBLE);
                holder.detail.setVisibility(View.VISIBLE);
                holder.percent.setVisibility(View.VISIBLE);
            }
            else{
                holder.progress.setVisibility(View.INVISIBLE);
                holder.detail.setVisibility(View.INVISIBLE);
                holder.percent.setVisibility(View.INVISIBLE);
                if(data.get(position).type.equals("Flashcards")){
                    holder.detail.setVisibility(View.VISIBLE);
                }
            }

            // This runs after the testAvailable block and overrides it: these types never show the
            // bar or percent, even when testAvailable is true.
            if(data.get(position).type.equals("custom_practice") || data.get(position).type.equals("Flashcards")
            || data.get(position).type.equals("VideoChapters")){
                holder.progress.setVisibility(View.INVISIBLE);
                holder.percent.setVisibility(View.INVISIBLE);
            }

            // Runs last, so VideoChapters rows always show all three views with a video count. For
            // example, with testAvailable false the first block hides them, the second hides the
            // bar again, and this one brings all back with "N Videos".
            if(data.get(position).type.equals("VideoChapters")){
                holder.progress.setVisibility(View.VISIBLE);
                holder.percent.setVisibility(View.VISIBLE);
                holder.detail.setVisibility(View.VISIBLE);
                holder.detail.setText(String.valueOf(totalQuestions)+" Videos");
            }

            // A new listener replaces the old one on every bind, so a recycled row opens the entry
            // for its current position and not for the one it showed before.
            holder.itemnode.setOnClickListener(new SingleClickListener() {
                @Override
                public void performClick(View v) {

                    // The type, locked, testAvailable and min/max values are read from the list
                    // when the tap happens, while filename, name and the other extras keep the
                    // values captured at bind time.
                    String type1 = Homeadapter.this.data.get(position).type;

                    // Every branch uses the same gate: a locked row, or an unlocked row that meets
                    // the preference test, opens SubscriptionScreen. Only an unlocked row that
                    // fails the preference test reaches its own screen.
                    if (type1.equals("Chapters")){
                        if (!Homeadapter.this.data.get(position).locked ){
                            if (SaveSharedPreference.getPrefDataBoolean(mContext,"ispurchase") &&
                                    SaveSharedPreference.getPrefDataBoolean(mContext,"islocked") &&
                                    !SaveSharedPreference.getPrefDataBoolean(mContext,"isStandardPurchase")){

                                // Go to subscribe screen

                                Intent i = new Intent(mContext, SubscriptionScreen.class);
                                mContext.startActivity(i);
                            }
                            else {
                                // testAvailable picks the question screen, which also gets the
                                // review flag and the video list, over the paragraph screen, which
                                // gets only the file names and labels.
                                if (Homeadapter.this.data.get(position).testAvailable) {
                                    Intent i = new Intent(Homeadapter.this.mContext, Quesscreen.class);
                                    i.putExtra("review_file_name", review_file_name);
                                    i.putExtra("file_name", filename);
                                    i.putExtra("type", type);
                                    i.putExtra("name", name);
                                    i.putExtra("descname", descname);
                                    // reviewAvailable is a Boolean unboxed here, so it must be
                                    // non-null for Chapters rows that have a test.
                                    i.putExtra("reviewAvailable",Homeadapter.this.data.get(position).reviewAvailable.booleanValue());
                                    i.putExtra("videos",gson.toJson(Homeadapter.this.data.get(position).getVideos()));
                                    mContext.startActivity(i);
                                }
                                else {
                                    Intent i = new Intent(Homeadapter.this.mContext, Paragraphscreen.class);
                                    i.putExtra("file_name", filename);
                                    i.putExtra("review_file_name", review_file_name);
                                    i.putExtra("type", type);
                                    i.putExtra("name", name);
                                    i.putExtra("descname", descname);
                                    mContext.startActivity(i);
                                }
                            }
                        }
                        else{
                            Intent i = new Intent(mContext, SubscriptionScreen.class);
                            mContext.startActivity(i);
                        }
                    }
                    else if (type1.equals("VideoChapters")){

                        if (!Homeadapter.this.data.get(position).locked ){
                            if (SaveSharedPreference.getPrefDataBoolean(mContext,"ispurchase") &&
                                    SaveSharedPreference.getPrefDataBoolean(mContext,"islocked") &&
                                    !SaveSharedPreference.getPrefDataBoolean(mContext,"isStandardPurchase")){

                                // Go to subscribe screen

                                Intent i = new Intent(mContext, SubscriptionScreen.class);
                                mContext.startActivity(i);
                            }
                            else {
                            Intent i = new Intent(Homeadapter.this.mContext, VideoChapterListScreen.class);
                            i.putExtra("review_file_name", review_file_name);
                            i.putExtra("file_name", filename);
                            i.putExtra("type", type);
                            i.putExtra("name", name);
                            i.putExtra("descname", descname);
                            // The video list screen always gets reviewAvailable as false, whatever
                            // the row holds.
                            i.putExtra("reviewAvailable",false);
                            mContext.startActivity(i);

                            }
                        }
                        else{
                            Intent i = new Intent(mContext, SubscriptionScreen.class);
                            mContext.startActivity(i);
                        }
                    }
                    else if (type1.equals("custom_practice")){
                        if (!Homeadapter.this.data.get(position).locked ){
                            if (SaveSharedPreference.getPrefDataBoolean(mContext,"ispurchase") &&
                                    SaveSharedPreference.getPrefDataBoolean(mContext,"islocked") &&
                                    !SaveSharedPreference.getPrefDataBoolean(mContext,"isStandardPurchase")){

                                // Go to subscribe screen

                                Intent i = new Intent(mContext, SubscriptionScreen.class);
                                mContext.startActivity(i);
                            }
                                else {
                                // Custom practice opens a dialog that asks for a question count
                                // before starting Examscreen.
                                final Dialog dialog = new Dialog(mContext);
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                                dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                                dialog.setContentView(R.layout.dialog_popup_custom_practice);
                                // With cancelling turned off, back and outside taps do nothing, so
                                // only the cancel and go buttons close the dialog.
                                dialog.setCancelable(false);
                                WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                                layoutParams.copyFrom(dialog.getWindow().getAttributes());
                                layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                                dialog.show();
                                // The width and height are applied after show(), once the window
                                // exists, which makes the dialog full width with wrapped height.
                                dialog.getWindow().setAttributes(layoutParams);
                                final TextView select_no_question = dialog.findViewById(R.id.select_no_question);
                                final TextView min = dialog.findViewById(R.id.min);
                                final TextView max = dialog.findViewById(R.id.max);
                                TextView cancel = dialog.findViewById(R.id.cancel);
                                TextView go = dialog.findViewById(R.id.go);
                                SeekBar seekbar = dialog.findViewById(R.id.question_seekbar);
                                // The seek bar counts from 0, so its maximum is the span between
                                // the limits. For example, with minQuestions 10 and maxQuestions
                                // 50 the bar runs from 0 to 40.
                                seekbar.setMax(Homeadapter.this.data.get(position).maxQuestions - Homeadapter.this.data.get(position).minQuestions);
                                max.setText(Homeadapter.this.data.get(position).maxQuestions+"");
                                min.setText(Homeadapter.this.data.get(position).minQuestions+"");
                                // The starting text is the minimum, which matches the seek bar's
                                // starting progress of 0.
                                select_no_question.setText(""+Homeadapter.this.data.get(position).minQuestions);

                                seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                                    @Override
                                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                                        int progress_value = seekBar.getProgress();
                                        // Shifts the bar's progress back into the real range: with
                                        // a minimum of 10, a progress of 15 shows 25 questions.
                                        int actual_progress = progress_value + Homeadapter.this.data.get(position).minQuestions;
                                        select_no_question.setText(""+actual_progress);
                                    }

                                    @Override
                                    public void onStartTrackingTouch(SeekBar seekBar) {

                                    }

                                    @Override
                                    public void onStopTrackingTouch(SeekBar seekBar) {

                                    }
                                });
                                cancel.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                    }
                                });
                                go.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The dialog is dismissed before the exam starts, so it is
                                        // not left open behind the new screen.
                                        dialog.dismiss();
                                        Intent i = new Intent(Homeadapter.this.mContext, Examscreen.class);
                                        i.putExtra("file_name",filename);
                                        i.putExtra("type",type);
                                        i.putExtra("name",name);
                                        i.putExtra("descname", descname);
                                        // The chosen count is read back from the label. The label
                                        // only ever holds an integer written by this code, so
                                        // parseInt gets a number.
                                        i.putExtra("select_no_question", Integer.parseInt(select_no_question.getText().toString()));
                                        Log.i("NO_ques", select_no_question.getText().toString());
                                        mContext.startActivity(i);
                                    }
                                });
                            }
                        }
                        else{
                            Intent i = new Intent(mContext, SubscriptionScreen.class);
                            mContext.startActivity(i);
                        }
                    }
                    else if (type1.equals("Flashcards")){

                        if (!Homeadapter.this.data.get(position).locked ){
                            if (SaveSharedPreference.getPrefDataBoolean(mContext,"ispurchase") &&
                                    SaveSharedPreference.getPrefDataBoolean(mContext,"islocked") &&
                                    !SaveSharedPreference.getPrefDataBoolean(mContext,"isStandardPurchase")){

                                // Go to subscribe screen

                                Intent i = new Intent(mContext, SubscriptionScreen.class);
                                mContext.startActivity(i);
                            }
                            else {
                                Intent i = new Intent(Homeadapter.this.mContext, Flashcardsscreen.class);
                                i.putExtra("file_name", filename);
                                i.putExtra("type", type);
                                i.putExtra("name", name);
                                i.putExtra("descname", descname);
                                mContext.startActivity(i);
                            }
                        }
                        else{
                            Intent i = new Intent(mContext, SubscriptionScreen.class);
                            mContext.startActivity(i);
                        }
                    }
                    else {

                        // Check for lock
                        if (!Homeadapter.this.data.get(position).locked ){
                            if (SaveSharedPreference.getPrefDataBoolean(mContext,"ispurchase") &&
                                    SaveSharedPreference.getPrefDataBoolean(mContext,"islocked") &&
                                    !SaveSharedPreference.getPrefDataBoolean(mContext,"isStandardPurchase")){

                                // Go to subscribe screen

                                Intent i = new Intent(mContext, SubscriptionScreen.class);
                                mContext.startActivity(i);
                            }
                            else{
                                Intent i = new Intent(Homeadapter.this.mContext, Examscreen.class);
                                i.putExtra("file_name", filename);
                                i.putExtra("type", type);
                                i.putExtra("name", name);
                                i.putExtra("descname", descname);
                                mContext.startActivity(i);
                            }
                        }
                        else{
                            Intent i = new Intent(mContext, SubscriptionScreen.class);
                            mContext.startActivity(i);
                        }
                    }

                }
            });

        return rowView;

    }
    /**
     * Holds the card's child views so rebinding a recycled row avoids new lookups. The image field
     * is looked up but never set in getView.
     */
    public static class Contentholder {
        public CardView itemnode;
        public ImageView image;
        public ImageView lock;
        public TextView detail;
        public TextView name;
        public AnimateHorizontalProgressBar progress;
        public TextView percent;
    }
}
