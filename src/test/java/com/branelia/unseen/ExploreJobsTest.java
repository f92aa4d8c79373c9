/*
 * Drives the explore tab of a signed-in Hillcrest user through the real screens under Robolectric
 * and checks what it lists and opens. The explore helper signs in through FeedJobsTest.signIn and
 * taps the second tab. section, open, items and names then read the section list's adapter, tap
 * covers in a section's cover flow and turn adapter items into school names for comparison. One
 * test walks the collections (live first, recent second, schools last) and checks which opened
 * feeds join UnseenAccount's recentSchools. Another opens a former home school from the search,
 * and the third checks when the search results replace the sections.
 */
package com.branelia.unseen;

import static com.branelia.unseen.FeedJobsTest.shown;
import static com.branelia.unseen.FeedJobsTest.tap;
import static com.branelia.unseen.FeedJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.branelia.unseen.fragments.BrowseSchoolsFragment;
import com.branelia.unseen.models.School;
import com.branelia.unseen.models.SchoolCollection;
import com.branelia.unseen.models.UnseenAccount;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The explore tab (jobs 12 and 13): the collections, the recent schools and the feed search,
 * from the app's start through the real screens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h900dp")
public class ExploreJobsTest {

    /**
     * Signed in at Hillcrest, the recent section already holds Hillcrest College before anything
     * is opened, so a newly opened school is expected after it.
     */
    @Test
    public void collectionsOpenASchoolAndRememberIt() {
        AppDriver driver = new AppDriver();
        Activity tabs = explore(driver);
        // The adapter items of this list are SchoolCollection objects, read by position through
        // section.
        ListView sections = tabs.findViewById(R.id.browse_school_list_view);
        assertEquals("Live", section(sections, 0).name);
        assertEquals("Recent", section(sections, 1).name);
        assertEquals(Arrays.asList("Hillcrest College"), names(section(sections, 1).schools));
        View live = sections.getChildAt(0);
        // The timer text must be a whole number followed by " days", such as "12 days"; the
        // pattern checks the form only, not the count.
        assertTrue(((TextView) live.findViewById(R.id.cell_browse_special_timer)).getText().toString().matches("\\d+ days"));
        assertEquals(View.VISIBLE, live.findViewById(R.id.cell_browse_special_live_view).getVisibility());

        // The schools section is the last adapter item, so its position is the count minus one (3
        // for four sections), whatever collections sit between recent and schools.
        int schools = sections.getAdapter().getCount() - 1;
        assertEquals("Schools", section(sections, schools).name);
        open(driver, sections, schools, "Lakeside Academy");
        assertEquals("Lakeside Academy", text(tabs, R.id.feed_title));
        // Read from the account model rather than the screen, so this checks what was stored, in
        // order: the older school first, then the one just opened.
        assertEquals(Arrays.asList("Hillcrest College", "Lakeside Academy"), names(UnseenAccount.retrieve().recentSchools));

        tabs.onBackPressed();
        driver.settle();
        assertTrue(shown(tabs) instanceof BrowseSchoolsFragment);
        // The list is looked up again after Back instead of reusing the earlier reference, so the
        // assertion reads the list the browse fragment shows now.
        sections = tabs.findViewById(R.id.browse_school_list_view);
        assertEquals(Arrays.asList("Hillcrest College", "Lakeside Academy"), names(section(sections, 1).schools));

        // Neither the home school nor a live feed joins the recent schools.
        open(driver, sections, 1, "Hillcrest College");
        assertEquals("Hillcrest College", text(tabs, R.id.feed_title));
        tabs.onBackPressed();
        driver.settle();
        // Position 0 is the live section, whose cover flow holds the festival feed.
        open(driver, tabs.findViewById(R.id.browse_school_list_view), 0, "Spring Music Festival");
        assertEquals("Spring Music Festival", text(tabs, R.id.feed_title));
        // After opening both the home school and the live feed, the stored list is unchanged from
        // before.
        assertEquals(Arrays.asList("Hillcrest College", "Lakeside Academy"), names(UnseenAccount.retrieve().recentSchools));
    }

