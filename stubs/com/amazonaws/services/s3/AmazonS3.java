// Stand-in for the AWS SDK's AmazonS3 interface: the calls the app makes.
package com.amazonaws.services.s3;

import com.amazonaws.regions.Region;
import com.amazonaws.services.s3.model.ListObjectsRequest;
import com.amazonaws.services.s3.model.ObjectListing;

public interface AmazonS3 {
    void setRegion(Region region);

    ObjectListing listObjects(ListObjectsRequest request);

    ObjectListing listNextBatchOfObjects(ObjectListing previousListing);
}
