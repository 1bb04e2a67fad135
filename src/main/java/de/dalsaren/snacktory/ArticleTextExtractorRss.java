/*
 * Extracts a feed item's main content from a jsoup page: keeps the raw HTML of the
 * highest-weighted node, takes its lead image and content images, and makes image links absolute
 * against the page URL. A static helper compares URLs after repeated decoding.
 */
package de.dalsaren.snacktory;

import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;

public class ArticleTextExtractorRss extends ArticleTextExtractorTxt {

	public static boolean checkGoogleRssUrls(String typeUrl, String indicator) throws UnsupportedEncodingException{
		return decodeUrl(typeUrl, 0).contains(decodeUrl(indicator, 0));
	}
	private static String decodeUrl(String url, int nestedCount) throws UnsupportedEncodingException{
		// Decodes five times from nestedCount 0, so doubly encoded text such as %252F ends as "/".
		return nestedCount < 5 ? decodeUrl(URLDecoder.decode(url, "UTF-8"), ++nestedCount) : url;
	}
    
	private String getAbsolutePath(String baseUrl, String url) {
		try {
			if (!url.startsWith("http")) {
			    StringBuilder urlBuilder = new StringBuilder();
			    URL urlObj = new URL(baseUrl);
			    // A protocol-relative URL ("//host/path") keeps its own host.
			    if (url.startsWith("//")) return urlObj.getProtocol() + ":" + url;
			    urlBuilder.append(urlObj.getProtocol());
			    urlBuilder.append("://");
			    urlBuilder.append(urlObj.getHost());
			    if (urlObj.getPort() > 0) {
				urlBuilder.append(":");
				urlBuilder.append(urlObj.getPort());
			    }
			    if (!url.startsWith("/")) {
				urlBuilder.append("/");
			    }
			    urlBuilder.append(url);
			    return urlBuilder.toString();
			}
		} catch (Exception e) {
		}
		// Absolute links, and any input where the base fails to parse, come back unchanged.
		return url;
	}
    
	private void relativeImgsUrlsToAbsoluteUrls(JResult res) {
		res.setImageUrl(getAbsolutePath(res.getUrl(), res.getImageUrl()));
		for (ImageResult ir : res.getImages())
			ir.src = getAbsolutePath(res.getUrl(), ir.src);
	}
    
	@Override
	public JResult extractContent(JResult res, Document doc,
				      OutputFormatter formatter)
	{
		if (doc == null)
			throw new NullPointerException("missing document");

		prepareDocument(doc);

		Element bestMatchElement = null;
		int maxWeight = 0;
		for (Element entry : getNodes(doc)) {
			int currentWeight = getWeight(entry);			  
			// Ties keep the earlier node; if no weight is above zero, no text or content images
			// are set.
			if (currentWeight > maxWeight) {
				maxWeight = currentWeight;
				bestMatchElement = entry;
				// good enough, stop searching
				if (maxWeight > 200)
					break;
			}
		}

		if (bestMatchElement != null) {
			ArrayList<ImageResult> images = new ArrayList<ImageResult>();
			Node imgEl = determineImageSource(bestMatchElement, images);
			if (imgEl != null){
				// A non-empty data-src wins over src.
				String urlNode = imgEl.attr("data-src");
				res.setImageUrl(SHelper.replaceSpaces(urlNode.isEmpty() ? imgEl.attr("src") : urlNode));
				// extract all content images
				res.setImages(images);
			}
			// extract text
			res.setText(bestMatchElement.outerHtml());
		}
    
		if (res.getImageUrl().isEmpty())
			res.setImageUrl(extractImageUrl(doc));
    
		relativeImgsUrlsToAbsoluteUrls(res);
		return res;
	}
}
