package model;

/** Marks a page-progress host. */
public interface ProgressListener {
}
