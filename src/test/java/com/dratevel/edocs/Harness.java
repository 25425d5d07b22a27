/*
 * Base class for the screen tests. Before each test it starts a StubServer on a free port with the
 * seed file and points the app's static addresses, Varii.URL, Varii.URL1 and WebserviceCall.url,
 * at that port; after each test it stops the server. The helpers drive Robolectric's main looper,
 * because app callbacks arrive from other threads and only run when the looper is idled; waitFor,
 * rows, toast and confirm all idle it. A subclass calls loggedIn or sets Varii fields first, then
 * opens screens, clicks views by their text and reads the next started intent. Varii's fields are
 * static, so each test sets the ones it reads.
 */
package com.dratevel.edocs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** Starts the server stand-in for each test and points the app's settings at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class Harness {
    /**
     * Each test gets its own server, and tests read its files and accessLog to check what the app
     * sent.
     */
    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        // start(0) takes any free port, which port() reads back, so no fixed port needs to be
        // free.
        server = new StubServer(Paths.get("stubs/server/seed.txt")).start(0);
        Varii.URL = Varii.URL1 = "http://127.0.0.1:" + server.port() + "/";
        // WebserviceCall.url is derived from Varii.URL here. Changing Varii.URL later, as
        // serverGone does, leaves this address unchanged.
        WebserviceCall.url = Varii.URL + "DocumentUploader/PatientDetails.asmx";
        // cat is static and would otherwise keep the value an earlier test left in it.
        Varii.cat = "";
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the action while the server stand-in can't answer, and fails if the action waits for it. */
    protected void withoutWaitingForTheServer(Runnable action) throws InterruptedException {
        // held tells the caller that the holder owns the server's monitor. done lets the caller
        // release it once the action returns.
        CountDownLatch held = new CountDownLatch(1), done = new CountDownLatch(1);
        AtomicBoolean released = new AtomicBoolean();
        Thread holder = new Thread(() -> {
            synchronized (server) {
                held.countDown();
                try {
                    // The holder keeps the monitor for at most five seconds. If the action is
                    // still blocked when that runs out, released becomes true and the assertion
                    // below fails.
                    done.await(5, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                released.set(true);
            }
        });
        holder.start();
        // Waits until the monitor is taken, so the action cannot reach the server before it is
        // held.
        held.await();
        action.run();
        assertFalse("the screen waited for the server", released.get());
        // Releases the holder so the queued requests can be answered. join makes sure the monitor
        // is free before the test goes on.
        done.countDown();
        holder.join();
    }

    /** Points the app at a port where nothing answers. */
    protected static void serverGone() throws IOException {
        // Binding to port 0 gets a free port. Closing the socket at the end of the try leaves
        // nothing listening there, so any connection to it is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            Varii.URL = "http://127.0.0.1:" + socket.getLocalPort() + "/";
        }
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The prefs a login leaves behind. */
    protected static void loggedIn(String user, String cat, String br1) {
        // commit writes synchronously, so the prefs are in place before the next screen opens. br
        // is stored as "Branch " plus br1, for example "Branch B02".
        app().getSharedPreferences("DDRC", Context.MODE_PRIVATE).edit()
                .putString("User", user).putString("br", "Branch " + br1).putString("cat", cat).putString("br1", br1).commit();
    }

    /**
     * Runs the main looper until the condition holds: callbacks come from OkHttp's threads, and
     * Picasso's dispatcher delivers after a delay on the shared clock.
     */
    protected static void waitFor(BooleanSupplier condition) {
        // Sets a deadline ten seconds ahead. Each pass moves the looper's clock 50 ms so delayed
        // messages run, then sleeps 10 ms of real time so worker threads can post.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean())
                return;
            // The condition is checked before the deadline, so a condition met on the last pass
            // still passes.
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setClass sets the component, so a reused started intent opens the requested class
        // whatever class it named before.
        intent.setClass(app(), type);
        // setup runs the activity through create, start, resume and becoming visible, so its
        // onCreate work and layout are done when it returns.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static <T extends Activity> T open(Class<T> type) {
        return open(type, new Intent());
    }

    protected static Intent nextStarted() {
        // Returns and removes the oldest started intent not yet read, or null. Each call consumes
        // one intent.
        return shadowOf(app()).getNextStartedActivity();
    }

    /** Waits for the screen's list to hold n rows and lays them out. */
    protected static RecyclerView rows(Activity activity, int n) {
        RecyclerView list = activity.findViewById(R.id.recycler);
        // Counts items through the adapter, because child views exist only after layout.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == n);
        // RecyclerView makes child views only once it is measured and laid out. 1080 by 4000
        // pixels is tall enough for the few rows the tests read with getChildAt.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    /** Clicks the view that shows this text, so the layout's android:onClick handler runs. */
    protected static void click(Activity activity, String text) {
        // Searches depth first from the decor view and returns the first exact match. A view
        // earlier in the tree with the same text wins.
        View view = find(activity.getWindow().getDecorView(), text);
        assertTrue("no view shows " + text, view != null);
        view.performClick();
    }

    private static View find(View view, String text) {
        // Button extends TextView, so buttons are matched here as well.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text))
            return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null)
                    return found;
            }
        return null;
    }

    /** Answers the screen's SetDate request with the date, as SetDate itself does. */
    protected static void pickDate(Activity screen, int year, int month, int day) {
        // The screen must already have started SetDate for a result, normally through a click on
        // its date field; otherwise request is null.
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        SetDate setDate = Robolectric.buildActivity(SetDate.class, request.intent).setup().get();
        ((DatePicker) setDate.findViewById(R.id.dtt)).updateDate(year, month - 1, day);
        setDate.findViewById(R.id.bdt).performClick();
        // Passes SetDate's result code and intent back to the screen, which runs its
        // onActivityResult.
        shadowOf(screen).receiveResult(request.intent, shadowOf(setDate).getResultCode(), shadowOf(setDate).getResultIntent());
    }

    /** Chooses one of the sample files for an upload screen, as the system's picker would. */
    protected static byte[] chooseFile(Activity screen, String sample) throws IOException {
        click(screen, "Choose File");
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        // The screen wraps its GET_CONTENT request in a chooser, so the inner intent sits in
        // EXTRA_INTENT.
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getAction());
        byte[] data = Files.readAllBytes(Paths.get("stubs/server/files", sample));
        // Copies the sample into the cache dir and returns it as a file Uri. The bytes are
        // returned so callers can compare them with what the server stored.
        File file = new File(app().getCacheDir(), sample);
        Files.write(file.toPath(), data);
        shadowOf(screen).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        return data;
    }

    protected static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    protected static String toast() {
        // Idles first so toasts posted to the looper get shown. Returns null if no toast has been
        // shown.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }
}
