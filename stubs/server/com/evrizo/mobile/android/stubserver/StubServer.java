// Stand-in for the app's company server (not the real server): a small HTTP server on
// 127.0.0.1 that keeps its state in memory, seeded from stub-server-data.json, and serves the
// endpoints the app calls (device activation, token service, configuration, presence, contacts,
// diversions, communication log). Tests and the start command run it and point the app at
// baseUrl().
package com.evrizo.mobile.android.stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StubServer {
    /** The seed data beside this class, found on the class path or from the project root. */
    static final String DATA_FILE = "stub-server-data.json";
    static final Path DATA_PATH = Path.of("stubs/server/com/evrizo/mobile/android/stubserver", DATA_FILE);

    private final Path dataFile;
    private HttpServer server;
    private ExecutorService executor;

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
        State state = new State(readSeed());
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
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

    /** The address the app is pointed at, e.g. http://127.0.0.1:PORT. */
    public String baseUrl() {
        if (server == null) throw new IllegalStateException("stub server not started");
        return "http://127.0.0.1:" + server.getAddress().getPort();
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
