package app.model;

/** A menu row: its label and icon. */
public class ListEntry {
    public String label;
    /**
     * Holds a resource id, not a drawable.
     */
    public int iconResId;

    public ListEntry(String label, int iconResId) {
        this.label = label;
        this.iconResId = iconResId;
    }
}
