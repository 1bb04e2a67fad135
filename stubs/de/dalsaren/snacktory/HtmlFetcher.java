// Stand-in for snacktory's HtmlFetcher: downloads a page through java.net.URL (so any installed URL
// handler serves it), parses it with jsoup and hands it to the extractor (written from BackgroundLoadTask).
package de.dalsaren.snacktory;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class HtmlFetcher {
    private ArticleTextExtractor extractor = new ArticleTextExtractor();

    public void setExtractor(ArticleTextExtractor extractor) {
        this.extractor = extractor;
    }

    /**
     * Fetches url (connect and read timeout in ms) and extracts its article. With resolve, redirects
     * are followed (up to five, also from http to https). An HTTP error throws an IOException.
     */
    public JResult fetchAndExtract(String url, int timeout, boolean resolve) throws IOException {
        URLConnection connection = null;
        for (int hops = 0; connection == null; hops++) {
            connection = new URL(url).openConnection();
            // No User-Agent or Accept-Encoding header is sent here, unlike snacktory's fetcher.
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            if (connection instanceof HttpURLConnection) {
                HttpURLConnection http = (HttpURLConnection) connection;
                http.setInstanceFollowRedirects(resolve);
                int code = http.getResponseCode();
                String location = http.getHeaderField("Location");
                if (resolve && code >= 300 && code < 400 && location != null && hops < 5) {
                    url = new URL(new URL(url), location).toString();
                    http.disconnect();
                    connection = null;
                }
            }
        }
        String contentType = connection.getContentType();
        String charset = null;
        if (contentType != null && contentType.toLowerCase().contains("charset="))
            charset = contentType.substring(contentType.toLowerCase().indexOf("charset=") + 8).split(";")[0].replace("\"", "").trim();
        Document doc;
        try (InputStream in = connection.getInputStream()) {
            doc = Jsoup.parse(in, charset, url);
        }
        JResult res = new JResult();
        res.setUrl(url);
        return extractor.extractContent(res, doc);
    }
}
