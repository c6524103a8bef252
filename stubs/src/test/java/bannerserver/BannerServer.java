/*
 * Stand-in for the promoted-app banner server that SplashActivity and Welcome call. Its real hosts
 * (apps.bannerfeed.example, apps.bannerhost.example) never resolve here, so this small HTTP server
 * on 127.0.0.1 answers in their place, for the tests and the start command only:
 * - POST /super_admin/app_responces/getbanner_two with the form field package_name: the feed JSON
 *   it was started with (400 without that field, 503 when it was started with none);
 * - GET /images/banner/NAME: that file from the folder it was given, 404 when there is none.
 * Starting it points this JVM's requests for the .example hosts at it: a ProxySelector sends them
 * to this server as an HTTP proxy, and a URLStreamHandlerFactory opens "https" URLs as http.
 */
package bannerserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BannerServer {
    private static boolean httpsHandlerSet;

    private final HttpServer server;
    private final String feed;
    private final File imageDir;
    /** The package_name of each feed request, and the path of each request, in order. */
    public final List<String> packageNames = Collections.synchronizedList(new ArrayList<String>());
    public final List<String> paths = Collections.synchronizedList(new ArrayList<String>());

    private BannerServer(String feed, File imageDir) throws IOException {
        this.feed = feed;
        this.imageDir = imageDir;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/super_admin/app_responces/getbanner_two", this::feed);
        server.createContext("/images/banner/", this::image);
        server.start();
    }

    public static BannerServer start(String feed, File imageDir) throws IOException {
        final BannerServer banners = new BannerServer(feed, imageDir);
        final List<Proxy> toServer = Collections.singletonList(new Proxy(Proxy.Type.HTTP, banners.server.getAddress()));
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                String host = uri.getHost();
                return host != null && host.endsWith(".example") ? toServer : Collections.singletonList(Proxy.NO_PROXY);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
        synchronized (BannerServer.class) {
            if (!httpsHandlerSet) {
                URL.setURLStreamHandlerFactory(protocol -> "https".equals(protocol) ? new URLStreamHandler() {
                    @Override
                    protected URLConnection openConnection(URL url) throws IOException {
                        return new URL("http", url.getHost(), url.getPort(), url.getFile()).openConnection();
                    }
                } : null);
                httpsHandlerSet = true;
            }
        }
        return banners;
    }

    public void stop() {
        server.stop(0);
        ProxySelector.setDefault(null);
    }

    private void feed(HttpExchange exchange) throws IOException {
        paths.add(exchange.getRequestURI().getPath());
        String packageName = null;
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2 && URLDecoder.decode(kv[0], "UTF-8").equals("package_name")) {
                packageName = URLDecoder.decode(kv[1], "UTF-8");
            }
        }
        if (!"POST".equals(exchange.getRequestMethod()) || packageName == null) {
            send(exchange, 400, "text/plain", "package_name required".getBytes(StandardCharsets.UTF_8));
            return;
        }
        packageNames.add(packageName);
        if (feed == null) {
            send(exchange, 503, "text/plain", "no feed".getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(exchange, 200, "application/json", feed.getBytes(StandardCharsets.UTF_8));
    }

    private void image(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        paths.add(path);
        File file = new File(imageDir, path.substring("/images/banner/".length()));
        if (file.isFile()) {
            send(exchange, 200, "image/png", Files.readAllBytes(file.toPath()));
        } else {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
