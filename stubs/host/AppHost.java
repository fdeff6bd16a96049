/*
 * Stand-in for a device: runs the app in its host, Robolectric, from the launcher activity Splash,
 * with the quiz server's stand-in (quizserver.QuizServer) serving stubs/quizserver/quiz-data.txt,
 * or the file that -Dquiz.data names, behind the JVM's proxy setting. It prints each screen and
 * takes a user's steps from standard input, one a line:
 *   tap WORD   taps the shown view whose text or description is WORD (or the row holding it)
 *   back       presses Back
 * Started activities go on a back stack of its own, and a finished one comes off it.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import quizserver.QuizServer;

@RunWith(RobolectricTestRunner.class)
public class AppHost {

    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private ActivityController<? extends Activity> resumed;
    private Toast lastToast;

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(AppHost.class);
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        HttpServer server = QuizServer.start(0,
                Paths.get(System.getProperty("quiz.data", "stubs/quizserver/quiz-data.txt")));
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        // Each AsyncTask's background work runs as it is started; its result comes on the looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        start(new Intent(Intent.ACTION_MAIN).setClassName("com.zalsatec", "com.zalsatec.Splash"));
        settle();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; !stack.isEmpty() && (line = in.readLine()) != null; settle()) {
            if (line.equals("back")) {
                stack.peek().get().onBackPressed();
            } else if (line.startsWith("tap ")) {
                View view = find(line.substring(4).trim());
                while (view != null && !view.isClickable()) {
                    view = view.getParent() instanceof View ? (View) view.getParent() : null;
                }
                if (view == null) {
                    System.out.println("(nothing to tap shows " + line.substring(4) + ")");
                } else {
                    view.performClick();
                }
            } else {
                System.out.println("(steps: tap WORD, back)");
            }
        }
        server.stop(0);
    }

    /** Runs what is due on the main looper, starts what was started, drops what finished. */
    private void settle() throws Exception {
        for (boolean changed = true; changed; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            changed = false;
            for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication())
                    .getNextStartedActivity()) != null; changed = true) {
                // An intent with no component is only printed, unlike Android, where startActivity
                // resolves an implicit intent to an app or throws ActivityNotFoundException when
                // none handles it.
                if (intent.getComponent() == null) {
                    System.out.println("(sent " + intent.getAction() + " " + intent.getData()
                            + ": no app here handles it)");
                } else {
                    start(intent);
                }
            }
            changed |= stack.removeIf(c -> c.get().isFinishing());
        }
        if (stack.isEmpty()) {
            System.out.println("== the app closed");
            return;
        }
        if (stack.peek() != resumed) {
            resumed = stack.peek().resume();
        }
        print();
    }

    private void start(Intent intent) throws Exception {
        String name = intent.getComponent().getClassName();
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0
                && stack.stream().anyMatch(c -> c.get().getClass().getName().equals(name))) {
            // The activities above the target, and the target itself, are only taken off the
            // stack, with no finish or destroy. Android instead finishes each of them before
            // creating the new one, the target too in standard launch mode without
            // FLAG_ACTIVITY_SINGLE_TOP.
            while (!stack.pop().get().getClass().getName().equals(name)) {
            }
        }
        if (stack.contains(resumed)) {
            // The covered activity is only paused, never stopped, unlike Android, which stops an
            // activity once a new one covers it.
            resumed.pause();
        }
        resumed = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent)
                .setup();
        stack.push(resumed);
    }

    private Dialog shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    private View find(String word) {
        Dialog dialog = shownDialog();
        return find(dialog != null ? dialog.getWindow().getDecorView()
                : stack.peek().get().getWindow().getDecorView(), word);
    }

    private View find(View view, String word) {
        if (!view.isShown()) {
            return null;
        }
        if (word.equals(label(view))) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), word);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static String label(View view) {
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            return ((TextView) view).getText().toString();
        }
        return view.getContentDescription() == null ? null : view.getContentDescription().toString();
    }

    private void print() {
        Activity activity = stack.peek().get();
        System.out.println("== " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView(), "");
        Dialog dialog = shownDialog();
        if (dialog != null) {
            System.out.println("-- dialog");
            print(dialog.getWindow().getDecorView(), "");
        }
        if (ShadowToast.getLatestToast() != null && ShadowToast.getLatestToast() != lastToast) {
            lastToast = ShadowToast.getLatestToast();
            System.out.println("-- toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    /** A line a view that shows a word, with its background where the app's art gives it. */
    private void print(View view, String indent) {
        if (!view.isShown()) {
            return;
        }
        String label = label(view);
        String art = art(view.getBackground());
        if (label != null || art != null) {
            label = label == null ? "" : label;
            System.out.println(indent + (view.isClickable() ? "[" + label + "]" : label)
                    + (art != null ? " <" + art + ">" : ""));
            indent += "  ";
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            print(((ViewGroup) view).getChildAt(i), indent);
        }
    }

    private static String art(Drawable drawable) {
        int id = drawable == null ? 0 : shadowOf(drawable).getCreatedFromResId();
        return id <= 0 || !"com.zalsatec".equals(RuntimeEnvironment.getApplication().getResources()
                .getResourcePackageName(id)) ? null
                : RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id);
    }
}
