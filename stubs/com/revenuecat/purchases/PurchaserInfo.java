// Stand-in for RevenueCat's PurchaserInfo: the user's one-time purchases; it serialises with a
// purchasedNonSubscriptionSkus array.
package com.revenuecat.purchases;

import java.util.List;

public class PurchaserInfo {
    private final List<String> purchasedNonSubscriptionSkus;

    PurchaserInfo(List<String> purchasedNonSubscriptionSkus) {
        this.purchasedNonSubscriptionSkus = purchasedNonSubscriptionSkus;
    }

    @Override
    public String toString() {
        return "PurchaserInfo(purchasedNonSubscriptionSkus=" + purchasedNonSubscriptionSkus + ")";
    }
}
