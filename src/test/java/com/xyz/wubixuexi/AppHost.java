/*
 * Drives the app end to end under Robolectric, acting as both the system and the user. launch
 * clears the process statics and starts the providers. show builds each activity through its
 * controller and stops the one below it. follow turns started intents into new screens and
 * finished children into results. go loops over idle, follow and tap until the queued taps are
 * used up and nothing changes. The shared state is the screens list, a controller per activity,
 * the resumed pointer, the callers waiting for results, and asker and asked for the last request
 * sent outside the app.
 */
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
 * Run: mvn -B -q test -Dtest=AppHost [-Dtaps=同意]. Tests drive the app through it the same way.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {

    /** The activities started so far, the last one showing. */
    public final List<Activity> screens = new ArrayList<>();

    @Test
    public void start() throws Exception {
        // With the wubi.server property unset, a local StubServer is started instead, so the run
        // needs no external server.
        if (System.getProperty("wubi.server") == null) {
            stubserver.StubServer.start(0);
        }
        String taps = System.getProperty("taps", "");
        // "".split(",") yields one empty string, which would queue a tap on the empty text, so an
        // empty property maps to no taps.
        launch().go(taps.isEmpty() ? new String[0] : taps.split(","));
        System.out.println("SCREENS " + names());
        System.out.println("SHOWING " + top().getClass().getName());
        System.out.println("TEXTS " + texts(top()));
    }

    /** The stand-in server on a free port, then a first start up to the home screen, agreeing. */
    public static AppHost home() throws Exception {
        stubserver.StubServer.start(0);
        return new AppHost().launch().go("同意");
    }

    /** Starts the providers and the activity the launcher intent resolves to. */
    public AppHost launch() {
        Context context = RuntimeEnvironment.getApplication();
        // Statics and providers are reset only on this host's first launch. A second launch on the
        // same host is a relaunch from the launcher within the same process, which is why
        // StartTest's list shows a second splash.
        if (screens.isEmpty()) {
            newProcess();
            startProviders(context);
        }
        show(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
        return this;
    }

    /** Taps the texts in order, starting what is asked for, until nothing changes for two seconds. */
    public AppHost go(String... taps) {
        int tap = 0;
        int quiet = 0;
        // At most 600 rounds, ending after 40 quiet rounds in a row. Each quiet round advances the
        // looper 50 ms and sleeps 50 ms, so 40 rounds make the two seconds.
        for (int step = 0; step < 600 && quiet < 40; step++) {
            idle();
            // Starting screens and delivering results come before taps, so a tap is only tried
            // once the screen it aims at is showing.
            if (follow()) {
                quiet = 0;
                continue;
            }
            // A tap that finds no enabled view is tried again in later rounds rather than failing
            // at once, which gives slow screens and dialogs time to appear.
            if (tap < taps.length && tap(taps[tap])) {
                tap++;
                quiet = 0;
                continue;
            }
            quiet++;
            pause(50);
        }
        // Taps left over mean the loop ran out; the error names the missing text, the screens and
        // what is visible.
        if (tap < taps.length) {
            throw new AssertionError("no \"" + taps[tap] + "\" on " + names() + ": " + texts(top()));
        }
        return this;
    }

    /** Taps the view with this id on the showing screen, then goes on as go() does. */
    public AppHost tapId(int id) {
        View v = top().findViewById(id);
        if (!v.isEnabled()) {
            throw new AssertionError(v + " is disabled on " + names());
        }
        v.performClick();
        // go with no taps still runs follow, so a screen opened by the click gets started.
        return go();
    }

    /** Types text into the field with this id on the showing screen. */
    public AppHost type(int id, String text) {
        ((TextView) top().findViewById(id)).setText(text);
        return this;
    }

    /**
     * A phone starts the app in a new process; this JVM keeps the statics of earlier tests, so the
     * app's process-wide singletons that hold a context and the session App keeps in memory are
     * cleared.
     */
    public static void newProcess() {
        // Each pair is a class name and one of its static fields, each set to null by reflection.
        // A renamed field makes getDeclaredField throw, and this method then fails as a whole.
        String[][] statics = {{"app.storage.PreferenceStore", "instance"},
                {"com.xyz.wubixuexi.util.SharedPreferenceUtils", "settings"},
                {"com.xyz.wubixuexi.util.SharedPreferenceUtils", "editor"},
                {"com.xyz.wubixuexi.util.Dao", "myDB"}, {"app.storage.AppConfig", "jiGuangUtil"},
                {"com.xyz.wubixuexi.util.AppUtils", "updataDialog"}};
        try {
            for (String[] field : statics) {
                java.lang.reflect.Field f = Class.forName(field[0]).getDeclaredField(field[1]);
                f.setAccessible(true);
                f.set(null, null);
            }
            // Reassigned right after PreferenceStore's instance is nulled, so AppConfig.prefs
            // reads through a store on this test's application.
            app.storage.AppConfig.prefs = app.storage.PreferenceStore.getInstance(RuntimeEnvironment.getApplication());
            Object app = com.xyz.wubixuexi.application.App.getInstance();
            for (String name : new String[] {"configBean", "accountInfoBean", "userInfoBean", "mUserVipInfoBean", "getUserVipInfoTime"}) {
                java.lang.reflect.Field f = app.getClass().getDeclaredField(name);
                f.setAccessible(true);
                // The long field cannot hold null, so it gets 0L; the reference fields become
                // null.
                f.set(app, f.getType() == long.class ? (Object) 0L : null);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts the manifest's content providers, as the system does when the app's process starts. */
    public static void startProviders(Context context) {
        try {
            for (android.content.pm.ProviderInfo info : context.getPackageManager().getPackageInfo(
                    context.getPackageName(), android.content.pm.PackageManager.GET_PROVIDERS
                            | android.content.pm.PackageManager.GET_META_DATA).providers) {
                // Each manifest provider is attached and created with its ProviderInfo before the
                // first activity, matching process start.
                Robolectric.buildContentProvider(Class.forName(info.name).asSubclass(android.content.ContentProvider.class)).create(info);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts the activity of the intent, as the system does after startActivity. */
    public Activity show(Intent intent) {
        try {
            // Only intents with a component can be shown; the activity class is taken from the
            // component's name.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            if (resumed != null) {
                // The screen resumed so far is paused and stopped before the new one is created.
                controllers.get(resumed).pause().stop();
            }
            // setup runs create, start, postCreate, resume and visible, so the new screen is
            // resumed when this returns.
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            screens.add(resumed = controller.get());
            controllers.put(resumed, controller);
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts what the last screens asked for and hands results back; true when anything changed. */
    public boolean follow() {
        // Screens are scanned newest first, and each call makes at most one change; go keeps
        // calling until a call changes nothing.
        for (int i = screens.size() - 1; i >= 0; i--) {
            Activity a = screens.get(i);
            ShadowActivity shadow = shadowOf(a);
            ShadowActivity.IntentForResult forResult = shadow.getNextStartedActivityForResult();
            if (forResult != null) {
                // The same start is also queued as a plain start; taking it off here keeps the
                // next check from showing the screen twice.
                shadow.getNextStartedActivity();
                // An intent with no component, such as a picker or the permission request, is
                // recorded in outside and kept for reply instead of being shown.
                if (forResult.intent.getComponent() == null) {
                    asker = a;
                    asked = forResult.intent;
                    outside.add(forResult.intent);
                    return true;
                }
                Activity child = show(forResult.intent);
                // The child is mapped to its caller and the request intent, so its result can be
                // routed back once it finishes.
                callers.put(child, new Object[] {a, forResult.intent});
                return true;
            }
            Intent next = shadow.getNextStartedActivity();
            // A plain start with no component has already been taken off the queue and is
            // otherwise ignored.
            if (next != null && next.getComponent() != null) {
                show(next);
                return true;
            }
            // A finishing child hands its result code and data to its caller with the original
            // request intent. Removing the entry makes this happen only once.
            if (a.isFinishing() && callers.containsKey(a)) {
                Object[] caller = callers.remove(a);
                shadowOf((Activity) caller[0]).receiveResult(
                        (Intent) caller[1], shadow.getResultCode(), shadow.getResultIntent());
                return true;
            }
        }
        // When the resumed screen has finished, it is paused and stopped, and the newest
        // unfinished screen is brought back through restart and resume.
        if (top() != resumed && !top().isFinishing()) {
            controllers.get(resumed).pause().stop();
            controllers.get(resumed = top()).restart().resume();
            return true;
        }
        return false;
    }

    /**
     * Maps each child activity to its caller and the intent that asked for it, until the child's
     * result is delivered.
     */
    private final java.util.Map<Activity, Object[]> callers = new java.util.HashMap<>();
    private final java.util.Map<Activity, ActivityController<?>> controllers = new java.util.HashMap<>();
    /**
     * The screen last moved to resumed; after it finishes it can differ from top() until follow
     * catches up.
     */
    private Activity resumed;
    /**
     * asker and asked hold only the latest outside request; a newer one replaces them before reply
     * is called.
     */
    private Activity asker;
    private Intent asked;

    /** Answers, as the user's choice there, the outside screen (album, camera) last asked for a result. */
    public AppHost reply(int resultCode, Intent data) {
        // The result goes to the asking screen with the same intent it sent, and go then starts
        // whatever the result leads to.
        shadowOf(asker).receiveResult(asked, resultCode, data);
        return go();
    }

    /** The user allows what the system's permission screen asks for. */
    public AppHost allow() {
        String[] names = asked.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        // Granting at the application first makes later permission checks agree with the result
        // sent below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
        // A new int array holds zeros, and PERMISSION_GRANTED is 0, so every requested permission
        // reads as granted.
        return reply(Activity.RESULT_OK, new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[names.length]));
    }

    /** Intents for other apps (browser, installer, ...), in the order the app sent them. */
    public final List<Intent> outside = new ArrayList<>();

    /** Taps the visible view of the showing screen whose text is the given one. */
    public boolean tap(String text) {
        // A dialog over the showing screen is searched before the screen itself, as the dialog
        // would take the touch.
        android.app.Dialog dialog = dialog(top());
        View v = dialog != null ? find(dialog.getWindow().getDecorView(), text) : null;
        v = v != null ? v : find(top().getWindow().getDecorView(), text);
        if (v == null || !v.isEnabled()) {
            return false;
        }
        // A touch on a text that takes no clicks goes to the list row or the clickable view holding it.
        for (View c = v; !v.isClickable() && c.getParent() instanceof View; c = (View) c.getParent()) {
            if (c.getParent() instanceof android.widget.AdapterView) {
                android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) c.getParent();
                int at = list.getPositionForView(c);
                list.performItemClick(c, at, list.getItemIdAtPosition(at));
                return true;
            }
            v = (View) c.getParent();
        }
        v.performClick();
        return true;
    }

    /**
     * Returns the newest screen that is not finishing, or the last one when all are finishing; it
     * needs at least one screen.
     */
    public Activity top() {
        for (int i = screens.size() - 1; i >= 0; i--) {
            if (!screens.get(i).isFinishing()) {
                return screens.get(i);
            }
        }
        return screens.get(screens.size() - 1);
    }

    /**
     * Simple class names in start order, finished screens included, so relaunches show up as
     * repeats.
     */
    public List<String> names() {
        List<String> names = new ArrayList<>();
        for (Activity a : screens) {
            names.add(a.getClass().getSimpleName());
        }
        return names;
    }

    /**
     * Dialog texts come first, then the screen's, each in depth-first view order; only shown views
     * with non-empty text count.
     */
    public static List<String> texts(Activity a) {
        List<String> texts = new ArrayList<>();
        android.app.Dialog dialog = dialog(a);
        if (dialog != null) {
            collect(dialog.getWindow().getDecorView(), texts);
        }
        collect(a.getWindow().getDecorView(), texts);
        return texts;
    }

    /** The latest dialog showing over this screen (one shown by a screen beneath it is hidden). */
    public static android.app.Dialog dialog(Activity a) {
        // Shown dialogs are walked newest first. Each dialog's context is unwrapped through
        // ContextWrapper layers, such as a theme wrapper, and only a still-showing dialog of
        // exactly this activity matches.
        List<android.app.Dialog> shown = org.robolectric.shadows.ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Context c = shown.get(i).getContext();
            while (c instanceof android.content.ContextWrapper && !(c instanceof Activity)) {
                c = ((android.content.ContextWrapper) c).getBaseContext();
            }
            if (shown.get(i).isShowing() && c == a) {
                return shown.get(i);
            }
        }
        return null;
    }

    /** The user leaves the app (screen off, another app) and comes back to the showing screen. */
    public AppHost leaveAndReturn() {
        // Runs the full leave-and-return cycle on the resumed screen only.
        controllers.get(resumed).pause().stop().restart().resume();
        return go();
    }

    /** Presses the phone's back key on the showing screen, then goes on as go() does. */
    public AppHost back() {
        // A showing dialog takes the back key instead of the screen beneath it.
        android.view.Window.Callback target = dialog(top()) != null ? dialog(top()) : top();
        // Activity and Dialog act on back at the up event after a tracked down, so both events are
        // sent.
        target.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        target.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
        return go();
    }

    private static void collect(View v, List<String> texts) {
        // isShown needs every ancestor to be visible, so a hidden view and its whole subtree are
        // skipped.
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
        // The first match in depth-first order wins, so of two views with the same text the
        // earlier one in the tree is tapped.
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
        // The main looper's clock moves 50 ms and the work that falls due runs; together with
        // pause in go, looper time roughly keeps pace with real time.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
    }

    private static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // The interrupt status is restored so callers can still see it.
            Thread.currentThread().interrupt();
        }
    }
}
