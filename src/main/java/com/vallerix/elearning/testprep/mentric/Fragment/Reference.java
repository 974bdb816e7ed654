/*
 * Shows two grids for the selected course: reference documents taken from locally stored course
 * data, and related apps fetched from a web service or, when offline, from the last saved copy.
 * onViewCreated builds the reference list from the shared Global.Referencedata cache, filling that
 * cache from saved preferences when it is empty, and then decides how to fill the related grid.
 * When the device is online, the nested Related task fills that grid asynchronously. Both grids go
 * through dynamicwidth, which puts all items in a single row. An error message shows only when
 * both lists are empty, and it is rechecked once the network result arrives.
 */
package com.vallerix.elearning.testprep.mentric.Fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.vallerix.elearning.testprep.mentric.Activity.Searchscreen;
import com.vallerix.elearning.testprep.mentric.Adapter.Referenceadapter;
import com.vallerix.elearning.testprep.mentric.Adapter.Relatedadapter;
import com.vallerix.elearning.testprep.mentric.Data.AboutData;
import com.vallerix.elearning.testprep.mentric.Data.ReferenceData;
import com.vallerix.elearning.testprep.mentric.Data.RelatedApp;
import com.vallerix.elearning.testprep.mentric.Others.AppHelper;
import com.vallerix.elearning.testprep.mentric.Others.Global;
import com.vallerix.elearning.testprep.mentric.Others.Requesthandler;
import com.vallerix.elearning.testprep.mentric.Others.SaveSharedPreference;
import com.vallerix.elearning.testprep.mentric.R;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Reference extends Fragment {
    Context mContext;
    GridView pdflist;
    ProgressDialog progress;
    GridView related_list;
    TextView error_msg;
    TextView reference_title;

    ImageView search;
    TextView related_title;
    List<ReferenceData> array;
    String root_path = "";
    String result_path = "";
    Referenceadapter aboutadapter = null;
    Relatedadapter related_adapter = null;
    List<RelatedApp> related_array;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_reference, container, false);
        return view;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mContext = getContext();
        pdflist = getActivity().findViewById(R.id.pdflist);
        related_list = getActivity().findViewById(R.id.related_list);
        related_title = getActivity().findViewById(R.id.related_title);
        error_msg = getActivity().findViewById(R.id.error_msg);
        reference_title = getActivity().findViewById(R.id.reference_title);
        SaveSharedPreference.setPrefData(mContext, "viewscreen", "Reference");
        array = new ArrayList<>();
        related_array = new ArrayList<>();
        array.clear();
        related_array.clear();
        // The course root lies inside app-private storage and is built from the selectedcoursename
        // preference. Each reference item's S3 key is appended to it to give the file path handed
        // to the adapter.
        root_path = mContext.getFilesDir() + File.separator+"assets/raw/Elearning" + File.separator + SaveSharedPreference.getPrefData(mContext, "selectedcoursename") + File.separator;
        result_path = root_path + "References/";
        array.clear();
        related_array.clear();
        // Global.Referencedata is shared across screens and is reloaded from saved preferences
        // only when it is empty, so a filled cache is reused without reading storage.
        if (Global.Referencedata.size() == 0) {
            Global.Referencedata.clear();
            Global.Referencedata.addAll(SaveSharedPreference.get_Referencedata_datas(mContext));
        }
        if (Global.Referencedata.size() > 0) {
            reference_title.setVisibility(View.VISIBLE);
            pdflist.setVisibility(View.VISIBLE);
            for (int i = 0; i < Global.Referencedata.size(); i++) {
                AboutData data = Global.Referencedata.get(i);
                // The key is appended as-is, e.g. root ".../Elearning/Course/" plus key
                // "docs/a.pdf" gives ".../Elearning/Course/docs/a.pdf".
                String full_path = root_path + data.about_pageS3Key;
                array.add(new ReferenceData(data.about_name, full_path));
            }

        } else {
            reference_title.setVisibility(View.GONE);
            pdflist.setVisibility(View.GONE);
        }
        search = getActivity().findViewById(R.id.search);
        // The search icon is made visible only when the course has this search file on disk;
        // otherwise it keeps the visibility set in the layout.
        File file = new File(mContext.getFilesDir(), "/assets/raw/Elearning" +"/"+SaveSharedPreference.getPrefData(mContext,"selectedcoursename")+"/ForSearch/searchQ.jsond");
        if (file.exists()) {
            search.setVisibility(View.VISIBLE);
        }
        search.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent in = new Intent(mContext, Searchscreen.class);
                startActivity(in);
            }
        });
        aboutadapter = new Referenceadapter(mContext, array);
        // Three columns is only the starting value; dynamicwidth below resets the column count to
        // the number of items.
        pdflist.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        pdflist.setNumColumns(3);
        // dynamicwidth measures item 0, so it is only called when the list has at least one item.
        if (array.size() > 0) {
            pdflist.setAdapter(aboutadapter);
            dynamicwidth(pdflist, array.size());
        }
        // When online with no adapter yet, related() fetches the apps and fills the grid later. In
        // the other cases the grid is filled now, from related_array or, when offline, from the
        // copy saved by the last successful fetch.
        if (AppHelper.isNetAvailable(mContext)) {
            if (related_adapter == null) {
                related();
            } else {
                if (related_array.size() > 0) {
                    related_title.setVisibility(View.VISIBLE);
                    related_list.setVisibility(View.VISIBLE);
                    related_adapter = new Relatedadapter(mContext, related_array);
                    related_list.setAdapter(related_adapter);
                    dynamicwidth(related_list, related_array.size());
                } else {
                    related_title.setVisibility(View.GONE);
                    related_list.setVisibility(View.GONE);
                }

            }
        } else {
            if (related_adapter == null) {
                // This is the offline path when the grid is not yet shown: it falls back to the
                // list that set_Realteddata_datas stored in the fetch task.
                List<RelatedApp> data = SaveSharedPreference.get_Realteddata_datas(mContext);
                for (int i = 0; i < data.size(); i++) {
                    related_array.add(data.get(i));
                }
                Log.i("related_array", "-" + related_array.size());
                if (related_array.size() > 0) {
                    related_title.setVisibility(View.VISIBLE);
                    related_list.setVisibility(View.VISIBLE);
                    related_adapter = new Relatedadapter(mContext, related_array);
                    related_list.setAdapter(related_adapter);
                    dynamicwidth(related_list, related_array.size());
                } else {
                    related_title.setVisibility(View.GONE);
                    related_list.setVisibility(View.GONE);
                }

            } else {
                if (related_array.size() > 0) {
                    related_title.setVisibility(View.VISIBLE);
                    related_list.setVisibility(View.VISIBLE);
                    related_adapter = new Relatedadapter(mContext, related_array);
                    related_list.setAdapter(related_adapter);
                    dynamicwidth(related_list, related_array.size());
                } else {
                    related_title.setVisibility(View.GONE);
                    related_list.setVisibility(View.GONE);
                }
            }

        }
        // related_array may still be empty here while the online fetch runs; onPostExecute repeats
        // this check once results arrive.
        if (Global.Referencedata.size() == 0 && related_array.size() == 0) {
            error_msg.setVisibility(View.VISIBLE);
        } else {
            error_msg.setVisibility(View.GONE);
        }
    }

    /**
     * Sizes the grid so every item sits side by side in one row. The width is the first item's
     * measured width times the item count, plus 40 pixels, and the column count is set to action,
     * which callers pass as the item count.
     */
    private void dynamicwidth(GridView listview, int action) {
        ListAdapter listAdapter = listview.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalWidth = 0;
        // every item is assumed to be as wide as the first one
        View listItem = listAdapter.getView(0, null, listview);
        listItem.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // All items are taken to be as wide as the first. For example, a first item measuring 120
        // px with 5 items gives 600 + 40 = 640 px.
        totalWidth = listItem.getMeasuredWidth() * listAdapter.getCount();
        totalWidth = totalWidth + 40;
        ViewGroup.LayoutParams layoutParams = listview.getLayoutParams();
        layoutParams.width = totalWidth;
        listview.setLayoutParams(layoutParams);

        listview.setNumColumns(action);
    }

    /**
     * Fetches related apps on a background thread. doInBackground makes the request, and
     * onPostExecute parses the result and binds it on the UI thread, so views are touched only
     * there.
     */
    public void related() {
        class Related extends AsyncTask<Void, Void, String> {
            protected void onPreExecute() {
                super.onPreExecute();
                progress = new ProgressDialog(mContext);
                progress.setTitle("Loading...");
                progress.setMessage("Please wait...");
                progress.setCancelable(false);
            }

            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                // The previous list is dropped before parsing, so a null or empty response leaves
                // the list empty and the views as they were.
                related_array.clear();
                if (s != null && !s.equals("")) {
                    try {
                        String record = "";
                        JSONObject withdata = new JSONObject(s);
                        Log.i("data", s + "-" + withdata.toString());
                        // optString returns an empty string when relatedApps is missing; the
                        // JSONArray constructor then throws, and the catch below takes over.
                        record = withdata.optString("relatedApps");
                        JSONArray jsonarray = new JSONArray(record);
                        for (int j = 0; j < jsonarray.length(); j++) {
                            JSONObject jsonobject = jsonarray.getJSONObject(j);
                            RelatedApp relatedApp = new Gson().fromJson(jsonobject.toString(), RelatedApp.class);
                            // Only apps with a non-empty Android icon URL are kept.
                            if (relatedApp.getAndroidIconUrl() != null && !relatedApp.getAndroidIconUrl().equals("")) {
                                related_array.add(relatedApp);
                            }
                        }
                        // The list is saved so the offline branch of onViewCreated can show it
                        // without a network.
                        SaveSharedPreference.set_Realteddata_datas(mContext, related_array);
                        if (related_array.size() > 0) {
                            related_title.setVisibility(View.VISIBLE);
                            related_adapter = new Relatedadapter(mContext, related_array);
                            related_list.setAdapter(related_adapter);
                            dynamicwidth(related_list, related_array.size());
                        } else {
                            related_title.setVisibility(View.GONE);
                        }
                        // This is rechecked because onViewCreated ran the same check before the
                        // fetch had finished.
                        if (Global.Referencedata.size() == 0 && related_array.size() == 0) {
                            error_msg.setVisibility(View.VISIBLE);
                        } else {
                            error_msg.setVisibility(View.GONE);
                        }

                    } catch (JSONException e) {
                        // A parse error keeps any apps already added to related_array but skips
                        // both saving and binding.
                        e.printStackTrace();
                    }
                }
            }

            protected String doInBackground(Void... params) {
                Requesthandler requestHandler = new Requesthandler();
                // Uses the SelectedbundleId preference when it is set, and the app's own package
                // name when it is empty. Whatever Requesthandler returns for that GET request goes
                // to onPostExecute as s.
                String packagename = SaveSharedPreference.getPrefData(mContext, "SelectedbundleId").equals("") ? mContext.getPackageName() : SaveSharedPreference.getPrefData(mContext, "SelectedbundleId");
                return requestHandler.sendGetRequest("http://content-service.example/api/appInfo/" + packagename);
            }
        }
        Related relatedfile = new Related();
        relatedfile.execute();
    }
}
