// Stand-in for RevenueCat's Purchases (billing is not rebuilt). It answers unpaid: a purchase ends in
// onError and a restore finds no purchases. Offerings come from revenuecat-catalog.json in stubs/.
// Callbacks arrive on the main thread, as the real library delivers them.
package com.revenuecat.purchases;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.SkuDetails;
import com.revenuecat.purchases.interfaces.LogInCallback;
import com.revenuecat.purchases.interfaces.MakePurchaseListener;
import com.revenuecat.purchases.interfaces.ReceiveOfferingsListener;
import com.revenuecat.purchases.interfaces.ReceivePurchaserInfoListener;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Purchases {
    static Purchases sharedInstance = new Purchases();
    private String appUserID = "$RCAnonymousID:" + UUID.randomUUID().toString().replace("-", "");
    private boolean anonymous = true;
    final Map<String, String> attributes = new HashMap<>();

    // The shared instance is there before configure, as the subscription screen needs it.
    public static Purchases getSharedInstance() {
        return sharedInstance;
    }

    /**
     * The configuration is ignored, unlike RevenueCat, whose configure builds the shared instance
     * from the API key.
     */
    public static void configure(PurchasesConfiguration configuration) {
    }

    public void logIn(final String newAppUserID, final LogInCallback callback) {
        if (newAppUserID == null || newAppUserID.isEmpty()) {
            post(() -> callback.onError(new PurchasesError("Invalid app user id: it is empty")));
            return;
        }
        appUserID = newAppUserID;
        anonymous = false;
        // created is always false here, while RevenueCat passes true when the user id is new to
        // its backend.
        post(() -> callback.onReceived(new CustomerInfo(), false));
    }

    public String getAppUserID() {
        return appUserID;
    }

    public boolean isAnonymous() {
        return anonymous;
    }

    /**
     * Attributes only go into this map, while RevenueCat also syncs them to its backend.
     */
    public void setEmail(String email) {
        attributes.put("$email", email);
    }

    public void setDisplayName(String displayName) {
        attributes.put("$displayName", displayName);
    }

    public void setPushToken(String token) {
        attributes.put("$fcmTokens", token);
    }

    public void getOfferings(final ReceiveOfferingsListener listener) {
        try {
            final Offerings offerings = readCatalog();
            post(() -> listener.onReceived(offerings));
        } catch (Exception e) {
            post(() -> listener.onError(new PurchasesError("Offerings could not be read: " + e)));
        }
    }

    /**
     * This always reports no purchases, while RevenueCat returns the user's real purchaser info.
     */
    public void getPurchaserInfo(final ReceivePurchaserInfoListener listener) {
        post(() -> listener.onReceived(new PurchaserInfo(new ArrayList<String>())));
    }

    public void purchasePackage(Activity activity, Package packageToPurchase, final MakePurchaseListener listener) {
        post(() -> listener.onError(new PurchasesError("The store is not available: nothing was bought"), false));
    }

    public void restorePurchases(final ReceivePurchaserInfoListener listener) {
        post(() -> listener.onReceived(new PurchaserInfo(new ArrayList<String>())));
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private static Offerings readCatalog() throws Exception {
        JSONObject catalog;
        try (InputStream in = Purchases.class.getResourceAsStream("/revenuecat-catalog.json")) {
            catalog = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        JSONObject all = catalog.getJSONObject("offerings");
        Map<String, Offering> offerings = new LinkedHashMap<>();
        for (Iterator<String> ids = all.keys(); ids.hasNext(); ) {
            String id = ids.next();
            JSONArray packages = all.getJSONArray(id);
            List<Package> available = new ArrayList<>();
            for (int i = 0; i < packages.length(); i++) {
                JSONObject pkg = packages.getJSONObject(i);
                available.add(new Package(pkg.getString("identifier"), new SkuDetails(pkg.getJSONObject("product").toString())));
            }
            offerings.put(id, new Offering(id, available));
        }
        return new Offerings(offerings.get(catalog.optString("current")), offerings);
    }
}
