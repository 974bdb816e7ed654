/*
 * Shows the price of a course product loaded from RevenueCat offerings, lets the user buy it or
 * restore earlier purchases, and reports restores and purchases to the app's backend through
 * Volley. onViewCreated binds views from the host activity, sets subscriber attributes, asks for
 * offerings, wires the purchase and restore buttons, configures and logs in the SDK, and may ask
 * for offerings a second time. A completed purchase hands its receipt and customer info to
 * StandardScreen. A restore counts owned non-subscription SKUs, then restorepurchase_buy fills
 * contactsObj and newvolley_buy posts it, falling back to StandardScreen when the server call
 * fails. Fields such as purchasePackage, price, current_product_id, contactsObj and progressDialog
 * carry state between these asynchronous callbacks.
 */
package com.vallerix.elearning.testprep.mentric.Fragment;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.android.billingclient.api.Purchase;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.anjlab.android.iab.v3.BillingProcessor;
import com.vallerix.elearning.testprep.mentric.Activity.Homescreen;
import com.vallerix.elearning.testprep.mentric.Activity.StandardScreen;
import com.vallerix.elearning.testprep.mentric.Data.Bundledata;
import com.vallerix.elearning.testprep.mentric.Data.CourseObjectList;
import com.vallerix.elearning.testprep.mentric.Data.RevaueCatProduct;
import com.vallerix.elearning.testprep.mentric.Others.AppHelper;
import com.vallerix.elearning.testprep.mentric.Others.Global;
import com.vallerix.elearning.testprep.mentric.Others.SaveSharedPreference;
import com.vallerix.elearning.testprep.mentric.R;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.revenuecat.purchases.CustomerInfo;
import com.revenuecat.purchases.Offering;
import com.revenuecat.purchases.Offerings;
import com.revenuecat.purchases.Package;
import com.revenuecat.purchases.PurchaserInfo;
import com.revenuecat.purchases.Purchases;
import com.revenuecat.purchases.PurchasesConfiguration;
import com.revenuecat.purchases.PurchasesError;
import com.revenuecat.purchases.interfaces.LogInCallback;
import com.revenuecat.purchases.interfaces.MakePurchaseListener;
import com.revenuecat.purchases.interfaces.ReceiveOfferingsListener;
import com.revenuecat.purchases.interfaces.ReceivePurchaserInfoListener;

import org.jetbrains.annotations.NotNull;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment hosted by StandardScreen; several callbacks cast getActivity() or mContext to
 * StandardScreen or Activity, so it must not be placed in another activity.
 */
public class Standard extends Fragment {


    /**
     * Captured in onViewCreated and read inside network and purchase callbacks; restore and
     * newvolley_buy cast it to Activity, so it has to be the hosting activity's context.
     */
    Context mContext;

    /**
     * Android re-creates fragments through a public no-argument constructor, so this one must stay
     * even though it is empty.
     */
    public Standard() {
    }

    Button purchase;
    TextView priceone_tmp;
    /**
     * priceone shows the price being charged, while priceone_tmp shows the second (standard) price
     * and is only visible in the discount branch.
     */
    TextView priceone;
    TextView pricetwo;
    TextView restore;
    /**
     * Request body built by restorepurchase_buy and read as a string by newvolley and
     * newvolley_buy; it must be filled before either request is sent.
     */
    public JSONObject contactsObj;
    /**
     * discountedPrice is set from the offering's product price or, in togetvalues, from cached
     * bundle data; discounted is only written by togetvalues.
     */
    String discounted,discountedPrice;
    /**
     * Price saved as "purchasePrice" in preferences right before a purchase starts, so the later
     * restore body sends the value the user saw.
     */
    String price;
    /**
     * Shared by the restore click and newvolley_buy; newvolley_buy replaces it with a fresh
     * dialog, so each dismiss call acts on the most recently created one.
     */
    ProgressDialog progressDialog;
    LinearLayout standard_layout,discounted_layout;
    ProgressBar progressBar1;
    TextView standard_text,discounted_text,discounted_title,standard_title;
    /**
     * current_product_id holds the product id of the last package processed from the offerings and
     * is sent as "bundleId" in the restore request.
     */
    String current_product_id,original_price,sale_price;
    /**
     * Request code passed with the permission request; any result is delivered to the host
     * activity.
     */
    int PERMISSION_ALL = 1;

