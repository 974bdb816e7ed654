/*
 * Decides at launch where the user goes next and, for a signed-in user, pulls the list of their
 * newly changed course files from S3 before opening the home screen. onCreate reads the saved
 * intro flag and connectivity, then either routes straight to Homescreen or Loginscreen, resumes a
 * Cognito user-pool session through findCurrent and authenticationHandler, or calls launchUser.
 * launchUser builds s3Client and sets identityId, and only then starts fetchFileFromS3, whose
 * worker thread lists keys via getObjectNamesForBucket and stores them under the "objectlist"
 * preference. A listing failure signs the user out, clears the stored AWS token and type, and
 * sends them to Loginscreen. Branch deep-link parameters are copied into Global on start and on
 * each new intent.
 */
package com.vallerix.elearning.testprep.mentric.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.Constant;
import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.mobile.auth.core.IdentityManager;
import com.amazonaws.mobile.auth.core.StartupAuthResult;
import com.amazonaws.mobile.auth.core.StartupAuthResultHandler;
import com.amazonaws.mobile.auth.userpools.CognitoUserPoolsSignInProvider;
import com.amazonaws.mobile.client.AWSMobileClient;
import com.amazonaws.mobile.config.AWSConfiguration;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoDevice;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUser;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserSession;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.AuthenticationContinuation;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.AuthenticationDetails;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.ChallengeContinuation;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.MultiFactorAuthenticationContinuation;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.AuthenticationHandler;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.AmazonS3Exception;
import com.amazonaws.services.s3.model.ListObjectsRequest;
import com.amazonaws.services.s3.model.ObjectListing;
import com.amazonaws.services.s3.model.S3ObjectSummary;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.vallerix.elearning.testprep.mentric.Others.AppHelper;
import com.vallerix.elearning.testprep.mentric.Others.BGIdentityManager;
import com.vallerix.elearning.testprep.mentric.Others.Global;
import com.vallerix.elearning.testprep.mentric.Others.SaveSharedPreference;
import com.vallerix.elearning.testprep.mentric.R;

