// Stand-in for the AWS SDK's ListObjectsRequest: bucket and key prefix.
package com.amazonaws.services.s3.model;

/**
 * Unlike the SDK's request, this one keeps no marker, delimiter or maxKeys.
 */
public class ListObjectsRequest {
    private String bucketName;
    private String prefix;

    public ListObjectsRequest withBucketName(String bucketName) {
        this.bucketName = bucketName;
        return this;
    }

    public ListObjectsRequest withPrefix(String prefix) {
        this.prefix = prefix;
        return this;
    }

    public String getBucketName() {
        return bucketName;
    }

    public String getPrefix() {
        return prefix;
    }
}
