/*
 * Lists the store's subscription and lifetime packages in a two-column grid, buys the one the user
 * selected, then registers that purchase with the app's backend and refreshes the saved course
 * lists. Offerings from Purchases become SubscriptionData entries in the static subscription__data
 * list, which backs the adapter and which the subscribe button scans for the selected package. A
 * completed purchase sets subscriber attributes and calls onProductPurchasedRevanue, which
 * prepares s3Client and identityId and starts fetchFileFromS3 on a worker thread. That thread
 * lists the user's private S3 keys, stores them, and calls severcall, which fills contactsObj and
 * calls newvolley to POST it. A successful response leads to purchasedata, which rebuilds the
 * purchased and unpurchased course lists and opens Homescreen, so each step depends on fields the
 * one before it set.
 */
package com.vallerix.elearning.testprep.mentric.Activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Constant;
import com.amazonaws.mobile.client.AWSMobileClient;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.AmazonS3Exception;
import com.amazonaws.services.s3.model.ListObjectsRequest;
import com.amazonaws.services.s3.model.ObjectListing;
import com.amazonaws.services.s3.model.S3ObjectSummary;
import com.android.billingclient.api.Purchase;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.vallerix.elearning.testprep.mentric.Adapter.SubscriptionAdapter;
import com.vallerix.elearning.testprep.mentric.Data.CourseObjectList;
import com.vallerix.elearning.testprep.mentric.Data.RevaueCatProduct;
import com.vallerix.elearning.testprep.mentric.Data.SubscriptionData;
import com.vallerix.elearning.testprep.mentric.Others.Global;
import com.vallerix.elearning.testprep.mentric.Others.SaveSharedPreference;
import com.vallerix.elearning.testprep.mentric.R;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.revenuecat.purchases.Offering;
import com.revenuecat.purchases.Offerings;
import com.revenuecat.purchases.PurchaserInfo;
import com.revenuecat.purchases.Purchases;
import com.revenuecat.purchases.PurchasesError;
import com.revenuecat.purchases.interfaces.MakePurchaseListener;
import com.revenuecat.purchases.interfaces.ReceiveOfferingsListener;
import com.revenuecat.purchases.interfaces.ReceivePurchaserInfoListener;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubscriptionScreen extends AppCompatActivity {

    Context mContext;

    RecyclerView subscription_list;

    /**
     * Static list of the plans on screen; the adapter is built on this same instance and the
     * subscribe handler reads isSelected from its entries, so any selection flags set on these
     * entries are what the purchase uses.
     */
    public static List<SubscriptionData>subscription__data;
    SubscriptionAdapter subscriptionAdapter;
    ImageView back;



    Button subscribe_now;

    /**
     * Package chosen by the last subscribe click, reset to null on every click; null means no
     * entry was selected.
     */
    com.revenuecat.purchases.Package  purchasePackage = null;





    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscriptionscreen);
        mContext = this;


        back = findViewById(R.id.back);
        subscription_list = findViewById(R.id.subscription_list);
        subscribe_now = findViewById(R.id.subscribe_now);


        // Fetches the current purchaser info only to log it; an error is ignored and does not stop
        // the screen from loading.
        Purchases.getSharedInstance().getPurchaserInfo(new ReceivePurchaserInfoListener() {
            @Override
            public void onReceived(@NonNull PurchaserInfo purchaserInfo) {
                Log.i("purchaserInfo17", ""+purchaserInfo.toString());
            }
            @Override
            public void onError(@NonNull PurchasesError purchasesError) {
            }
        });
        // Two columns per row, so plan cards are laid out in pairs.
        GridLayoutManager llm = new GridLayoutManager(mContext,2);
        subscription_list.setLayoutManager(llm);

        // A fresh list on each onCreate, so plans from an earlier instance of the screen do not
        // carry over.
        subscription__data = new ArrayList<>();
        subscription__data.clear();

        // The offerings arrive asynchronously after onCreate returns, which is why the adapter is
        // only created and attached inside this callback.
        Purchases.getSharedInstance().getOfferings(new ReceiveOfferingsListener() {
            @Override
            public void onReceived(Offerings offerings) {
                JSONObject jsonObject;
                try {
                    Gson gson = new Gson();
                    System.out.println("Offerings---"+gson.toJson(offerings, Offerings.class));
                    try {
                        PrintWriter writer = new PrintWriter(System.out);
                        writer.println("Offerings1" + gson.toJson(offerings, Offerings.class));
                        writer.flush();
                    } catch (Exception e) {
                        System.out.println(e);
                    }
                    Log.e("Offerings--","-"+gson.toJson(offerings, Offerings.class));
                    // With no current offering nothing is added and no adapter is attached, so the
                    // grid stays empty.
                    if (offerings.getCurrent() != null) {
                        List<com.revenuecat.purchases.Package>packagelist = offerings.getCurrent().getAvailablePackages();
                        System.out.println(Arrays.toString(packagelist.toArray()));
                        String FreetrialPeriod = "";
                        String SubscriptionPeriod;

                        for (int i = 0; i < packagelist.size(); i++) {
                            com.revenuecat.purchases.Package aPackage = packagelist.get(i);
                            // Each package's raw store product JSON is reparsed and mapped by Gson
                            // onto RevaueCatProduct, whose type, productId, price, trial and
                            // period fields drive the label chosen below.
                            jsonObject = new JSONObject(aPackage.getProduct().getOriginalJson().toString());
                            Log.i("ii"+i, jsonObject.toString());

                            RevaueCatProduct revaueCatProduct = gson.fromJson(jsonObject.toString(),RevaueCatProduct.class);

                            // Products of type "subs" are recurring plans; any other type is shown
                            // as a lifetime plan in the else branch.
                            if (revaueCatProduct.type.equals("subs"))
                            {

                                // Recurring products whose id contains "discount" are left out of
                                // the grid entirely.
                                if (!revaueCatProduct.getProductId().contains("discount"))
                                {
                                    if (revaueCatProduct.getFreeTrialPeriod() != null) {
                                        // Takes the single character after the leading 'P' of the
                                        // ISO 8601 trial period, e.g. "P7D" gives '7' and the
                                        // label "7 days Free"; the period string must have at
                                        // least two characters.
                                        FreetrialPeriod = (revaueCatProduct.getFreeTrialPeriod().charAt(1)) + " days Free";
                                    }else {
                                        FreetrialPeriod = "";
                                    }

                                    // Maps the ISO 8601 billing period to a label, e.g. "P3M"
                                    // gives "3 Months" and "P1Y" gives "12 Months"; any other
                                    // period yields an empty label but the plan is still listed.
                                    if (revaueCatProduct.getSubscriptionPeriod().equals("P1M"))
                                    {
                                        SubscriptionPeriod = "1 Month";
                                    }
                                    else if (revaueCatProduct.getSubscriptionPeriod().equals("P3M"))
                                    {
                                        SubscriptionPeriod = "3 Months";
                                    }
                                    else if (revaueCatProduct.getSubscriptionPeriod().equals("P6M"))
                                    {
                                        SubscriptionPeriod = "6 Months";
                                    }
                                    else if (revaueCatProduct.getSubscriptionPeriod().equals("P1W"))
                                    {
                                        SubscriptionPeriod = "1 Week";
                                    }
                                    else if (revaueCatProduct.getSubscriptionPeriod().equals("P1Y"))
                                    {
                                        SubscriptionPeriod = "12 Months";
                                    }
                                    else
                                    {
                                        SubscriptionPeriod = "";
                                    }


                                    // Entry holds the period label, product id, price with a
                                    // trailing space, trial text, an unselected flag and the
                                    // package itself, which the subscribe handler later passes to
                                    // purchasePackage.
                                    subscription__data.add(new SubscriptionData(SubscriptionPeriod,revaueCatProduct.getProductId(), revaueCatProduct.price+" ", ""+FreetrialPeriod,false,aPackage));
                                }
                            }

                            else {
                                // Non-subscription products are always labelled "LifeTime" with no
                                // trial text, and are added whether or not their id contains
                                // "discount".
                                subscription__data.add(new SubscriptionData("LifeTime",revaueCatProduct.getProductId(), revaueCatProduct.price+" ", "",false,aPackage));



                                if (revaueCatProduct.getProductId().contains("discount")){


                                    Map<String, Offering> packagelist1 = offerings.getAll();
                                    Offering offering = packagelist1.get("standard");

                                    List<com.revenuecat.purchases.Package> availablePackages = offering.getAvailablePackages();
                                    for (int a = 0; a < packagelist.size(); a++) {
                                        com.revenuecat.purchases.Package recurring_aPackage = packagelist.get(i);
                                        JSONObject recurring_JSONObject = new JSONObject(recurring_aPackage.getProduct().getOriginalJson().toString());
                                        RevaueCatProduct recurring_revaueCatProduct = gson.fromJson(recurring_JSONObject.toString(),RevaueCatProduct.class);
                                    }

                                }
                            }

                        }

                        // The adapter is built only after every package has been processed, so the
                        // grid shows the complete list in one pass.
                        subscriptionAdapter = new SubscriptionAdapter(mContext, subscription__data);
                        subscription_list.setAdapter(subscriptionAdapter);
                        subscriptionAdapter.notifyDataSetChanged();

                        Log.i("sizeee", subscriptionAdapter.getItemCount()+"-");
                    }

                }
                catch (JSONException e) {
                    // A JSON parse failure on any product skips the remaining products and the
                    // adapter setup, leaving the grid empty.
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(@NonNull PurchasesError purchasesError) {
                // Offering errors are only logged; the list stays empty and the subscribe button
                // then always shows the no-selection alert.
                Log.i("revanue-list--onpur", "error"+purchasesError);

            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        subscribe_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cleared first so a package from an earlier click is never reused; if several
                // entries are selected the loop keeps the last one.
                purchasePackage = null;

                for (int i = 0; i < subscription__data.size(); i++) {
                    if (subscription__data.get(i).isSelected()){
                        purchasePackage = subscription__data.get(i).getaPackage();
                    }
                }
                Log.i("identityIds-",SaveSharedPreference.getIdentityIdS(mContext));

                Activity activity = SubscriptionScreen.this;
                if (purchasePackage != null){
                    // Launches the store purchase flow from this activity; the listener below runs
                    // once the flow completes or fails.
                    Purchases.getSharedInstance().purchasePackage(SubscriptionScreen.this, purchasePackage, new MakePurchaseListener() {
                        @Override
                        public void onCompleted(Purchase purchase, PurchaserInfo purchaserInfo) {
                            Log.i("ravanue-Purchase", "-"+purchaserInfo.toString()+"-"+purchase.toString());
                            Log.d("ravanue_bundleId", Global.bundleId);

                            // The display name is the text before the first '@' of the stored
                            // email; an email without '@' yields the whole string.
                            String useremail = SaveSharedPreference.getUserData(activity).useremail;
                            String[] split = useremail.split("@");
                            String user = split[0];


                            // Attributes are set on the purchase SDK before the backend sync
                            // starts, and the push token follows later from the async Firebase
                            // callback.
                            subscriberAttributes(useremail, user);


                            Gson gson = new Gson();
                            String jsondetail = gson.toJson(purchase);
                            JSONObject jsonObject = null;
                            try {
                                jsonObject = new JSONObject(jsondetail);


                                Log.i("severcall111", gson.toJson(purchaserInfo));
                                // The purchaser info serialized with Gson serves as the receipt,
                                // and severcall later reads its "purchasedNonSubscriptionSkus"
                                // array; the first SKU of the purchase is the fallback bundle id.
                                onProductPurchasedRevanue(gson.toJson(purchaserInfo),purchase.getSkus().get(0));

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(PurchasesError purchasesError, boolean b) {
                            // Failures and user cancellations are only logged; the flag reports
                            // whether the user cancelled, and the screen stays as it is.
                            Log.i("PurchasesError--","error"+purchasesError+"-"+b);
                        }
                    });



                }
                else {
                    // Shown when no entry is selected; it cannot be dismissed by tapping outside,
                    // only with the ok button, which does nothing else.
                    new AlertDialog.Builder(mContext, R.style.Theme_AppCompat_Light_Dialog_Alert)
                            .setMessage("One plan should be selected to subscribe")
                            .setCancelable(false)
                            .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            })
                            .show();
                }


            }
        });




    }
    /**
     * Sets email and display name on the shared Purchases instance right away, then requests the
     * Firebase messaging token and attaches it as the push token once it arrives.
     */
    private void subscriberAttributes(String userEmail, String user) {
        Purchases.getSharedInstance().setEmail(userEmail);
        Purchases.getSharedInstance().setDisplayName(user);
        Log.d("added_subs","hello " + user + " with " + userEmail);





        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(@NonNull Task<String> task) {
                        // If the token request fails, no push token is set; the email and name set
                        // above still stand.
                        if (!task.isSuccessful()) {
                            Log.w("FIREBASE", "Fetching FCM registration token failed", task.getException());
                            return;
                        }

                        String tokem = task.getResult();
                        Log.d("FIREBASE", tokem);
                        Log.d("newToken", tokem);
                        subscriberAttributesToken(tokem);
                    }
                });



    }

    private void subscriberAttributesToken(String tokem) {
        Purchases.getSharedInstance().setPushToken(tokem);
    }


    /**
     * Receipt set from outside this class; severcall sends it in place of its orderid argument
     * when non-null, then resets it to null so it is sent at most once.
     */
    public static String purchaseReceipt;



    /**
     * S3 object keys under the user's private course folder, filled by the worker thread in
     * fetchFileFromS3 and saved to preferences.
     */
    private List<String>objectlist;

    /**
     * Shows a non-cancelable loading dialog, builds an S3 client for us-east-1 from the
     * AWSMobileClient credentials and loads identityId, then hands off to fetchFileFromS3, whose
     * thread dismisses the dialog after listing.
     */
    public void onProductPurchasedRevanue(String receipt, String productid) {
        Log.i("Purchase","Purchase");


        try {

            objectlist = new ArrayList<>();
            objectlist.clear();

            progressDialog = new ProgressDialog(mContext);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Loading");
            progressDialog.show();



            s3Client =
                    new AmazonS3Client(AWSMobileClient.getInstance().getCredentialsProvider());

            s3Client.setRegion(Region.getRegion(Regions.US_EAST_1));
            // identityId must be set before the fetch because getObjectNamesForBucket builds its
            // key prefix from it.
            identityId = SaveSharedPreference.getIdentityIdS(mContext);
            Log.i("severcall1112",receipt);
            fetchFileFromS3(receipt, productid);

        }

        catch (Exception e)
        {
            e.printStackTrace();
        }

    }


    /**
     * Casts the given context to Activity to read the stored "bundleId", so callers must pass an
     * Activity.
     */
    public void purchaseLauncher(@NonNull Context activity)
    {
        Log.i("bundel", "-"+SaveSharedPreference.getPrefData((Activity)activity,"bundleId"));

        if (Constant.testing)
        {

        }
        else
        {
        }

    }