    JSONArray jsonArray = new JSONArray();
    HashMap<String, String> data = new HashMap<String, String>();
    BillingProcessor bp;
    /**
     * Course ids collected by purchasedata and used to drop purchased courses from the full course
     * list.
     */
    List<String> purchasedcourse=new ArrayList<>();

    /**
     * Package bought when the purchase button is tapped; it stays null until an offerings callback
     * runs, and the tap does nothing until then.
     */
    Package purchasePackage;

    /**
     * Inflates with attachToRoot false because the fragment manager attaches the returned view to
     * the container itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_standard, container, false);
        return rootView;
    }

    /**
     * Parsed product of the last package seen in the current offering.
     */
    RevaueCatProduct curProduct;


    /**
     * Binds the price views, starts loading offerings, registers the purchase and restore
     * handlers, then configures RevenueCat and logs in with the stored identity id; offerings are
     * asked for again if no package has been chosen by then.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are searched in the host activity's whole hierarchy, not only in this fragment's
        // view, so the ids must be unique there.
        mContext = this.getContext();
        purchase = getActivity().findViewById(R.id.purchase);
        priceone_tmp = getActivity().findViewById(R.id.priceone_tmp);
        priceone = getActivity().findViewById(R.id.priceone);
        progressBar1 = getActivity().findViewById(R.id.progressBar1);
        pricetwo = getActivity().findViewById(R.id.pricetwo);
        restore = getActivity().findViewById(R.id.restore);
        standard_layout = getActivity().findViewById(R.id.standard_layout);
        discounted_layout = getActivity().findViewById(R.id.discounted_layout);
        standard_text = getActivity().findViewById(R.id.standard_text);
        discounted_text = getActivity().findViewById(R.id.discounted_text);
        discounted_title = getActivity().findViewById(R.id.discounted);
        standard_title = getActivity().findViewById(R.id.standard);

        // The spinner stays visible until an offerings callback hides it; if no current offering
        // arrives, or parsing fails first, it keeps spinning.
        progressBar1.setVisibility(View.VISIBLE);

        /***
         * set email & name for revanue
         * ***/

        String useremail = SaveSharedPreference.getUserData(requireActivity()).useremail;
        // Display name is the text before the first "@"; a value with no "@" is used whole, and an
        // empty email gives an empty name.
        String username = useremail.split("@")[0];
        subscriberAttributes(useremail, username);


