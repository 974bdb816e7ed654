/*
 * Lists CourseObjectList entries as profile_course_item cards, each showing the course id, an icon
 * loaded with Glide and a tick on the course saved as "selectedcoursename". Tapping another course
 * asks for confirmation, saves its id and name to preferences, and shows a progress dialog. It
 * then builds an S3 client from AWSMobileClient credentials, and fetchFileFromS3 lists the user's
 * private objects on a worker thread. When the listing succeeds, Homescreen opens and the host
 * Activity finishes. The static objectlist is shared by every instance and holds the latest
 * listing result.
 */
package com.vallerix.elearning.testprep.mentric.Adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;

import com.amazonaws.mobile.client.AWSMobileClient;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.ListObjectsRequest;
import com.amazonaws.services.s3.model.ObjectListing;
import com.amazonaws.services.s3.model.S3ObjectSummary;
import com.bumptech.glide.Glide;
import com.vallerix.elearning.testprep.mentric.Activity.Homescreen;
import com.vallerix.elearning.testprep.mentric.Data.CourseObjectList;
import com.vallerix.elearning.testprep.mentric.Others.SaveSharedPreference;
import com.vallerix.elearning.testprep.mentric.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ProfileCourseadapter extends BaseAdapter {

    /**
     * Read from preferences when a change is confirmed, and used as the folder after "private" in
     * the listing prefix.
     */
    String identityId = "";
    String accesskey = "";
    String secretkey = "";
    AmazonS3 s3Client;
    ProgressDialog progressDialog;
    /**
     * Static, so it outlives this adapter. Each first bind replaces it with an empty list, and
     * each successful listing replaces it with the keys found.
     */
    public static List<String> objectlist;
    private LayoutInflater mInflater;
    private Context mContext;
    List<CourseObjectList> data;

    public ProfileCourseadapter(Context c, List<CourseObjectList> values) {

        mContext = c;
        data = values;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public int getViewTypeCount() {
        // One view type per position, so a recycled row always belongs to its own position and
        // binding happens only on first inflation. An empty list still has one type, as the list
        // view needs at least one.
        return Math.max(1, getCount());
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public Object getItem(int position) {
        return data.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * The tick and listener are set only when a row is first inflated, so the tick keeps its first
     * state until the row views are made again.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {

        Contentholder holder;
        View rowView = convertView;
        if (convertView == null) {

            rowView = LayoutInflater.from(mContext).inflate(R.layout.profile_course_item, null);

            holder = new Contentholder();
            rowView.setTag(holder);

            holder.title = rowView.findViewById(R.id.titlename);
            holder.imagename = rowView.findViewById(R.id.imagename);
            holder.itemnode = rowView.findViewById(R.id.itemnode);
            holder.tick = rowView.findViewById(R.id.tick);

            holder.title.setText(data.get(position).courseId);

            Glide.with(mContext)
                    .load(data.get(position).icon).dontAnimate()
                    .into(holder.imagename);

            // The tick appears only on the row whose courseId equals the saved selection, for
            // example on "X" when "selectedcoursename" holds "X".
            if (SaveSharedPreference.getPrefData(mContext,"selectedcoursename").equals(data.get(position).courseId))
                holder.tick.setVisibility(View.VISIBLE);
            else
                holder.tick.setVisibility(View.GONE);

            objectlist = new ArrayList<>();
            objectlist.clear();

            holder.itemnode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Tapping the course that is already selected does nothing.
                    if (!data.get(position).courseId.equals(SaveSharedPreference.getPrefData(mContext,"selectedcoursename"))){

                        new AlertDialog.Builder(mContext)
                                .setTitle("Info")
                                .setMessage("Do you want to change your current course?")
                                .setCancelable(false)
                                .setPositiveButton("Yes", new DialogInterface.OnClickListener(){
                                    public void onClick(DialogInterface dialog, int which) {

                                        try {
                                            // The new selection is saved before the listing
                                            // starts, so it stays saved even if the listing fails.
                                            SaveSharedPreference.setPrefData(mContext, "selectedcoursename", data.get(position).courseId);
                                            SaveSharedPreference.setPrefData(mContext, "selectedcoursehead", data.get(position).courseName);

                                            progressDialog = new ProgressDialog(mContext);
                                            progressDialog.setCancelable(false);
                                            progressDialog.setMessage("Loading");
                                            progressDialog.show();

                                            identityId = SaveSharedPreference.getIdentityIdS(mContext);
                                            // A new client is built on each confirmation from the
                                            // mobile client's credentials provider, and pointed at
                                            // the US East 1 region.
                                            s3Client = new AmazonS3Client(AWSMobileClient.getInstance().getCredentialsProvider());
                                            s3Client.setRegion(Region.getRegion(Regions.US_EAST_1));

                                            fetchFileFromS3();
                                        }
                                        catch (Exception e){
                                            // Failures are logged and the progress dialog is
                                            // closed, so the user stays on this screen.
                                            Log.d("Erooor:", e.toString());
                                            progressDialog.dismiss();
                                        }

                                    }
                                }).setNegativeButton("No",null).show();
                    }
                }
            });

        } else {
            holder = (Contentholder) rowView.getTag();
        }
        return rowView;

    }

    /**
     * Resolves a resource name and type to its id through Resources.getIdentifier, which returns 0
     * when nothing matches. Any exception is rethrown inside a RuntimeException.
     */
    public static int getResourseId(Context pContext, String pResourcename, String pResourceType, String pPackageName) throws RuntimeException{

        try {
            return pContext.getResources().getIdentifier(pResourcename, pResourceType, pPackageName);
        } catch (Exception e) {
            throw new RuntimeException("Error getting Resource ID.", e);
        }
    }

    public static class Contentholder {
        public TextView title;
        public ImageView imagename;
        public CardView itemnode;
        public ImageView tick;
    }

    /**
     * The listing runs off the main thread. On success it dismisses the progress dialog, opens
     * Homescreen and finishes the host, which must be an Activity for the cast to work. On
     * failure it only dismisses the dialog.
     */
    public void fetchFileFromS3(){


        // Each call starts its own thread, so the network listing never runs on the thread that
        // handled the tap.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {

                try {

                    Looper.prepare();
                    // The host then opens Homescreen, which has the listing in objectlist.
                    objectlist = getObjectNamesForBucket("elearningtestprep-userfiles-mobilehub-1056529852",s3Client);

                    progressDialog.dismiss();

                    // SUCCESS
                    Intent i = new Intent(mContext, Homescreen.class);
                    mContext.startActivity(i);
                    ((Activity)mContext).finish();
                }
                catch (Exception ex){
                    // A failed listing leaves the course selection saved but stays on this screen.
                    Log.d("tag",ex.toString());
                    progressDialog.dismiss();
                }
            }
        });
        thread.start();
    }

    private List<String> getObjectNamesForBucket(String pbucket, AmazonS3 amazonS3) {
        String privateDir = "private";
        // Only keys under "private/<identityId>/" are listed. For example, an identityId of "abc"
        // gives the prefix "private/abc/", since File.separator is "/" on Android.
        ObjectListing objects = amazonS3.listObjects(new ListObjectsRequest()
                .withBucketName(pbucket).withPrefix(privateDir+ File.separator+identityId+File.separator));
        List<String> objectNames = new ArrayList<>(objects.getObjectSummaries().size());

        for (S3ObjectSummary os : objects.getObjectSummaries()) {
            objectNames.add(os.getKey());
        }
        // The service returns keys in pages, so the loop fetches batches until one is no longer
        // truncated and adds each batch's keys in the order returned.
        while (objects.isTruncated()) {
            objects = amazonS3.listNextBatchOfObjects(objects);
            for (S3ObjectSummary os : objects.getObjectSummaries()) {
                objectNames.add(os.getKey());
            }
        }
        return objectNames;
    }
}
