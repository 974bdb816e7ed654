// Stand-in for the AWS SDK's S3ObjectSummary: key and last-modified time.
package com.amazonaws.services.s3.model;

import java.util.Date;

public class S3ObjectSummary {
    private final String key;
    private final Date lastModified;

    public S3ObjectSummary(String key, Date lastModified) {
        this.key = key;
        this.lastModified = lastModified;
    }

    public String getKey() {
        return key;
    }

    public Date getLastModified() {
        return lastModified;
    }
}