        // The listener fills the price fields from the current offering; its logic is repeated in
        // the second request further down.
        Purchases.getSharedInstance().getOfferings(new ReceiveOfferingsListener() {
            @Override
            public void onReceived(@NonNull Offerings offerings) {
                try {

                    Gson gson = new Gson();
                    // The Gson dump of the offerings is only used for logging.
                    String json = gson.toJson(offerings, Offerings.class);
                    Log.e("Offerings--1", "-" + json);

                    if (offerings.getCurrent() != null) {
                        List<Package> availablePackages = offerings.getCurrent().getAvailablePackages();


                        // Each pass overwrites purchasePackage, current_product_id and the price
                        // fields, so with packages A then B the screen shows and the button buys
                        // B.
                        for (int i = 0; i < availablePackages.size(); i++) {
                            Package pkg = availablePackages.get(i);

                            purchasePackage = pkg;

                            // The product's raw store JSON is round-tripped through JSONObject and
                            // mapped onto RevaueCatProduct with Gson; a JSONException here ends
                            // the whole loop.
                            String productdetails = pkg.getProduct().getOriginalJson().toString();
                            JSONObject jobject = new JSONObject(productdetails);
                            String details = jobject.toString();

                            RevaueCatProduct details_cat = gson.fromJson(details, RevaueCatProduct.class);
                            Log.i("pids", details_cat.getProductId() + "-");
                            current_product_id = details_cat.getProductId();
                            sale_price = details_cat.getPrice();
                            // sale_price and discountedPrice both start as this product's own
                            // price; the discount branch below only changes price and
                            // original_price.
                            discountedPrice = details_cat.getPrice();
                            curProduct = details_cat;

                            // A product id containing "discount" selects the two-price layout; any
                            // other id takes the single-price branch.
                            if(details_cat.getProductId().contains("discount")){
                                Offering standardOffer =offerings.getAll().get("standard");

                                /****
                                 * get and find original price for discounted standard product.
                                 * ***/

                                    standardOffer.getAvailablePackages();

                                    for (int j = 0; j < availablePackages.size(); j++) {
                                        Package pkg1 = availablePackages.get(i);
                                        RevaueCatProduct details_cat_standard = gson.fromJson(new JSONObject(pkg1.getProduct().getOriginalJson().toString()).toString(), RevaueCatProduct.class);
                                        if (details_cat_standard.getProductId().equals(current_product_id)) {
                                            original_price = details_cat_standard.getPrice();
                                            price = details_cat_standard.getPrice();
                                            // In the discount branch the charged price goes to
                                            // priceone and discounted_text, the other price to
                                            // priceone_tmp and standard_text, and the standard
                                            // layout is shown.
                                            priceone_tmp.setVisibility(View.VISIBLE);
                                            priceone.setText(discountedPrice);
                                            priceone_tmp.setText(price);
                                            standard_layout.setVisibility(View.VISIBLE);
                                            Log.i("SSapplicationId", current_product_id);
                                            discounted_text.setText(discountedPrice);
                                            standard_text.setText(price);
                                            progressBar1.setVisibility(View.GONE);
                                        }
                                    }


                            }else {
                                // Single-price branch: the standard layout and the second price
                                // view are hidden, and both remaining price views show this
                                // product's price.
                                original_price = details_cat.getPrice();
                                price = details_cat.getPrice();
                                standard_layout.setVisibility(View.GONE);
                                priceone_tmp.setVisibility(View.GONE);
                                priceone.setText(price);
                                discounted_text.setText(price);
                                Log.i("applicationId", current_product_id);
                                progressBar1.setVisibility(View.GONE);
                            }
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(@NonNull PurchasesError error) {
                // Errors are only logged, so the spinner stays on screen.
                Log.i("revanue-list--onpur", "error" + error);
            }
        });


        // INTERNET and ACCESS_WIFI_STATE are install-time permissions on Android, so
        // hasPermissions normally reports them as granted and no dialog appears.
        String[] PERMISSIONS = {
                Manifest.permission.INTERNET,
                Manifest.permission.ACCESS_WIFI_STATE
        };

        if (!hasPermissions(getActivity(), PERMISSIONS)) {
            // Nothing here waits for the result; the request is fire-and-forget with
            // PERMISSION_ALL as its code.
            ActivityCompat.requestPermissions(getActivity(), PERMISSIONS, PERMISSION_ALL);
        }



        // Starts a RevenueCat purchase of purchasePackage and, on success, passes the receipt and
        // customer info to StandardScreen.
        purchase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Log.i("identityIds-", SaveSharedPreference.getIdentityIdS(mContext));

                FragmentActivity activity = getActivity();

                    if (purchasePackage != null) {
                        // Stored before the purchase so that restorepurchase_buy can later read
                        // the same "purchasePrice".
                        SaveSharedPreference.setPrefData(mContext, "purchasePrice", price);
                        Purchases.getSharedInstance().purchasePackage(activity, purchasePackage, new MakePurchaseListener() {
                            @Override
                            public void onCompleted(@NotNull Purchase purchase, @NotNull PurchaserInfo customerinfo) {
                                Log.i("ravanue-Purchase", "-" + customerinfo.toString() + "-" + purchase.toString());
                                Log.d("ravanue_bundleId", Global.bundleId);

                                // requireActivity throws IllegalStateException if the fragment was
                                // detached while the purchase flow was open.
                                String useremail = SaveSharedPreference.getUserData(requireActivity()).useremail;
                                String username = useremail.split("@")[0];
                                subscriberAttributes(useremail, username);


                                Gson gson = new Gson();
                                String json = gson.toJson(purchase);

                                try {
                                    JSONObject jsonObject = new JSONObject(json);
                                    // Gson serializes a nested org.json JSONObject as its internal
                                    // "nameValuePairs" map, so when the purchase dump has
                                    // "mParsedJson" the inner map is unwrapped to plain receipt
                                    // JSON; otherwise the whole Gson dump becomes the receipt.
                                    if (jsonObject.has("mParsedJson")) {
                                        JSONObject mParsedJson = jsonObject.optJSONObject("mParsedJson");
                                        // StandardScreen.purchaseReceipt is a static field the
                                        // activity reads, so it must be set before
                                        // onProductPurchasedRevanue is called.
                                        StandardScreen.purchaseReceipt = new JSONObject(mParsedJson.toString()).optJSONObject("nameValuePairs").toString();
                                    } else {
                                        StandardScreen.purchaseReceipt = json;
                                    }

                                    ((StandardScreen) getActivity()).onProductPurchasedRevanue(gson.toJson(customerinfo));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onError(@NotNull PurchasesError purchasesError, boolean b) {
                                Log.i("PurchasesError--", "error" + purchasesError + "-" + b);
                            }
                        });


                    }
            }


        });


        restore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // With no connection the keyboard is hidden and a toast shown; no restore is
                // attempted.
                if (!AppHelper.isOnline()) {
                    AppHelper.hideKeyboard((Activity) mContext);
                    Toast.makeText(mContext, mContext.getResources().getString(R.string.no_intetnet), Toast.LENGTH_LONG).show();
                } else {

                    FragmentActivity activity = getActivity();
                    String id = SaveSharedPreference.getIdentityIdS(mContext);
                    Log.i("identityIds-", id);
                    // Restore only runs inside StandardScreen; in any other host the tap does
                    // nothing after the log line.
                    if (activity instanceof StandardScreen) {

                        // The anonymous check only logs; the restore proceeds under whatever app
                        // user id the SDK holds.
                        if (Purchases.getSharedInstance().isAnonymous()) {

                            Log.i("isAnonymous", "11");
                        }

                        // The dialog cannot be cancelled by the user, so every callback path below
                        // must dismiss it.
                        progressDialog = new ProgressDialog(mContext);
                        progressDialog.setCancelable(false);
                        progressDialog.setMessage("Loading");
                        progressDialog.show();

                        Log.d("revenueCat_log", "identityId: " + id + "-" + Purchases.getSharedInstance().getAppUserID());
                        Purchases.getSharedInstance().restorePurchases(new ReceivePurchaserInfoListener() {
                            @Override
                            public void onReceived(@NonNull PurchaserInfo purchaserInfo) {

                                String useremail = SaveSharedPreference.getUserData(requireActivity()).useremail;
                                String username = useremail.split("@")[0];
                                subscriberAttributes(useremail, username);
                                Gson gson = new Gson();
                                // Gson dumps the customer info so the code can read the
                                // "purchasedNonSubscriptionSkus" field; if that key is missing,
                                // getJSONArray throws, the dialog is dismissed and no server call
                                // is made.
                                String json = gson.toJson(purchaserInfo);
                                Log.d("revenueCat_log", "onReceived: " + json);


                                Log.d("revenue_cat_json", json);
                                JSONObject jObject  = null;
                                try {
                                    jObject = new JSONObject(json);

                                    JSONArray jArray = jObject.getJSONArray("purchasedNonSubscriptionSkus");

                                    int length = jArray.length();
                                    Log.d("purchasedNonSubscriptionSkus"+length,jArray.toString());
                                    // Dismissed before restorepurchase_buy because newvolley_buy
                                    // shows its own loading dialog.
                                    progressDialog.dismiss();
                                    // The SKU count decides the fallback in newvolley_buy: one or
                                    // more means the user owns something even if the server
                                    // rejects the restore.
                                    restorepurchase_buy(length,gson.toJson(purchaserInfo));

                                    Log.d("revenue_cat_1","2");

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    progressDialog.dismiss();
                                }catch (Exception e){
                                    progressDialog.dismiss();
                                    Log.d("revenue_cat_1","3");
                                }




                            }

                            @Override
                            public void onError(@NonNull PurchasesError purchasesError) {
                                // A restore error only dismisses the dialog and logs; the user
                                // gets no message.
                                progressDialog.dismiss();
                                Log.d("PurchasesError-re", "-" + purchasesError.toString());
                                Log.d("revenueCat_log", "onError: " + purchasesError);

                                Log.d("revenue_cat_1","4");

                            }
                        });


                    }
                }
            }
        });


