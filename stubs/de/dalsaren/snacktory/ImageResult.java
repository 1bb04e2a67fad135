// Stand-in for snacktory's ImageResult: one image of the article (ArticleTextExtractorRss rewrites src).
package de.dalsaren.snacktory;

/**
 * Holds only src here; snacktory's ImageResult also carries size, title and alt.
 */
public class ImageResult {
    public String src;

    public ImageResult(String src) {
        this.src = src;
    }
}
