package com.vallerix.elearning.testprep.mentric.Data;

/**
 * A store product, read with Gson from the product JSON that the store hands over.
 */
public class RevaueCatProduct {
    public String productId;
    public String type;
    public String price;
    public String subscriptionPeriod;
    public String freeTrialPeriod;

    public String getProductId() {
        return productId;
    }

    public String getPrice() {
        return price;
    }

    public String getSubscriptionPeriod() {
        return subscriptionPeriod;
    }

    public String getFreeTrialPeriod() {
        return freeTrialPeriod;
    }
}
