/*
 * A test double that replaces the shared Purchases singleton. install puts in a PaidStore that
 * reports the given one-time SKUs as bought, unpaid puts back a plain Purchases, and attributes
 * exposes the shared instance's attribute map. Purchase and restore results are delivered through
 * post rather than returned directly.
 */
package com.revenuecat.purchases;

import android.app.Activity;

import com.android.billingclient.api.Purchase;
import com.revenuecat.purchases.interfaces.MakePurchaseListener;
import com.revenuecat.purchases.interfaces.ReceivePurchaserInfoListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Test-only: a store that answers paid, which the billing stand-in itself never does.
 */
public class PaidStore extends Purchases {
    private final List<String> skus;

    private PaidStore(List<String> skus) {
        this.skus = skus;
    }

    // The store answers paid, with these one-time products bought.
    public static void install(List<String> skus) {
        // This replaces the process-wide instance, so it stays in effect until unpaid or another
        // install runs; AppTest calls unpaid before each test.
        sharedInstance = new PaidStore(skus);
    }

    public static void unpaid() {
        sharedInstance = new Purchases();
    }

    public static Map<String, String> attributes() {
        return sharedInstance.attributes;
    }

    @Override
    public void purchasePackage(Activity activity, Package packageToPurchase, MakePurchaseListener listener) {
        post(() -> {
            try {
                // Only the first SKU goes into the purchase JSON. An empty list throws here, and
                // the AssertionError fails the test.
                Purchase purchase = new Purchase("{\"orderId\":\"GPA.1\",\"productIds\":[\"" + skus.get(0) + "\"]}", "signature");
                listener.onCompleted(purchase, new PurchaserInfo(new ArrayList<>(skus)));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    @Override
    public void restorePurchases(ReceivePurchaserInfoListener listener) {
        post(() -> listener.onReceived(new PurchaserInfo(new ArrayList<>(skus))));
    }
}
