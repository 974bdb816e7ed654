/*
 * Drives the home screen under Robolectric: each test saves JSON into preferences, builds
 * Homescreen or its list adapter, lays out rows, taps them and then checks the started intent, the
 * dialogs or the saved preferences. The helpers build on each other: chapter makes one chapter
 * object, homeList saves seven of them and returns the chapter list of a freshly built screen, row
 * lays the list out again before reading a child, and tap clicks a row's item node and returns
 * whatever it started. Course files for the switch test come from the inherited file-backed s3File
 * helper.
 */
package com.vallerix.elearning.testprep.mentric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.amazonaws.mobile.auth.core.IdentityManager;
import com.amazonaws.mobile.config.AWSConfiguration;
import com.vallerix.elearning.testprep.mentric.Activity.Examscreen;
import com.vallerix.elearning.testprep.mentric.Activity.Flashcardsscreen;
import com.vallerix.elearning.testprep.mentric.Activity.Homescreen;
import com.vallerix.elearning.testprep.mentric.Activity.Paragraphscreen;
import com.vallerix.elearning.testprep.mentric.Activity.Quesscreen;
import com.vallerix.elearning.testprep.mentric.Activity.Searchscreen;
import com.vallerix.elearning.testprep.mentric.Activity.SubscriptionScreen;
import com.vallerix.elearning.testprep.mentric.Activity.VideoChapterListScreen;
import com.vallerix.elearning.testprep.mentric.Adapter.Homeadapter;
import com.vallerix.elearning.testprep.mentric.Data.Chapterdata;
import com.vallerix.elearning.testprep.mentric.Others.SaveSharedPreference;

