package com.xyz.wubixuexi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The host's part, as a phone does it: the application from the manifest, then the activity the
 * launcher intent resolves to; every activity started after it is started in turn, and a result
 * goes back to the activity that asked for it. Taps (system property taps, texts separated by
 * commas) stand for the user. Prints the screens passed and the visible texts of the last one.
 * Run: mvn -B -q test -Dtest=AppHost [-Dtaps=同意]
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {

    /** The activities started so far, the last one showing. */
    public final List<Activity> screens = new ArrayList<>();

    @Test
    public void start() throws Exception {
        stubserver.StubServer.start(0);
        String taps = System.getProperty("taps", "");
        run(taps.isEmpty() ? new String[0] : taps.split(","), 600);
        System.out.println("SCREENS " + names());
        System.out.println("SHOWING " + top().getClass().getName());
        System.out.println("TEXTS " + texts(top()));
    }

    /** Runs until the screens stay unchanged for two seconds after the last tap, at most steps × 50 ms. */
    public AppHost run(String[] taps, int steps) {
        Context context = RuntimeEnvironment.getApplication();
        startProviders(context);
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        show(launch);
        int tap = 0;
        int quiet = 0;
        for (int step = 0; step < steps && quiet < 40; step++) {
            idle();
            if (follow()) {
                quiet = 0;
                continue;
            }
            if (tap < taps.length && tap(taps[tap])) {
                tap++;
                quiet = 0;
                continue;
            }
            quiet++;
            pause(50);
        }
        return this;
    }

    /** Starts the manifest's content providers, as the system does when the app's process starts. */
    public static void startProviders(Context context) {
        try {
            for (android.content.pm.ProviderInfo info : context.getPackageManager().getPackageInfo(
                    context.getPackageName(), android.content.pm.PackageManager.GET_PROVIDERS
                            | android.content.pm.PackageManager.GET_META_DATA).providers) {
                Robolectric.buildContentProvider(Class.forName(info.name).asSubclass(android.content.ContentProvider.class)).create(info);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts the activity of the intent, as the system does after startActivity. */
    public Activity show(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            screens.add(controller.get());
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts what the last screens asked for and hands results back; true when anything changed. */
    public boolean follow() {
        for (int i = screens.size() - 1; i >= 0; i--) {
            Activity a = screens.get(i);
            ShadowActivity shadow = shadowOf(a);
            ShadowActivity.IntentForResult forResult = shadow.getNextStartedActivityForResult();
            if (forResult != null) {
                shadow.getNextStartedActivity();
                Activity child = show(forResult.intent);
                callers.put(child, new Object[] {a, forResult.requestCode});
                return true;
            }
            Intent next = shadow.getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                show(next);
                return true;
            }
            if (a.isFinishing() && callers.containsKey(a)) {
                Object[] caller = callers.remove(a);
                shadowOf((Activity) caller[0]).receiveResult(
                        new Intent(a, a.getClass()), shadow.getResultCode(), shadow.getResultIntent());
                return true;
            }
        }
        return false;
    }

    private final java.util.Map<Activity, Object[]> callers = new java.util.HashMap<>();

    /** Taps the visible view of the showing screen whose text is the given one. */
    public boolean tap(String text) {
        View v = find(top().getWindow().getDecorView(), text);
        if (v == null) {
            return false;
        }
        v.performClick();
        return true;
    }

    public Activity top() {
        for (int i = screens.size() - 1; i >= 0; i--) {
            if (!screens.get(i).isFinishing()) {
                return screens.get(i);
            }
        }
        return screens.get(screens.size() - 1);
    }

    public List<String> names() {
        List<String> names = new ArrayList<>();
        for (Activity a : screens) {
            names.add(a.getClass().getSimpleName());
        }
        return names;
    }

    public static List<String> texts(Activity a) {
        List<String> texts = new ArrayList<>();
        collect(a.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View v, List<String> texts) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            texts.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), texts);
            }
        }
    }

    private static View find(View v, String text) {
        if (!v.isShown()) {
            return null;
        }
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Runs the main thread's work, moving its clock on as the wall clock moves. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
    }

    private static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
