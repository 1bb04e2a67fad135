package smart.news.world.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.ListView;

import androidx.preference.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import smart.news.world.R;

@RunWith(RobolectricTestRunner.class)
public class CountrySyncTest {

    @Before
    public void setUp() {
        AppTestSupport.prepare();
    }

    @Test
    public void firstStartPicksCountryAndFillsDrawer() {
        BrowserActivity activity = AppTestSupport.start();
        Dialog picker = ShadowDialog.getLatestDialog();
        ListView countries = picker.findViewById(R.id.country_list);
        assertEquals(7, countries.getAdapter().getCount());
        countries.performItemClick(null, 6, 6);
        picker.findViewById(R.id.country_set_btn).performClick();
        AppTestSupport.idle();

        assertEquals("US - United States", PreferenceManager.getDefaultSharedPreferences(activity).getString("COUNTRY", null));
        assertTrue(activity.sections.get(1).sites.size() > 5);
    }
}
