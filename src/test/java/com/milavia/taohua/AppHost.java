package com.milavia.taohua;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.net.NetworkClients;
import app.util.ClickUtils;
import backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part: the backend stand-in on a loopback port, activities started as the app asks,
 * the main thread run until a screen settles, and what a window shows.
 */
public class AppHost {

    private static BackendServer server;

    /** Starts the backend once per process and points the app at it. */
    public static synchronized BackendServer server() throws IOException {
        if (server == null) {
            server = BackendServer.start();
            System.setProperty(NetworkClients.BASE_URL_PROPERTY, server.url());
        }
        return server;
    }

    /**
     * Signs a finished account in the way a returning user starts the app (a saved token checked
     * by user/check) and returns the main screen it reaches. The app's user is this one only once
     * that screen is asked for: what earlier screens asked for (a screen, a permission prompt) is
     * dropped first, so that it is not taken for it.
     */
    public static Activity signedInMain(backend.Accounts.User user) throws Exception {
        String token = (String) server().accounts.login(user).get("aqsToken");
        app.util.SystemPrefs.saveToken(org.robolectric.RuntimeEnvironment.getApplication(), token);
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        Activity welcome = Robolectric.buildActivity(com.milavia.taohua.login.ui.WelcomActivity.class).setup().get();
        waitFor(() -> screenAsked(welcome));
        return next(welcome);
    }

    /** Whether the activity asked for a screen of the app; the system requests before it are dropped. */
    public static boolean screenAsked(Activity from) {
        Intent intent;
        while ((intent = shadowOf(from).peekNextStartedActivity()) != null && intent.getComponent() == null) {
            shadowOf(from).getNextStartedActivity();
        }
        return intent != null;
    }

    /**
     * Waits for the app's requests still on their way and hands their replies to the screens (run
     * after each test): a reply that came later would reach the main thread while the next test's
     * application is being made, with no application to lay its screen out. Images come on the
     * image loader's threads, so it also waits until the main thread gets no work for a while.
     */
    public static void awaitReplies() throws InterruptedException {
        waitFor(() -> running(NetworkClients.getLiveDataRetrofit()) + running(NetworkClients.getRetrofit()) == 0);
        long end = System.currentTimeMillis() + 10_000;
        long quiet = System.currentTimeMillis();
        while (System.currentTimeMillis() - quiet < 200 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            if (!shadowOf(android.os.Looper.getMainLooper()).isIdle()) {
                settle();
                quiet = System.currentTimeMillis();
            }
        }
    }

    private static int running(retrofit2.Retrofit retrofit) {
        okhttp3.Dispatcher calls = ((okhttp3.OkHttpClient) retrofit.callFactory()).dispatcher();
        return calls.runningCallsCount() + calls.queuedCallsCount();
    }

    /** Starts the activity the given one asked for, or returns null when it asked for none. */
    public static Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // requests the system answers (permission prompts) are not screens of the app
        while (intent != null && intent.getComponent() == null) {
            intent = shadowOf(from).getNextStartedActivity();
        }
        if (intent == null) {
            return null;
        }
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Follows started activities from the launcher until one starts no other. */
    public static Activity launch(Class<? extends Activity> launcher) {
        Activity current = Robolectric.buildActivity(launcher).setup().get();
        while (true) {
            settle();
            Activity next = next(current);
            if (next == null) {
                return current;
            }
            current = next;
        }
    }

    /** Runs the main thread until the condition holds (at most 10 s, then fails). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in 10 s");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** The view with this id in the activity's windows, the topmost first (dialogs and popups included). */
    public static View find(Activity activity, int id) {
        List<View> roots = windows(activity);
        for (int i = roots.size() - 1; i >= 0; i--) {
            View view = roots.get(i).findViewById(id);
            if (view != null) {
                return view;
            }
        }
        throw new AssertionError("no view " + id);
    }

    /** A tap, after a pause long enough that the app's double-tap guard lets it through. */
    public static void click(View view) {
        ClickUtils.lastClickTime = 0;
        view.performClick();
        settle();
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    public static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    /** Taps the visible view showing this text, in any window of the activity. */
    public static void clickText(Activity activity, String text) {
        List<View> found = new ArrayList<>();
        for (View root : windows(activity)) {
            root.findViewsWithText((ArrayList<View>) (List<?>) found, text, View.FIND_VIEWS_WITH_TEXT);
        }
        if (found.isEmpty()) {
            throw new AssertionError("no view shows " + text);
        }
        click(found.get(found.size() - 1));
    }

    /** The text of the last toast shown, or null. */
    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits until the app shows this toast. */
    public static void waitForToast(String text) {
        waitFor(() -> text.equals(toast()));
    }

    /** Lets pending work on the main thread run. */
    public static void settle() {
        ShadowLooper.idleMainLooper();
    }

    /** The activity's window, then the windows on top of it (dialogs). */
    public static List<View> windows(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        List<View> roots = new ArrayList<>();
        roots.add(decor);
        for (String name : WindowManagerGlobal.getInstance().getViewRootNames()) {
            View root = WindowManagerGlobal.getInstance().getRootView(name);
            if (root != decor && root.isShown() && owner(root.getContext()) == activity) {
                roots.add(root);
            }
        }
        return roots;
    }

    private static Activity owner(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    /** The texts of the visible text views of every window. */
    public static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        for (View root : windows(activity)) {
            collect(root, texts);
        }
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** Draws the activity's window and the dialogs over it, 480x800, into a PNG. */
    public static void screenshot(Activity activity, File png) throws IOException {
        int width = 480;
        int height = 800;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        boolean first = true;
        for (View root : windows(activity)) {
            int w = first ? width : Math.min(width, root.getWidth() > 0 ? root.getWidth() : width);
            root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                    first ? View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
                            : View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST));
            root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
            if (!first) {
                canvas.drawColor(0x80000000);
            }
            canvas.save();
            if (!first) {
                canvas.translate((width - root.getMeasuredWidth()) / 2f, (height - root.getMeasuredHeight()) / 2f);
            }
            root.draw(canvas);
            canvas.restore();
            first = false;
        }
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
