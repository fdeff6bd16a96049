/*
 * Sets up every app test in the same way: it reaches a local quiz server through the JVM's HTTP
 * proxy settings and runs AsyncTask work as soon as it starts. Static helpers run the main looper,
 * read started intents and background art, and play Levels and Quize by tapping as a user would.
 */
package com.zalsatec;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.nio.file.Paths;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import quizserver.QuizServer;

/** Runs the app against the quiz server's stand-in, serving the sample data file. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * Static, so one server on a free port (port 0) serves every test in the JVM.
     */
    private static HttpServer server;

    @Before
    public void useQuizServer() throws IOException {
        if (server == null) {
            server = QuizServer.start(0, Paths.get("stubs/quizserver/quiz-data.txt"));
        }
        // Set again before each test, because LevelsTest points the proxy at a server of its own.
        proxyTo(server);
        // An AsyncTask's background work runs as it is started; its result comes on the looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    static void proxyTo(HttpServer quizServer) {
        // HttpURLConnection reads these properties, so plain http requests to any host go to this
        // server.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(quizServer.getAddress().getPort()));
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Intent started(Activity activity, Class<?> expected) {
        // Each call takes the next started intent off Robolectric's queue; when nothing was
        // started it gives null, and the next line then throws.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    static View child(Activity activity, int layoutId, int index) {
        return ((ViewGroup) activity.findViewById(layoutId)).getChildAt(index);
    }

    static int art(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    /** Picks a category in Levels, as the user does, and opens the quiz that it starts. */
    static Quize openQuiz(int levelRow, int categoryRow) {
        Levels levels = Robolectric.setupActivity(Levels.class);
        idle();
        View row = child(levels, R.id.ll_levels, levelRow);
        row.performClick();
        ((ViewGroup) row.findViewById(R.id.ll_category)).getChildAt(categoryRow).performClick();
        Quize quiz = Robolectric.buildActivity(Quize.class, started(levels, Quize.class)).setup().get();
        idle();
        return quiz;
    }

    /** Taps option 0 to 3 (A to D) of the question on screen. */
    static void tapOption(Quize quiz, int option) {
        // ll_questions has one child ahead of the options, hence the + 1: option 0 (A) is child 1.
        child(quiz, R.id.ll_questions, option + 1).performClick();
    }
}
