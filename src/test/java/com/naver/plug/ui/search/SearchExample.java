/*
 * Drives SearchActivity under Robolectric as a user would: typing, submitting by button or
 * keyboard, picking from the sort and filter menus and clearing. After each step it prints what
 * the screen shows. open, search, pick and results are shared with the article and moot tests.
 * Each of them waits by pumping the main looper in small steps with real sleeps in between,
 * because the answers come from a real HTTP server.
 */
package com.naver.plug.ui.search;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.naver.glink.android.sdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

/**
 * The README's example of parts 3 and 4: the host's part of showing a search screen, used as a
 * person would. -Dapi is the community API's address, -Dscreen=moot shows the moot screen,
 * -Dqueries gives two queries, -Dfilter the index of the menu or board to pick.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchExample {
    @Test
    public void run() throws Exception {
        // Without -Dqueries the defaults are dragon and guild. At least two entries are needed,
        // because the second one is searched below.
        String[] queries = System.getProperty("queries", "dragon,guild").split(",");
        // A null screen name opens the article screen, as ArticleSearchTest does.
        String screenName = System.getProperty("screen");
        SearchActivity screen = open(System.getProperty("api"), screenName);
        System.out.println("'" + queries[0] + "' by submit: " + search(screen, queries[0], false));
        System.out.println("'" + queries[1] + "' by keyboard: " + search(screen, queries[1], true));
        screen.findViewById(R.id.sort).performClick();
        // Index 1 of the sort menu, which the tests show is Accuracy.
        System.out.println("by " + pick(screen, 1) + ": " + results(screen));
        screen.findViewById(R.id.filter).performClick();
        System.out.println("within " + pick(screen, Integer.parseInt(System.getProperty("filter", "0"))) + ": " + results(screen));
        screen.findViewById(R.id.clear).performClick();
        // An empty query after clearing shows the notice instead of sending a search.
        System.out.println("cleared, then submitted: " + search(screen, "", false));
        // The socket is closed when the try block ends, so nothing listens on that port when the
        // search below runs.
        try (ServerSocket closed = new ServerSocket(0)) {
            screen = open("http://127.0.0.1:" + closed.getLocalPort() + "/", screenName);
        }
        System.out.println("API down: " + search(screen, queries[0], false));
    }

    public static SearchActivity open(String apiUrl, String screenName) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)
                .putExtra(SearchActivity.EXTRA_API_URL, apiUrl).putExtra(SearchActivity.EXTRA_SCREEN, screenName);
        // setup takes the activity through create, start and resume, so its views exist when this
        // returns.
        return Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
    }

    /**
     * Types the text, submits it by the button or the keyboard's search action and waits.
     */
    public static String search(SearchActivity screen, String text, boolean keyboard) {
        EditText field = screen.findViewById(R.id.search_text);
        field.setText(text);
        if (keyboard) {
            // Goes through the field's editor action listener, as the keyboard's search key would.
            field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        } else {
            screen.findViewById(R.id.submit).performClick();
        }
        return results(screen);
    }

    /**
     * Picks the item at the index from the menu on screen, waits and returns its label.
     */
    public static String pick(SearchActivity screen, int index) {
        // Waits up to 200 rounds for the menu dialog, since it may only appear after the looper
        // runs.
        for (int i = 0; i < 200 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
            idle();
        }
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        // Reset, so the next pick waits for a new dialog instead of finding this one.
        ShadowAlertDialog.reset();
        // The label is read before the click, while the menu is still there.
        String label = menu.getListView().getAdapter().getItem(index).toString();
        shadowOf(menu).clickOnItem(index);
        return label;
    }

    /**
     * Waits for the answers, then tells the notice or the titles listed.
     */
    public static String results(SearchActivity screen) {
        // A fixed 50 rounds of at least 10 ms each, whether or not an answer has already come.
        for (int i = 0; i < 50; i++) {
            idle();
        }
        TextView notice = screen.findViewById(R.id.notice);
        // A visible notice wins: the list is not read then, even if it still holds items.
        if (notice.getVisibility() == View.VISIBLE) {
            return "notice: " + notice.getText();
        }
        ListView list = screen.findViewById(R.id.list);
        List<Object> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            titles.add(list.getAdapter().getItem(i));
        }
        // The count, then the list, e.g. "2 [Selling dragon scales, Dragon taming tips]".
        return titles.size() + " " + titles;
    }

    static void idle() {
        // Advances the looper clock by 10 ms and runs what is due; the real sleep gives the
        // network time to answer.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }
}
