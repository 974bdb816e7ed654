// Stand-in for RevenueCat's CustomerInfo, handed to a log-in callback.
package com.revenuecat.purchases;

public class CustomerInfo {
    CustomerInfo() {
    }
}