/**
 * Same setup as onProductPurchasedRevanue, but sends the purchaseData field as the receipt with an
 * empty product id, so severcall falls back to an empty bundleId when the receipt has no
 * non-subscription SKUs.
 */
public void getRevanueData()
{
    objectlist = new ArrayList<>();
    objectlist.clear();

    progressDialog = new ProgressDialog(mContext);
    progressDialog.setCancelable(false);
    progressDialog.setMessage("Loading");
    progressDialog.show();



    s3Client =
            new AmazonS3Client(AWSMobileClient.getInstance().getCredentialsProvider());

    s3Client.setRegion(Region.getRegion(Regions.US_EAST_1));
    identityId = SaveSharedPreference.getIdentityIdS(mContext);
    fetchFileFromS3(purchaseData, "");
}
    ProgressDialog progressDialog;
    String purchaseData = "";
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Stores the purchase data extra from the returned intent, then runs the same dialog, S3
        // client and fetch sequence with an empty product id.
        purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");

        objectlist = new ArrayList<>();
        objectlist.clear();

        progressDialog = new ProgressDialog(mContext);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Loading");
        progressDialog.show();



        s3Client =
                new AmazonS3Client(AWSMobileClient.getInstance().getCredentialsProvider());

        s3Client.setRegion(Region.getRegion(Regions.US_EAST_1));
        identityId = SaveSharedPreference.getIdentityIdS(mContext);
        fetchFileFromS3(purchaseData, "");

    }

    /**
     * Request body built by severcall and read by newvolley, so severcall must run first for the
     * body to hold the current purchase.
     */
    JSONObject contactsObj;

    ProgressDialog progress;

    /**
     * Removes any local copy of the selected course, parses orderid as a JSON object and builds
     * contactsObj from the user name, identity pool id, package name, course, bundle id, price and
     * receipt before posting it; if orderid is not a JSON object with a
     * "purchasedNonSubscriptionSkus" array, the exception is caught and no request is sent.
     */
    public void severcall(String orderid, String bundleId) {

        try {

            Log.i("severcall5", orderid);
            progress = new ProgressDialog(SubscriptionScreen.this);
            progress.setMessage("Loading");
            progress.setCancelable(false);
            // Path is filesDir/assets/raw/Elearning/<selectedcoursename>; deleteDirectory removes
            // the folder with all its contents.
            String filepathresources = mContext.getFilesDir() + File.separator + "assets/raw/" +

                    "Elearning" + File.separator +
                    SaveSharedPreference.getPrefData(mContext, "selectedcoursename");
            File file1=new File(filepathresources);
            if(file1.exists())
            {
                FileUtils.deleteDirectory(file1);
            }
            JSONArray purchasedNonSubscriptionSkus = new JSONObject(orderid).getJSONArray("purchasedNonSubscriptionSkus");
            String identityId = SaveSharedPreference.getIdentityIdS(mContext);

            contactsObj = new JSONObject();


            contactsObj.put("userName", Loginscreen.Name);    contactsObj.put("identityPoolId", identityId);   contactsObj.put("appId", getPackageName());   contactsObj.put("courseId", SaveSharedPreference.getPrefData(mContext, "selectedcoursename"));
            // The bundle id is the first non-subscription SKU in the receipt when there is one,
            // e.g. a receipt listing a single lifetime SKU sends that SKU; with an empty array the
            // bundleId argument is sent instead.
            if (purchasedNonSubscriptionSkus.length() > 0) {

                contactsObj.put("bundleId", purchasedNonSubscriptionSkus.get(0).toString());
            } else {
                contactsObj.put("bundleId", bundleId);
            }

            // Strips the rupee sign and thousands separators from the stored price, e.g.
            // "₹1,299.00" becomes "1299.00".
            contactsObj.put("purchasePrice", SaveSharedPreference.getPrefData( mContext, "purchasePrice").replace("₹", "").replace(",", ""));


            if (SubscriptionScreen.purchaseReceipt!=null) {
                contactsObj.put("purchaseReceipt", SubscriptionScreen.purchaseReceipt);
            }
            else {
                contactsObj.put("purchaseReceipt", orderid);
            }
            SubscriptionScreen.purchaseReceipt = null;

            Log.i("severcall11126",orderid);

            newvolley();

        } catch (Exception e) {
            e.printStackTrace();
            Log.i("severcall11126____",orderid);
        }
    }

    String identityId = "";

    /**
     * Posts contactsObj as UTF-8 JSON to the purchaseCourse endpoint with the user's email in an
     * Email_Address header, using a new request queue for each call; a successful reply leads to
     * purchasedata.
     */
    public void newvolley() {

        try {
            Log.i("severcall11127","severcall11127");

            RequestQueue requestQueue = Volley.newRequestQueue(this);


            String updatedapp_url = Global.app_url + "/api/purchaseCourse";


            final String requestBody = contactsObj.toString();
            Log.i("requestBody_1", requestBody.toString());

            StringRequest stringRequest = new StringRequest(Request.Method.POST, updatedapp_url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    Log.i("newvaloy_response", "-" + response);

                    try {
                        JSONObject object1 = new JSONObject(response);
                        String message = object1.optString("message");
                        // Only courseS3Key is kept, saved under "courses3key"; the message and
                        // link fields are read but not stored.
                        String courseS3Link = object1.optString("courseS3Link");
                        String courseS3Link2 = object1.optString("courseS3Link");
                        String courseS3Key = object1.optString("courseS3Key");

                        SaveSharedPreference.setPrefData(mContext, "courses3key", courseS3Key);


                        // Both the extracted course folder and its .zip are removed, so no earlier
                        // copy of the selected course remains on disk after a purchase.
                        String filepathso = mContext.getFilesDir() + File.separator + "assets/raw/" + "Elearning" + File.separator +
                                SaveSharedPreference.getPrefData(mContext, "selectedcoursename");
                        File file1 = new File(filepathso);
                        String filepathresources = mContext.getFilesDir() + File.separator + "assets/raw/" + "Elearning" + File.separator +
                                SaveSharedPreference.getPrefData(mContext, "selectedcoursename") + ".zip";
                        File file11 = new File(filepathresources);
                        if(file1.exists())
                        {
                            FileUtils.deleteDirectory(file1);
                        }

                        if(file11.exists())
                        {
                            file11.delete();
                        }
                        Log.i("severcall111278",response);
                        // Runs only when the response parses as a JSON object; a parse error or an
                        // HTTP error is only logged and the screen stays open.
                        purchasedata();


                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }


                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e("VOLLEYst1", error.toString());

                }
            }) {
                @Override
                public String getBodyContentType() {
                    return "application/json; charset=utf-8";
                }

                @Override
                public byte[] getBody() throws AuthFailureError {
                    try {
                        // Sends the JSON body as UTF-8 bytes to match the declared content type.
                        return requestBody == null ? null : requestBody.getBytes("utf-8");
                    } catch (UnsupportedEncodingException uee) {
                        VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", requestBody, "utf-8");
                        return null;
                    }
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    // The backend identifies the user by this header, read from the stored user
                    // data at request time.
                    params.put("Email_Address", SaveSharedPreference.getUserData(SubscriptionScreen.this).useremail);
                    return params;
                }
            };
            requestQueue.add(stringRequest);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    List<String> purchasedcourse = new ArrayList<>();
    /**
     * Fetches the courses bought under this app's package name, rebuilds the purchased list and
     * the remaining-catalog list in Global and in preferences, then opens the home screen.
     */
    public void purchasedata() {
        Log.i("severcall1112789","purchasedata" );

        try {
            RequestQueue requestQueue = Volley.newRequestQueue(this);


            String updatedapp_url = Global.app_url+"/api/myPurchasedCourses/"+getPackageName();



            StringRequest stringRequest = new StringRequest(Request.Method.GET, updatedapp_url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {


                    Log.i("purchase_response", response);
                    // The purchased list is cleared and saved empty before parsing, so if parsing
                    // fails the stored purchased list stays empty.
                    Global.purchasedbjectdata.clear();
                    SaveSharedPreference.setCourseData(mContext, Global.purchasedbjectdata, "purchasedbjectdata");
                    purchasedcourse.clear();
                    try {

                        JSONArray jsonArray = new JSONArray(response);
                        for (int i = 0; i < jsonArray.length(); i++) {

                            JSONObject object1 = jsonArray.getJSONObject(i);
                            String id = object1.optString("courseId");
                            String courseName = object1.optString("courseName");
                            String description = object1.optString("description");
                            String oldBundleId = object1.optString("oldBundleId");
                            String bundles = object1.optString("icon");
                            // The "icon" field holds a nested JSON string whose "url" is the icon
                            // address; a missing url throws, stopping the loop and skipping the
                            // save of the purchased list below.
                            JSONObject jsonObject = new JSONObject(bundles);
                            String icon = jsonObject.getString("url");

                            String price = object1.optString("price");
                            String subscription = object1.optString("bundles");
                            purchasedcourse.add(id);
                            Global.purchasedbjectdata.add(new CourseObjectList(id, courseName, description, oldBundleId, icon, price));


                        }
                        SaveSharedPreference.setCourseData(mContext, Global.purchasedbjectdata, "purchasedbjectdata");


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Rebuilds the unpurchased list as every saved catalog course whose id is not
                    // among the purchased ids, e.g. catalog A, B, C with B purchased leaves A and
                    // C.
                    Global.courseobjectdata.clear();
                    SaveSharedPreference.setCourseData(mContext, Global.courseobjectdata, "courseobjectdata");
                    List<CourseObjectList> courseData = SaveSharedPreference.getCourseData(mContext, "allcourseobjectdata");
                    for (int i = 0; i < courseData.size(); i++) {
                        CourseObjectList courseObjectList = courseData.get(i);

                        if (!purchasedcourse.contains(courseObjectList.courseId)){
                            Global.courseobjectdata.add(new CourseObjectList(courseObjectList.courseId, courseObjectList.courseName, courseObjectList.description, courseObjectList.oldBundleId, courseObjectList.icon, courseObjectList.price));
                        }
                    }

                    SaveSharedPreference.setCourseData(mContext, Global.courseobjectdata, "courseobjectdata");
                    // Dismisses the dialog created in severcall; this runs only on a successful
                    // GET response.
                    progress.dismiss();

                    // Marks the bundle type STANDARD, then replaces this screen with Homescreen so
                    // back does not return here.
                    SaveSharedPreference.setPrefData(mContext, "bundleType", "STANDARD");

                    Intent intent = new Intent(SubscriptionScreen.this, Homescreen.class);
                    startActivity(intent);
                    finish();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e("VOLLEYst2", error.toString());

                }
            }) {
                @Override
                public String getBodyContentType() {
                    return "application/json; charset=utf-8";
                }


                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("Email_Address", SaveSharedPreference.getUserData(SubscriptionScreen.this).useremail);
                    Log.i("purchase_email",SaveSharedPreference.getUserData(SubscriptionScreen.this).useremail);
                    return params;
                }
            };
            requestQueue.add(stringRequest);


        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    AmazonS3 s3Client;
    /**
     * Listing S3 objects is network I/O, which Android forbids on the main thread, so it runs on a
     * new worker thread; severcall is then called from that same thread with the original order id
     * and product id.
     */
    public void fetchFileFromS3(final String orderId, final String productId) {

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Gives this worker thread a Looper, which creating the ProgressDialog in
                    // severcall needs.
                    Looper.prepare();
                    objectlist = getObjectNamesForBucket("elearningtestprep-userfiles-mobilehub-1056529852", s3Client);


                    // The key list is saved under "objectlist" before the backend call starts.
                    SaveSharedPreference.setPrefDataStringList( mContext, "objectlist", objectlist);

                    progressDialog.dismiss();


                    Log.i("severcall114",orderId);
                    severcall(orderId, productId);
                } catch (AmazonS3Exception e) {
                    Log.d("tag", e.toString());
                }

            }
        });
        thread.start();
    }

