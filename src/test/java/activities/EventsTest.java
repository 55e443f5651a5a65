package activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.fruitslice.slicefruit2211.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import ixvinex.game.PrefferHelper;
import ixvinex.game.fruitcut3d.fruit.GameDriver;
import server.GameServer;

/**
 * Events (15): the unread badge on the cover, the list, and an event's page.
 */
@RunWith(RobolectricTestRunner.class)
public class EventsTest {
    private GameDriver game;
    private final Context app = RuntimeEnvironment.getApplication();

    @After
    public void end() {
        // When atCover fails before game is set, the statics are still reset so the next test does
        // not inherit them.
        if (game != null) game.close(); else GameDriver.resetStatics();
    }

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Opens the page of row i as a tap does (the ripple layout hands its listener to its only child). */
    private WebviewActivity openPage(EventActivity events, RecyclerView list, int i, String url) {
        ((ViewGroup) list.getChildAt(i).findViewById(R.id.ripple)).getChildAt(0).performClick();
        Intent page = shadowOf(events).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(url, page.getStringExtra("url"));
        // Built from the started intent, so the page gets exactly the extras the list passed.
        WebviewActivity web = Robolectric.buildActivity(WebviewActivity.class, page).setup().get();
        assertEquals(url, shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
        return web;
    }

    private void backToCover() {
        // The game activity is paused and resumed as on a return from another screen, then left to
        // settle before the badge is read.
        game.controller.pause().resume();
        game.idle();
    }

    // 15: the badge counts the listed events not yet read; the list shows the three statuses; opening an event
    // marks it read (the badge drops) and joins it only while it is happening (event.php, answer in a toast).
    @Test
    public void eventsBadgeListAndPages() {
        // This is set before the cover starts, so only events 1 and 2 of the three count as unread
        // and the badge must read 2.
        PrefferHelper.putPreffer(app, "read_3", true); // the upcoming one was opened before
        game = GameDriver.atCover();
        TextView badge = game.activity.findViewById(R.id.lbl_count_not_read);
        // The badge depends on the server's event list, so this polls for up to 5000.
        assertTrue(game.waitFor(() -> badge.getVisibility() == View.VISIBLE && "2".equals(badge.getText().toString()), 5000));

        badge.performClick();
        Intent open = shadowOf(game.activity).getNextStartedActivity();
        assertEquals(EventActivity.class.getName(), open.getComponent().getClassName());
        EventActivity events = Robolectric.buildActivity(EventActivity.class, open).setup().get();
        RecyclerView list = events.findViewById(R.id.list_event);
        assertTrue(game.waitFor(() -> list.getChildCount() == 3, 5000));
        assertEquals("Spring cup", text(list.getChildAt(0), R.id.lbl_title));
        assertEquals("Finished", text(list.getChildAt(0), R.id.lbl_status));
        assertEquals("Summer cup", text(list.getChildAt(1), R.id.lbl_title));
        assertEquals("Happening", text(list.getChildAt(1), R.id.lbl_status));
        assertEquals("Autumn cup", text(list.getChildAt(2), R.id.lbl_title));
        assertEquals("Upcoming", text(list.getChildAt(2), R.id.lbl_status));

        // the happening one: read, and joined
        openPage(events, list, 1, "http://events.example/2");
        // Opening an event stores read_<id> in the preferences.
        assertTrue(PrefferHelper.getPreffer(app, "read_2", false));
        assertTrue(game.waitFor(() -> game.server.received("event.php").size() == 1, 5000));
        GameServer.Received join = game.server.received("event.php").get(0);
        assertEquals("2", join.form.get("event_id"));
        // The join request carries join_checking 1.
        assertEquals("1", join.form.get("join_checking"));
        // The toast shows the server's answer body as is.
        assertTrue(game.waitFor(() -> "{\"status\":1,\"message\":\"ok\"}".equals(ShadowToast.getTextOfLatestToast()), 5000));
        backToCover();
        // Two unread, one opened: 1 left.
        assertEquals("1", badge.getText().toString());

        // the finished one: read, not joined
        openPage(events, list, 0, "http://events.example/1");
        assertTrue(PrefferHelper.getPreffer(app, "read_1", false));
        backToCover();
        // With all three read, the badge hides instead of showing 0.
        assertEquals(View.GONE, badge.getVisibility());

        // opened again, the happening one is joined again but not counted twice; the join tasks run in order, so
        // any join of the finished one would have come before this one
        openPage(events, list, 1, "http://events.example/2");
        assertTrue(game.waitFor(() -> game.server.received("event.php").size() == 2, 5000));
        assertEquals("2", game.server.received("event.php").get(1).form.get("event_id"));
        // The default -1 tells a stored 0 from a missing key. Reopening a read event leaves the
        // count at 0.
        assertEquals(0, PrefferHelper.getPreffer(app, "count_not_read", -1));
    }
}
