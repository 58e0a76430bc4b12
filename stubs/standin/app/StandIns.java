// Starts the stand-ins for the app's servers on 127.0.0.1, with one data file, and points the app's hosts at them.
package standin.app;

import com.baidu.crm.lib.account.standin.SignInServer;
import com.baidu.poly.http.api.NopApi;
import com.baidu.poly.standin.CashierServer;
import com.baidu.voicerecognition.standin.RecognitionServer;
import com.google.gson.JsonElement;
import com.sytenix.ticloudrtc.CallPlatformServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import standin.im.ImServer;

/**
 * Every stand-in, started together on one {@link Data}: the app server (gateway, portal, legacy
 * web server and their areas), the IM server, the account sign-in, cashier, speech and call
 * platform servers. The JVM's proxy setting sends the app's hosts (*.example, the call SDK's and
 * the speech service's hosts) to the app server's proxy; HTTPS ends there with a certificate made
 * at the first start, which the JVM's default trust then accepts. {@link #close} stops them all
 * and puts the proxy setting back.
 */
public final class StandIns implements AutoCloseable {
    static final String CALL_HOST = "rtc-api.cticloud.cn";
    static final String SPEECH_HOST = "vop.baidu.com";
    private static final String STORE_PASSWORD = "standin";
    private static SSLContext serverTls;
    private static SSLContext clientTls;
    private static String trustPath;
    private static volatile Proxy current;

    public final Data data;
    public final AppServer app;
    public final ImServer im;
    public final SignInServer signIn;
    public final CashierServer cashier;
    public final RecognitionServer speech;
    public final CallPlatformServer callPlatform;
    private final ProxySelector previousSelector = ProxySelector.getDefault();

    private StandIns(Data data) throws IOException {
        this.data = data;
        List<String> accounts = new ArrayList<>();
        for (JsonElement account : data.table("accounts")) {
            accounts.add(Data.text(account.getAsJsonObject(), "account"));
        }
        signIn = new SignInServer(accounts.toArray(new String[0])).start();
        cashier = new CashierServer().start();
        NopApi.setServerUrl(cashier.getUrl());
        speech = new RecognitionServer(16000, false).start();
        callPlatform = new CallPlatformServer(Data.text(data.find("callPlatform", "name", "enterprise"), "enterpriseId"),
                Data.text(data.find("callPlatform", "name", "enterprise"), "accessToken"));
        im = new ImServer(data).start();
        app = new AppServer(tls())
                .add(new PortalArea(data, this))
                .add(new standin.im.ImWebArea(data, im))
                .add(new LegacyWebArea(data))
                .add(new CustomerArea(data))
                .add(new OfficeArea(data))
                .add(new MineArea(data))
                .start();
        app.route("crm-online.example", signInAddress());
        app.route("crm-test.example", signInAddress());
        app.route(CALL_HOST, address(callPlatform.endpoint()));
        app.route(SPEECH_HOST, address(speech.getUrl()));
        pointHostsAt(app.proxyAddress());
    }

    /** The stand-ins on the data file that -Dstart.data names, else the one beside them. */
    public static StandIns start() throws IOException {
        return new StandIns(Data.load());
    }

    public static StandIns start(Data data) throws IOException {
        return new StandIns(data);
    }

    /** The legacy web server's address as the portal hands it on ("host,port,x"). */
    public String webAddress() {
        return "127.0.0.1," + app.webPort() + ",0";
    }

    /** The IM server's address as the portal hands it on. */
    public String imAddress() {
        return "127.0.0.1," + im.port() + ",0";
    }

    @Override
    public void close() {
        pointHostsAt(null);
        ProxySelector.setDefault(previousSelector);
        app.close();
        im.close();
        callPlatform.close();
        speech.close();
        cashier.close();
        signIn.close();
    }

    private InetSocketAddress signInAddress() {
        // SignInServer is reached through the proxy setting its own start makes, which names it.
        Proxy proxy = ProxySelector.getDefault().select(URI.create("https://crm-online.example/")).get(0);
        return (InetSocketAddress) proxy.address();
    }

