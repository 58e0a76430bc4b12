/*
 * Adapts Volley's HttpStack interface to OkHttp. Each performRequest derives a per-request client
 * from the shared static client, applying the request's timeout, TLS settings taken from a
 * BasicRequest's HttpTagModel, and a cookie-jar choice. It then copies the Volley and extra
 * headers, maps the Volley method and body onto an OkHttp request, and executes it synchronously.
 * The OkHttp response is converted back into an Apache HttpResponse for Volley to consume.
 * Multipart uploads are wrapped in ProgressRequestBody so write progress flows back to the
 * MultiPartRequest, and setCertificates replaces the shared client for every later request.
 */
package com.baidu.commonkit.httprequester.internal;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.toolbox.HttpStack;
import com.baidu.commonkit.httprequester.pub.FileUploader;
import com.baidu.commonkit.httprequester.pub.RequestCookieManager;

import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.CookieJar;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.ProtocolVersion;
import org.apache.http.StatusLine;
import org.apache.http.entity.BasicHttpEntity;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicStatusLine;

public class OkHttpStack implements HttpStack{


	/**
	 * Static, so it is shared by all instances and each constructor call overwrites it;
	 * performRequest only derives builders from it and never changes it.
	 */
	public static OkHttpClient httpClient;

	/**
	 * Installs a fresh OkHttpClient with library defaults as the shared base client.
	 */
	public OkHttpStack() {
		this(new OkHttpClient());
	}

	public OkHttpStack(OkHttpClient httpClient){
		this.httpClient = httpClient;
	}

	@Override
	public HttpResponse performRequest(Request<?> request, Map<String, String> additionalHeaders)
	        throws IOException, AuthFailureError {


		// Stays null unless a certificate stream or the active flag supplies a factory; when it
		// stays null, the derived client keeps the base client's factory.
		SSLSocketFactory sslFactory = null;

		//https设置证书工厂
		HttpTagModel httpTagModel = null;
		// Only a BasicRequest carries an HTTP tag, so any other Volley request takes the default
		// TLS path; the cast below assumes any tag that is set is an HttpTagModel.
		Object httpTag = request instanceof BasicRequest ? ((BasicRequest) request).getHttpTag() : null;
		if(httpTag != null){
			httpTagModel = (HttpTagModel)httpTag;
			if(httpTagModel.getStream() != null){
				try {
					// Both checked setup failures surface as AuthFailureError, so Volley handles a
					// certificate problem through its auth-failure path rather than as an
					// IOException.
					sslFactory = createSslSocketFactory(httpTagModel.getStream());
				} catch (NoSuchAlgorithmException e) {
					throw new AuthFailureError("ssl 证书错误");
				} catch (KeyManagementException e) {
					throw new AuthFailureError("ssl 证书错误");
				}
			}
		}

		// One Volley timeout is used for the read, connect and write phases alike, e.g. 2500 ms
		// each. Volley's retry policy may raise it between attempts, and because the client is
		// rebuilt on every call, the new value takes effect.
		int timeoutMs = request.getTimeoutMs();

		//设置时间
		OkHttpClient.Builder clientBuilder = httpClient.newBuilder();
		clientBuilder.readTimeout(timeoutMs, TimeUnit.MILLISECONDS);
		clientBuilder.connectTimeout(timeoutMs, TimeUnit.MILLISECONDS);
		clientBuilder.retryOnConnectionFailure(true);
		clientBuilder.writeTimeout(timeoutMs, TimeUnit.MILLISECONDS);

		// An active tag replaces any factory built from the certificate stream above, and it also
		// swaps in its own hostname verifier.
		if(httpTagModel != null && httpTagModel.isActive()){
			sslFactory = getTrustAllSocketFactory();
			clientBuilder.hostnameVerifier(getTrustAllHostnameVerifier());
		}

		if(sslFactory != null){
			clientBuilder.sslSocketFactory(sslFactory);
		}

		//设置cookie
		Map<String, String> headers = request.getHeaders();
		// A caller-supplied non-empty Cookie header switches the jar off, so stored cookies are
		// not added next to it; otherwise cookies are read from and saved to RequestCookieManager.
		if(headers != null){
			String cookie = headers.get("Cookie");
			if(TextUtils.isEmpty(cookie)){
				clientBuilder.cookieJar(RequestCookieManager.getInstance());
			} else {
				clientBuilder.cookieJar(CookieJar.NO_COOKIES);
			}
		} else {
			clientBuilder.cookieJar(RequestCookieManager.getInstance());
		}

		clientBuilder.retryOnConnectionFailure(true);

		OkHttpClient clientImplement = clientBuilder.build();

		// The dispatcher is shared with the base client, so this per-host limit applies to every
		// client derived from it; it governs only asynchronous calls, whereas execute below is
		// synchronous.
		clientImplement.dispatcher().setMaxRequestsPerHost(6);

		okhttp3.Request.Builder builder = new okhttp3.Request.Builder();

		// Request headers are added first and additionalHeaders after. addHeader appends, so a
		// name present in both maps is sent twice.
		for (String headerName : headers.keySet()) {
			builder.addHeader(headerName, headers.get(headerName));
		}

		for (String headerName : additionalHeaders.keySet()) {
			builder.addHeader(headerName, additionalHeaders.get(headerName));
		}

		// Sets the HTTP method and body; the URL is applied afterwards in the same builder chain.
		applyRequestMethod(builder, request);

		okhttp3.Request okhttp3Request = builder.url(request.getUrl()).build();
		Call okTttpCall = clientImplement.newCall(okhttp3Request);
		// Blocks the calling thread, which in Volley is a network dispatcher thread, until headers
		// arrive.
		Response okHttpResponse = okTttpCall.execute();

		StatusLine responseStatus = new BasicStatusLine(toProtocolVersion(okHttpResponse.protocol()), okHttpResponse.code(), okHttpResponse.message());
		BasicHttpResponse response = new BasicHttpResponse(responseStatus);
		// The entity wraps the live body stream without reading it, so the body stays open until
		// Volley consumes it.
		response.setEntity(toHttpEntity(okHttpResponse));
		Headers responseHeaders = okHttpResponse.headers();
		// Headers are copied by index, so repeated names such as several Set-Cookie lines each
		// become a separate header.
		for(int i=0, len=responseHeaders.size(); i<len; i++) {
			final String name = responseHeaders.name(i), value = responseHeaders.value(i);
			if (name != null) {
				response.addHeader(new BasicHeader(name, value));
			}
		}

		return response;
	}

