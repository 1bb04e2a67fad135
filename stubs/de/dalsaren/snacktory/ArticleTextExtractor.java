// Stand-in for snacktory's ArticleTextExtractor: finds a page's title, main text node and images with
// jsoup. Members and visibility are those ArticleTextExtractorTxt/Rss and HtmlFetcher use.
package de.dalsaren.snacktory;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public class ArticleTextExtractor {
    /** Class or id words of article containers. */
    protected static final Pattern POSITIVE = Pattern.compile(
            "article|body|content|entry|main|post|story|text|blog", Pattern.CASE_INSENSITIVE);
    /** Class or id words of page furniture around an article. */
    protected static final Pattern UNLIKELY = Pattern.compile(
            "header|masthead|byline|author|caption|meta|tags|breadcrumb|subscribe|newsletter", Pattern.CASE_INSENSITIVE);
    /** Class or id words of blocks that are not the article. */
    protected static final Pattern NEGATIVE = Pattern.compile(
            "comment|footer|sidebar|widget|promo|related|share|social|sponsor|advert|banner|menu|nav|popup|cookie",
            Pattern.CASE_INSENSITIVE);
    /** Inline styles of hidden blocks. */
    protected static final Pattern NEGATIVE_STYLE = Pattern.compile(
            "display\\s*:\\s*none|visibility\\s*:\\s*hidden", Pattern.CASE_INSENSITIVE);

    protected OutputFormatter formatter = new OutputFormatter();

    /** Fills res from doc with this extractor's formatter. */
    public JResult extractContent(JResult res, Document doc) {
        return extractContent(res, doc, formatter);
    }

    public JResult extractContent(JResult res, Document doc, OutputFormatter formatter) {
        if (doc == null)
            throw new NullPointerException("missing document");
        // Only title, text, text list and images are filled here; snacktory's extractor also sets
        // description, keywords, canonical URL, favicon and video URL.
        res.setTitle(extractTitle(doc));
        prepareDocument(doc);
        Element best = null;
        int maxWeight = 0;
        for (Element entry : getNodes(doc)) {
            int weight = getWeight(entry);
            if (weight > maxWeight) {
                maxWeight = weight;
                best = entry;
            }
        }
        if (best != null) {
            res.setText(removeTitleFromText(formatter.getFormattedText(best), res.getTitle()));
            res.setTextList(formatter.getTextList(best));
            List<ImageResult> images = new ArrayList<>();
            Element img = determineImageSource(best, images);
            if (img != null) {
                res.setImageUrl(SHelper.replaceSpaces(img.absUrl(img.hasAttr("data-src") ? "data-src" : "src")));
                res.setImages(images);
            }
        }
        if (res.getImageUrl().isEmpty())
            res.setImageUrl(extractImageUrl(doc));
        return res;
    }

    /** og:title, else the document title, else the first h1; "" when there is none. */
    protected String extractTitle(Document doc) {
        String title = doc.select("meta[property=og:title]").attr("content").trim();
        if (title.isEmpty())
            title = doc.title().trim();
        if (title.isEmpty())
            title = doc.select("h1").text().trim();
        return title;
    }

    /** Removes what is never article text: scripts, styles, forms, navigation and hidden blocks. */
    protected void prepareDocument(Document doc) {
        doc.select("script, style, noscript, iframe, form, button, svg, nav, aside, footer").remove();
        for (Element e : doc.select("[style]"))
            if (NEGATIVE_STYLE.matcher(e.attr("style")).find())
                e.remove();
    }

    /** Candidates in document order: elements holding paragraphs directly, or a long text of their own. */
    protected List<Element> getNodes(Document doc) {
        List<Element> nodes = new ArrayList<>();
        for (Element e : doc.body().select("*"))
            if (!e.is("p") && (!e.select("> p, > pre, > blockquote").isEmpty() || e.ownText().length() >= 80))
                nodes.add(e);
        return nodes;
    }

    /** calcWeight plus a score for the node's readable text; 0 when the node has none. */
    protected int getWeight(Element e) {
        int content = 0;
        for (Element child : e.select("> p, > pre, > blockquote")) {
            String text = child.text();
            if (text.length() >= 30 && child.select("a").text().length() * 2 <= text.length())
                content += 10 + Math.min(text.length() / 25, 30);
        }
        if (e.ownText().length() >= 80)
            content += Math.min(e.ownText().length() / 25, 60);
        return content == 0 ? 0 : content + calcWeight(e);
    }

    /** Weight from the node's class, id and style. */
    protected int calcWeight(Element e) {
        String names = e.className() + " " + e.id();
        int weight = 0;
        if (POSITIVE.matcher(names).find())
            weight += 35;
        if (UNLIKELY.matcher(names).find())
            weight -= 20;
        if (NEGATIVE.matcher(names).find())
            weight -= 100;
        if (NEGATIVE_STYLE.matcher(e.attr("style")).find())
            weight -= 100;
        return weight;
    }

    /** Drops the title when the text starts with it (the headline repeated in the body). */
    protected String removeTitleFromText(String text, String title) {
        if (title != null && !title.isEmpty() && text.startsWith(title))
            return text.substring(title.length()).trim();
        return text;
    }

    /** Adds the node's images to images and returns the largest one (icons under 50px left out), or null. */
    protected Element determineImageSource(Element node, List<ImageResult> images) {
        Element best = null;
        long bestArea = 0;
        for (Element img : node.select("img")) {
            String src = img.attr("data-src").isEmpty() ? img.attr("src") : img.attr("data-src");
            int width = size(img.attr("width"));
            int height = size(img.attr("height"));
            if (src.isEmpty() || (width > 0 && width < 50) || (height > 0 && height < 50))
                continue;
            images.add(new ImageResult(SHelper.replaceSpaces(src)));
            long area = (long) Math.max(width, 1) * Math.max(height, 1);
            if (area > bestArea) {
                bestArea = area;
                best = img;
            }
        }
        return best;
    }

    /** The page's declared preview image (og:image, twitter:image, image_src), or "". */
    protected String extractImageUrl(Document doc) {
        String url = doc.select("meta[property=og:image]").attr("content");
        if (url.isEmpty())
            url = doc.select("meta[name=twitter:image]").attr("content");
        if (url.isEmpty())
            url = doc.select("link[rel=image_src]").attr("href");
        return SHelper.replaceSpaces(url);
    }

    private static int size(String value) {
        return value.matches("[0-9]{1,6}") ? Integer.parseInt(value) : 0;
    }
}
