/*
 * Collects text fields and files in insertion order and serializes them into one in-memory
 * multipart/form-data body. Fields are written first, then files. Each part opens with the
 * boundary line and closes with CRLF, and the body ends with the boundary followed by two dashes.
 * File contents are read wholly into memory, so body size follows file size. Each instance has its
 * own random boundary, which getEntity also puts into the content type.
 */
package com.common.volley.http;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ByteArrayEntity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Fields and files of a multipart/form-data upload; {@link #getEntity()} builds the body.
 */
public class RequestMap {
    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final String LINE_END = "\r\n";

    private final Map<String, String> params = new LinkedHashMap<String, String>();
    private final Map<String, FilePart> files = new LinkedHashMap<String, FilePart>();
    /**
     * A UUID with its dashes stripped leaves 32 hex digits, so after the four leading dashes the
     * boundary is 36 characters long.
     */
    private final String boundary = "----" + UUID.randomUUID().toString().replace("-", "");

    public void put(String key, String value) {
        // Null keys or values are dropped silently. A repeated key replaces the earlier value but
        // keeps its first position, as LinkedHashMap does.
        if (key != null && value != null) {
            params.put(key, value);
        }
    }

    public void put(String key, File file, String contentType) {
        // A null content type is kept here and later written as application/octet-stream.
        if (key != null && file != null) {
            files.put(key, new FilePart(file, contentType));
        }
    }

    /**
     * The multipart body of all fields and files; an unreadable file makes it null.
     */
    public HttpEntity getEntity() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                write(out, "--" + boundary + LINE_END);
                write(out, "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + LINE_END);
                // The blank line after the headers separates them from the part's content, as
                // multipart requires.
                write(out, "Content-Type: text/plain; charset=UTF-8" + LINE_END + LINE_END);
                write(out, entry.getValue() + LINE_END);
            }
            for (Map.Entry<String, FilePart> entry : files.entrySet()) {
                FilePart part = entry.getValue();
                write(out, "--" + boundary + LINE_END);
                write(out, "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"; filename=\""
                        + part.file.getName() + "\"" + LINE_END);
                write(out, "Content-Type: " + (part.contentType != null ? part.contentType
                        : "application/octet-stream") + LINE_END + LINE_END);
                // Copies the file in 8 KB chunks; the finally closes the stream even when a read
                // fails.
                InputStream in = new FileInputStream(part.file);
                try {
                    byte[] buffer = new byte[8192];
                    int count;
                    while ((count = in.read(buffer)) != -1) {
                        out.write(buffer, 0, count);
                    }
                } finally {
                    in.close();
                }
                write(out, LINE_END);
            }
            // For a field a=1 and no files, the body is the boundary line, the disposition and
            // type headers, a blank line, 1, and then this closing line.
            write(out, "--" + boundary + "--" + LINE_END);
        } catch (IOException e) {
            e.printStackTrace();
            // Any read failure drops the whole body, so the caller gets null rather than part of
            // an upload.
            return null;
        }
        ByteArrayEntity entity = new ByteArrayEntity(out.toByteArray());
        entity.setContentType("multipart/form-data; boundary=" + boundary);
        return entity;
    }

    private static void write(ByteArrayOutputStream out, String text) throws IOException {
        // All text, headers and values alike, is encoded as UTF-8.
        out.write(text.getBytes(UTF_8));
    }

    private static class FilePart {
        final File file;
        final String contentType;

        FilePart(File file, String contentType) {
            this.file = file;
            this.contentType = contentType;
        }
    }
}
