// Stand-in for the AWS SDK's Cognito identity credentials provider (sign-in is not rebuilt): a signed-in
// user's logins give one stable identity id, cached on the device until cleared.
package com.amazonaws.auth;

import android.content.Context;
import android.content.SharedPreferences;

import com.amazonaws.regions.Regions;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

public class CognitoCachingCredentialsProvider {
    private final SharedPreferences cache;
    private final Regions region;
    private Map<String, String> logins = new HashMap<>();

    public CognitoCachingCredentialsProvider(Context context, String identityPoolId, Regions region) {
        this.cache = context.getSharedPreferences("com.amazonaws.android.auth", Context.MODE_PRIVATE);
        this.region = region;
    }

    public void clear() {
        logins = new HashMap<>();
        cache.edit().remove("identityId").commit();
    }

    public void setLogins(Map<String, String> logins) {
        this.logins = new HashMap<>(logins);
    }

    public String getCachedIdentityId() {
        return cache.getString("identityId", null);
    }

    /**
     * Derives the id on the device from the sorted logins, so equal logins give an equal id. The
     * SDK's provider instead obtains the id from the Cognito service.
     */
    public String getIdentityId() {
        if (getCachedIdentityId() == null && !logins.isEmpty()) {
            String tokens = new TreeMap<>(logins).toString();
            String id = "us-east-1:" + UUID.nameUUIDFromBytes(tokens.getBytes(StandardCharsets.UTF_8));
            cache.edit().putString("identityId", id).commit();
        }
        return getCachedIdentityId();
    }

    public void getCredentials() {
        getIdentityId();
    }
}
