/*
 * Launches Splashscreen under Robolectric from different saved states and checks which screen it
 * opens and what it saves. returningUser seeds a signed-in user, a login type, a selected course
 * and the cached last user; tests then advance the main looper and read the started intent, the
 * saved identity id and the objectlist of course files found. Listing tests create their store
 * files only after a first idle has saved the identity id, because each folder path contains it.
 */
package com.vallerix.elearning.testprep.mentric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;

import com.Constant;
import com.amazonaws.mobile.auth.core.IdentityManager;
import com.vallerix.elearning.testprep.mentric.Activity.Homescreen;
import com.vallerix.elearning.testprep.mentric.Activity.Loginscreen;
import com.vallerix.elearning.testprep.mentric.Activity.Splashscreen;
import com.vallerix.elearning.testprep.mentric.Others.BGIdentityManager;
import com.vallerix.elearning.testprep.mentric.Others.Global;
import com.vallerix.elearning.testprep.mentric.Others.SaveSharedPreference;

import java.io.File;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.Collections;

import org.apache.commons.io.FileUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

public class LaunchTest extends AppTest {
    /**
     * awstype value for the user-pool sign-in path; the background test uses accounts.google.com
     * instead.
     */
    private static final String POOL_LOGIN = "cognito-idp.us-east-1.amazonaws.com/us-east-1_EXAMPLE";

    private Splashscreen launch() {
        return Robolectric.buildActivity(Splashscreen.class).setup().get();
    }

    /**
     * Saves user data with the given password, the login type, the course name, head and zip key,
     * and a LastAuthUser entry in the CognitoIdentityProviderCache preferences. An empty password
     * is used to make sign-in fail.
     */
    private void returningUser(String awstype, String password) {
        SaveSharedPreference.setUserData(app, "nurse", "nurse@example.com", password, "", "yes");
        save("awstype", awstype);
        save("selectedcoursename", "NCLEX-RN");
        save("selectedcoursehead", "nclex_rn");
        save("courses3key", "nclex_rn.zip");
        app.getSharedPreferences("CognitoIdentityProviderCache", Context.MODE_PRIVATE).edit()
                .putString("LastAuthUser", "nurse@example.com").commit();
    }

