package smart.news.world.model;

/** A site's document in its country's collection: the site URL and its shared hit count. */
public class FireStoreNews {
    public String url;
    public long hitCount;

    /**
     * The empty constructor lets Firestore build the object from a document.
     */
    public FireStoreNews() {
    }

    public String getUrl() {
        return url;
    }

    public long getHitCount() {
        return hitCount;
    }
}