import io.branch.referral.Branch;
import io.branch.referral.BranchError;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Splashscreen extends AppCompatActivity {
    private IdentityManager identityManager;
    Button getstarted;
    ImageView splash,elsevier,  top_logo;
    Context mContext;
    /**
     * check holds the saved Intros value; only "yes" lets launch routing proceed, and any other
     * value leaves the get-started button shown. identityId starts empty and is filled from
     * preferences in launchUser right before each S3 fetch, because it forms part of the listing
     * prefix and is also saved as previous_id on sign-out.
     */
    String check, identityId = "";
    /**
     * Created in launchUser from the AWSMobileClient credentials; getObjectNamesForBucket reads
     * it, so it must be assigned before fetchFileFromS3 runs.
     */
    AmazonS3 s3Client;
    TextView author_name;
    /**
     * Written by the fetch worker thread with the keys changed since the last sync for the
     * selected course; a null result from the lister is replaced with an empty list before being
     * stored.
     */
    public List<String> objectlist;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A launcher MAIN intent delivered while this activity is not its task's root means the
        // app already has a task running; finishing here brings that task forward instead of
        // stacking a second splash and rerunning the routing below.
        if (!isTaskRoot()) {
            final Intent intent = getIntent();
            final String intentAction = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && intentAction != null && intentAction.equals(Intent.ACTION_MAIN)) {
                finish();
                return;
            }
        }

        setContentView(R.layout.activity_splashscreen);
        // Permits every operation on the main thread, so blocking disk or network calls made there
        // are not reported by StrictMode.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        mContext = Splashscreen.this;
        getstarted = findViewById(R.id.getstarted);
        splash = findViewById(R.id.splash);
        elsevier = findViewById(R.id.elsevier);
        author_name = findViewById(R.id.author_name);
        top_logo = findViewById(R.id.top_logo);
        author_name.setVisibility(View.GONE);
        top_logo.setVisibility(View.VISIBLE);

        // The background drawable is cached in memory and on disk, so repeat launches reuse the
        // decoded image.
        Glide.with(mContext)
                .load(R.drawable.splashbg)
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(splash);
        if (Constant.isTreeDisplay) {
            elsevier.setVisibility(View.VISIBLE);
        }else{
            elsevier.setVisibility(View.GONE);
        }
        check = SaveSharedPreference.getUserData(this).Intros;
        Log.i("check",check+"-");
        // The button is hidden for users who have already passed the intro, since for them the
        // block below routes automatically; for anyone else nothing navigates until the button is
        // tapped.
        if (check.equals("yes")) {
            getstarted.setVisibility(View.GONE);
        } else {
            getstarted.setVisibility(View.VISIBLE);
        }

        if (check.equals("yes")) {
            // No network at all opens Homescreen for offline use; network plus a successful online
            // check goes through the stored awstype; network without a working connection also
            // falls back to Homescreen.
            if (!AppHelper.isNetAvailable(mContext)) {
                startActivity(new Intent(mContext, Homescreen.class));
                finish();
            } else if (AppHelper.isOnline()) {

                AppHelper.init(getApplicationContext());
               // An empty awstype means no stored login, so Loginscreen opens after one second; a
               // value equal to the user-pool provider key means a user-pool login whose session
               // is resumed by findCurrent; any other non-empty value goes straight to launchUser.
               if(!SaveSharedPreference.getPrefData(mContext, "awstype").equals("")) {
                if (SaveSharedPreference.getPrefData(mContext, "awstype").equals("cognito-idp.us-east-1.amazonaws.com/us-east-1_EXAMPLE")) {
                    findCurrent();
                }else{
                    launchUser();
                }
               }else{
                   Log.i("Handler","Loginscreen-");
                   Handler handler = new Handler();
                   handler.postDelayed(new Runnable() {
                       @Override
                       public void run() {
                           Log.i("LOGIN", "1");
                           Intent i = new Intent(Splashscreen.this, Loginscreen.class);
                           startActivity(i);
                           Splashscreen.this.finish();
                       }
                   },1000);
               }
            } else {
                startActivity(new Intent(mContext, Homescreen.class));
                finish();
            }
        }

        getstarted.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the intro as done by writing "yes" as the last user-data field with the
                // other four blank, so the next launch hides this button and routes automatically.
                SaveSharedPreference.setUserData(Splashscreen.this, "", "", "", "", "yes");
                Intent i = new Intent(Splashscreen.this, Loginscreen.class);
                startActivity(i);
                finish();
            }
        });
    }

    /**
     * Runs the S3 listing off the main thread and routes on its result: a null list, meaning the
     * listing failed and the user was signed out, goes to Loginscreen with the task cleared, while
     * any non-null list, even an empty one, is saved under "objectlist" and opens Homescreen.
     */
    public void fetchFileFromS3() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Gives this worker thread a message queue so code it calls that needs a
                    // Looper can run; Looper.prepare may be called only once per thread, which
                    // holds because each fetch starts a new thread.
                    Looper.prepare();
                    objectlist = getObjectNamesForBucket("elearningtestprep-userfiles-mobilehub-1056529852");
                    if (objectlist == null) {
                        objectlist = new ArrayList<>();
                        // An empty list is stored so later readers of "objectlist" see no pending
                        // files rather than the list from an earlier sync.
                        objectlist.clear();
                        SaveSharedPreference.setPrefDataStringList(mContext, "objectlist", objectlist);
                        Intent intent = new Intent(mContext,
                                Loginscreen.class);
                        // NEW_TASK with CLEAR_TASK removes this activity and everything under it,
                        // so pressing back from Loginscreen cannot return here.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);


                    } else {
                        SaveSharedPreference.setPrefDataStringList(mContext, "objectlist", objectlist);
                        Intent myIntent = new Intent(mContext,
                                Homescreen.class);
                        startActivity(myIntent);
                        finish();
                    }

                } catch (AmazonS3Exception e) {
                    // Same sign-out reset as in getObjectNamesForBucket: login times are read
                    // before user data is overwritten, the AWS token and type are emptied so the
                    // next launch goes to Loginscreen, and the intro flag is kept as "yes".
                    Log.d("tag", e.toString());
                    String prevlogintime = SaveSharedPreference.getPrefData(mContext, "logintime");
                    String prevlogintimeid = SaveSharedPreference.getPrefData(mContext, "logintimeid");
                    identityManager = IdentityManager.getDefaultIdentityManager();
                    String tokens = SaveSharedPreference.getUserData(getApplicationContext()).Tokens;
                    String intros = SaveSharedPreference.getUserData(getApplicationContext()).Intros;

                    identityManager.signOut();
                    AppHelper.clearCurrUserAttributes();
                    SaveSharedPreference.setPrefData(mContext, "awstoken", "");
                    SaveSharedPreference.setPrefData(mContext, "awstype", "");
                    SaveSharedPreference.setUserData(getApplicationContext(), "", "", "", "", "yes");
                    SaveSharedPreference.setPrefData(mContext, "previous_id", identityId);
                    SaveSharedPreference.setPrefData(mContext, "is_logout", "no");
                    SaveSharedPreference.setPrefData(mContext, "previous_logintime", prevlogintime);
                    SaveSharedPreference.setPrefData(mContext, "previous_logintimeid", prevlogintimeid);
                    Intent intent = new Intent(mContext,
                            Loginscreen.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);


                }
            }
        });
        thread.start();
    }
    /**
     * Lists every key under "private/<identityId>/<selectedcoursehead>/" in the bucket and keeps
     * only those modified after the last sync time stored for the selected course name in the
     * "lasttime" map. With no stored time the cutoff is 0, so every key is returned. Example:
     * cutoff 1000 ms and objects modified at 900 and 1500 ms, so only the 1500 ms key is kept.
     * Returns null after any exception, having signed the user out.
     */
    private List<String> getObjectNamesForBucket(String bucket) {


        List<String> objectList = null;
        HashMap<String, Long> hashlong = SaveSharedPreference.gethashmaplong(mContext, "lasttime");
        try {
            long storelastdate = 0;
            // The map is looked up by selectedcoursename while the prefix below uses
            // selectedcoursehead; a missing map or missing entry leaves the cutoff at 0.
            if(hashlong!=null && hashlong.containsKey(SaveSharedPreference.getPrefData(mContext,"selectedcoursename"))){
                storelastdate = hashlong.get(SaveSharedPreference.getPrefData(mContext,"selectedcoursename"));
            }
            final ListObjectsRequest listObjectsRequest =
                    new ListObjectsRequest()
                            .withBucketName(bucket)
                            .withPrefix("private" + File.separator + identityId +
                                    File.separator + SaveSharedPreference.getPrefData(mContext,"selectedcoursehead") +
                                    File.separator);
            ObjectListing objectListing;
            objectListing = s3Client.listObjects(listObjectsRequest);
            objectList = new ArrayList<>(objectListing.getObjectSummaries().size());
            for (S3ObjectSummary s3ObjectSummary : objectListing.getObjectSummaries()) {
                Log.i("Modifiedc_1", s3ObjectSummary.getLastModified().getTime()+"#"+ s3ObjectSummary.getKey()+"#"+storelastdate);
                // Strictly greater: an object whose modified time equals the stored cutoff is
                // treated as already synced.
                if(s3ObjectSummary.getLastModified().getTime()>storelastdate) {


                            objectList.add(s3ObjectSummary.getKey());
                    Log.i("Modifiedc_1_In",  s3ObjectSummary.getLastModified().getTime()+"#"+ s3ObjectSummary.getKey()+"#"+storelastdate);

                }
            }
            // S3 returns listings in pages; while a listing is marked truncated, the next page is
            // fetched from the previous listing's marker and filtered the same way, so keys beyond
            // the first page are still collected.
            while (objectListing.isTruncated()) {
                objectListing = s3Client.listNextBatchOfObjects(objectListing);
                for (S3ObjectSummary s3ObjectSummary : objectListing.getObjectSummaries()) {
                    Log.i("Modifiedc_11", s3ObjectSummary.getLastModified().getTime()+"#"+ s3ObjectSummary.getKey()+"#"+storelastdate);
                    if(s3ObjectSummary.getLastModified().getTime()>storelastdate) {

                                objectList.add(s3ObjectSummary.getKey());
                        Log.i("Modifiedc_11_In",  s3ObjectSummary.getLastModified().getTime()+"#"+ s3ObjectSummary.getKey()+"#"+storelastdate);

                    }

                }
            }
            return objectList;
        } catch (Exception e) {

            Log.d("tag", e.toString());
            // Null, rather than an empty list, is what tells fetchFileFromS3 that the listing
            // failed and the user must log in again.
            objectList = null;
            // Previous login times are read before the reset so they survive as previous_logintime
            // and previous_logintimeid; the AWS token and type are cleared so the next launch
            // routes to Loginscreen, and identityId is kept as previous_id.
            String prevlogintime = SaveSharedPreference.getPrefData(mContext, "logintime");
            String prevlogintimeid = SaveSharedPreference.getPrefData(mContext, "logintimeid");
            identityManager = IdentityManager.getDefaultIdentityManager();

            identityManager.signOut();
            AppHelper.clearCurrUserAttributes();
            SaveSharedPreference.setPrefData(mContext, "awstoken", "");
            SaveSharedPreference.setPrefData(mContext, "awstype", "");
            SaveSharedPreference.setUserData(getApplicationContext(), "", "", "", "", "yes");
            SaveSharedPreference.setPrefData(mContext, "previous_id", identityId);
            SaveSharedPreference.setPrefData(mContext, "is_logout", "no");
            SaveSharedPreference.setPrefData(mContext, "previous_logintime", prevlogintime);
            SaveSharedPreference.setPrefData(mContext, "previous_logintimeid", prevlogintimeid);

        }
        return objectList;
    }



    /**
     * After a two-second delay, re-checks the routing conditions and, for a signed-in user with a
     * selected course and its S3 key, starts the incremental file fetch. Offline users with a
     * course go to Homescreen, a missing course sends them to Loginscreen at once, a missing
     * awstype sends them there after one more second, and without the intro flag only the
     * get-started button is shown. Called from onCreate and after a resumed user-pool session.
     */
    public void launchUser() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.i("Handler","Handler-");
                Global.courseapi_call = false;

                if (check.equals("yes")) {
                    getstarted.setVisibility(View.GONE);
                    if(!SaveSharedPreference.getPrefData(mContext, "awstype").equals("")) {
                    if (!SaveSharedPreference.getPrefData(mContext, "selectedcoursename").equals("")
                            && !SaveSharedPreference.getPrefData(mContext,"courses3key").equals("")) {
                        if(!AppHelper.isOnline()) {
                            Log.i("last_sync2", "last_sync-");
                            Intent i = new Intent(mContext, Homescreen.class);
                            startActivity(i);
                            finish();
                        }else {
                            try {
                                    Log.i("last_sync3", "last_sync-");
                                    Log.i("try1", "try1");
                                    // Must precede fetchFileFromS3, since getObjectNamesForBucket
                                    // uses s3Client; the region is fixed to US_EAST_1 on this path
                                    // and on the retry below.
                                    s3Client = new AmazonS3Client(AWSMobileClient.getInstance().getCredentialsProvider());
                                    s3Client.setRegion(Region.getRegion(Regions.US_EAST_1));
                                    // The listing request is built inside getObjectNamesForBucket,
                                    // which reads this field.
                                    identityId = SaveSharedPreference.getIdentityIdS(mContext);

                                    fetchFileFromS3();
                                    Log.i("try", "try");

                            } catch (Exception e) {
                                // If building the client fails, a new BGIdentityManager is
                                // installed as the default with the user-pools sign-in provider
                                // and asked to resume the session in the background; its
                                // completion callback only logs.
                                Log.i("last_sync4", "last_sync-");
                                Log.i("catch", "catch");
                                Context context = mContext.getApplicationContext();
                                BGIdentityManager identityManager = new BGIdentityManager(context,
                                        new AWSConfiguration(context));
                                IdentityManager.setDefaultIdentityManager(identityManager);
                                identityManager.addSignInProvider(CognitoUserPoolsSignInProvider.class);

                                identityManager.bgResumeSession(mContext, new StartupAuthResultHandler() {
                                    @Override
                                    public void onComplete(StartupAuthResult authResults) {
                                        Log.d("UserPresentBroadcast", "Successfully resumed session.");


                                    }
                                }, 0);


                                // The fetch is retried on a fixed two-second delay rather than
                                // from the resume callback, rebuilding the client and identityId
                                // in the same order as above.
                                Handler h = new Handler();
                                h.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        Log.i("last_sync5", "last_sync-");
                                        s3Client = new AmazonS3Client(AWSMobileClient.getInstance().getCredentialsProvider());
                                        s3Client.setRegion(Region.getRegion(Regions.US_EAST_1));
                                        identityId = SaveSharedPreference.getIdentityIdS(mContext);
                                        fetchFileFromS3();
                                    }
                                }, 2000);
                            }
                        }
                    }else{
                        // Without both a selected course name and its courses3key there is nothing
                        // to sync, so the user is sent to Loginscreen without delay.
                        Intent i = new Intent(Splashscreen.this, Loginscreen.class);
                        startActivity(i);
                        finish();
                    }

                    }else{
                        Log.i("Handler","Loginscreen-");
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Intent i = new Intent(Splashscreen.this, Loginscreen.class);
                                startActivity(i);
                                Splashscreen.this.finish();
                            }
                        },1000);
                   }
                } else {
                    getstarted.setVisibility(View.VISIBLE);
                }
            }
        },2000);
    }

    // handler for the background updating
    AuthenticationHandler authenticationHandler = new AuthenticationHandler() {

        // Stores the session and device, then exchanges the session's ID token for identity-pool
        // credentials: cached credentials are cleared first so the new login map is used, the ID
        // token goes in under the user-pool provider key, getIdentityId runs on this callback's
        // thread and getCredentials is posted to the UI thread. A fresh default IdentityManager is
        // then installed before launchUser continues routing.
        @Override
        public void onSuccess(CognitoUserSession cognitoUserSession, CognitoDevice device) {
            AppHelper.setCurrSession(cognitoUserSession);
            AppHelper.newDevice(device);

            final CognitoCachingCredentialsProvider credentialsProvider = new CognitoCachingCredentialsProvider(
                    getApplicationContext(),
                    "us-east-1:00000000-0000-0000-0000-000000000000", // Identity pool ID
                    Regions.US_EAST_1 // Region
            );
            credentialsProvider.clear();
            Map<String, String> logins = new HashMap<String, String>();
            logins.put("cognito-idp.us-east-1.amazonaws.com/us-east-1_EXAMPLE", cognitoUserSession.getIdToken().getJWTToken());
            credentialsProvider.setLogins(logins);
            credentialsProvider.getIdentityId();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    credentialsProvider.getCredentials();
                }
            });
            IdentityManager.setDefaultIdentityManager(new IdentityManager(Splashscreen.this, new AWSConfiguration(Splashscreen.this)));

            Log.i("identityIde", IdentityManager.getDefaultIdentityManager().getCachedUserID());
            launchUser();

        }

        // Called when the cached session cannot be used as is; the default locale is forced to US
        // before the saved email and password are supplied.
        @Override
        public void getAuthenticationDetails(AuthenticationContinuation authenticationContinuation, String username) {
            Locale.setDefault(Locale.US);
            getUserAuthentication(authenticationContinuation, username);
        }

        @Override
        public void getMFACode(MultiFactorAuthenticationContinuation continuation) {
        }

        // Any failure to resume the session sends the user to Loginscreen after one second.
        @Override
        public void onFailure(Exception e) {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Log.i("LOGIN", "16");
                    Intent i = new Intent(Splashscreen.this, Loginscreen.class);
                    startActivity(i);
                    Splashscreen.this.finish();
                }
            },1000);

        }

        // Challenges are not answered on this screen; the user is sent to Loginscreen after one
        // second.
        @Override
        public void authenticationChallenge(ChallengeContinuation continuation) {

            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Log.i("LOGIN", "17");
                    Intent i = new Intent(Splashscreen.this, Loginscreen.class);
                    startActivity(i);
                    Splashscreen.this.finish();
                }
            },1000);
        }

    };

    /**
     * Resumes the last user-pool user without prompting: the pool's current user is read, and a
     * null user ID means nobody is cached, so Loginscreen opens after one second; otherwise the
     * session is fetched in the background and its outcome arrives in authenticationHandler.
     */
    private void findCurrent() {
        // check for a cached user in memory or on disk
        CognitoUser user = AppHelper.getPool().getCurrentUser();
        String username = user.getUserId();
        if (username != null) {
            AppHelper.setUser(username);
            user.getSessionInBackground(authenticationHandler);
        } else {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Log.i("LOGIN", "14");
                    Intent i = new Intent(Splashscreen.this, Loginscreen.class);
                    startActivity(i);
                    Splashscreen.this.finish();
                }
            },1000);

        }
    }
    /**
     * Answers the SDK's request for credentials with the email and password saved in user data,
     * passing no validation data; continueTask must follow setAuthenticationDetails so the sign-in
     * resumes and ends in onSuccess or onFailure of authenticationHandler.
     */
    private void getUserAuthentication(AuthenticationContinuation continuation, String username) {

        Log.i("LOGIN",SaveSharedPreference.getUserData(mContext).useremail+"-");
        AuthenticationDetails authenticationDetails = new AuthenticationDetails(SaveSharedPreference.getUserData(mContext).useremail, SaveSharedPreference.getUserData(mContext).userpassword, null);
        continuation.setAuthenticationDetails(authenticationDetails);
        continuation.continueTask();
    }

    /**
     * Copies deep-link parameters into Global: nav_to is read with get, which throws JSONException
     * when the key is absent, and the catch then also skips emailaddress; emailaddress is set only
     * when present.
     */
    private Branch.BranchReferralInitListener branchReferralInitListener = new Branch.BranchReferralInitListener() {
        @Override
        public void onInitFinished(JSONObject referringParams, BranchError error) {
            try {

                Global.nav_to = referringParams.get("nav_to").toString();
                if (referringParams.has("emailaddress")) {
                    Global.emailaddress = referringParams.optString("emailaddress").toString();
                }
            } catch (JSONException e) {

            }
        }
    };

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Associate activity with the intent, so branch process knows which is the current activity.
        setIntent(intent);
        // Branch is re-initialised for the new intent only when the live key string is non-empty,
        // the same guard onStart uses.
        if (!getResources().getString(R.string.BranchKey_live).equals("")) {
            Branch.sessionBuilder(this).withCallback(branchReferralInitListener).reInit();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Starts the Branch session with the launching intent's data URI, or null when there is no
        // intent, so deep-link parameters reach branchReferralInitListener.
        if (!getResources().getString(R.string.BranchKey_live).equals("")) {
            Branch.sessionBuilder(this).withCallback(branchReferralInitListener).withData(this.getIntent() != null ? this.getIntent().getData() : null).init();
        }
    }
}
