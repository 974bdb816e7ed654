// Stand-in for anjlab's BillingProcessor (billing is not rebuilt): the app only declares a field of it.
package com.anjlab.android.iab.v3;

public class BillingProcessor {
}
