/*
 * Exercises the subscription and standard-plan screens and the restore flow under Robolectric.
 * signedIn saves a user, installs a default IdentityManager and stores two courses; plans builds
 * SubscriptionScreen and runs pending main-looper work so the plan grid is filled. Purchases log
 * under PurchasesError-- and start nothing until PaidStore.install is given mentric_standard; a
 * purchase or restore that succeeds saves the course zip key and purchased list and opens Home.
 * backendPurchase records a purchase through the backend's HTTP API so that restore can find it.
 */
package com.vallerix.elearning.testprep.mentric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amazonaws.mobile.auth.core.IdentityManager;
import com.amazonaws.mobile.config.AWSConfiguration;
import com.revenuecat.purchases.PaidStore;
import com.vallerix.elearning.testprep.mentric.Activity.Homescreen;
import com.vallerix.elearning.testprep.mentric.Activity.StandardScreen;
import com.vallerix.elearning.testprep.mentric.Activity.SubscriptionScreen;
import com.vallerix.elearning.testprep.mentric.Data.CourseObjectList;
import com.vallerix.elearning.testprep.mentric.Others.Global;
import com.vallerix.elearning.testprep.mentric.Others.SaveSharedPreference;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class PurchaseTest extends AppTest {

    /**
     * The two courses saved in allcourseobjectdata are what a purchase later splits into purchased
     * and other courses.
     */
    private void signedIn(String email) {
        SaveSharedPreference.setUserData(app, "nurse", email, "secret", "", "yes");
        IdentityManager.setDefaultIdentityManager(new IdentityManager(app, new AWSConfiguration(app)));
        save("allcourseobjectdata", "[{\"courseId\":\"NCLEX-RN\",\"courseName\":\"nclex_rn\"},"
                + "{\"courseId\":\"NCLEX-PN\",\"courseName\":\"nclex_pn\"}]");
    }

    private static String text(View plan, int id) {
        return ((TextView) plan.findViewById(id)).getText().toString();
    }

    private SubscriptionScreen plans() {
        SubscriptionScreen screen = Robolectric.buildActivity(SubscriptionScreen.class).setup().get();
        idleFor(0);
        return screen;
    }

    /**
     * Plans sit in rows of two: index 3 is row 3 / 2 = 1, column 3 % 2 = 1.
     */
    private static View plan(SubscriptionScreen screen, int index) {
        ViewGroup grid = screen.findViewById(R.id.subscription_list);
        return ((ViewGroup) grid.getChildAt(index / 2)).getChildAt(index % 2);
    }

    /**
     * Reads the in-memory Global lists, not preferences: "purchased" selects purchasedbjectdata
     * and any other key selects courseobjectdata.
     */
    private static List<CourseObjectList> courses(String key) {
        return key.equals("purchased") ? Global.purchasedbjectdata : Global.courseobjectdata;
    }

    private static void backendPurchase(String email, String courseId) throws Exception {
        // Posts {"courseId": ...} to /api/purchaseCourse with the email in an Email_Address
        // header; the body is written and closed before the response code is read, and anything
        // but 200 fails the test.
        HttpURLConnection post = (HttpURLConnection) new URL(Global.app_url + "/api/purchaseCourse").openConnection();
        post.setRequestMethod("POST");
        post.setDoOutput(true);
        post.setRequestProperty("Email_Address", email);
        try (OutputStream out = post.getOutputStream()) {
            out.write(("{\"courseId\":\"" + courseId + "\"}").getBytes());
        }
        assertEquals(200, post.getResponseCode());
    }

    @Test
    public void plansShowAsATwoColumnGridAndNeedASelection() {
        SubscriptionScreen screen = plans();
        ViewGroup grid = screen.findViewById(R.id.subscription_list);
        // Four plans fill two grid rows.
        assertEquals(2, grid.getChildCount());
        assertEquals("1 Month", text(plan(screen, 0), R.id.period));
        // The price text keeps a trailing space, and only the 1 Month plan has a free-trial label.
        assertEquals("$4.99 ", text(plan(screen, 0), R.id.price));
        assertEquals("7 days Free", text(plan(screen, 0), R.id.free_trial));
        assertEquals("3 Months", text(plan(screen, 1), R.id.period));
        assertEquals("", text(plan(screen, 1), R.id.free_trial));
        assertEquals("12 Months", text(plan(screen, 2), R.id.period));
        assertEquals("LifeTime", text(plan(screen, 3), R.id.period));

        // Subscribing with nothing selected shows an alert and buys nothing.
        screen.findViewById(R.id.subscribe_now).performClick();
        AlertDialog none = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("One plan should be selected to subscribe", shadowOf(none).getMessage().toString());

        // Choosing plan 1 after plan 2 clears plan 2's flag in the static subscription__data list,
        // so one plan stays selected.
        plan(screen, 2).performClick();
        plan(screen, 1).performClick();
        assertFalse(SubscriptionScreen.subscription__data.get(2).isSelected());
        assertTrue(SubscriptionScreen.subscription__data.get(1).isSelected());
        screen.findViewById(R.id.subscribe_now).performClick();
        // Without an installed store the purchase fails, logs under PurchasesError--, opens
        // nothing and leaves the screen open.
        idleFor(0);
        assertFalse(ShadowLog.getLogsForTag("PurchasesError--").isEmpty());
        assertNull(nextStartedNow());
        assertFalse(screen.isFinishing());

        screen.findViewById(R.id.back).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void paidSubscriptionIsRecordedAndOpensHome() throws Exception {
        signedIn("paid@example.com");
        save("selectedcoursename", "NCLEX-RN");
        save("selectedcoursehead", "nclex_rn");
        // An extracted course file, its zip and one store file under the signed-in identity exist
        // before the purchase.
        File course = new File(app.getFilesDir(), "assets/raw/Elearning/NCLEX-RN/chapter.html");
        course.getParentFile().mkdirs();
        course.createNewFile();
        File zip = new File(app.getFilesDir(), "assets/raw/Elearning/NCLEX-RN.zip");
        zip.createNewFile();
        s3File("private/" + SaveSharedPreference.getIdentityIdS(app) + "/nclex_rn/a.html", 1000);
        PaidStore.install(Collections.singletonList("mentric_standard"));

        SubscriptionScreen screen = plans();
        // Buys the LifeTime plan.
        plan(screen, 3).performClick();
        screen.findViewById(R.id.subscribe_now).performClick();

        assertEquals(Homescreen.class.getName(), nextStarted().getComponent().getClassName());
        // The store receives the email, a display name taken from the part of the email before @,
        // and an $fcmTokens entry.
        assertEquals("paid@example.com", PaidStore.attributes().get("$email"));
        assertEquals("paid", PaidStore.attributes().get("$displayName"));
        assertTrue(PaidStore.attributes().containsKey("$fcmTokens"));
        // The purchase saves nclex_rn.zip with bundle STANDARD, deletes the extracted file and the
        // zip, and moves NCLEX-RN into the purchased list, leaving NCLEX-PN as the only other
        // course in both preferences and Global.
        assertEquals("nclex_rn.zip", SaveSharedPreference.getPrefData(app, "courses3key"));
        assertEquals("STANDARD", SaveSharedPreference.getPrefData(app, "bundleType"));
        assertFalse(course.exists());
        assertFalse(zip.exists());
        assertEquals(1, SaveSharedPreference.getCourseData(app, "purchasedbjectdata").size());
        assertEquals("NCLEX-RN", courses("purchased").get(0).courseId);
        assertEquals("NCLEX-PN", SaveSharedPreference.getCourseData(app, "courseobjectdata").get(0).courseId);
        assertEquals(1, courses("others").size());
    }

    @Test
    public void standardPlanShowsItsPriceAndOnlyAPaidStoreBuys() {
        signedIn("standard@example.com");
        // tmp_selectedcoursename picks the course the standard screen sells; NCLEX-PN gives the
        // key nclex_pn.zip.
        save("tmp_selectedcoursename", "NCLEX-PN");
        StandardScreen screen = Robolectric.buildActivity(StandardScreen.class).setup().get();
        idleFor(0);
        assertEquals("$24.99", ((TextView) screen.findViewById(R.id.priceone)).getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.priceone_tmp).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.standard_layout).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.progressBar1).getVisibility());

        // Without an installed store, Purchase logs an error and opens nothing.
        screen.findViewById(R.id.purchase).performClick();
        idleFor(0);
        assertFalse(ShadowLog.getLogsForTag("PurchasesError--").isEmpty());
        assertNull(nextStartedNow());

        // Once the store is installed, Purchase opens Home, records NCLEX-PN as purchased and
        // leaves purchaseReceipt null.
        PaidStore.install(Collections.singletonList("mentric_standard"));
        screen.findViewById(R.id.purchase).performClick();
        assertEquals(Homescreen.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("nclex_pn.zip", SaveSharedPreference.getPrefData(app, "courses3key"));
        assertEquals("NCLEX-PN", courses("purchased").get(0).courseId);
        assertNull(StandardScreen.purchaseReceipt);
    }

    @Test
    public void restoreFindsKnownPurchasesAndRefusesUnknownOnes() throws Exception {
        signedIn("restore@example.com");
        save("tmp_selectedcoursename", "NCLEX-RN");
        StandardScreen screen = Robolectric.buildActivity(StandardScreen.class).setup().get();
        idleFor(0);
        String backendUrl = Global.app_url;
        // Points the backend at an address where the request fails, so restore shows the
        // no-internet toast; finally puts the real URL back for the next steps and later tests.
        Global.app_url = "http://127.0.0.1:9";
        try {
            screen.findViewById(R.id.restore).performClick();
        } finally {
            Global.app_url = backendUrl;
        }
        assertEquals(app.getString(R.string.no_intetnet), ShadowToast.getTextOfLatestToast());

        // The backend is reachable but has no purchase, so restore shows the not-purchased alert;
        // waitFor polls because the answer arrives later.
        screen.findViewById(R.id.restore).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && shadowOf(ShadowAlertDialog.getLatestAlertDialog())
                .getMessage().toString().equals("You have not purchased the course yet, Please click purchase button"));
        assertNull(nextStartedNow());

        // Once the backend has a purchase, restore opens Home and saves nclex_rn.zip.
        backendPurchase("restore@example.com", "NCLEX-RN");
        screen.findViewById(R.id.restore).performClick();
        assertEquals(Homescreen.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("nclex_rn.zip", SaveSharedPreference.getPrefData(app, "courses3key"));
    }

    @Test
    public void restoreRecordsAStorePurchaseTheBackendDoesNotKnow() {
        signedIn("store-only@example.com");
        save("tmp_selectedcoursename", "NCLEX-PN");
        // The backend has no record here, but the installed store holds mentric_standard, and
        // restore still records NCLEX-PN as purchased.
        PaidStore.install(Collections.singletonList("mentric_standard"));
        StandardScreen screen = Robolectric.buildActivity(StandardScreen.class).setup().get();
        idleFor(0);
        screen.findViewById(R.id.restore).performClick();
        assertEquals(Homescreen.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("NCLEX-PN", courses("purchased").get(0).courseId);
        assertEquals("nclex_pn.zip", SaveSharedPreference.getPrefData(app, "courses3key"));
    }
}
