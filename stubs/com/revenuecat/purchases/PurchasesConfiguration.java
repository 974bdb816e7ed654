// Stand-in for RevenueCat's PurchasesConfiguration: the API key the app configures.
package com.revenuecat.purchases;

import android.content.Context;

public class PurchasesConfiguration {
    final String apiKey;

    PurchasesConfiguration(String apiKey) {
        this.apiKey = apiKey;
    }

    public static class Builder {
        private final String apiKey;

        /**
         * The context is ignored, while RevenueCat's builder keeps it.
         */
        public Builder(Context context, String apiKey) {
            this.apiKey = apiKey;
        }

        public PurchasesConfiguration build() {
            return new PurchasesConfiguration(apiKey);
        }
    }
}
