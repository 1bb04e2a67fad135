package app.model;

/** Marks the activity that hosts the browser and its dialogs. */
public interface ActivityHost {
}
