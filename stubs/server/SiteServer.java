// Stand-in for the app's remote server behind its Base64-hidden URLs (site lists, remote config). install()
// makes it the JVM's http/https handler; it answers from the data files beside it and never decodes those URLs.
package server;

import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Answers every http/https request. A page registered with {@link #put} is served for its exact URL.
 * Otherwise a request whose last path segment ends in ".txt" is served the data file
 * {@code /server/<word>.txt}, where word is the part after the last '.' before ".txt"
 * (".../list.us.txt" -> us.txt, ".../conf.txt" -> conf.txt). Anything else is a 404
 * (getResponseCode() 404, getInputStream() throws FileNotFoundException).
 */
public final class SiteServer {
    private static final Map<String, String> PAGES = new ConcurrentHashMap<>();

    private SiteServer() {
    }

    /** Installs the handler once per JVM; later calls do nothing, also from another class loader's copy. */
    public static synchronized void install() {
        if (owner() != null)
            return;
        try {
            URL.setURLStreamHandlerFactory(protocol ->
                    "http".equals(protocol) || "https".equals(protocol) ? new Handler() : null);
        } catch (Error e) {
            throw new IllegalStateException("another URL handler factory is already installed", e);
        }
    }

    /** For tests: serves body (as UTF-8 text/html) for exactly this URL. Installs the handler if needed. */
    public static void put(String url, String body) {
        pages().put(url, body);
    }

    /** For tests: forgets every page registered with put. */
    public static void clear() {
        pages().clear();
    }

    /** The SiteServer class whose handler serves http, or null when ours is not installed. */
    private static Class<?> owner() {
        try {
            Class<?> type = new URL("http://siteserver.invalid/").openConnection().getClass();
            return type.getName().equals(Connection.class.getName()) ? type.getDeclaringClass() : null;
        } catch (IOException e) {
            return null;
        }
    }

    /** The page table of the installed copy (a Robolectric sandbox may have loaded another copy of this class). */
    @SuppressWarnings("unchecked")
    private static Map<String, String> pages() {
        install();
        Class<?> owner = owner();
        if (owner == SiteServer.class)
            return PAGES;
        try {
            Field field = owner.getDeclaredField("PAGES");
            field.setAccessible(true);
            return (Map<String, String>) field.get(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The data file the rule picks for a URL path, or null. */
    private static byte[] dataFile(String path) throws IOException {
        String name = path.substring(path.lastIndexOf('/') + 1);
        if (!name.endsWith(".txt"))
            return null;
        String stem = name.substring(0, name.length() - 4);
        String word = stem.substring(stem.lastIndexOf('.') + 1);
        if (!word.matches("[A-Za-z0-9_-]+"))
            return null;
        try (InputStream in = SiteServer.class.getResourceAsStream("/server/" + word + ".txt")) {
            if (in == null) {
                System.err.println("SiteServer: 404, no data file " + word + ".txt");
                return null;
            }
            return in.readAllBytes();
        }
    }

    private static final class Handler extends URLStreamHandler {
        @Override
        protected URLConnection openConnection(URL url) {
            return new Connection(url);
        }

        @Override
        protected URLConnection openConnection(URL url, Proxy proxy) {
            return new Connection(url);
        }
    }

    private static final class Connection extends HttpURLConnection {
        private byte[] body;
        private String contentType;

        Connection(URL url) {
            super(url);
        }

        @Override
        public void connect() throws IOException {
            if (connected)
                return;
            String page = PAGES.get(url.toString());
            if (page != null) {
                body = page.getBytes(StandardCharsets.UTF_8);
                contentType = "text/html; charset=utf-8";
            } else {
                body = dataFile(url.getPath());
                contentType = "text/plain; charset=utf-8";
            }
            responseCode = body == null ? HTTP_NOT_FOUND : HTTP_OK;
            responseMessage = body == null ? "Not Found" : "OK";
            connected = true;
        }

        @Override
        public int getResponseCode() throws IOException {
            connect();
            return responseCode;
        }

        @Override
        public String getResponseMessage() throws IOException {
            connect();
            return responseMessage;
        }

        @Override
        public InputStream getInputStream() throws IOException {
            connect();
            if (body == null)
                throw new FileNotFoundException("404 Not Found");
            return new ByteArrayInputStream(body);
        }

        @Override
        public String getContentType() {
            try {
                connect();
            } catch (IOException e) {
                return null;
            }
            return body == null ? null : contentType;
        }

        /**
         * The empty body closes nothing, unlike a real HttpURLConnection, which releases its
         * socket. The response stays in memory, so the connection stays connected and can still be
         * read.
         */
        @Override
        public void disconnect() {
        }

        @Override
        public boolean usingProxy() {
            return false;
        }
    }
}