    @Test
    public void firstStartShowsGetStartedAndOpensLogin() {
        Splashscreen splash = launch();
        // With nothing saved only Get Started shows, and nothing starts by itself.
        assertEquals(View.VISIBLE, splash.findViewById(R.id.getstarted).getVisibility());
        assertEquals(View.GONE, splash.findViewById(R.id.elsevier).getVisibility());
        assertEquals(View.GONE, splash.findViewById(R.id.author_name).getVisibility());
        assertNull(nextStartedNow());

        splash.findViewById(R.id.getstarted).performClick();
        // Get Started saves Intros as yes with no email, opens Login and finishes the splash.
        assertEquals("yes", SaveSharedPreference.getUserData(app).Intros);
        assertEquals("", SaveSharedPreference.getUserData(app).useremail);
        assertEquals(Loginscreen.class.getName(), nextStartedNow().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void treeDisplayShowsThePublisherLogo() {
        // isTreeDisplay is a static field shared across tests, so finally resets it even when the
        // assertion fails.
        Constant.isTreeDisplay = true;
        try {
            assertEquals(View.VISIBLE, launch().findViewById(R.id.elsevier).getVisibility());
        } finally {
            Constant.isTreeDisplay = false;
        }
    }

    @Test
    public void offlineReturnOpensHomeAtOnce() {
        // Intros is yes but no user is saved: offline, Home starts with no delay.
        SaveSharedPreference.setUserData(app, "", "", "", "", "yes");
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        launch();
        assertEquals(Homescreen.class.getName(), nextStartedNow().getComponent().getClassName());
    }

    @Test
    public void onlineReturnWithoutLoginOpensLoginAfterASecond() {
        // Online, the same state starts nothing at launch and opens Login after a one-second idle.
        SaveSharedPreference.setUserData(app, "", "", "", "", "yes");
        launch();
        assertNull(nextStartedNow());
        idleFor(1000);
        assertEquals(Loginscreen.class.getName(), nextStartedNow().getComponent().getClassName());
    }

    @Test
    public void poolLoginSignsInAgainAndListsNewCourseFiles() throws Exception {
        returningUser(POOL_LOGIN, "secret");
        // Files are stamped relative to cutOff: old.html 1000 before it, new.html 1000 after,
        // Review/newer.html 2000 after, plus one newer file in another course folder.
        long cutOff = 1_700_000_000_000L;
        prefs().edit().putString("lasttime", "{\"NCLEX-RN\":" + cutOff + "}").commit();
        // A page size of 1 makes the listing read one object per page, so it has to follow later
        // pages to see every file.
        System.setProperty("s3.pageSize", "1");
        launch();
        // One idle lets sign-in run and save the identity id that names the private folder.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        String identity = SaveSharedPreference.getIdentityIdS(app);
        assertTrue(identity.startsWith("us-east-1:"));
        String folder = "private/" + identity + "/nclex_rn/";
        s3File(folder + "old.html", cutOff - 1000);
        s3File(folder + "new.html", cutOff + 1000);
        s3File(folder + "Review/newer.html", cutOff + 2000);
        s3File("private/" + identity + "/other/new.html", cutOff + 1000);

        idleFor(2000);
        assertEquals(Homescreen.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("[\"" + folder + "Review/newer.html\",\"" + folder + "new.html\"]",
                SaveSharedPreference.getPrefData(app, "objectlist"));
    }

    @Test
    public void refusedSignInOrMissingCourseOpensLogin() {
        // A failed sign-in opens Login and keeps awstype as it was.
        returningUser(POOL_LOGIN, "");
        launch();
        idleFor(1000);
        assertEquals(Loginscreen.class.getName(), nextStartedNow().getComponent().getClassName());
        assertEquals(POOL_LOGIN, SaveSharedPreference.getPrefData(app, "awstype"));

        returningUser(POOL_LOGIN, "secret");
        // A blank courses3key also ends at Login, after a two-second idle.
        save("courses3key", "");
        launch();
        idleFor(2000);
        assertEquals(Loginscreen.class.getName(), nextStartedNow().getComponent().getClassName());
    }

    @Test
    public void failedListingSignsOutAndOpensLogin() {
        returningUser(POOL_LOGIN, "secret");
        // logintime is saved so the test can check that sign-out moves it to previous_logintime.
        save("logintime", "1700000000");
        launch();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        String identity = SaveSharedPreference.getIdentityIdS(app);
        idleFor(2000);

        // No file exists here, so the listing fails: awstype and awstoken are cleared, identity
        // and login time move to the previous_ keys, the cached user id goes away, objectlist
        // becomes [] and Login opens with the task cleared.
        Intent login = nextStarted();
        assertEquals(Loginscreen.class.getName(), login.getComponent().getClassName());
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertEquals("", SaveSharedPreference.getPrefData(app, "awstype"));
        assertEquals("", SaveSharedPreference.getPrefData(app, "awstoken"));
        assertEquals(identity, SaveSharedPreference.getPrefData(app, "previous_id"));
        assertEquals("1700000000", SaveSharedPreference.getPrefData(app, "previous_logintime"));
        assertNull(IdentityManager.getDefaultIdentityManager().getCachedUserID());
        assertEquals("[]", SaveSharedPreference.getPrefData(app, "objectlist"));
    }

    @Test
    public void listingThatFailsOnALaterPageSignsOutAndOpensLogin() throws Exception {
        returningUser(POOL_LOGIN, "secret");
        System.setProperty("s3.pageSize", "1");
        launch();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        String folder = "private/" + SaveSharedPreference.getIdentityIdS(app) + "/nclex_rn/";
        s3File(folder + "a.html", 1000);
        s3File(folder + "b.html", 1000);
        // The bucket goes away once the first page has been read.
        ShadowLog.stream = new PrintStream(OutputStream.nullOutputStream()) {
            @Override
            public void println(String line) {
                // The bucket folder is deleted when a log line containing Modifiedc_1 is printed.
                if (line.contains("Modifiedc_1")) {
                    FileUtils.deleteQuietly(new File(s3Root, BUCKET));
                }
            }
        };
        try {
            idleFor(2000);
            assertEquals(Loginscreen.class.getName(), nextStarted().getComponent().getClassName());
        } finally {
            // The stream is reset in finally so the deleting logger cannot affect later tests.
            ShadowLog.stream = null;
        }
        // A failure on a later page ends the same way as one on the first page.
        assertEquals("", SaveSharedPreference.getPrefData(app, "awstype"));
        assertEquals("[]", SaveSharedPreference.getPrefData(app, "objectlist"));
    }

    @Test
    public void otherLoginResumesInTheBackgroundAndOpensHome() throws Exception {
        // A Google login with no password takes the other path; the identity id is saved in
        // com.amazonaws.android.auth before launch so the file can be placed under it.
        returningUser("accounts.google.com", "");
        app.getSharedPreferences("com.amazonaws.android.auth", Context.MODE_PRIVATE).edit()
                .putString("identityId", "us-east-1:google-user").commit();
        s3File("private/us-east-1:google-user/nclex_rn/chapter1.html", 1000);
        launch();
        idleFor(2000);
        // After two seconds the default identity manager is a BGIdentityManager but Home has not
        // opened yet; it opens after two more.
        assertTrue(IdentityManager.getDefaultIdentityManager() instanceof BGIdentityManager);
        assertNull(nextStartedNow());
        idleFor(2000);
        assertEquals(Homescreen.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("[\"private/us-east-1:google-user/nclex_rn/chapter1.html\"]",
                SaveSharedPreference.getPrefData(app, "objectlist"));
    }

    @Test
    public void deepLinkSetsNavigationOnlyWithNavTo() {
        // The nav_to and emailaddress query values are URL-decoded into the Global fields.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("mentric://open?nav_to=Reference&emailaddress=a%40b.com"));
        ActivityController<Splashscreen> controller = Robolectric.buildActivity(Splashscreen.class, link).setup();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("Reference", Global.nav_to);
        assertEquals("a@b.com", Global.emailaddress);

        Global.nav_to = "";
        Global.emailaddress = "";
        // A link without nav_to leaves both fields unchanged, emailaddress included.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("mentric://open?emailaddress=c%40d.com")));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("", Global.nav_to);
        assertEquals("", Global.emailaddress);

        // nav_to alone is enough to set navigation.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("mentric://open?nav_to=Home")));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("Home", Global.nav_to);
    }
}
