/*
 * A base class for Robolectric tests. A BackendServer is started once per JVM and serves as the
 * backend. Before each test, freshProcess resets state that a real process would lose between
 * launches: the default identity manager, AppHelper's user pool, the purchase singleton and
 * Global's lists. It also points S3 at a new temporary folder. Helper methods write preferences
 * and S3 files and drive the main looper; waitFor and nextStarted handle work that comes back from
 * other threads.
 */
package com.vallerix.elearning.testprep.mentric;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import org.robolectric.RuntimeEnvironment;

import com.amazonaws.mobile.auth.core.IdentityManager;
import com.google.gson.Gson;
import com.revenuecat.purchases.PaidStore;
import com.vallerix.elearning.testprep.mentric.Others.AppHelper;
import com.vallerix.elearning.testprep.mentric.Others.Global;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Shared set-up of the app's tests: the backend stand-in on loopback, a fresh S3 folder, and the
 * app's process-wide state as a new process has it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static final String BUCKET = "elearningtestprep-userfiles-mobilehub-1056529852";
    /**
     * Static and guarded by a null check, so every subclass shares one server for the life of the
     * JVM.
     */
    private static BackendServer backend;
    protected Application app;
    protected File s3Root;

    @BeforeClass
    public static void startBackend() throws IOException {
        if (backend == null) {
            backend = BackendServer.startAsProxy();
        }
    }

    @Before
    public void freshProcess() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The installer grants the normal permissions that the manifest asks for.
        shadowOf(app).grantPermissions(android.Manifest.permission.INTERNET, android.Manifest.permission.ACCESS_WIFI_STATE);
        // Each test gets a new temporary folder, so S3 files from one test never appear in
        // another. s3.pageSize is cleared so that a value set by one test does not carry into the
        // next.
        s3Root = Files.createTempDirectory("s3").toFile();
        System.setProperty("s3.root", s3Root.getPath());
        System.clearProperty("s3.pageSize");
        IdentityManager.setDefaultIdentityManager(null);
        // userPool is private, and AppHelper.init builds a pool only when the field is null.
        // Reflection resets it so that init creates a new pool.
        java.lang.reflect.Field pool = AppHelper.class.getDeclaredField("userPool");
        pool.setAccessible(true);
        pool.set(null, null);
        PaidStore.unpaid();
        Global.nav_to = "";
        Global.emailaddress = "";
        Global.purchasedbjectdata = new ArrayList<>();
        Global.courseobjectdata = new ArrayList<>();
        Global.Referencedata = new ArrayList<>();
    }

    protected SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(app);
    }

    protected void save(String key, Object value) {
        // Strings are stored raw and anything else as Gson JSON, which matches how
        // SaveSharedPreference reads its keys. commit writes synchronously, so the app sees the
        // value at once.
        prefs().edit().putString(key, value instanceof String ? (String) value : new Gson().toJson(value)).commit();
    }

    protected File s3File(String key, long lastModified) throws IOException {
        File file = new File(s3Root, BUCKET + "/" + key);
        file.getParentFile().mkdirs();
        // Each file's content is its own key, so a test can tell files apart by reading them.
        Files.write(file.toPath(), key.getBytes());
        // The modification time is set after writing, because writing would reset it.
        file.setLastModified(lastModified);
        return file;
    }

    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    // Runs the main looper until the condition holds, as work on other threads comes back.
    protected static void waitFor(BooleanSupplier condition) {
        // Gives up after 15 s of wall-clock time. The 20 ms sleep between idles lets other threads
        // make progress.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    // The next activity the app starts, waiting for it if it comes from another thread.
    protected Intent nextStarted() {
        // peek leaves the intent queued and get then removes it, so each started activity is
        // returned once.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }

    protected Intent nextStartedNow() {
        // Runs only the work already queued on the main looper, without waiting for other threads.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }
}