	/**
	 * The only trust manager is built from the given stream, and no key managers are passed, so no
	 * client certificate is offered.
	 */
	private SSLSocketFactory createSslSocketFactory(InputStream certificates) throws NoSuchAlgorithmException,
			KeyManagementException {

		SSLContext sslContext = SSLContext.getInstance("TLS");
		sslContext.init(null, new TrustManager[]{new CAX509TrustManger(certificates)}, new SecureRandom());

		return sslContext.getSocketFactory();
	}

	/**
	 * 设置https证书
	 *
	 * @param certificates
	 */
	public void setCertificates(InputStream... certificates) {
		// Null key arguments mean the given certificates are used only to verify servers.
		SSLSocketFactory factory = HttpsUtils.getSslSocketFactory(certificates, null, null);

		// Replaces the static base client, so every later performRequest in any instance uses this
		// factory unless a tag supplies another.
		httpClient = httpClient.newBuilder().sslSocketFactory(factory).build();
	}

	/**
	 * OkHttp reports -1 for an unknown length and it is passed through unchanged; only the primary
	 * type is kept, e.g. "application" from "application/json; charset=utf-8".
	 */
	private static HttpEntity toHttpEntity(Response okhttpResponse) throws IOException {
		BasicHttpEntity entity = new BasicHttpEntity();
		ResponseBody body = okhttpResponse.body();
		entity.setContent(body.byteStream());
		entity.setContentLength(body.contentLength());
		entity.setContentEncoding(okhttpResponse.header("Content-Encoding"));

		if (body.contentType() != null) {
			entity.setContentType(body.contentType().type());
		}
		return entity;
	}

	/**
	 * 通过volley Request to set OkHttp Builder
	 *
	 * @param builder
	 * @param request
	 * @throws IOException
	 * @throws AuthFailureError
	 */
	@SuppressWarnings("deprecation")
	private static void applyRequestMethod(okhttp3.Request.Builder builder, Request<?> request)
	        throws IOException, AuthFailureError {
		// GET, DELETE, HEAD, OPTIONS and TRACE are sent without a body, while POST, PUT and PATCH
		// always get one, even an empty one.
		switch (request.getMethod()) {
			// The legacy mode posts only when getPostBody returns data; otherwise the builder
			// keeps its GET default.
			case Request.Method.DEPRECATED_GET_OR_POST:
				// Anything with a body must have a RequestBody.
				byte[] postBody = request.getPostBody();
				if (postBody != null) {
					builder.post(RequestBody.create(MediaType.parse(request.getPostBodyContentType()), postBody));
				}
				break;
			case Request.Method.GET:
				builder.get();
				break;
			case Request.Method.DELETE:
				builder.delete();
				break;
			case Request.Method.POST:
				builder.post(createRequestBody(request));
				break;
			case Request.Method.PUT:
				builder.put(createRequestBody(request));
				break;
			case Request.Method.HEAD:
				builder.head();
				break;
			case Request.Method.OPTIONS:
				builder.method("OPTIONS", null);
				break;
			case Request.Method.TRACE:
				builder.method("TRACE", null);
				break;
			case Request.Method.PATCH:
				builder.patch(createRequestBody(request));
				break;
			default:
				throw new IllegalStateException("Unknown method type.");
		}
	}