@Override
public void onBackPressed() {
    // Back simply closes this screen without any purchase-related cleanup.
    finish();
}
    // Collects every object key under the user's private folder for the selected course, following truncated listings.
    private List<String> getObjectNamesForBucket(String bucket, AmazonS3 amazonS3Client) {
        // The prefix is private/<identityId>/<selectedcoursehead>/, so only keys inside that
        // user's folder for the chosen course are listed.
        ObjectListing objectListing = amazonS3Client.listObjects(new ListObjectsRequest().withBucketName(bucket).
                withPrefix("private" + File.separator + identityId + File.separator + SaveSharedPreference.getPrefData(mContext, "selectedcoursehead") + File.separator));
        List<String> objectNames = new ArrayList<String>(
                objectListing.getObjectSummaries().size());
        for (S3ObjectSummary os : objectListing.getObjectSummaries()) {
            objectNames.add(os.getKey());
        }
        // S3 returns at most 1000 keys per listing; the loop keeps fetching the next batch while
        // the listing reports more, so the result holds all keys under the prefix.
        while (objectListing.isTruncated()) {
            objectListing = amazonS3Client.listNextBatchOfObjects(objectListing);
            for (S3ObjectSummary os : objectListing.getObjectSummaries()) {
                objectNames.add(os.getKey());
            }
        }
        return objectNames;
    }



}
