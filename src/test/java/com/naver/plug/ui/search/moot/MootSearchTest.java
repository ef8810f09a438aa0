/*
 * Checks the moot search screen, opened with the screen name moot, against the same stub community
 * data through SearchExample's helpers. It covers searching by button and by keyboard, clearing,
 * picking a board and sorting.
 */
package com.naver.plug.ui.search.moot;

import static com.naver.plug.ui.search.SearchExample.open;
import static com.naver.plug.ui.search.SearchExample.pick;
import static com.naver.plug.ui.search.SearchExample.results;
import static com.naver.plug.ui.search.SearchExample.search;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.naver.glink.android.sdk.R;
import com.naver.plug.ui.search.SearchActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Paths;

import server.StubServers;

@RunWith(RobolectricTestRunner.class)
public class MootSearchTest {
    private StubServers.Community community;
    private SearchActivity screen;

    @Before
    public void start() throws Exception {
        community = new StubServers.Community(0, Paths.get("stubs/server/community.tsv"));
        screen = open(community.url(), "moot");
    }

    @After
    public void stop() {
        community.stop();
    }

    @Test
    public void searchListsTheMatchingPosts() {
        assertEquals("2 [Selling dragon scales, Dragon taming tips]", search(screen, "dragon", false));
        assertEquals("2 [Buying a raid mount, Raid tips for new players]", search(screen, "raid", true));
        screen.findViewById(R.id.clear).performClick();
        assertEquals("", ((EditText) screen.findViewById(R.id.search_text)).getText().toString());
        // After clearing, an empty submission shows the notice asking for a word.
        assertEquals("notice: Enter a word to search for.", search(screen, "", false));
    }

    @Test
    public void aBoardPickReloadsWithinThatBoard() {
        search(screen, "dragon", false);
        screen.findViewById(R.id.filter).performClick();
        // Board index 0 is Tips; the dragon query is kept, which leaves one post.
        assertEquals("Tips", pick(screen, 0));
        assertEquals("1 [Dragon taming tips]", results(screen));
    }

    @Test
    public void aSortPickRelabelsAndRefreshes() {
        search(screen, "raid", false);
        // The server is stopped before sorting, so any reload the sort pick causes fails where the
        // test can see it.
        community.stop();
        screen.findViewById(R.id.sort).performClick();
        assertEquals("Accuracy", pick(screen, 1));
        // The label takes the picked item even though its reload fails.
        assertEquals("Accuracy", ((TextView) screen.findViewById(R.id.sort)).getText().toString());
        // the refresh asked the API again, which is down now
        assertTrue(results(screen).startsWith("notice: Community request failed"));
    }
}
