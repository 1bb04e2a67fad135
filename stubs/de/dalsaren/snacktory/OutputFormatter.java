// Stand-in for snacktory's OutputFormatter: turns the chosen article node into plain text and a
// paragraph list (written from ArticleTextExtractorTxt/Rss).
package de.dalsaren.snacktory;

import java.util.ArrayList;
import java.util.List;

import org.jsoup.nodes.Element;

public class OutputFormatter {
    /** CSS query of the elements taken as paragraphs; one nested in another match is skipped. */
    protected String paragraphQuery = "p";

    /** The node's paragraphs, in document order; empty ones and ones made mostly of links are left out. */
    public List<String> getTextList(Element node) {
        List<String> list = new ArrayList<>();
        for (Element p : node.select(paragraphQuery)) {
            boolean nested = false;
            for (Element a = p.parent(); a != null && a != node && !nested; a = a.parent())
                nested = a.is(paragraphQuery);
            String text = p.text().trim();
            if (!nested && !text.isEmpty() && p.select("a").text().length() * 2 <= text.length())
                list.add(text);
        }
        return list;
    }

    /** The paragraphs separated by blank lines, or the node's whole text when it has none. */
    public String getFormattedText(Element node) {
        List<String> list = getTextList(node);
        return list.isEmpty() ? node.text().trim() : String.join("\n\n", list);
    }
}
