/*
 * Walks the start-up path from Splash to Instructions to Home and on to the screens Home opens.
 * Along the way it checks the database copy on disk, each started intent and which screens finish.
 */
package com.zalsatec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.widget.TextView;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class StartTest extends AppTest {

    /**
     * The path that importdatabase writes to: its DB_PATH plus DBAdapter.DATABASE_NAME.
     */
    private final File database = new File("/data/data/com.zalsatec/databases/othodox.sql");

    @Test
    public void splashCopiesTheDatabaseThenOpensInstructionsAfterOneSecond() throws Exception {
        // Deleted so that Splash finds no file and must copy one; the next test covers a file that
        // is already there.
        database.delete();
        Splash splash = Robolectric.setupActivity(Splash.class);
        idle();
        try (InputStream asset = RuntimeEnvironment.getApplication().getAssets().open("othodox.sql")) {
            // The copy must equal the bundled asset byte for byte.
            assertArrayEquals(asset.readAllBytes(), Files.readAllBytes(database.toPath()));
        }
        // Nothing starts before the delay, because idle() runs only the tasks already due.
        assertNull(shadowOf(splash).getNextStartedActivity());
        // Moving the clock one second ahead runs the delayed start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        started(splash, Instructions.class);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashLeavesAnExistingDatabase() throws Exception {
        database.getParentFile().mkdirs();
        // The file need not even be a database: Splash keeps any file already at the path and
        // copies nothing over it.
        Files.write(database.toPath(), "kept".getBytes());
        Robolectric.setupActivity(Splash.class);
        idle();
        assertEquals("kept", new String(Files.readAllBytes(database.toPath())));
    }

    @Test
    public void continueOpensHomeAboveInstructions() {
        Instructions instructions = Robolectric.setupActivity(Instructions.class);
        instructions.findViewById(R.id.btn_continue).performClick();
        started(instructions, Home.class);
        // Instructions is not finished, so it stays under Home.
        assertFalse(instructions.isFinishing());
    }

    @Test
    public void homeMenuOpensEachScreen() {
        Home home = Robolectric.setupActivity(Home.class);
        home.findViewById(R.id.btn_start_quiz).performClick();
        started(home, Levels.class);
        home.findViewById(R.id.btn_achievement).performClick();
        started(home, Achievement.class);
        home.findViewById(R.id.btn_about_us).performClick();
        started(home, AboutUs.class);

        home.findViewById(R.id.btn_rate).performClick();
        Intent rate = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // An implicit VIEW intent for a market: URI that names the app's own package.
        assertEquals("market://details?id=com.zalsatec", rate.getDataString());
        // No store here handles it: startActivity throws, and the menu stays.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        home.findViewById(R.id.btn_rate).performClick();
        assertFalse(home.isFinishing());

        home.findViewById(R.id.btn_back).performClick();
        assertTrue(home.isFinishing());
    }

    @Test
    public void aboutUsShowsItsTextWithLinksAndBackCloses() {
        AboutUs about = Robolectric.setupActivity(AboutUs.class);
        TextView text = about.findViewById(R.id.tvAboutUs);
        assertEquals(about.getString(R.string.about_us), text.getText().toString());
        // Exactly one URLSpan, so the about_us text carries one link.
        assertEquals(1, ((Spanned) text.getText()).getSpans(0, text.length(), URLSpan.class).length);
        // LinkMovementMethod makes the link respond to taps; without it the span still shows but
        // does nothing.
        assertTrue(text.getMovementMethod() instanceof LinkMovementMethod);
        about.findViewById(R.id.btn_back_home).performClick();
        assertTrue(about.isFinishing());
    }
}
