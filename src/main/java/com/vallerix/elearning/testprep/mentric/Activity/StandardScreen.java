/*
 * Hosts the Standard fragment and posts a purchase through it. When the store reports a purchase,
 * the receipt JSON, the signed-in name, the Cognito identity and saved course and price values
 * become one request body. That body is set on the same fragment instance, which is kept in a
 * field for this reason, and the fragment then sends it.
 */
package com.vallerix.elearning.testprep.mentric.Activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.vallerix.elearning.testprep.mentric.Fragment.Standard;
import com.vallerix.elearning.testprep.mentric.Others.SaveSharedPreference;
import com.vallerix.elearning.testprep.mentric.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hosts the standard plan; records a purchase that the store reports with the backend.
 */
public class StandardScreen extends AppCompatActivity {
    /**
     * When set before a purchase call, it is sent in place of the raw store JSON, and it is
     * cleared after one use.
     */
    public static String purchaseReceipt;
    private final Standard standard = new Standard();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_standardscreen);
        getSupportFragmentManager().beginTransaction().add(R.id.standard_container, standard).commit();
    }

    // Builds the purchase request as SubscriptionScreen.severcall does, for the course in
    // tmp_selectedcoursename, and posts it through the fragment.
    public void onProductPurchasedRevanue(String receipt) {
        try {
            // If the receipt lacks this array, a JSONException is thrown and caught below, and
            // nothing is posted.
            JSONArray purchasedNonSubscriptionSkus = new JSONObject(receipt).getJSONArray("purchasedNonSubscriptionSkus");
            JSONObject contactsObj = new JSONObject();
            contactsObj.put("userName", Loginscreen.Name);
            contactsObj.put("identityPoolId", SaveSharedPreference.getIdentityIdS(this));
            contactsObj.put("appId", getPackageName());
            contactsObj.put("courseId", SaveSharedPreference.getPrefData(this, "tmp_selectedcoursename"));
            // The first purchased SKU wins. For example, ["a","b"] sends "a", while [] sends the
            // saved bundleId, which is "" if unset.
            contactsObj.put("bundleId", purchasedNonSubscriptionSkus.length() > 0
                    ? purchasedNonSubscriptionSkus.get(0).toString() : SaveSharedPreference.getPrefData(this, "bundleId"));
            contactsObj.put("purchasePrice", SaveSharedPreference.getPrefData(this, "purchasePrice"));
            contactsObj.put("purchaseReceipt", purchaseReceipt != null ? purchaseReceipt : receipt);
            // Cleared so that the next purchase falls back to its own receipt unless the field is
            // set again.
            purchaseReceipt = null;
            standard.contactsObj = contactsObj;
            standard.newvolley();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
