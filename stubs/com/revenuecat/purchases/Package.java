// Stand-in for RevenueCat's Package: one store product of an offering.
package com.revenuecat.purchases;

import com.android.billingclient.api.SkuDetails;

public class Package {
    /**
     * No getter, unlike RevenueCat's Package, which has getIdentifier.
     */
    private final String identifier;
    private final SkuDetails product;

    Package(String identifier, SkuDetails product) {
        this.identifier = identifier;
        this.product = product;
    }

    public SkuDetails getProduct() {
        return product;
    }

    @Override
    public String toString() {
        return "Package(" + identifier + ", " + product.getOriginalJson() + ")";
    }
}