    /** After a change of home school, the former one opens from the search and is remembered. */
    @Test
    public void formerHomeSchoolOpensAndIsRemembered() {
        AppDriver driver = new AppDriver();
        // A first sign-in at Lakeside, then explore signs in again at Hillcrest on the same
        // driver, which makes Lakeside the former home school.
        FeedJobsTest.signIn(driver, "Lakeside");
        Activity tabs = explore(driver);
        ((EditText) tabs.findViewById(R.id.browse_school_edit_text)).setText("lak");
        driver.settle();
        ListView results = tabs.findViewById(R.id.browse_school_search_list_view);
        // Clicks the first result row at adapter position 0.
        results.performItemClick(results.getChildAt(0), 0, 0);
        driver.settle();
        assertEquals("Lakeside Academy", text(tabs, R.id.feed_title));
        // The recent list holds the reopened former home school alone.
        assertEquals(Arrays.asList("Lakeside Academy"), names(UnseenAccount.retrieve().recentSchools));
    }

    @Test
    public void searchListsAvailableFeedsAndOpensOne() {
        AppDriver driver = new AppDriver();
        Activity tabs = explore(driver);
        EditText field = tabs.findViewById(R.id.browse_school_edit_text);
        ListView results = tabs.findViewById(R.id.browse_school_search_list_view);
        View sections = tabs.findViewById(R.id.browse_school_list_view);

        // Two letters, "la", keep the results hidden; the third letter in "lak" shows them.
        field.setText("la");
        driver.settle();
        assertEquals(View.GONE, results.getVisibility());
        field.setText("lak");
        driver.settle();
        assertEquals(View.VISIBLE, results.getVisibility());
        // While results show, the section list is gone, so the two lists are never visible
        // together.
        assertEquals(View.GONE, sections.getVisibility());
        assertEquals(Arrays.asList("Lakeside Academy"), names(items(results)));
        field.setText("westbrook");
        driver.settle();
        // A query naming a school that is not yet open leaves the result adapter empty rather than
        // listing it.
        assertEquals(0, results.getAdapter().getCount());

        field.setText("hill");
        driver.settle();
        results.performItemClick(results.getChildAt(0), 0, 0);
        driver.settle();
        assertEquals("Hillcrest College", text(tabs, R.id.feed_title));

        tabs.onBackPressed();
        driver.settle();
        // An empty query hides the results and brings the sections back.
        field.setText("");
        assertEquals(View.GONE, results.getVisibility());
        assertEquals(View.VISIBLE, sections.getVisibility());
    }

    /** A returning user of Hillcrest on the explore tab. */
    static Activity explore(AppDriver driver) {
        // Index 1 of the tab widget is the explore tab; it is tapped by touch, so it is only taken
        // if the tab view is clickable.
        Activity tabs = FeedJobsTest.signIn(driver, "Hillcrest");
        tap(((TabHost) tabs.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(1));
        driver.settle();
        return tabs;
    }

    static SchoolCollection section(ListView sections, int position) {
        return (SchoolCollection) sections.getAdapter().getItem(position);
    }

    /** Taps the cover of the named school in a section's cover flow. */
    static void open(AppDriver driver, ListView sections, int position, String name) {
        // getChildAt counts visible children only, so the adapter position is shifted by the first
        // visible position; a section scrolled out of view gives null here and the lookup fails.
        AdapterView<?> covers = sections.getChildAt(position - sections.getFirstVisiblePosition())
                .findViewById(R.id.cell_browse_schools_cover_flow);
        // The cover's position is the name's index in the cover flow's adapter; an absent name
        // gives -1.
        int cover = names(items(covers)).indexOf(name);
        // The same shift applies inside the cover flow; the cover position is passed as both the
        // position and the id.
        covers.performItemClick(covers.getChildAt(cover - covers.getFirstVisiblePosition()), cover, cover);
        driver.settle();
    }

    /**
     * Reads every adapter item as a School in adapter order, off-screen ones included, which
     * serves both the cover flows and the search results.
     */
    static List<School> items(AdapterView<?> view) {
        List<School> items = new ArrayList<>();
        for (int i = 0; i < view.getAdapter().getCount(); i++) {
            items.add((School) view.getAdapter().getItem(i));
        }
        return items;
    }

    /**
     * Keeps the schools' order, so comparing the result with a list also checks the order of the
     * names.
     */
    static List<String> names(List<School> schools) {
        List<String> names = new ArrayList<>();
        for (School school : schools) {
            names.add(school.name);
        }
        return names;
    }
}
