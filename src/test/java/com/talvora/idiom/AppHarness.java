/*
 * Test helper that drives the app end to end under Robolectric. startServer launches a local HTTP
 * server from stubs/ as a child process and sets system properties with its address, which the app
 * reads when it starts. startApp and startMain then bring the app up, and the other helpers select
 * tabs, type searches and follow started activities. Robolectric runs the main looper only when
 * told, so every helper advances it with idle, and waitFor mixes that with real sleeps so
 * background work such as the database download can finish. The server process, its port and the
 * log of its output are shared between calls.
 */
package com.talvora.idiom;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.talvora.idiom.mmkv.AppStorage;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The host's part that Robolectric leaves to its caller: the stand-in server the app talks to, the
 * start of FileDownloader's service, and time passing on the main looper.
 */
public final class AppHarness {

    /** Lines the stand-in server printed, one per request after the first. */
    public static final List<String> SERVER_LOG = Collections.synchronizedList(new ArrayList<>());

    /**
     * Null until the first start, and again after restartServer clears it; the synchronized
     * methods keep starts and stops from interleaving.
     */
    private static Process server;
    /**
     * "0" is sent on the first start. After that it holds the port the server reported, so a
     * restart reuses the address the app already has.
     */
    private static String port = "0";

    private AppHarness() {
    }

    /**
     * Starts the stand-in server from stubs/ (once per JVM) and points the app at it through its
     * settings idiom.db_url and idiom.api_base. Call it before the App is created.
     */
    public static synchronized void startServer() throws IOException {
        // Once per JVM: later calls leave the running server and its properties alone.
        if (server != null) return;
        // Runs the server's single source file with the same java that runs the tests; stderr is
        // merged into stdout so one reader drains both.
        server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "stubs/server/StandInServer.java", port).redirectErrorStream(true).start();
        BufferedReader out = new BufferedReader(
                new InputStreamReader(server.getInputStream(), StandardCharsets.UTF_8));
        String first = out.readLine();
        // The first line must announce the port; a null line means the process exited before
        // printing anything.
        if (first == null || !first.startsWith("listening on ")) {
            throw new IllegalStateException("stand-in server did not start: " + first);
        }
        port = first.substring("listening on ".length());
        String base = "http://127.0.0.1:" + port + "/";
        // These properties must be set before the App reads them, which is why callers start the
        // server first.
        System.setProperty("idiom.db_url", base + "idiom-db.db");
        System.setProperty("idiom.api_base", base);
        // Draining the output keeps the child from blocking on a full pipe and fills SERVER_LOG;
        // the loop ends when the stream closes.
        Thread reader = new Thread(() -> {
            try {
                for (String line; (line = out.readLine()) != null; ) SERVER_LOG.add(line);
            } catch (IOException ignored) {
                // the server has stopped
            }
        });
        // As a daemon thread, it does not keep the JVM alive after the tests end.
        reader.setDaemon(true);
        reader.start();
        // The local copy pins this process, so the hook destroys it even after a restart replaces
        // server.
        Process started = server;
        Runtime.getRuntime().addShutdownHook(new Thread(started::destroy));
    }

    /** Stops the stand-in server, as a network failure would. */
    public static synchronized void stopServer() throws InterruptedException {
        server.destroy();
        // Blocks until the process has exited, so the port is free before a restart.
        server.waitFor();
    }

    /** Starts the stand-in server again on its port, with no answer counted yet. */
    public static synchronized void restartServer() throws Exception {
        stopServer();
        // Clearing it lets startServer pass its once-only check and launch again on the saved
        // port.
        server = null;
        startServer();
    }

    /**
     * Does what the system does when the app starts FileDownloader's download service: creates it
     * and hands it the start command, which connects it to the app.
     */
    public static void startDownloadService() {
        Application app = RuntimeEnvironment.getApplication();
        // getNextStartedService removes each intent it returns, so this drains the queue; intents
        // for other services are dropped.
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            if (FileDownloadService.SharedMainProcessService.class.getName()
                    .equals(intent.getComponent().getClassName())) {
                // Flags 0 and start id 1, as for a service's first start command.
                Robolectric.buildService(FileDownloadService.SharedMainProcessService.class, intent)
                        .create().startCommand(0, 1);
            }
        }
    }

    /**
     * The app's start as a user's: App.onCreate has run; this starts the download service and lets
     * time pass until the crossword database is copied and the idiom database is downloaded and
     * open.
     */
    public static void startApp() {
        // The service is looked for on every round because the app may ask for it only after some
        // work has run. The wait ends when both AppStorage flags are set, or fails after 20
        // seconds.
        waitFor(() -> {
            startDownloadService();
            return AppStorage.INSTANCE.isCopyLocalDB() && AppStorage.INSTANCE.isDownloadIdiomDb();
        });
    }

    /** Starts MainActivity as LaunchActivity does once the agreement is given, and shows it. */
    public static MainActivity startMain() {
        startApp();
        // setup takes the activity through create, start and resume and makes it visible; the idle
        // then lets posted work run.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(500);
        return main;
    }

    /** Starts the activity that activity asked to start, as the system would. */
    public static <T extends Activity> ActivityController<T> startNext(Activity activity, Class<T> type) {
        // Consumes the activity's next started intent; any other class, or no intent, fails the
        // test.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to be started, got " + intent);
        }
        ActivityController<T> next = Robolectric.buildActivity(type, intent).setup();
        idle(100);
        return next;
    }

    /** The fragment of that type that MainActivity shows, its tab chosen. */
    public static <T extends Fragment> T showTab(MainActivity main, int position, Class<T> type) {
        TabLayout tabs = main.findViewById(R.id.tab_layout);
        // Selecting the tab moves the pager through the mediator; the idle gives the page time to
        // create its fragment.
        tabs.getTabAt(position).select();
        idle(500);
        // Returns the first fragment of the type, so if there are two, the one added earlier wins.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) return type.cast(fragment);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Types key into a search box and presses the keyboard's search action. */
    public static void search(EditText query, String key) {
        query.setText(key);
        // Calls the EditText's editor-action listener, as the keyboard's search key would.
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle(50);
    }

    /** The newest toast's text, or null. */
    public static String lastToast() {
        CharSequence text = ShadowToast.getTextOfLatestToast();
        return text == null ? null : text.toString();
    }

    /** Lets time pass on the main looper, with real time for background work, until done. */
    public static void waitFor(BooleanSupplier done) {
        // Each round advances looper time by 50 ms and real time by about 10 ms plus the work
        // done. The deadline counts real time only, so a condition met after three rounds costs
        // 150 ms of looper time.
        long end = System.currentTimeMillis() + 20_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            idle(50);
            sleep();
        }
    }

    /** Runs the main looper for millis of its clock. */
    public static void idle(long millis) {
        // In Robolectric's paused looper mode, this advances the main looper clock and runs every
        // task that falls due within that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void sleep() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            // Restores the interrupt flag so the caller can still see it.
            Thread.currentThread().interrupt();
        }
    }
}