import com.google.gson.Gson;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class HomeTest extends AppTest {

    /**
     * Builds one chapter's JSON by joining strings, deriving fileName, reviewFileName and descname
     * from name: chapter("Safety", ...) gives "Safety.json", "Safety_review.json" and "About
     * Safety", which the first test expects as intent extras. minQuestions 10 and maxQuestions 50
     * are fixed, reviewAvailable is always true and videos is always ["v1.mp4"]. Nothing is
     * escaped, so a name must not contain quotes.
     */
    private static String chapter(String name, String type, boolean test, int count, int progress, boolean locked) {
        return "{\"name\":\"" + name + "\",\"type\":\"" + type + "\",\"fileName\":\"" + name + ".json\","
                + "\"reviewFileName\":\"" + name + "_review.json\",\"descname\":\"About " + name + "\","
                + "\"totalQuestions\":" + count + ",\"progressvalue\":" + progress + ",\"minQuestions\":10,"
                + "\"maxQuestions\":50,\"locked\":" + locked + ",\"testAvailable\":" + test
                + ",\"reviewAvailable\":true,\"videos\":[\"v1.mp4\"]}";
    }

    private ListView homeList() {
        // The save happens before the activity is built, so setup already finds the data. Tests
        // refer to rows by index: 0 Safety, 1 Reading (no test), 2 Videos, 3 Flashcards, 4 custom
        // practice, 5 mock exam, 6 a chapter locked by its own flag.
        save("Chapterdata", "[" + chapter("Safety", "Chapters", true, 12, 40, false) + ","
                + chapter("Reading", "Chapters", false, 0, 0, false) + ","
                + chapter("Videos", "VideoChapters", false, 5, 0, false) + ","
                + chapter("Cards", "Flashcards", false, 30, 0, false) + ","
                + chapter("Custom", "custom_practice", false, 0, 0, false) + ","
                + chapter("Mock", "MockExam", true, 100, 0, false) + ","
                + chapter("Locked", "Chapters", true, 9, 0, true) + "]");
        Homescreen home = Robolectric.buildActivity(Homescreen.class).setup().get();
        return home.findViewById(R.id.home_list);
    }

    // Lays every row out again, as icons arriving from the backend re-lay the screen at its real height.
    private static View row(ListView list, int position) {
        shadowOf(list).populateItems();
        // getChildAt returns null for a position past the laid-out rows.
        return list.getChildAt(position);
    }

    /**
     * Clicks the row's itemnode child, the view the tests use as the tap target, and returns the
     * intent started at once, or null when the tap opened a dialog or nothing.
     */
    private Intent tap(ListView list, int position) {
        row(list, position).findViewById(R.id.itemnode).performClick();
        return nextStartedNow();
    }

    @Test
    public void homeListShowsChaptersAndOpensThem() {
        ListView list = homeList();
        View safety = row(list, 0);
        // Row text comes from the data: totalQuestions 12 becomes "12 Questions" and progressvalue
        // 40 becomes "40 %"; an unlocked chapter hides its lock with GONE, taking no space.
        assertEquals("Safety", ((TextView) safety.findViewById(R.id.name)).getText().toString());
        assertEquals("12 Questions", ((TextView) safety.findViewById(R.id.detail)).getText().toString());
        assertEquals("40 %", ((TextView) safety.findViewById(R.id.percent)).getText().toString());
        assertEquals(View.GONE, safety.findViewById(R.id.lock).getVisibility());

        View node = safety.findViewById(R.id.itemnode);
        // Two clicks in immediate succession and a single read: that intent must come from the
        // first click, and the null check at the end shows the second click started nothing.
        node.performClick();
        node.performClick();
        Intent intent = nextStartedNow();
        assertEquals(Quesscreen.class.getName(), intent.getComponent().getClassName());
        assertEquals("Safety.json", intent.getStringExtra("file_name"));
        assertEquals("Safety_review.json", intent.getStringExtra("review_file_name"));
        assertEquals("About Safety", intent.getStringExtra("descname"));
        assertTrue(intent.getBooleanExtra("reviewAvailable", false));
        // videos is passed on as the JSON array text, not as a parsed list.
        assertEquals("[\"v1.mp4\"]", intent.getStringExtra("videos"));
        assertNull("a second tap right after the first opens nothing", nextStartedNow());
    }

    @Test
    public void eachRowTypeShowsItsCountsAndOpensItsScreen() {
        ListView list = homeList();
        // The Reading row, with no test and zero questions, hides its detail as INVISIBLE, so the
        // slot keeps its space; the VideoChapters row shows its count as "5 Videos" with visible
        // progress.
        assertEquals(View.INVISIBLE, row(list, 1).findViewById(R.id.detail).getVisibility());
        assertEquals("5 Videos", ((TextView) row(list, 2).findViewById(R.id.detail)).getText().toString());
        assertEquals(View.VISIBLE, row(list, 2).findViewById(R.id.progress).getVisibility());
        // Flashcards rows show their detail but hide progress, and the custom practice row hides
        // progress too.
        assertEquals(View.VISIBLE, row(list, 3).findViewById(R.id.detail).getVisibility());
        assertEquals(View.INVISIBLE, row(list, 3).findViewById(R.id.progress).getVisibility());
        assertEquals(View.INVISIBLE, row(list, 4).findViewById(R.id.progress).getVisibility());

        // Rows open screens by type: a Chapters row without a test opens Paragraphscreen,
        // VideoChapters opens VideoChapterListScreen, Flashcards opens Flashcardsscreen and
        // MockExam opens Examscreen. Back-to-back taps on different rows all start screens, unlike
        // the repeated tap on one row in the first test.
        assertEquals(Paragraphscreen.class.getName(), tap(list, 1).getComponent().getClassName());
        Intent videos = tap(list, 2);
        assertEquals(VideoChapterListScreen.class.getName(), videos.getComponent().getClassName());
        // The chapter JSON says reviewAvailable true, yet the extra reads false even with a
        // default of true, so the video route sends false explicitly.
        assertFalse(videos.getBooleanExtra("reviewAvailable", true));
        assertEquals(Flashcardsscreen.class.getName(), tap(list, 3).getComponent().getClassName());
        assertEquals(Examscreen.class.getName(), tap(list, 5).getComponent().getClassName());
    }

    @Test
    public void homeRowsFollowChangesToTheirData() {
        save("Chapterdata", "[" + chapter("Safety", "Chapters", true, 12, 40, false) + ","
                + chapter("Mock", "MockExam", true, 100, 0, false) + "]");
        // The adapter is built straight over the list returned from preferences, and the later
        // edits are made to that same list object.
        List<Chapterdata> data = SaveSharedPreference.getChapterdatas(app);
        ListView list = new ListView(app);
        Homeadapter adapter = new Homeadapter(app, data);
        list.setAdapter(adapter);
        shadowOf(list).populateItems();

        // A quiz ends: progress and lock change, and a row is added after the list was set up.
        data.get(0).progressvalue = 80;
        // The test expects progress, lock and the appended Gson-parsed row all to show after
        // notifyDataSetChanged, without a new adapter.
        data.get(1).locked = true;
        data.add(new Gson().fromJson(chapter("Quiz", "Chapters", true, 5, 0, false), Chapterdata.class));
        adapter.notifyDataSetChanged();
        assertEquals("80 %", ((TextView) row(list, 0).findViewById(R.id.percent)).getText().toString());
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.lock).getVisibility());
        assertEquals("Quiz", ((TextView) row(list, 2).findViewById(R.id.name)).getText().toString());
        // Binding a second time with no data change must leave the Quiz row's percent empty: its
        // progress of 0 shows no text, not "0 %".
        adapter.notifyDataSetChanged();
        assertEquals("", ((TextView) row(list, 2).findViewById(R.id.percent)).getText().toString());
    }

    @Test
    public void customPracticeDialogCountsFromTheMinimum() {
        ListView list = homeList();
        // Tapping custom practice starts no activity and opens a dialog. The seek bar spans max
        // minus min, 50 - 10 = 40, and the chosen count is min plus progress: 10 + 15 = 25.
        assertNull(tap(list, 4));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("10", ((TextView) dialog.findViewById(R.id.min)).getText().toString());
        assertEquals("50", ((TextView) dialog.findViewById(R.id.max)).getText().toString());
        SeekBar seekBar = dialog.findViewById(R.id.question_seekbar);
        assertEquals(40, seekBar.getMax());
        seekBar.setProgress(15);
        assertEquals("25", ((TextView) dialog.findViewById(R.id.select_no_question)).getText().toString());

        dialog.findViewById(R.id.go).performClick();
        Intent exam = nextStartedNow();
        assertEquals(Examscreen.class.getName(), exam.getComponent().getClassName());
        // The count shown in the dialog is the same number sent to Examscreen as
        // select_no_question.
        assertEquals(25, exam.getIntExtra("select_no_question", 0));
        assertFalse(dialog.isShowing());

        // A second passes before the same row is tapped again, so this tap is not ignored the way
        // the quick repeat in the first test was.
        idleFor(1000);
        tap(list, 4);
        Dialog again = ShadowDialog.getLatestDialog();
        // Cancel closes the dialog and starts nothing.
        again.findViewById(R.id.cancel).performClick();
        assertFalse(again.isShowing());
        assertNull(nextStartedNow());
    }

    @Test
    public void lockFlagsSendRowsToSubscription() {
        ListView list = homeList();
        // A chapter whose own locked flag is true shows the lock and opens SubscriptionScreen.
        assertEquals(View.VISIBLE, row(list, 6).findViewById(R.id.lock).getVisibility());
        assertEquals(SubscriptionScreen.class.getName(), tap(list, 6).getComponent().getClassName());

        // With both ispurchase and islocked set, even unlocked rows such as Safety and Flashcards
        // show the lock and go to subscription; commit writes the values before homeList builds
        // the next screen.
        prefs().edit().putBoolean("ispurchase", true).putBoolean("islocked", true).commit();
        list = homeList();
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.lock).getVisibility());
        assertEquals(SubscriptionScreen.class.getName(), tap(list, 0).getComponent().getClassName());
        assertEquals(SubscriptionScreen.class.getName(), tap(list, 3).getComponent().getClassName());

        // Adding isStandardPurchase lifts that lock, and Safety opens Quesscreen again.
        prefs().edit().putBoolean("isStandardPurchase", true).commit();
        list = homeList();
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.lock).getVisibility());
        assertEquals(Quesscreen.class.getName(), tap(list, 0).getComponent().getClassName());
    }

    @Test
    public void courseSwitchAsksThenReloadsHome() throws Exception {
        // Two purchased courses with empty icons, with NCLEX-RN selected, so only the first course
        // row shows its tick.
        save("purchasedbjectdata", "[{\"courseId\":\"NCLEX-RN\",\"courseName\":\"nclex_rn\",\"icon\":\"\"},"
                + "{\"courseId\":\"NCLEX-PN\",\"courseName\":\"nclex_pn\",\"icon\":\"\"}]");
        save("selectedcoursename", "NCLEX-RN");
        Homescreen home = Robolectric.buildActivity(Homescreen.class).setup().get();
        ListView courses = home.findViewById(R.id.profile_course_list);
        shadowOf(courses).populateItems();
        assertEquals("NCLEX-RN", ((TextView) courses.getChildAt(0).findViewById(R.id.titlename)).getText().toString());
        assertEquals(View.VISIBLE, courses.getChildAt(0).findViewById(R.id.tick).getVisibility());
        assertEquals(View.GONE, courses.getChildAt(1).findViewById(R.id.tick).getVisibility());

        // Tapping the course that is already selected shows no question at all.
        courses.getChildAt(0).findViewById(R.id.itemnode).performClick();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        courses.getChildAt(1).findViewById(R.id.itemnode).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you want to change your current course?", shadowOf(ask).getMessage().toString());
        // Answering no keeps the old selection and starts nothing.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idleFor(0);
        assertEquals("NCLEX-RN", SaveSharedPreference.getPrefData(app, "selectedcoursename"));
        assertNull(nextStartedNow());

        // Not signed in, then no bucket: each failure closes the loading dialog and the screen
        // stays; the choice is kept.
        courses.getChildAt(1).findViewById(R.id.itemnode).performClick();
        // Saying yes stores courseId as selectedcoursename and courseName as selectedcoursehead
        // before the reload, so both stay even though the reload then fails.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleFor(0);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("NCLEX-PN", SaveSharedPreference.getPrefData(app, "selectedcoursename"));
        assertEquals("nclex_pn", SaveSharedPreference.getPrefData(app, "selectedcoursehead"));
        // With a default IdentityManager installed, the switch gets past sign-in and fails at the
        // missing bucket; waitFor polls because the loading dialog closes later than the
        // main-looper idle.
        IdentityManager.setDefaultIdentityManager(new IdentityManager(app, new AWSConfiguration(app)));
        courses.getChildAt(0).findViewById(R.id.itemnode).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleFor(0);
        Dialog loading = ShadowDialog.getLatestDialog();
        waitFor(() -> !loading.isShowing());
        assertNull(nextStartedNow());

        // Any object under the store creates the bucket, even at a path of another identity; the
        // switch then succeeds, Home starts itself again and the old instance finishes.
        s3File("private/nobody/readme.txt", 1000);
        courses.getChildAt(1).findViewById(R.id.itemnode).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleFor(0);
        assertEquals("nclex_pn", SaveSharedPreference.getPrefData(app, "selectedcoursehead"));
        assertEquals(Homescreen.class.getName(), nextStarted().getComponent().getClassName());
        waitFor(home::isFinishing);
    }

    @Test
    public void referencesShowSavedDataAndRelatedApps() throws Exception {
        save("selectedcoursename", "NCLEX-RN");
        save("Referencedata", "[{\"about_name\":\"Lab values\",\"about_pageS3Key\":\"References/lab.pdf\"}]");
        // An empty searchQ.jsond is created under the selected course's ForSearch folder before
        // the screen is built; the search button is tapped at the end.
        File index = new File(app.getFilesDir(), "assets/raw/Elearning/NCLEX-RN/ForSearch/searchQ.jsond");
        index.getParentFile().mkdirs();
        index.createNewFile();
        Homescreen home = Robolectric.buildActivity(Homescreen.class).setup().get();
        GridView references = home.findViewById(R.id.pdflist);
        // The reference adapter is asked directly for its first view, a TextView holding
        // about_name.
        assertEquals("Lab values", ((TextView) references.getAdapter().getView(0, null, references)).getText().toString());
        GridView related = home.findViewById(R.id.related_list);
        // Related apps arrive from the backend later, so the test polls for an adapter; the two
        // entries received are also saved in preferences.
        waitFor(() -> related.getAdapter() != null);
        assertEquals(2, related.getAdapter().getCount());
        assertEquals(2, SaveSharedPreference.get_Realteddata_datas(app).size());
        assertEquals(View.GONE, home.findViewById(R.id.error_msg).getVisibility());
        // After layout the reference grid is as wide as dynamicwidth() sets it; icons come from the backend.
        idleFor(100);
        // The width set by the layout pass must be more than 40 and equal to the measured width.
        assertTrue(references.getLayoutParams().width > 40);
        assertEquals(references.getLayoutParams().width, references.getWidth());
        waitFor(() -> related.getChildCount() == 2 && ((ImageView) related.getChildAt(0)).getDrawable() != null);

        home.findViewById(R.id.search).performClick();
        assertEquals(Searchscreen.class.getName(), nextStartedNow().getComponent().getClassName());
    }

    @Test
    public void offlineReferencesUseSavedRelatedAppsOrShowTheError() {
        // With no active network the screen takes its offline path.
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        Homescreen empty = Robolectric.buildActivity(Homescreen.class).setup().get();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.error_msg).getVisibility());
        assertEquals(View.GONE, empty.findViewById(R.id.search).getVisibility());
        // With no chapters or courses saved, both lists get an empty adapter.
        assertEquals(0, ((ListView) empty.findViewById(R.id.home_list)).getAdapter().getCount());

        // With one saved related app, going offline still fills the related grid and hides the
        // error message, whereas the screen with nothing saved shows it.
        save("Realteddata", "[{\"androidIconUrl\":\"http://content-service.example/icons/a.png\"}]");
        Homescreen home = Robolectric.buildActivity(Homescreen.class).setup().get();
        assertEquals(1, ((GridView) home.findViewById(R.id.related_list)).getAdapter().getCount());
        assertEquals(View.GONE, home.findViewById(R.id.error_msg).getVisibility());
    }
}
