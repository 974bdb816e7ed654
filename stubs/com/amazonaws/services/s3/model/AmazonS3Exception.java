// Stand-in for the AWS SDK's AmazonS3Exception.
package com.amazonaws.services.s3.model;

public class AmazonS3Exception extends RuntimeException {
    public AmazonS3Exception(String message) {
        super(message);
    }
}
