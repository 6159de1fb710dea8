/*
 * Checks the main tab screen by reading the TabHost's tab specs from Robolectric's shadow through
 * reflection, because the shadow keeps them in an internal field named tabSpecs. One test matches
 * each tab's content intent to an expected activity by position and checks the first tab's label.
 * The other checks that no two tabs share a tag.
 */
package ir.galvibex.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TabHost;
import android.widget.TextView;

import ir.galvibex.app.Advisers.adviserActivity;
import ir.galvibex.app.Classrooms.classroomActivity;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

/** The main screen's four tabs, in order, each with its activity. */
public class TabHostActivityTest extends AppTest {

    @Test
    public void mainScreenHasFourTabsWithTheirActivities() {
        TabHostActivity main = start(TabHostActivity.class);
        List<TabHost.TabSpec> tabs = ReflectionHelpers.getField(shadowOf(main.getTabHost()), "tabSpecs");
        // Position matters: entry i must be the activity of tab i, so reordering the screen's tabs
        // means reordering this array.
        Class<?>[] expected = {adviserActivity.class, classroomActivity.class, MainActivity_Soalat.class, MainActivity_Mozoat.class};
        assertEquals(expected.length, tabs.size());
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i].getName(), shadowOf(tabs.get(i)).getContentAsIntent().getComponent().getClassName());
        }
        // Only the first tab's indicator is checked, and it is cast to TextView, so an indicator
        // built from another view type fails with a ClassCastException rather than an assertion.
        assertEquals(main.getString(R.string.advisers), ((TextView) shadowOf(tabs.get(0)).getIndicatorAsView()).getText().toString());
    }

    @Test
    public void eachTabHasItsOwnTag() {
        List<TabHost.TabSpec> tabs = ReflectionHelpers.getField(shadowOf(start(TabHostActivity.class).getTabHost()), "tabSpecs");
        Set<String> tags = new HashSet<>();
        for (TabHost.TabSpec tab : tabs) tags.add(tab.getTag());
        // A set drops duplicates, so its size equals the tab count only when every tag is
        // distinct; four tabs tagged a, b, b, c give 3 and fail.
        assertEquals(tabs.size(), tags.size());
    }
}
