/*
 * Drives Levels, and once Achievement, against the sample data and against two changed setups: a
 * server with an empty data file and a device with no active network. Each test reads its results
 * from the drawn views, from the level table through DBAdapter and from the static fields in
 * Share.
 */
package com.zalsatec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.zalsatec.database.DBAdapter;
import com.zalsatec.share.Share;

import java.io.File;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import quizserver.QuizServer;

public class LevelsTest extends AppTest {

    private final DBAdapter dba = new DBAdapter(RuntimeEnvironment.getApplication());

    @Test
    public void drawsFetchedLevelsStoresNewOnesAndOpensQuizFromACategory() {
        // Stored before the screen starts, so its fetch finds level 1 already in the table.
        dba.insertLevel("1", "Level 1");
        dba.completeQuize("1");
        Levels levels = Robolectric.setupActivity(Levels.class);
        idle();
        assertEquals(2, ((ViewGroup) levels.findViewById(R.id.ll_levels)).getChildCount());
        View row = child(levels, R.id.ll_levels, 1);
        assertEquals("Level 2", ((TextView) row.findViewById(R.id.lblListHeader)).getText());

        // Level 1 was stored already and stays complete; level 2 is added, not complete.
        Cursor cursor = dba.getLevelsList();
        assertEquals(2, cursor.getCount());
        cursor.moveToFirst();
        // Column 3 is is_complete and column 2 is the name, in the order getLevelsList selects
        // them.
        assertEquals("1", cursor.getString(3));
        cursor.moveToNext();
        assertEquals("Level 2", cursor.getString(2));
        assertEquals("0", cursor.getString(3));

        row = child(levels, R.id.ll_levels, 0);
        ViewGroup categories = row.findViewById(R.id.ll_category);
        row.performClick();
        // Already VISIBLE without running the looper, because expand sets visibility before its
        // animation starts.
        assertEquals(View.VISIBLE, categories.getVisibility());
        assertEquals("History", ((TextView) categories.getChildAt(1)).getText());
        categories.getChildAt(1).performClick();
        started(levels, Quize.class);
        assertEquals("1", Share.selectedLevelCategory.getLevel_id());
        // The position of the tapped view, 1, is the index that Share keeps.
        assertEquals(1, Share.selectedCategoryIndex);

        row.performClick();
        // A second tap collapses the row, and GONE is set only when the 300 ms animation ends, so
        // the clock is moved a second ahead first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, categories.getVisibility());
    }

    @Test
    public void errorReplyShowsTheServersMessageInLevelsAndAchievement() throws Exception {
        // An empty data file gives a server with no levels, and the message in its reply is what
        // the dialog must show.
        File empty = File.createTempFile("no-levels", ".txt");
        HttpServer server = QuizServer.start(0, empty.toPath());
        try {
            // Replaces the shared server for this test only; the next test's @Before points the
            // proxy back.
            proxyTo(server);
            for (Class<? extends Activity> screen : List.of(Levels.class, Achievement.class)) {
                Activity activity = Robolectric.setupActivity(screen);
                idle();
                assertEquals("No level found", shadowOf(ShadowAlertDialog.getLatestAlertDialog())
                        .getMessage().toString());
                assertEquals(0, ((ViewGroup) activity.findViewById(R.id.ll_levels)).getChildCount());
            }
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void withoutAConnectionNothingIsFetched() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the screen must not fetch: no dialog, no rows drawn and none
        // stored.
        shadowOf(cm).setActiveNetworkInfo(null);
        Levels levels = Robolectric.setupActivity(Levels.class);
        idle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(0, ((ViewGroup) levels.findViewById(R.id.ll_levels)).getChildCount());
        assertEquals(0, dba.getLevelsList().getCount());
    }
}
