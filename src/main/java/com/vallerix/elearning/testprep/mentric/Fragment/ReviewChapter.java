/*
 * Shows one review chapter as a local HTML file in a WebView, with one fragment per index.
 * newInstance stores the index in the arguments. onCreateView reads it back, picks the matching
 * entry from the review chapter list saved in preferences, and loads that entry's file from the
 * selected course's Review folder in app storage. The WebView runs with zoom gestures, JavaScript
 * and file access turned on, and a reduced text size.
 */
package com.vallerix.elearning.testprep.mentric.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ScrollView;

import androidx.fragment.app.Fragment;

import com.vallerix.elearning.testprep.mentric.Others.AppHelper;
import com.vallerix.elearning.testprep.mentric.Others.SaveSharedPreference;
import com.vallerix.elearning.testprep.mentric.R;

import java.io.File;

public class ReviewChapter extends Fragment {
    private static final String ARG_SECTION_NUMBER = "section_number";
    Context mContext;
    public static String currentquesid = "";
    String currentquestionid = "";
    private int position;
    ScrollView scrollview;
    WebView review_webview;
    int size = 0;

    /**
     * The index travels in the arguments rather than a field, so it is still there when the system
     * recreates the fragment.
     */
    public static ReviewChapter newInstance(int sectionNumber) {
        ReviewChapter fragment = new ReviewChapter();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View rootView = inflater.inflate(
                R.layout.fragment_review_chapter, container, false);
        mContext=getContext();
        // The index must point at an entry of the saved review list, because get(position) is
        // called on that list twice below with no range check.
        position = getArguments().getInt(ARG_SECTION_NUMBER);

        review_webview=rootView.findViewById(R.id.review_webview);
        Log.i("DATAKK",mContext.getFilesDir() + File.separator+"assets/raw/Elearning" + File.separator + SaveSharedPreference.getPrefData(mContext, "selectedcoursename") + File.separator +"Review/"+ SaveSharedPreference.getReviewChapterdatas(mContext).get(position).fileName);

        WebSettings webSettings =review_webview.getSettings();
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setJavaScriptEnabled(true);
        review_webview.setWebViewClient(new AppHelper.WebViewClient());
        // Text zoom is a percentage, so 83 shows text at 83% of its normal size.
        review_webview.getSettings().setTextZoom(83);
        review_webview.getSettings().setAllowFileAccess(true);
        review_webview.loadUrl("file:///" + mContext.getFilesDir() + File.separator+"assets/raw/Elearning" + File.separator + SaveSharedPreference.getPrefData(mContext, "selectedcoursename") + File.separator +"Review/"+ SaveSharedPreference.getReviewChapterdatas(mContext).get(position).fileName);

        return rootView;
    }
}
