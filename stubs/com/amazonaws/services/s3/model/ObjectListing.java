// Stand-in for the AWS SDK's ObjectListing: one page of a listing and where the next page starts.
package com.amazonaws.services.s3.model;

import java.util.ArrayList;
import java.util.List;

public class ObjectListing {
    private final String bucketName;
    private final String prefix;
    private final boolean truncated;
    private final List<S3ObjectSummary> objectSummaries = new ArrayList<>();

    public ObjectListing(String bucketName, String prefix, boolean truncated) {
        this.bucketName = bucketName;
        this.prefix = prefix;
        this.truncated = truncated;
    }

    public List<S3ObjectSummary> getObjectSummaries() {
        return objectSummaries;
    }

    public boolean isTruncated() {
        return truncated;
    }

    public String getBucketName() {
        return bucketName;
    }

    public String getPrefix() {
        return prefix;
    }

    // The last key of this page; the next page lists the keys after it.
    public String getNextMarker() {
        return objectSummaries.get(objectSummaries.size() - 1).getKey();
    }
}