        // The stored identity id becomes the RevenueCat app user id below, tying purchases and
        // restores to this account.
        String identityIdS = SaveSharedPreference.getIdentityIdS(mContext);

        /****
         * revanue config for android.
         * ***/

        Purchases.configure( new PurchasesConfiguration.Builder(requireContext(), "REVENUECAT_API_KEY")
                .build());
        // Logs in under the stored identity id; success needs no action here, and a failure is
        // only logged with its underlying message.
        Purchases.getSharedInstance().logIn(identityIdS, new LogInCallback() {
            @Override
            public void onReceived(@NonNull CustomerInfo customerInfo, boolean b) {

            }

            @Override
            public void onError(@NonNull PurchasesError purchasesError) {

                Log.i("PurchasesError", purchasesError.toString() + "-" + purchasesError.getMessage() + "-" + purchasesError.getUnderlyingErrorMessage());
            }
        });


        // Asks for offerings again when no package has been chosen yet; the listener repeats the
        // first one's parsing and UI updates.
        if (purchasePackage == null) {
            progressBar1.setVisibility(View.VISIBLE);

            Purchases.getSharedInstance().getOfferings(new ReceiveOfferingsListener() {
                @Override
                public void onReceived(@NonNull Offerings offerings) {
                    try {

                        Gson gson = new Gson();
                        String json = gson.toJson(offerings, Offerings.class);
                        Log.e("Offerings--", "-" + json);

                        if (offerings.getCurrent() != null) {
                            List<Package> availablePackages = offerings.getCurrent().getAvailablePackages();

                            // As in the first listener, the last package in the list wins for the
                            // button and the displayed prices.
                            for (int i = 0; i < availablePackages.size(); i++) {
                                Package pkg = availablePackages.get(i);

                                purchasePackage = pkg;

                                String productdetails = pkg.getProduct().getOriginalJson().toString();
                                JSONObject jobject = new JSONObject(productdetails);
                                String details = jobject.toString();

                                RevaueCatProduct details_cat = gson.fromJson(details, RevaueCatProduct.class);
                                Log.i("pids1", details_cat.getProductId() + "-");
                                current_product_id = details_cat.getProductId();
                                sale_price = details_cat.getPrice();
                                discountedPrice = details_cat.getPrice();
                                curProduct = details_cat;

                                // Same "discount" substring test as above, choosing between the
                                // two-price and single-price layouts.
                                if(details_cat.getProductId().contains("discount")){
                                    Offering standardOffer =offerings.getAll().get("standard");

                                    /****
                                     * get and find original price for discounted standard product.
                                     * ***/

                                    standardOffer.getAvailablePackages();

                                    for (int j = 0; j < availablePackages.size(); j++) {
                                        Package pkg1 = availablePackages.get(i);
                                        RevaueCatProduct details_cat_standard = gson.fromJson(new JSONObject(pkg1.getProduct().getOriginalJson().toString()).toString(), RevaueCatProduct.class);
                                        if (details_cat_standard.getProductId().equals(current_product_id)) {
                                            original_price = details_cat_standard.getPrice();
                                            price = details_cat_standard.getPrice();
                                            priceone_tmp.setVisibility(View.VISIBLE);
                                            priceone.setText(discountedPrice);
                                            priceone_tmp.setText(price);
                                            standard_layout.setVisibility(View.VISIBLE);
                                            discounted_text.setText(discountedPrice);
                                            standard_text.setText(price);
                                            progressBar1.setVisibility(View.GONE);
                                        }
                                    }


                                }else {
                                    // Single-price branch: hides the standard layout and second
                                    // price and shows this product's price alone.
                                    original_price = details_cat.getPrice();
                                    price = details_cat.getPrice();
                                    standard_layout.setVisibility(View.GONE);
                                    priceone_tmp.setVisibility(View.GONE);
                                    priceone.setText(price);
                                    discounted_text.setText(price);
                                    Log.i("applicationId", current_product_id);
                                    progressBar1.setVisibility(View.GONE);
                                }


                            }


                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(@NonNull PurchasesError error) {
                    // Only logged; the spinner shown just above stays visible.
                    Log.i("revanue-list--onpur", "error" + error);
                }
            });

        }

    }



    /**
     * Returns true when every listed permission is granted. Below API 23, with a null context or a
     * null array it returns true without checking, because those permissions are granted at
     * install. An empty array also gives true. Example: INTERNET granted and ACCESS_WIFI_STATE
     * denied returns false while checking the second entry.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }



    /**
     * Posts contactsObj to /api/purchaseCourse with the user's email header; on a JSON reply it
     * stores the course key in preferences and calls purchasedata, which refreshes the course
     * lists and opens Homescreen.
     */
    public void newvolley() {

        try {
            RequestQueue queue = Volley.newRequestQueue(getActivity());
            String url = Global.app_url + "/api/purchaseCourse";

            // The body string is taken once, here, so later changes to contactsObj do not affect
            // this request.
            final String requestBody = contactsObj.toString();
            StringRequest sr = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.d("re_purchase_data", response);
                    try {
                        // The reply must be a JSON object; otherwise the JSONException is printed
                        // and purchasedata never runs, so the screen stays open.
                        JSONObject jsonObject = new JSONObject(response);
                        String message = jsonObject.optString("message");
                        String courseS3Link = jsonObject.optString("courseS3Link");
                        String s3link = jsonObject.optString("courseS3Link");
                        String courseS3Key = jsonObject.optString("courseS3Key");
                        SaveSharedPreference.setPrefData(mContext, "courses3key", courseS3Key);

                        File file = new File(mContext.getFilesDir() + File.separator + "assets/raw/Elearning" + File.separator + SaveSharedPreference.getPrefData(mContext, "selectedcoursename"));
                        File file1 = new File(mContext.getFilesDir() + File.separator + "assets/raw/Elearning" + File.separator + SaveSharedPreference.getPrefData(mContext, "selectedcoursename") + ".zip");

                        boolean exists = file.exists();
                        boolean exists1 = file1.exists();
                        purchasedata();

                    } catch (JSONException e) {
                        e.printStackTrace();


                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network or HTTP errors are only logged; nothing on screen changes.
                    Log.e("VOLLEYs1", error.toString());
                }
            }) {
                @Override
                public byte[] getBody() throws AuthFailureError {
                    try {
                        // The body is sent as UTF-8 bytes; a null body sends none.
                        return requestBody == null ? null : requestBody.getBytes("utf-8");
                    } catch (UnsupportedEncodingException uee) {
                        VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", requestBody, "utf-8");
                        return null;
                    }
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    // The backend identifies the user through this header rather than through the
                    // body.
                    params.put("Email_Address", SaveSharedPreference.getUserData(getActivity()).useremail);
                    return params;
                }

                @Override
                public String getBodyContentType() {
                    return "application/json; charset=utf-8";
                }


            };
            // A new request queue is created for each call instead of sharing one.
            queue.add(sr);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("re_purchase_data", e.getLocalizedMessage());
        }

    }




