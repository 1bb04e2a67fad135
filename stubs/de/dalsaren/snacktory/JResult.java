// Stand-in for snacktory's JResult: the fetched page's url, title, text, paragraphs and images,
// written from ArticleTextExtractorTxt/Rss and BrowserActivity.showArticle. Getters never return null.
package de.dalsaren.snacktory;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps fewer fields than snacktory's JResult, which also holds description, keywords, canonical
 * URL, favicon and video URL.
 */
public class JResult {
    private String url = "";
    private String title = "";
    private String text = "";
    private String imageUrl = "";
    private List<String> textList = new ArrayList<>();
    private List<ImageResult> images = new ArrayList<>();

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url == null ? "" : url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title == null ? "" : title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
    }

    public List<String> getTextList() {
        return textList;
    }

    public void setTextList(List<String> textList) {
        this.textList = textList == null ? new ArrayList<>() : textList;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl == null ? "" : imageUrl;
    }

    public List<ImageResult> getImages() {
        return images;
    }

    public void setImages(List<ImageResult> images) {
        this.images = images == null ? new ArrayList<>() : images;
    }
}
