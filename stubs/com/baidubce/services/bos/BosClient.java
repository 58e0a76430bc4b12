// Stand-in for the BCE SDK's BosClient (object storage): puts, appends and looks up objects
// with plain HTTP at <endpoint>/<bucket>/<key>, the path style of the storage REST API. Request
// signing is not rebuilt: a session token goes as x-bce-security-token and the access key as
// x-bce-access-key. A refused request throws BceServiceException.
package com.baidubce.services.bos;

import com.baidubce.BceServiceException;
import com.baidubce.auth.BceCredentials;
import com.baidubce.auth.DefaultBceSessionCredentials;
import com.baidubce.services.bos.model.AppendObjectRequest;
import com.baidubce.services.bos.model.AppendObjectResponse;
import com.baidubce.services.bos.model.ObjectMetadata;
import com.baidubce.services.bos.model.PutObjectResponse;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class BosClient {
    private static final int TIMEOUT_MS = 30000;

    private final BosClientConfiguration config;

    public BosClient(BosClientConfiguration config) {
        this.config = config;
    }

    /**
     * The whole file is read into memory before sending, while the BCE SDK streams the upload from
     * the file.
     */
    public PutObjectResponse putObject(String bucketName, String key, File file) {
        return putObject(bucketName, key, readFile(file));
    }

    public PutObjectResponse putObject(String bucketName, String key, byte[] data) {
        HttpURLConnection connection = open("PUT", bucketName, key, null);
        send(connection, data);
        PutObjectResponse response = new PutObjectResponse();
        response.setETag(connection.getHeaderField("ETag"));
        connection.disconnect();
        return response;
    }

    public ObjectMetadata getObjectMetadata(String bucketName, String key) {
        HttpURLConnection connection = open("HEAD", bucketName, key, null);
        check(connection);
        ObjectMetadata metadata = new ObjectMetadata();
        metadata.setContentLength(connection.getContentLengthLong());
        metadata.setETag(connection.getHeaderField("ETag"));
        String offset = connection.getHeaderField("x-bce-next-append-offset");
        metadata.setAppendOffset(offset != null ? Long.valueOf(offset) : Long.valueOf(metadata.getContentLength()));
        connection.disconnect();
        return metadata;
    }

    public AppendObjectResponse appendObject(String bucketName, String key, File file) {
        return appendObject(new AppendObjectRequest(bucketName, key, file));
    }

    public AppendObjectResponse appendObject(AppendObjectRequest request) {
        String query = "append" + (request.getOffset() != null ? "&offset=" + request.getOffset() : "");
        HttpURLConnection connection = open("POST", request.getBucketName(), request.getKey(), query);
        send(connection, readFile(request.getFile()));
        AppendObjectResponse response = new AppendObjectResponse();
        response.setETag(connection.getHeaderField("ETag"));
        String next = connection.getHeaderField("x-bce-next-append-offset");
        response.setNextAppendOffset(next != null ? Long.valueOf(next) : null);
        connection.disconnect();
        return response;
    }

    private HttpURLConnection open(String method, String bucketName, String key, String query) {
        try {
            String endpoint = config.getEndpoint();
            if (endpoint.endsWith("/")) {
                endpoint = endpoint.substring(0, endpoint.length() - 1);
            }
            String url = endpoint + "/" + URLEncoder.encode(bucketName, "UTF-8") + "/"
                    + URLEncoder.encode(key, "UTF-8").replace("%2F", "/") + (query != null ? "?" + query : "");
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(method);
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            BceCredentials credentials = config.getCredentials();
            if (credentials != null) {
                connection.setRequestProperty("x-bce-access-key", credentials.getAccessKeyId());
                if (credentials instanceof DefaultBceSessionCredentials) {
                    connection.setRequestProperty("x-bce-security-token",
                            ((DefaultBceSessionCredentials) credentials).getSessionToken());
                }
            }
            return connection;
        } catch (IOException e) {
            // In this stub, I/O failures here and in send, check and readFile become
            // BceServiceException with status -1. The BCE SDK reports them as BceClientException.
            throw new BceServiceException(e.toString(), -1);
        }
    }

    private void send(HttpURLConnection connection, byte[] data) {
        try {
            connection.setDoOutput(true);
            connection.setFixedLengthStreamingMode(data.length);
            OutputStream out = connection.getOutputStream();
            out.write(data);
            out.close();
        } catch (IOException e) {
            throw new BceServiceException(e.toString(), -1);
        }
        check(connection);
    }

    private void check(HttpURLConnection connection) {
        int code;
        try {
            code = connection.getResponseCode();
        } catch (IOException e) {
            throw new BceServiceException(e.toString(), -1);
        }
        if (code < 200 || code >= 300) {
            connection.disconnect();
            throw new BceServiceException("storage service answered " + code, code);
        }
    }

    private static byte[] readFile(File file) {
        try {
            InputStream in = new FileInputStream(file);
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int count;
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                }
                return out.toByteArray();
            } finally {
                in.close();
            }
        } catch (IOException e) {
            throw new BceServiceException(e.toString(), -1);
        }
    }
}
