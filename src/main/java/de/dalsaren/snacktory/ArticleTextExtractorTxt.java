/*
 * Extracts an article's title and plain text: installs a text output formatter, scores nodes by
 * class, id and inline style patterns, and formats the text of the best-scoring node.
 */
package de.dalsaren.snacktory;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public class ArticleTextExtractorTxt extends ArticleTextExtractor {
    public ArticleTextExtractorTxt() {
	super.formatter = new OutputFormatterTxt();
    }

    /**
     * Sums fixed amounts per pattern match, with class and id counted separately: a positive class
     * (+35) with a negative id (-100) gives -65.
     */
    @Override
    public int calcWeight(Element e) {
	int weight = 0;
	if (POSITIVE.matcher(e.className()).find())
	    weight += 35;

	if (POSITIVE.matcher(e.id()).find())
	    weight += 40;

	if (UNLIKELY.matcher(e.className()).find())
	    weight -= 20;

	if (UNLIKELY.matcher(e.id()).find())
	    weight -= 20;

	if (NEGATIVE.matcher(e.className()).find())
	    weight -= 100;

	if (NEGATIVE.matcher(e.id()).find())
	    weight -= 100;

	String style = e.attr("style");
	if (style != null && !style.isEmpty() && NEGATIVE_STYLE.matcher(style).find())
	    weight -= 100;

	return weight;
    }

    @Override
    public JResult extractContent(JResult res, Document doc, OutputFormatter formatter) {
	if (doc == null)
	    throw new NullPointerException("missing document");

	res.setTitle(extractTitle(doc));
	prepareDocument(doc);

	Element bestMatchElement = null;
	int maxWeight = 0;
	for (Element entry : getNodes(doc)) {
	    int currentWeight = getWeight(entry);

	    if (currentWeight > maxWeight) {
		maxWeight = currentWeight;
		bestMatchElement = entry;

		// good enough, stop searching
		if (maxWeight > 200)
		    break;
	    }
	}
    
	if (bestMatchElement != null) {
	    // strip the title from the text
	    String text = formatter.getFormattedText(bestMatchElement);
	    text = removeTitleFromText(text, res.getTitle());
	    // Text left no longer than the title is dropped, keeping res's earlier text as it was; the
	    // text list is still set.
	    if (text.length() > res.getTitle().length())
		res.setText(text);

	    res.setTextList(formatter.getTextList(bestMatchElement));
	}

	return res;
    }
}
