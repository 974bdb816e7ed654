/*
 * Checks under Robolectric how the review screens show content. A ReviewChapter fragment hosted in
 * a bare FragmentActivity must load the saved chapter's HTML file into its WebView with the
 * expected settings. The two answer adapters must letter their rows A to D and mark each row from
 * the chosen and correct answer lists. Both adapter tests share one fixture of four options, two
 * chosen and two correct, so the options fall into four cases: correct only, correct and chosen,
 * chosen only, and neither. The assertions read drawable resource ids and background colours
 * through Robolectric shadows.
 */
package com.vallerix.elearning.testprep.mentric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.vallerix.elearning.testprep.mentric.Data.ResumeQuesAnsAdapter;
import com.vallerix.elearning.testprep.mentric.Fragment.ReviewChapter;
import com.vallerix.elearning.testprep.mentric.Fragment.completetestadapter;
import com.vallerix.elearning.testprep.mentric.Others.AppHelper;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ReviewTest extends AppTest {
    /**
     * Each case occurs exactly once: Aspirin is correct but not chosen, Insulin is correct and
     * chosen, Heparin is chosen but wrong, and Saline is neither.
     */
    private static final List<String> OPTIONS = Arrays.asList("Aspirin", "Insulin", "Heparin", "Saline");
    private static final List<String> CHOSEN = Arrays.asList("Insulin", "Heparin");
    private static final List<String> CORRECT = Arrays.asList("Aspirin", "Insulin");

    /**
     * Compares icons by the resource id that Robolectric recorded when the drawable was created,
     * because a plain Drawable does not expose where it came from.
     */
    private static int drawableRes(Drawable drawable) {
        return shadowOf(drawable).getCreatedFromResId();
    }

    /**
     * Gives 0 when the view has no background. A background that is not a ColorDrawable throws
     * ClassCastException, so this helper only fits plain colour fills.
     */
    private static int color(View view) {
        return view.getBackground() == null ? 0 : ((ColorDrawable) view.getBackground()).getColor();
    }

    @Test
    public void reviewPageLoadsTheSavedChapterFile() {
        save("selectedcoursename", "NCLEX-RN");
        // Two chapters are saved, r0 and r1. The fragment below is created with 1, and the
        // expected URL ends in NCLEX-RN/Review/r1.html, so the index picks the second entry and
        // the saved course name forms the folder.
        save("ReviewChapterdata", "[{\"fileName\":\"r0.html\"},{\"fileName\":\"r1.html\"}]");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout container = new FrameLayout(host);
        // The transaction looks the container up with findViewById, so the container needs an id.
        container.setId(View.generateViewId());
        host.setContentView(container);
        // With the stub FragmentManager, commit inflates and attaches the fragment's view at once,
        // so findViewById below finds the WebView without running the looper.
        host.getSupportFragmentManager().beginTransaction().add(container.getId(), ReviewChapter.newInstance(1)).commit();

        WebView page = host.findViewById(R.id.review_webview);
        assertEquals("file:///" + app.getFilesDir() + "/assets/raw/Elearning/NCLEX-RN/Review/r1.html",
                shadowOf(page).getLastLoadedUrl());
        assertTrue(page.getSettings().getJavaScriptEnabled());
        assertTrue(page.getSettings().getAllowFileAccess());
        assertEquals(83, page.getSettings().getTextZoom());
        assertTrue(shadowOf(page).getWebViewClient() instanceof AppHelper.WebViewClient);
    }

    @Test
    public void answerReviewMarksCorrectChosenAndWrongOptions() {
        ListView list = new ListView(app);
        ResumeQuesAnsAdapter adapter = new ResumeQuesAnsAdapter(app, OPTIONS, true, "", CHOSEN, CORRECT);
        list.setAdapter(adapter);
        // This second adapter, with no options, only shows that an empty option list can be
        // attached without throwing; its rows are never read.
        new ListView(app).setAdapter(new ResumeQuesAnsAdapter(app, Collections.emptyList(), true, "", CHOSEN, CORRECT));
        View[] rows = new View[4];
        for (int i = 0; i < 4; i++) {
            // A null convertView makes each row inflate its own view. The letter is 'A' plus the
            // position, so rows 0 to 3 read A to D.
            rows[i] = adapter.getView(i, null, list);
            assertEquals(String.valueOf((char) ('A' + i)), ((TextView) rows[i].findViewById(R.id.option1)).getText().toString());
        }
        int highlight = app.getColor(R.color.correctbg);
        TextView[] texts = new TextView[4];
        for (int i = 0; i < 4; i++) {
            texts[i] = rows[i].findViewById(R.id.choicetext);
        }
        assertEquals(highlight, color(rows[0].findViewById(R.id.choice1)));
        // Index 2 of getCompoundDrawables is the right-hand drawable, where the correct, wrong or
        // hide icon sits.
        assertEquals(R.drawable.correct, drawableRes(texts[0].getCompoundDrawables()[2]));
        assertEquals(R.drawable.option_circle, drawableRes(rows[0].findViewById(R.id.option1).getBackground()));

        // Insulin is both correct and chosen: it keeps the highlight and the tick, and its circle
        // switches to the selected form.
        assertEquals(highlight, color(rows[1].findViewById(R.id.choice1)));
        assertEquals(R.drawable.correct, drawableRes(texts[1].getCompoundDrawables()[2]));
        assertEquals(R.drawable.option_circle_select, drawableRes(rows[1].findViewById(R.id.option1).getBackground()));

        // Heparin is chosen but wrong: it gets no highlight colour (0 from color), the wrong icon
        // and the selected circle.
        assertEquals(0, color(rows[2].findViewById(R.id.choice1)));
        assertEquals(R.drawable.wrong, drawableRes(texts[2].getCompoundDrawables()[2]));
        assertEquals(R.drawable.option_circle_select, drawableRes(rows[2].findViewById(R.id.option1).getBackground()));

        // Saline is neither chosen nor correct: it has no background at all and shows the hide
        // icon.
        assertNull(rows[3].findViewById(R.id.choice1).getBackground());
        assertEquals(R.drawable.hide, drawableRes(texts[3].getCompoundDrawables()[2]));
        // viewline stays visible on row 2 and is gone only on row 3, the last of the four rows.
        assertEquals(View.VISIBLE, rows[2].findViewById(R.id.viewline).getVisibility());
        assertEquals(View.GONE, rows[3].findViewById(R.id.viewline).getVisibility());
    }

    @Test
    public void completedTestColoursChosenRows() {
        ListView list = new ListView(app);
        completetestadapter adapter = new completetestadapter(app, OPTIONS, true, "", CHOSEN, CORRECT);
        list.setAdapter(adapter);
        new ListView(app).setAdapter(new completetestadapter(app, Collections.emptyList(), true, "", CHOSEN, CORRECT));
        int primary = app.getColor(R.color.colorPrimary);
        // Here only chosen rows are coloured. Insulin (chosen and correct) gets colorPrimary,
        // Heparin (chosen, wrong) gets wrongbg, and the unchosen Aspirin and Saline read 0.
        int[] expected = {0, primary, app.getColor(R.color.wrongbg), 0};
        for (int i = 0; i < 4; i++) {
            View row = adapter.getView(i, null, list);
            assertEquals(String.valueOf((char) ('A' + i)), ((TextView) row.findViewById(R.id.option1)).getText().toString());
            assertEquals(expected[i], color(row.findViewById(R.id.choice1)));
        }
    }
}
