package standin;

import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.Provider;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for every server the app calls (they can't be had here): one HTTP listener on port 80
 * and one HTTPS listener on 443, on the address that the hosts file (-Djdk.net.hosts.file, see
 * stubs/hosts) gives the app's hosts, telling the sites apart by the Host header. The HTTPS
 * certificate is made at build time (build/certs.sh) and read from -Dstubs.keystore.
 * <p>
 * Start it with {@link #start()} (tests: in @BeforeClass; it runs in the test JVM) and stop it with
 * {@link #stop()}. Each start begins with fresh state, seeded from the data files in stubs/data.
 */
public final class StandInServer {

    private static StandInServer running;

    public final ShopApi shop;
    public final ConfigSite config;
    public final TaskSite tasks;
    public final VideoBidSite videoBid = new VideoBidSite();
    private final Map<String, Site> sites = new LinkedHashMap<>();
    private final HttpServer http;
    private final HttpsServer https;
    private final ExecutorService pool = Executors.newCachedThreadPool();

    public static synchronized StandInServer start() {
        if (running == null) {
            try {
                running = new StandInServer();
            } catch (Exception e) {
                throw new IllegalStateException("stand-in server did not start", e);
            }
        }
        return running;
    }

    public static synchronized void stop() {
        if (running != null) {
            running.http.stop(0);
            running.https.stop(0);
            running.pool.shutdownNow();
            running = null;
        }
    }

    public static synchronized StandInServer get() {
        return running;
    }

    private StandInServer() throws Exception {
        config = new ConfigSite();
        shop = new ShopApi(config);
        sites.put("cdnconfig.company.example", config);
        sites.put("api.shop.example", shop);
        sites.put("www.aliyun.com", new ClockSite());
        tasks = new TaskSite();
        addSite(tasks, "tasks.example", "task.example", "api.example", "api.sample-task.example");
        StepRoutes.register(tasks);
        addSite(videoBid, "api.videobid.example");
        addSite(new ImageSite(shop.state), "img.shop.example");
        Site pages = new PageSite();
        for (String h5 : new String[]{"h5.shop.example", "h5.app.example", "h5.host.example", "h5.example",
                "h5.shopapp.example", "www.invite-register.example", "www.app-host.example", "app.example"}) {
            sites.put(h5, pages);
        }
        InetAddress address = address();
        http = HttpServer.create(new InetSocketAddress(address, 80), 64);
        https = HttpsServer.create(new InetSocketAddress(address, 443), 64);
        https.setHttpsConfigurator(new HttpsConfigurator(tls()));
        http.createContext("/", this::dispatch);
        https.createContext("/", this::dispatch);
        http.setExecutor(pool);
        https.setExecutor(pool);
        http.start();
        https.start();
    }

    /** Adds a site (a later module's stand-in) for the given host names. */
    public void addSite(Site site, String... hosts) {
        for (String h : hosts) {
            sites.put(h, site);
        }
    }

    private void dispatch(com.sun.net.httpserver.HttpExchange raw) throws IOException {
        Exchange ex = new Exchange(raw);
        try {
            Site site = sites.get(ex.host());
            if (site == null) {
                ex.send(404, "text/plain", ("no site " + ex.host()).getBytes("UTF-8"));
            } else {
                site.handle(ex);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ex.send(500, "text/plain", String.valueOf(e).getBytes("UTF-8"));
        } finally {
            raw.close();
        }
    }

    /** The address the hosts file gives the app's API host; 127.0.0.1 when there is none. */
    private static InetAddress address() throws IOException {
        String file = System.getProperty("jdk.net.hosts.file");
        if (file != null && Files.exists(Paths.get(file))) {
            for (String line : Files.readAllLines(Paths.get(file))) {
                String[] f = line.trim().split("\\s+");
                if (f.length > 1 && !f[0].startsWith("#") && f[1].equals("api.shop.example")) {
                    return InetAddress.getByAddress(toBytes(f[0]));
                }
            }
        }
        return InetAddress.getByAddress(new byte[]{127, 0, 0, 1});
    }

    private static byte[] toBytes(String ip) {
        String[] p = ip.split("\\.");
        byte[] b = new byte[4];
        for (int i = 0; i < 4; i++) {
            b[i] = (byte) Integer.parseInt(p[i]);
        }
        return b;
    }

    /**
     * Under Robolectric, Conscrypt is the first security provider, and the JDK's own TLS server
     * fails against it; the server's TLS context then comes from Conscrypt too.
     */
    private static SSLContext tls() throws Exception {
        String path = System.getProperty("stubs.keystore", "target/stub-certs/server.p12");
        char[] password = "changeit".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(path)) {
            keyStore.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, password);
        SSLContext context;
        try {
            Provider conscrypt = (Provider) Class.forName("org.conscrypt.Conscrypt").getMethod("newProvider").invoke(null);
            context = SSLContext.getInstance("TLS", conscrypt);
        } catch (ClassNotFoundException e) {
            context = SSLContext.getInstance("TLS");
        }
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    /** One site: every request whose Host header names it. */
    public interface Site {
        void handle(Exchange ex) throws Exception;
    }

    static String lower(String s) {
        return s == null ? null : s.toLowerCase(Locale.ROOT);
    }
}
