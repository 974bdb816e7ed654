// Stand-in for the AWS SDK's S3 client (S3 cannot be reached here): a local folder stands for the
// buckets, one subfolder each, named by the system property s3.root (default target/s3). Keys are the
// files' paths below the bucket, last-modified times the files' own; listings come in pages of
// s3.pageSize keys (default 1000). A missing bucket throws AmazonS3Exception.
package com.amazonaws.services.s3;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.regions.Region;
import com.amazonaws.services.s3.model.AmazonS3Exception;
import com.amazonaws.services.s3.model.ListObjectsRequest;
import com.amazonaws.services.s3.model.ObjectListing;
import com.amazonaws.services.s3.model.S3ObjectSummary;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class AmazonS3Client implements AmazonS3 {

    public AmazonS3Client(CognitoCachingCredentialsProvider credentialsProvider) {
    }

    @Override
    public void setRegion(Region region) {
    }

    @Override
    public ObjectListing listObjects(ListObjectsRequest request) {
        return list(request.getBucketName(), request.getPrefix(), null);
    }

    @Override
    public ObjectListing listNextBatchOfObjects(ObjectListing previousListing) {
        return list(previousListing.getBucketName(), previousListing.getPrefix(), previousListing.getNextMarker());
    }

    private ObjectListing list(String bucket, String prefix, String marker) {
        Path root = new File(System.getProperty("s3.root", "target/s3"), bucket).toPath();
        if (!Files.isDirectory(root)) {
            throw new AmazonS3Exception("The specified bucket does not exist: " + bucket);
        }
        String keyPrefix = prefix == null ? "" : prefix;
        List<Path> files;
        try (Stream<Path> walk = Files.walk(root)) {
            files = walk.filter(Files::isRegularFile)
                    .filter(p -> key(root, p).startsWith(keyPrefix))
                    .filter(p -> marker == null || key(root, p).compareTo(marker) > 0)
                    .sorted((a, b) -> key(root, a).compareTo(key(root, b)))
                    .collect(Collectors.toList());
        } catch (IOException e) {
            throw new AmazonS3Exception(e.getMessage());
        }
        int pageSize = Integer.getInteger("s3.pageSize", 1000);
        ObjectListing listing = new ObjectListing(bucket, keyPrefix, files.size() > pageSize);
        for (Path file : files.subList(0, Math.min(pageSize, files.size()))) {
            listing.getObjectSummaries().add(new S3ObjectSummary(key(root, file), new Date(file.toFile().lastModified())));
        }
        return listing;
    }

    private static String key(Path root, Path file) {
        return root.relativize(file).toString().replace(File.separatorChar, '/');
    }
}