    private static InetSocketAddress address(String url) {
        URI uri = URI.create(url);
        return new InetSocketAddress(uri.getHost(), uri.getPort());
    }

    private static void pointHostsAt(InetSocketAddress proxyAddress) {
        current = proxyAddress == null ? null : new Proxy(Proxy.Type.HTTP, proxyAddress);
        if (proxyAddress != null) {
            ProxySelector.setDefault(SELECTOR);
        }
    }

    /**
     * The proxy setting for the app's hosts. A client that keeps the setting it was made under
     * (the app's single OkHttp client) reaches the stand-ins running now through it, and none
     * once they are stopped.
     */
    private static final ProxySelector SELECTOR = new ProxySelector() {
        @Override
        public List<Proxy> select(URI uri) {
            String host = uri.getHost();
            Proxy proxy = current;
            boolean ours = proxy != null && host != null
                    && (host.endsWith(".example") || host.equals(CALL_HOST) || host.equals(SPEECH_HOST));
            return Collections.singletonList(ours ? proxy : Proxy.NO_PROXY);
        }

        @Override
        public void connectFailed(URI uri, SocketAddress address, IOException e) {
        }
    };

    /**
     * The TLS context the proxy ends HTTPS with. At the first call a key and certificate for the
     * app's hosts are made with the JDK's keytool, and a trust store of the JDK's authorities plus
     * that certificate becomes the JVM's default trust.
     */
    static synchronized SSLContext tls() throws IOException {
        if (serverTls != null) {
            // stand-ins of tests in another sandbox (another graphics mode) may have put their own trust in since
            trust(clientTls, trustPath);
            return serverTls;
        }
        try {
            File dir = java.nio.file.Files.createTempDirectory("standin-tls").toFile();
            File keys = new File(dir, "keys.p12");
            String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
            Process process = new ProcessBuilder(keytool, "-genkeypair", "-alias", "standin", "-keyalg", "RSA", "-keysize", "2048",
                    "-validity", "30", "-dname", "CN=standin", "-ext",
                    "SAN=dns:*.example,dns:*.account.example,dns:" + CALL_HOST + ",dns:" + SPEECH_HOST,
                    "-storetype", "PKCS12", "-keystore", keys.getPath(), "-storepass", STORE_PASSWORD, "-keypass", STORE_PASSWORD)
                    .redirectErrorStream(true).start();
            process.getInputStream().readAllBytes();
            if (process.waitFor() != 0) {
                throw new IOException("keytool failed");
            }
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(keys)) {
                keyStore.load(in, STORE_PASSWORD.toCharArray());
            }
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagers.init(keyStore, STORE_PASSWORD.toCharArray());
            SSLContext server = SSLContext.getInstance("TLS");
            server.init(keyManagers.getKeyManagers(), null, null);

            KeyStore trust = KeyStore.getInstance("PKCS12");
            File cacerts = new File(System.getProperty("java.home"), "lib/security/cacerts");
            try (InputStream in = new FileInputStream(cacerts)) {
                trust.load(in, "changeit".toCharArray());
            }
            trust.setCertificateEntry("standin", keyStore.getCertificate("standin"));
            File trustFile = new File(dir, "trust.p12");
            try (OutputStream out = new FileOutputStream(trustFile)) {
                trust.store(out, STORE_PASSWORD.toCharArray());
            }
            TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagers.init(trust);
            SSLContext client = SSLContext.getInstance("TLS");
            client.init(null, trustManagers.getTrustManagers(), null);
            clientTls = client;
            trustPath = trustFile.getPath();
            trust(clientTls, trustPath);
            serverTls = server;
            return server;
        } catch (GeneralSecurityException | InterruptedException e) {
            throw new IOException(e);
        }
    }

    /** Makes the JVM's TLS clients trust the stand-ins' certificate (as well as the usual ones). */
    private static void trust(SSLContext client, String trustStore) {
        System.setProperty("javax.net.ssl.trustStore", trustStore);
        System.setProperty("javax.net.ssl.trustStorePassword", STORE_PASSWORD);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        SSLContext.setDefault(client);
        HttpsURLConnection.setDefaultSSLSocketFactory(client.getSocketFactory());
    }
}
