package model;

/** Marks a host whose site lists can be reloaded. */
public interface SiteUpdateListener {
}
