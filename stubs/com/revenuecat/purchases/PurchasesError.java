// Stand-in for RevenueCat's PurchasesError.
package com.revenuecat.purchases;

public class PurchasesError {
    private final String message;

    PurchasesError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    /**
     * This is always null here, while RevenueCat's may carry one.
     */
    public String getUnderlyingErrorMessage() {
        return null;
    }

    @Override
    public String toString() {
        return "PurchasesError(" + message + ")";
    }
}