    /**
     * Copies the cached bundle whose courseid equals the "tmp_selectedcoursename" preference and
     * whose type is "STANDARD" into preferences and fields. If several bundles match, the last one
     * wins; if none match, nothing changes.
     */
    public void togetvalues() {

        List<Bundledata> bundledata = SaveSharedPreference.getCourseBundle(mContext);

        for (Bundledata bndata : bundledata) {

            if (bndata.courseid.equals(SaveSharedPreference.getPrefData(mContext, "tmp_selectedcoursename")) && bndata.type.equals("STANDARD")) {
                SaveSharedPreference.setPrefData(mContext, "bundleId", bndata.bundleId);
                SaveSharedPreference.setPrefData(mContext, "tmp_courseIds", bndata.courseid);
                SaveSharedPreference.setPrefData(mContext, "purchasePrice", bndata.price);

                price = bndata.price;
                discounted = bndata.discounted;
                discountedPrice = bndata.discountedPrice;

            }
        }
    }


    /**********
     * Restorepurchase
     */

    public void restorepurchase() {
        try {
            // Sends GET /api/myPurchasedCourses/<package name> with the email header; any
            // successful reply shows the "not purchased" info dialog, and the body is only logged.
            RequestQueue queue = Volley.newRequestQueue(getActivity());
            String url = Global.app_url + "/api/myPurchasedCourses/" + getActivity().getPackageName();

            StringRequest sr = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    new AlertDialog.Builder(getActivity(), R.style.Theme_AppCompat_Light_Dialog_Alert)
                            .setTitle("Info")
                            .setMessage("You have not purchased the course yet, Please click purchase button")
                            .setCancelable(false)
                            .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            }).show();
                    Log.i("VOLLEY", response);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Failures are only logged; no dialog appears in that case.
                    Log.e("VOLLEYs2", error.toString());
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("Email_Address", SaveSharedPreference.getUserData(getActivity()).useremail);
                    return params;
                }

                @Override
                public String getBodyContentType() {
                    return "application/json; charset=utf-8";
                }
            };
            queue.add(sr);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the user's purchased courses, rebuilds the global purchased and unpurchased lists,
     * saves both to preferences, then replaces the current activity with Homescreen.
     */
    public void purchasedata() {
        try {
            RequestQueue queue = Volley.newRequestQueue(getActivity());
            String url = Global.app_url + "/api/myPurchasedCourses/" + getActivity().getPackageName();

            StringRequest sr = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    try {

                        // The purchased list is cleared and saved empty first, so stale purchases
                        // never survive a refresh.
                        Global.purchasedbjectdata.clear();
                        SaveSharedPreference.setCourseData(mContext, Global.purchasedbjectdata, "purchasedbjectdata");

                        purchasedcourse.clear();
                        // The reply must be a JSON array of course objects.
                        JSONArray jsonarray = new JSONArray(response);

                        for (int i = 0; i < jsonarray.length(); i++) {
                            JSONObject course = jsonarray.getJSONObject(i);
                            String courseId = course.optString("courseId");
                            String courseName = course.optString("courseName");
                            String description = course.optString("description");
                            String oldBundleId = course.optString("oldBundleId");
                            // "icon" is itself a JSON string holding an object whose "url" is
                            // read; a missing or malformed icon throws and ends the loop. Example:
                            // if the third course fails, the first two stay in the list and are
                            // saved below.
                            JSONObject jobjImage = new JSONObject(course.optString("icon"));
                            String icon = jobjImage.getString("url");
                            String price = course.optString("price");
                            String bundles = course.optString("bundles");


                            // Ids are collected to filter the full course list after the loop.
                            purchasedcourse.add(courseId);

                            Global.purchasedbjectdata.add(new CourseObjectList(courseId, courseName, description, oldBundleId, icon, price));


                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Rebuilds the not-yet-purchased list from "allcourseobjectdata": with all =
                    // {A, B, C} and purchased = {B}, courseobjectdata becomes {A, C}.
                    Global.courseobjectdata.clear();
                    SaveSharedPreference.setCourseData(mContext, Global.courseobjectdata, "courseobjectdata");
                    SaveSharedPreference.setCourseData(mContext, Global.purchasedbjectdata, "purchasedbjectdata");

                    List<CourseObjectList> scourse = SaveSharedPreference.getCourseData(mContext, "allcourseobjectdata");

                    for (CourseObjectList coursest : scourse) {

                        if (!purchasedcourse.contains(coursest.courseId)) {
                            Global.courseobjectdata.add(new CourseObjectList(coursest.courseId, coursest.courseName, coursest.description, coursest.oldBundleId, coursest.icon, coursest.price));
                        }

                    }


                    SaveSharedPreference.setCourseData(mContext, Global.courseobjectdata, "courseobjectdata");


                    // Navigation happens even after a parse failure, using whatever partial lists
                    // were saved.
                    Intent hs = new Intent(getActivity(), Homescreen.class);
                    getActivity().startActivity(hs);
                    getActivity().finish();

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // On a network error the lists are left as they were and no navigation occurs.
                    Log.e("VOLLEYs3", error.toString());
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("Email_Address", SaveSharedPreference.getUserData(getActivity()).useremail);
                    return params;
                }

                @Override
                public String getBodyContentType() {
                    return "application/json; charset=utf-8";
                }
            };
            queue.add(sr);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /*
    *
    * resorepurchase buy.
    *
    * */
    public void restorepurchase_buy(int purchaseSize,String purchaserInfos) {

        // Builds the restore request body from stored user data, the identity id, the package
        // name, the selected course, current_product_id and the saved price, with an empty
        // receipt, then sends it through newvolley_buy.
        try {
            String id = SaveSharedPreference.getIdentityIdS(mContext);
            contactsObj = new JSONObject();
            contactsObj.put("userName", SaveSharedPreference.getUserData(mContext).username);
            contactsObj.put("identityPoolId", id);
            contactsObj.put("appId", mContext.getPackageName());

            contactsObj.put("courseId", SaveSharedPreference.getPrefData(mContext, "tmp_selectedcoursename"));
            // If offerings never loaded, current_product_id is null and org.json's put drops the
            // "bundleId" key from the body.
            contactsObj.put("bundleId", current_product_id);

            contactsObj.put("purchasePrice", SaveSharedPreference.getPrefData(mContext, "purchasePrice"));
            contactsObj.put("purchaseReceipt", "");

            Log.d("contactsObj", contactsObj.toString());

            newvolley_buy(purchaseSize,purchaserInfos);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a blocking dialog and posts contactsObj to /api/restorePurchase. On success it stores
     * the course key and opens Homescreen; on failure it falls back to the RevenueCat restore
     * result or tells the user nothing was purchased.
     */
    public void newvolley_buy(int purchaseSize,String purchaserInfos) {

        try {
            progressDialog = new ProgressDialog(mContext);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Loading");
            progressDialog.show();

            RequestQueue queue = Volley.newRequestQueue(mContext);
            String url = Global.app_url + "/api/restorePurchase";

            // The body must already have been filled by restorepurchase_buy; it is read once as a
            // string here.
            final String requestBody = contactsObj.toString();
            Log.d("revenueCat_log", "requestBody: " + contactsObj.toString());
            Log.d("revenueCat_log", "url: " + Global.app_url + "/api/restorePurchase");

            StringRequest sr = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    try {
                        JSONObject jsonObject = new JSONObject(response);

                        String courseS3Key = jsonObject.optString("courseS3Key");

                        // The key is stored under the same preference name used by newvolley.
                        SaveSharedPreference.setPrefData(mContext, "courses3key", courseS3Key);

                        SaveSharedPreference.setPrefData(mContext, "courses3key", courseS3Key);
                        progressDialog.dismiss();

                        // Opens Homescreen from the stored context and finishes that activity, so
                        // the purchase screen leaves the back stack.
                        Intent hs = new Intent(mContext, Homescreen.class);
                        mContext.startActivity(hs);
                        ((Activity) mContext).finish();

                    } catch (JSONException e) {
                        e.printStackTrace();


                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e("VOLLEYl3", error.toString());
                    progressDialog.dismiss();


                    // Falls back on the SKU count from RevenueCat: with 1 or more owned SKUs the
                    // restore is passed to StandardScreen even though the server failed; with 0
                    // the info dialog tells the user to purchase.
                    if(purchaseSize>=1){
                        Log.d("revenue_cat_1","1");

                        progressDialog.dismiss();
                        // Restores carry no new receipt, so the static receipt is cleared before
                        // StandardScreen reads it.
                        StandardScreen.purchaseReceipt = "";
                        ((StandardScreen) getActivity()).onProductPurchasedRevanue(purchaserInfos);

                    }else{
                        new AlertDialog.Builder(getActivity(), R.style.Theme_AppCompat_Light_Dialog_Alert)
                                .setTitle("Info")
                                .setMessage("You have not purchased the course yet, Please click purchase button")
                                .setCancelable(false)
                                .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                }).show();
                    }

                }
            }) {
                @Override
                public byte[] getBody() throws AuthFailureError {
                    try {
                        // The JSON body is encoded as UTF-8; an encoding failure is logged and
                        // sends no body.
                        return requestBody == null ? null : requestBody.getBytes("utf-8");
                    } catch (UnsupportedEncodingException uee) {
                        VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", requestBody, "utf-8");
                        return null;
                    }
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    // Email header read from the stored user data, the same one newvolley and
                    // purchasedata send.
                    params.put("Email_Address", SaveSharedPreference.getUserData(mContext).useremail);
                    Log.d("revenueCat_log", "getHeaders: " + SaveSharedPreference.getUserData(mContext).useremail);
                    return params;
                }

                @Override
                public String getBodyContentType() {
                    return "application/json; charset=utf-8";
                }


            };
            // Queued on a fresh queue built from mContext rather than from getActivity().
            queue.add(sr);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Set RevenueCat subscriber attributes and push token.
     */
    private void subscriberAttributes(String email, String name) {
        // Email and display name are set right away, while the FCM token arrives later and is
        // forwarded only when the fetch succeeds; a failed fetch is logged and no push token is
        // set.
        Purchases.getSharedInstance().setEmail(email);
        Purchases.getSharedInstance().setDisplayName(name);

        Log.d("added_subs", "hello " + name + " with " + email);

        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
            @Override
            public void onComplete(@NonNull Task<String> task) {
                if (!task.isSuccessful()) {
                    Log.w("FIREBASE", "Fetching FCM registration token failed", task.getException());
                    return;
                }

                String newToken = task.getResult();
                Log.d("FIREBASE", newToken);

                Log.d("newToken", newToken);
                subscriberAttributesToken(newToken);
            }
        });


    }

    /**
     * Passes the FCM registration token to RevenueCat so it can reach this device.
     */
    private void subscriberAttributesToken(String newToken) {
        Purchases.getSharedInstance().setPushToken(newToken);
    }

}
