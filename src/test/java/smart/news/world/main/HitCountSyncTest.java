/*
 * Checks under Robolectric that newspapers opened from the drawer are counted locally per country
 * and URL, pushed to Firestore on a syncing launch, and read back to order the popularity sort.
 * setUp picks the US list and a blank home page, so only the tests' own taps open sites. The first
 * test taps sites, seeds server documents, forces a syncing launch through USE_FIRESTORE and
 * LAUNCH_TIMES, then checks the local store, the server counts and the sorted drawer. The second
 * checks that launches which do not sync keep local counts and write nothing to the server.
 */
package smart.news.world.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.ExpandableListView;

import androidx.preference.PreferenceManager;

import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.WriteBatch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import app.model.SiteRecord;

/** Issue 11: hit counts of opened sites go to Firestore and the shared counts come back for the popularity sort. */
@RunWith(RobolectricTestRunner.class)
public class HitCountSyncTest {

    /**
     * Site URLs of the US list; each is a local count key after the "us," prefix, and with every
     * slash swapped for a backslash it is a Firestore document id.
     */
    private static final String NYT = "https://www.nytimes.com/";
    private static final String USA_TODAY = "https://www.usatoday.com/";
    private static final String WSJ = "https://www.wsj.com/";

    private Context context;
    /**
     * Holds the USE_FIRESTORE switch and the LAUNCH_TIMES counter that decide whether a launch
     * syncs.
     */
    private SharedPreferences newspapers;
    /**
     * Local hit counts keyed "countrycode,url", as the reads below use them.
     */
    private SharedPreferences hitCounts;

    @Before
    public void setUp() {
        context = AppTestSupport.prepare();
        // a later start: it fills the US list and is not a sync launch (the 4th)
        AppTestSupport.chooseCountry("US - United States", 3);
        // starts open no site on their own
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("HOME_NEWSPAPER", "BLANK_PAGE").commit();
        newspapers = context.getSharedPreferences("NewspapersPref", 0);
        hitCounts = context.getSharedPreferences("HitCountPref", 0);
    }

    @Test
    public void openedSitesArePushedAndSharedCountsOrderThePopularitySort() {
        BrowserActivity first = AppTestSupport.start();
        open(first, "The New York Times");
        open(first, "The New York Times");
        open(first, "USA Today");
        // Two taps on the same site give 2 under "us," plus its URL; USA_TODAY was tapped once and
        // is checked on the server instead.
        assertEquals(2L, hitCounts.getLong("us," + NYT, 0));

        // documents the server already holds; other readers have opened the WSJ 5 times
        FirebaseFirestore db = FirebaseFirestore.getInstance();
        // Firestore document ids cannot hold a slash, so each URL is stored with backslashes;
        // serverCounts swaps them back before comparing.
        WriteBatch seed = db.batch();
        for (String url : new String[]{NYT, USA_TODAY, WSJ}) {
            seed.update(db.collection("us").document(url.replace("/", "\\")), "url", url);
        }
        // FieldValue.increment on a document with no hitCount field starts from 0, so WSJ ends at
        // 5.
        seed.update(db.collection("us").document(WSJ.replace("/", "\\")), "hitCount", FieldValue.increment(5));
        seed.commit();

        // the 15th launch syncs
        newspapers.edit().putString("USE_FIRESTORE", "true").putLong("LAUNCH_TIMES", 14).commit();
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("NEWSPAPERS_SORT", "SORT_POPULARITY").commit();
        ActivityController<BrowserActivity> second = AppTestSupport.launch();
        // A sync empties the local store once its counts are sent.
        assertTrue(hitCounts.getAll().isEmpty());
        // Results come back in document-id order, which for these ids is NYT, USA_TODAY, WSJ; 2
        // and 1 come from the local taps, 5 from the seed.
        assertEquals(List.of(NYT + "=2", USA_TODAY + "=1", WSJ + "=5"), serverCounts(db));

        // The drawer is read only after a pause and resume, the point at which the test expects
        // the fetched counts to be applied.
        second.pause().resume();
        // Section 1 is the newspaper group of the drawer, the same group open taps.
        List<SiteRecord> papers = second.get().sections.get(1).sites;
        assertEquals(List.of(WSJ, NYT, USA_TODAY), List.of(papers.get(0).url, papers.get(1).url, papers.get(2).url));
        // The fourth site has no server document and gets 0, so the order is hitCount descending:
        // 5, 2, 1, then sites without counts.
        assertEquals(List.of(5L, 2L, 1L, 0L), List.of(papers.get(0).hitCount, papers.get(1).hitCount, papers.get(2).hitCount, papers.get(3).hitCount));
    }

    @Test
    public void nothingIsPushedWhenOffOrOnALaunchThatDoesNotSync() {
        open(AppTestSupport.start(), "USA Today");
        // Firestore is on, but the coming start is the 16th and must not sync.
        newspapers.edit().putString("USE_FIRESTORE", "true").putLong("LAUNCH_TIMES", 15).commit();
        AppTestSupport.start();
        // The coming start is the 15th, but Firestore is off, so again nothing is sent.
        newspapers.edit().putString("USE_FIRESTORE", "false").putLong("LAUNCH_TIMES", 14).commit();
        AppTestSupport.start();

        // The single tap's count is untouched by both starts.
        assertEquals(1L, hitCounts.getLong("us," + USA_TODAY, 0));
        assertTrue(FirebaseFirestore.getInstance().collection("us").get().getResult().getDocuments().isEmpty());
    }

    /** Taps the newspaper in the drawer. */
    private static void open(BrowserActivity activity, String name) {
        // Linear search of the newspaper group for the row with this name; a name not in the list
        // ends in an IndexOutOfBoundsException.
        int child = 0;
        while (!activity.sections.get(1).sites.get(child).name.equals(name)) child++;
        // The group is expanded first, because a child of a collapsed group has no flat list
        // position.
        activity.siteListView.expandGroup(1);
        int flat = activity.siteListView.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, child));
        // The flat position doubles as the id argument; the view can be null because only the
        // position is used to find the row.
        activity.siteListView.performItemClick(null, flat, flat);
        // Runs queued main-looper work, so the click's effects, including the saved count, are in
        // place before the asserts.
        AppTestSupport.idle();
    }

    /**
     * Builds "url=count" strings from every document in the "us" collection, undoing the backslash
     * swap so they compare with plain URLs, in the order the query returns them.
     */
    private static List<String> serverCounts(FirebaseFirestore db) {
        List<String> counts = new ArrayList<>();
        for (DocumentSnapshot doc : db.collection("us").get().getResult().getDocuments()) {
            counts.add(doc.getId().replace("\\", "/") + "=" + doc.toObject(smart.news.world.model.FireStoreNews.class).hitCount);
        }
        return counts;
    }
}
