/*
 * Holds the display name of a drawer group's title.
 */
package app.model;

public class SectionTitle {
    public String name;

    public SectionTitle(String name) {
        this.name = name;
    }
}
