/*
 * Holds one plan's display strings and its RevenueCat Package, along with a selected flag.
 * SubscriptionAdapter flips that flag on tap, and the package is read back through getaPackage.
 */
package com.vallerix.elearning.testprep.mentric.Data;

import com.revenuecat.purchases.Package;

/**
 * One plan of the subscription grid and whether the user has selected it.
 */
public class SubscriptionData {
    public String period;
    public String productId;
    public String price;
    public String freeTrial;
    /**
     * The only field with a setter, and the one SubscriptionAdapter rewrites.
     */
    private boolean selected;
    private Package aPackage;

    public SubscriptionData(String period, String productId, String price, String freeTrial, boolean selected, Package aPackage) {
        this.period = period;
        this.productId = productId;
        this.price = price;
        this.freeTrial = freeTrial;
        this.selected = selected;
        this.aPackage = aPackage;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public Package getaPackage() {
        return aPackage;
    }
}
