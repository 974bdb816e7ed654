/*
 * Every read and write goes to the app's default SharedPreferences through getSharedPreferences.
 * Plain strings are stored as they are. Lists and maps are written as Gson JSON by setJson and
 * read back by getJson and getList against a TypeToken. Writes use apply, so they are visible in
 * memory at once and reach disk later. A key that was never written, or that holds "", reads as ""
 * and then as an empty list or map, never as null. Stored text that is not valid JSON for the
 * requested type makes Gson throw.
 */
package com.vallerix.elearning.testprep.mentric.Others;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.amazonaws.mobile.auth.core.IdentityManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vallerix.elearning.testprep.mentric.Data.AboutData;
import com.vallerix.elearning.testprep.mentric.Data.Bundledata;
import com.vallerix.elearning.testprep.mentric.Data.Chapterdata;
import com.vallerix.elearning.testprep.mentric.Data.CourseObjectList;
import com.vallerix.elearning.testprep.mentric.Data.RelatedApp;
import com.vallerix.elearning.testprep.mentric.Data.ReviewChapterdata;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The app's saved state in the default SharedPreferences; lists and maps are kept as Gson JSON.
 * Unset strings read as "", unset lists as empty lists.
 */
public class SaveSharedPreference {

    /**
     * A plain holder filled by getUserData; each field is "" when its key was never set.
     */
    public static class UserData {
        public String username;
        public String useremail;
        public String userpassword;
        public String Tokens;
        public String Intros;
    }

    static SharedPreferences getSharedPreferences(Context ctx) {
        return PreferenceManager.getDefaultSharedPreferences(ctx);
    }

    public static void setUserData(Context ctx, String username, String useremail, String userpassword, String tokens, String intros) {
        getSharedPreferences(ctx).edit()
                .putString("username", username)
                .putString("useremail", useremail)
                .putString("userpassword", userpassword)
                .putString("Tokens", tokens)
                .putString("Intros", intros)
                .apply();
    }

    public static UserData getUserData(Context ctx) {
        UserData data = new UserData();
        data.username = getPrefData(ctx, "username");
        data.useremail = getPrefData(ctx, "useremail");
        data.userpassword = getPrefData(ctx, "userpassword");
        data.Tokens = getPrefData(ctx, "Tokens");
        data.Intros = getPrefData(ctx, "Intros");
        return data;
    }

    public static void setPrefData(Context ctx, String key, String value) {
        getSharedPreferences(ctx).edit().putString(key, value).apply();
    }

    public static String getPrefData(Context ctx, String key) {
        // getJson relies on the "" default to tell an unset key apart from stored JSON.
        return getSharedPreferences(ctx).getString(key, "");
    }

    /**
     * Unset keys read as false. The key must hold a boolean, because SharedPreferences throws
     * ClassCastException when it holds a string.
     */
    public static boolean getPrefDataBoolean(Context ctx, String key) {
        return getSharedPreferences(ctx).getBoolean(key, false);
    }

    public static void setPrefDataStringList(Context ctx, String key, List<String> list) {
        setJson(ctx, key, list);
    }

    public static HashMap<String, Long> gethashmaplong(Context ctx, String key) {
        // The anonymous TypeToken subclass keeps the generic type at run time. This makes Gson
        // build Long values instead of its default Double.
        HashMap<String, Long> map = getJson(ctx, key, new TypeToken<HashMap<String, Long>>() {}.getType());
        return map == null ? new HashMap<String, Long>() : map;
    }

    // The Cognito identity of the signed-in user, "" while nobody is signed in.
    public static String getIdentityIdS(Context ctx) {
        IdentityManager identityManager = IdentityManager.getDefaultIdentityManager();
        String id = identityManager == null ? null : identityManager.getCachedUserID();
        return id == null ? "" : id;
    }

    public static void setCourseData(Context ctx, List<CourseObjectList> list, String key) {
        setJson(ctx, key, list);
    }

    /**
     * Callers choose the key; for example, Homescreen reads "purchasedbjectdata".
     */
    public static List<CourseObjectList> getCourseData(Context ctx, String key) {
        return getList(ctx, key, new TypeToken<List<CourseObjectList>>() {}.getType());
    }

    public static List<Chapterdata> getChapterdatas(Context ctx) {
        return getList(ctx, "Chapterdata", new TypeToken<List<Chapterdata>>() {}.getType());
    }

    public static List<AboutData> get_Referencedata_datas(Context ctx) {
        return getList(ctx, "Referencedata", new TypeToken<List<AboutData>>() {}.getType());
    }

    public static List<RelatedApp> get_Realteddata_datas(Context ctx) {
        return getList(ctx, "Realteddata", new TypeToken<List<RelatedApp>>() {}.getType());
    }

    public static void set_Realteddata_datas(Context ctx, List<RelatedApp> list) {
        setJson(ctx, "Realteddata", list);
    }

    public static List<ReviewChapterdata> getReviewChapterdatas(Context ctx) {
        return getList(ctx, "ReviewChapterdata", new TypeToken<List<ReviewChapterdata>>() {}.getType());
    }

    public static List<Bundledata> getCourseBundle(Context ctx) {
        return getList(ctx, "CourseBundle", new TypeToken<List<Bundledata>>() {}.getType());
    }

    private static void setJson(Context ctx, String key, Object value) {
        // Goes through setPrefData, so JSON values use the same string slot and the same apply
        // behaviour as plain strings.
        setPrefData(ctx, key, new Gson().toJson(value));
    }

    private static <T> T getJson(Context ctx, String key, Type type) {
        String json = getPrefData(ctx, key);
        // Returns null for an unset key. Gson also returns null for the stored text "null", which
        // is what saving a null list produces. getList and gethashmaplong turn either null into an
        // empty collection.
        return json.equals("") ? null : new Gson().<T>fromJson(json, type);
    }

    private static <T> List<T> getList(Context ctx, String key, Type type) {
        List<T> list = getJson(ctx, key, type);
        // For a key never written, json is "" and getJson gives null. The caller then gets a new
        // empty ArrayList, which is not saved until a setter is called with it.
        return list == null ? new ArrayList<T>() : list;
    }
}
