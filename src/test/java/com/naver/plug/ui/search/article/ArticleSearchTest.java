/*
 * Checks the article search screen against a stub community server loaded from
 * stubs/server/community.tsv, using SearchExample's helpers. Each test starts a fresh server and
 * opens the screen with no screen name, which gives the article screen; the server is stopped
 * afterwards. The expected strings are the stub's titles in the order the screen lists them.
 */
package com.naver.plug.ui.search.article;

import static com.naver.plug.ui.search.SearchExample.open;
import static com.naver.plug.ui.search.SearchExample.pick;
import static com.naver.plug.ui.search.SearchExample.results;
import static com.naver.plug.ui.search.SearchExample.search;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.naver.glink.android.sdk.R;
import com.naver.plug.ui.search.SearchActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.nio.file.Paths;

import server.StubServers;

@RunWith(RobolectricTestRunner.class)
public class ArticleSearchTest {
    private StubServers.Community community;
    private SearchActivity screen;

    @Before
    public void start() throws Exception {
        community = new StubServers.Community(0, Paths.get("stubs/server/community.tsv"));
        screen = open(community.url(), null);
    }

    @After
    public void stop() {
        community.stop();
    }

    @Test
    public void searchListsTheMatchingArticlesPageByPage() {
        // All seven titles must be listed after a single search.
        assertEquals("7 [Dragon egg event, Patch notes discussion, Looking for a dragon raid guild, Screenshot of my dragon mount, "
                + "Dragon armor set review, How to beat the fire dragon, Dragon spotted near the lake]", search(screen, "dragon", false));
        assertEquals("3 [Guild hall decoration tips, Looking for a dragon raid guild, Guild Lanterns is recruiting]",
                search(screen, "guild", true));
        // A query with no matches shows a notice instead of an empty list.
        assertEquals("notice: Nothing matches.", search(screen, "unicorn", false));
    }

    @Test
    public void anEmptyQuerySendsNothingAndClearEmptiesTheField() {
        search(screen, "guild", false);
        // Tapping the search area moves focus into the text field.
        screen.findViewById(R.id.search).performClick();
        EditText field = screen.findViewById(R.id.search_text);
        assertTrue(field.hasFocus());
        screen.findViewById(R.id.clear).performClick();
        assertEquals("", field.getText().toString());
        // A blank query is not sent: the notice asks for a word, and the list keeps the three
        // guild results from before.
        assertEquals("notice: Enter a word to search for.", search(screen, " ", false));
        assertEquals(3, ((ListView) screen.findViewById(R.id.list)).getAdapter().getCount());
    }

    @Test
    public void sortRelabelsAndReloadsInThatOrder() {
        search(screen, "guild", false);
        screen.findViewById(R.id.sort).performClick();
        // A second tap while the menu is open must not open another dialog.
        screen.findViewById(R.id.sort).performClick();
        assertEquals(1, ShadowAlertDialog.getShownDialogs().size());
        assertEquals("Accuracy", pick(screen, 1));
        // Accuracy reorders the same three guild titles.
        assertEquals("3 [Looking for a dragon raid guild, Guild Lanterns is recruiting, Guild hall decoration tips]", results(screen));
        assertEquals("Accuracy", ((TextView) screen.findViewById(R.id.sort)).getText().toString());
    }

    @Test
    public void aMenuPickReloadsWithinThatMenu() {
        search(screen, "dragon", false);
        screen.findViewById(R.id.filter).performClick();
        // Index 1 is the Guides menu; the reload keeps the dragon query and narrows the results to
        // two.
        assertEquals("Guides", pick(screen, 1));
        assertEquals("2 [Dragon armor set review, How to beat the fire dragon]", results(screen));
    }

    @Test
    public void aFailedRequestShowsTheErrorInPlaceOfResults() {
        search(screen, "dragon", false);
        // Stopping the server makes the next request fail with a connection error.
        community.stop();
        assertTrue(search(screen, "dragon", false).startsWith("notice: Community request failed: com.android.volley.NoConnectionError"));
        // The failure also empties the list instead of leaving the old results.
        assertEquals(0, ((ListView) screen.findViewById(R.id.list)).getAdapter().getCount());
    }
}
