/*
 * Builds a POST request whose body is a multipart/form-data payload made of string parameters,
 * file parts and in-memory byte parts. initFromBuilder copies the builder's part lists into
 * immutable lists. createBody assembles the parts in a fixed order: parameters, then files, then
 * byte arrays. buildRequest attaches that body to the inherited OkHttp builder as a POST. With no
 * parameters and no parts, an empty body with no media type is sent instead of a multipart body.
 */
package com.baidu.searchbox.http.request;

import java.io.File;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.internal.Util;

public class PostMultiPartFormRequest extends HttpParaRequest<PostMultiPartFormRequest.PostMultiPartFormRequestBuilder> {

    /**
     * One file part: the form field name, the file name sent in the part header, and a content
     * type string that is parsed when the body is built.
     */
    public static class PostFile{
        private File file;
        private String name;
        private String fileName;
        private String contentType;
    }

    /**
     * Same shape as PostFile, but the payload is held in memory as a byte array.
     */
    public static class PostBytes{
        private byte[] data;
        private String name;
        private String fileName;
        private String contentType;
    }

    private List<PostFile> postFiles;
    private List<PostBytes> postBytes;

    public PostMultiPartFormRequest(PostMultiPartFormRequestBuilder builder) {
        super(builder);
    }

    @Override
    protected void initFromBuilder(PostMultiPartFormRequestBuilder builder) {
        super.initFromBuilder(builder);
        // A null list stays null; createBody treats null and empty lists the same way.
        if (builder.files != null) postFiles = Util.immutableList(builder.files);
        if (builder.bytesParts != null) postBytes = Util.immutableList(builder.bytesParts);
    }
    
    @Override
    protected RequestBody createBody() {
        // OkHttp's MultipartBody.Builder refuses to build with zero parts, so an empty raw body is
        // returned instead.
        if((params == null || params.isEmpty()) && (postFiles == null
                || postFiles.size() <= 0) && (postBytes == null || postBytes.size() <= 0)) {
            return RequestBody.create(null, new byte[0]);
        }
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        if(params != null && !params.isEmpty()) {
            for (Map.Entry<String,String> entry : params.entrySet()) {
                builder.addFormDataPart(entry.getKey(), entry.getValue());
            }
        }
        if (postFiles != null && postFiles.size() > 0){
            for (PostFile _file : postFiles) {
                // The file is read from disk when OkHttp writes the body, not at this point.
                RequestBody fileBody = RequestBody.create(MediaType.parse(_file.contentType), _file.file);
                builder.addFormDataPart(_file.name, _file.fileName, fileBody);
            }
        }
        if (postBytes != null && postBytes.size() > 0){
            for (PostBytes _byte : postBytes) {
                RequestBody fileBody = RequestBody.create(MediaType.parse(_byte.contentType), _byte.data);
                builder.addFormDataPart(_byte.name, _byte.fileName, fileBody);
            }
        }
        // Part order follows the loops above, e.g. params {a=1} plus one file and one byte part
        // gives three parts: a, the file, then the bytes.
        return builder.build();
    }

    @Override
    protected Request buildRequest(RequestBody body) {
        return okRequestBuilder.post(body).build();
    }

    public static class PostMultiPartFormRequestBuilder extends HttpRequestParasBuilder<PostMultiPartFormRequestBuilder> {

        private List<PostFile> files;
        private List<PostBytes> bytesParts;

        @Override
        public HttpRequest build() {
            return create();
        }
        
        public PostMultiPartFormRequest create() {
            return new PostMultiPartFormRequest(this);
        }
    }


}
