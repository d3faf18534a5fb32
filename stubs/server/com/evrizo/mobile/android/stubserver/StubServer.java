// Stand-in for the app's company server (not the real server): a small HTTPS server on
// 127.0.0.1 that keeps its state in memory, seeded from stub-server-data.json, and serves the
// endpoints the app calls (device activation, token service, configuration, presence, contacts,
// diversions, communication log, call-state events). Tests and the start command run it, call
// trustInThisJvm() before the app makes its HTTP clients, and point the app at baseUrl().
package com.evrizo.mobile.android.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsParameters;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.TrustManagerFactory;

public class StubServer {
    /** The seed data beside this class, found on the class path or from the project root. */
    static final String DATA_FILE = "stub-server-data.json";
    static final Path DATA_PATH = Path.of("stubs/server/com/evrizo/mobile/android/stubserver", DATA_FILE);

    /** TLS 1.3 and 1.2 with AEAD suites only (AES-GCM, ChaCha20), for the certificate's EC key. */
    private static final String[] PROTOCOLS = {"TLSv1.3", "TLSv1.2"};
    private static final String[] CIPHER_SUITES = {
            "TLS_AES_128_GCM_SHA256", "TLS_AES_256_GCM_SHA384", "TLS_CHACHA20_POLY1305_SHA256",
            "TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256", "TLS_ECDHE_ECDSA_WITH_AES_256_GCM_SHA384",
            "TLS_ECDHE_ECDSA_WITH_CHACHA20_POLY1305_SHA256"};
    /** The system property that holds the folder of this JVM's key and trust stores, made once. */
    private static final String TLS_DIR_PROPERTY = "stubserver.tls.dir";
    private static final String ALIAS = "stub-server";
    public static final String TRUST_STORE_PASSWORD = "stub-server";

    private final Path dataFile;
    private HttpsServer server;
    private ExecutorService executor;
    private State state;

    /** Seeds from stub-server-data.json. */
    public StubServer() {
        this(null);
    }

    /** Seeds from the given file, or from stub-server-data.json when it is null. */
    public StubServer(Path dataFile) {
        this.dataFile = dataFile;
    }

    /** Starts listening on 127.0.0.1 on a free port. */
    public synchronized StubServer start() throws IOException {
        if (server != null) return this;
        state = new State(readSeed());
        HttpsServer http = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        SSLContext tls = serverContext();
        http.setHttpsConfigurator(new HttpsConfigurator(tls) {
            @Override
            public void configure(HttpsParameters params) {
                SSLParameters p = tls.getDefaultSSLParameters();
                p.setProtocols(PROTOCOLS);
                p.setCipherSuites(CIPHER_SUITES);
                params.setSSLParameters(p);
            }
        });
        http.createContext("/", new Router(state, this::baseUrl));
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.start();
        server = http;
        return this;
    }

    /** The open event-channel connections reach their Expires time, as when no poll came for that long. */
    public void expireEventChannels() {
        synchronized (state) {
            state.users.values().forEach(u -> u.channelExpiry = 0);
            state.notifyAll();
        }
    }

    /** An administrator moves the server to another token-service realm and switches a server-wide feature. */
    public void reconfigure(String realm, String feature, boolean enabled) {
        synchronized (state) {
            state.settings.addProperty("realm", realm);
            for (JsonElement f : State.array(state.settings, "features")) {
                if (feature.equals(State.str(f.getAsJsonObject(), "name"))) f.getAsJsonObject().addProperty("enabled", enabled);
            }
        }
    }

    /** The address the app is pointed at, e.g. https://127.0.0.1:PORT. */
    public String baseUrl() {
        if (server == null) throw new IllegalStateException("stub server not started");
        return "https://127.0.0.1:" + server.getAddress().getPort();
    }

    /**
     * The PKCS12 trust store (password TRUST_STORE_PASSWORD) that holds the self-signed
     * certificate every stand-in server of this JVM presents, made on first use.
     */
    public static Path trustStore() throws IOException {
        return tlsDir().resolve("trust.p12");
    }

    /**
     * Makes this JVM trust the stand-in: points javax.net.ssl.trustStore at trustStore(), which the
     * platform trust manager of each HTTP client made afterwards reads (OkHttp's among them), and
     * sets HttpsURLConnection's default socket factory. Call it before the app makes its clients.
     */
    public static void trustInThisJvm() throws IOException {
        Path trust = trustStore();
        System.setProperty("javax.net.ssl.trustStore", trust.toString());
        System.setProperty("javax.net.ssl.trustStorePassword", TRUST_STORE_PASSWORD);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        try {
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(load(trust));
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, tmf.getTrustManagers(), null);
            HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    private static SSLContext serverContext() throws IOException {
        try {
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(load(tlsDir().resolve("server.p12")), TRUST_STORE_PASSWORD.toCharArray());
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(kmf.getKeyManagers(), null, null);
            return context;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    /**
     * The folder of the key store (an EC key and its self-signed certificate for IP 127.0.0.1,
     * made by the JDK's keytool) and the trust store (that certificate). Made once per JVM and
     * found again through a system property, so every server and class loader shares them.
     */
    private static synchronized Path tlsDir() throws IOException {
        String known = System.getProperty(TLS_DIR_PROPERTY);
        if (known != null && Files.exists(Path.of(known, "trust.p12"))) return Path.of(known);
        Path dir = Files.createTempDirectory("stub-server-tls");
        Path keys = dir.resolve("server.p12");
        Path trust = dir.resolve("trust.p12");
        for (Path p : new Path[]{dir, keys, trust}) p.toFile().deleteOnExit();
        String keytool = Path.of(System.getProperty("java.home"), "bin", "keytool").toString();
        Process process = new ProcessBuilder(Arrays.asList(keytool, "-genkeypair", "-alias", ALIAS,
                "-keyalg", "EC", "-groupname", "secp256r1", "-sigalg", "SHA256withECDSA", "-validity", "30",
                "-dname", "CN=127.0.0.1", "-ext", "san=ip:127.0.0.1", "-storetype", "PKCS12",
                "-keystore", keys.toString(), "-storepass", TRUST_STORE_PASSWORD, "-keypass", TRUST_STORE_PASSWORD))
                .redirectErrorStream(true).start();
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        try {
            if (process.waitFor() != 0) throw new IOException("keytool failed: " + output);
            KeyStore trusted = KeyStore.getInstance("PKCS12");
            trusted.load(null, null);
            trusted.setCertificateEntry(ALIAS, load(keys).getCertificate(ALIAS));
            try (OutputStream out = Files.newOutputStream(trust)) {
                trusted.store(out, TRUST_STORE_PASSWORD.toCharArray());
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IOException("interrupted while making the certificate", e);
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
        System.setProperty(TLS_DIR_PROPERTY, dir.toString());
        return dir;
    }

    private static KeyStore load(Path file) throws IOException, GeneralSecurityException {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(file)) {
            ks.load(in, TRUST_STORE_PASSWORD.toCharArray());
        }
        return ks;
    }

    public synchronized void stop() {
        if (server == null) return;
        server.stop(0);
        executor.shutdownNow();
        server = null;
    }

    private JsonObject readSeed() throws IOException {
        InputStream in = dataFile != null ? Files.newInputStream(dataFile) : StubServer.class.getResourceAsStream(DATA_FILE);
        if (in == null) {
            if (!Files.exists(DATA_PATH)) throw new IOException("stub server data not found: " + DATA_PATH.toAbsolutePath());
            in = Files.newInputStream(DATA_PATH);
        }
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }
}
