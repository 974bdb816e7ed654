// Stand-in for RevenueCat's Offering: its packages.
package com.revenuecat.purchases;

import java.util.List;

public class Offering {
    /**
     * No getter, unlike RevenueCat's Offering, which has getIdentifier.
     */
    private final String identifier;
    private final List<Package> availablePackages;

    Offering(String identifier, List<Package> availablePackages) {
        this.identifier = identifier;
        this.availablePackages = availablePackages;
    }

    public List<Package> getAvailablePackages() {
        return availablePackages;
    }
}
