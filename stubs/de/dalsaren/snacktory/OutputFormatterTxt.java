// Stand-in for the snacktory fork's OutputFormatterTxt (set by ArticleTextExtractorTxt): like
// OutputFormatter, but list items, quotes, preformatted blocks and subheadings count as paragraphs too.
package de.dalsaren.snacktory;

public class OutputFormatterTxt extends OutputFormatter {
    public OutputFormatterTxt() {
        paragraphQuery = "p, li, blockquote, pre, h2, h3, h4";
    }
}