	/**
	 * 创建requestBody
	 * @param r
	 * @return
	 * @throws AuthFailureError
	 */
	private static RequestBody createRequestBody(Request r) throws AuthFailureError {
		// Multipart requests build their body from params and file parts instead of from getBody.
		if(r instanceof MultiPartRequest) {
			return createMultipartBody((MultiPartRequest)r);
		}

		final byte[] body = r.getBody();
		// OkHttp demands a non-null body for POST, PUT and PATCH, so a missing body becomes an
		// empty array with the request's content type.
		if (body == null)
			return RequestBody.create(MediaType.parse(r.getBodyContentType()), new byte[0]);
		else
			return RequestBody.create(MediaType.parse(r.getBodyContentType()), body);
	}

	/**
	 * 创建上传请求
	 * @param multiPartRequest
	 * @return
	 */
    private static RequestBody createMultipartBody(MultiPartRequest multiPartRequest) {
        // Forwards byte counts to the request and drops the done flag; MultiPartRequest decides
        // how to deliver them.
        ProgressRequestBody.ProgressListener listener = new ProgressRequestBody.ProgressListener() {

			@Override
			public void onProgress(long bytesWritten, long contentLength, boolean done) {
				multiPartRequest.dispatchProgress(bytesWritten, contentLength);
			}
		};

		MultipartBody.Builder multipartBuilder = new MultipartBody.Builder();
		multipartBuilder.setType(MultipartBody.FORM);

		MediaType mediaType;
		// Text fields are added before files, so they appear first in the form.
		for (Map.Entry<String, String> entry : multiPartRequest.getParams().entrySet()) {
			multipartBuilder.addFormDataPart(entry.getKey(), entry.getValue());
		}
		for (FileUploader.FilePart part : multiPartRequest.getFileParts()) {
			// An empty mime type gives a null media type, and the file part is then sent without a
			// Content-Type.
			mediaType = TextUtils.isEmpty(part.mimeType) ? null : MediaType.parse(part.mimeType);
			multipartBuilder.addFormDataPart(part.name, part.fileName, RequestBody.create(mediaType, part.file));
		}
		MultipartBody multipartBody = multipartBuilder.build();

		// Wrapping the finished body lets ProgressRequestBody count bytes as OkHttp writes them
		// out.
		return new ProgressRequestBody(multipartBody, listener);
	}

	/**
	 * ok to volley protocol version
	 *
	 * @param protocol
	 * @return
	 */
	private static ProtocolVersion toProtocolVersion(Protocol protocol) {
		// SPDY_3 is reported as version 3.1, HTTP_2 as HTTP 2.0, and any other protocol throws.
		switch (protocol) {
			case HTTP_1_0:
				return new ProtocolVersion("HTTP", 1, 0);

			case HTTP_1_1:
				return new ProtocolVersion("HTTP", 1, 1);

			case SPDY_3:
				return new ProtocolVersion("SPDY", 3, 1);

			case HTTP_2:
				return new ProtocolVersion("HTTP", 2, 0);
			default:
				throw new IllegalAccessError("Unkwown protocol");
		}
	}

	/**
	 * Created lazily by the two getters below, then reused for every later request on this
	 * instance that has an active tag.
	 */
	private HostnameVerifier hostnameVerifier;
	private SSLSocketFactory sslSocketFactory;

	/**
	 * Built once and cached in the field; a null result leaves the client's existing factory in
	 * place, because performRequest installs only a non-null factory.
	 */
	private SSLSocketFactory getTrustAllSocketFactory() {
		// Create a trust manager that does not validate certificate chains
		if (sslSocketFactory == null) {
			// Install the all-trusting trust manager
			final TrustManager[] trustAllCerts = new TrustManager[] { new X509TrustManager() {
				@Override
				public void checkClientTrusted(X509Certificate[] x509Certificates, String s)
				        throws CertificateException {
				}

				@Override
				public void checkServerTrusted(X509Certificate[] x509Certificates, String s)
				        throws CertificateException {
				}

				@Override
				public X509Certificate[] getAcceptedIssuers() {
					return new X509Certificate[0];
				}
			} };
			try {
				final SSLContext sc = SSLContext.getInstance("TLS");
				sc.init(null, trustAllCerts, new SecureRandom());
				sslSocketFactory = sc.getSocketFactory();
			} catch (GeneralSecurityException e) {
				final IOException ioException = new IOException("Security exception configuring SSL context");
				ioException.initCause(e);
			}
		}
		return sslSocketFactory;
	}

	private HostnameVerifier getTrustAllHostnameVerifier() {
		if (hostnameVerifier == null) {
			hostnameVerifier = new HostnameVerifier() {
				@Override
				public boolean verify(String s, SSLSession sslSession) {
					return true;
				}
			};
		}
		return hostnameVerifier;
	}

}
