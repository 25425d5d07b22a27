/*
 * Opens every activity the manifest declares, then checks a few screens in detail. The manifest
 * loop gives each screen that reads extras the intent it needs from a map keyed by class name, and
 * gives every other screen an empty intent. A screen passes if its content view has a child and
 * its latest toast, if any, does not mention an Exception. The other tests cover help,
 * permissions, MainHome, Home, PdfViewer and test. They use tap where a disabled view must ignore
 * the touch, because performClick would run the listener anyway.
 */
package com.dratevel.edocs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

/** Every screen of the manifest opens; help (job 4), permissions (job 5) and the older screens (job 18). */
public class ScreensTest extends Harness {
    /**
     * Reads the arguments in pairs, key then value. An odd count throws on the last key.
     */
    private static Intent extras(String... keyValues) {
        Intent intent = new Intent();
        for (int i = 0; i < keyValues.length; i += 2)
            intent.putExtra(keyValues[i], keyValues[i + 1]);
        return intent;
    }

    @Test
    public void everyActivityOfTheManifestOpensWithItsLayout() throws Exception {
        loggedIn("admin", "1", "B01");
        Varii.dt = "10/12/2026";
        Varii.st = "0";
        String p = "com.dratevel.edocs.";
        // Maps fully qualified class names to the extras each screen reads on opening. Any name
        // not in the map gets an empty intent.
        Map<String, Intent> usual = new HashMap<>();
        usual.put(p + "Home", extras("ty", "exp"));
        usual.put(p + "ListPetty", extras("st", "0", "br", "B01", "brn", "Main Branch"));
        usual.put(p + "ApproveIncome", extras("st", "0", "br", "B01", "brn", "Main Branch"));
        usual.put(p + "BillDetails", extras("hc", "H01", "ho", "St. Mary Hospital", "Area", "A1", "code", "SMH"));
        usual.put(p + "PendingSettoff", extras("hc", "H01", "ho", "St. Mary Hospital"));
        usual.put(p + "DocumentViewer", extras("id", "101"));
        usual.put(p + "IncomeDocuments", extras("id", "1", "br", "B01", "st", "1", "ft", "0"));
        usual.put(p + "IncomeFIleUpload", extras("id", "1"));
        usual.put(p + "CollectionFileUpload", extras("dt", "5/12/2026", "rec", "R-1", "nar", "Part payment"));
        usual.put(p + "PdfViewer", extras("fn", "101_1_bill.png"));
        ActivityInfo[] activities = app().getPackageManager()
                .getPackageInfo(app().getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        // Adding or removing an activity in the manifest changes this count and fails the test
        // until the count is updated.
        assertEquals(21, activities.length);
        for (ActivityInfo info : activities) {
            Intent intent = usual.containsKey(info.name) ? usual.get(info.name) : new Intent();
            // asSubclass throws at once if a class named in the manifest is not an Activity.
            Activity activity = open(Class.forName(info.name).asSubclass(Activity.class), intent);
            assertNotNull(info.name, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
            // String.valueOf turns a missing toast into "null", so contains still works. A toast
            // carrying exception text fails the test, naming the screen.
            String shown = String.valueOf(toast());
            assertFalse(info.name + ": " + shown, shown.contains("Exception"));
        }
    }

    @Test
    public void helpShowsItsText() {
        loggedIn("admin", "1", "B01");
        click(open(NewHome.class), "Help");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The expected message keeps its leading and trailing spaces.
        assertEquals("  Document Uploader for Expense/Petty Cash ", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void permissionsShowTheStateAndAskForIt() {
        loggedIn("admin", "1", "B01");
        click(open(NewHome.class), "Permissions");
        assertEquals(SetPermisions.class.getName(), nextStarted().getComponent().getClassName());
        SetPermisions screen = open(SetPermisions.class);
        TextView state = screen.findViewById(R.id.state);
        assertTrue(state.getText().toString().contains(Manifest.permission.READ_EXTERNAL_STORAGE));
        // On opening, the screen reports "Not Granted" and has already requested
        // READ_EXTERNAL_STORAGE.
        assertTrue(state.getText().toString().endsWith("Not Granted"));
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, shadowOf(screen).getLastRequestedPermission().requestedPermissions);
        // The permission is granted before the callback runs, so the screen's recheck inside the
        // callback sees the grant.
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        screen.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(state.getText().toString().endsWith(": Granted"));
    }

    /** A finger's tap, which (unlike performClick) a disabled view ignores. */
    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        // A down and then an up 50 ms later at (1,1), inside the view, only make a click if the
        // view is enabled.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String started() {
        Intent intent = nextStarted();
        // Returns null when nothing started, so a test can assert that a blocked tile opened
        // nothing.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void mainHomeTilesOpenTheirScreensOnlyWhereCatAllows() {
        loggedIn("collector", "9", "B01");
        MainHome home = open(MainHome.class);
        // With cat "9", edl opens nothing. apl and col both start ChooseHospital and set
        // Varii.status to "st" and "pen" respectively.
        tap(home.findViewById(R.id.edl));
        assertNull(started());
        tap(home.findViewById(R.id.apl));
        assertEquals(ChooseHospital.class.getName(), started());
        assertEquals("st", Varii.status);
        tap(home.findViewById(R.id.col));
        assertEquals(ChooseHospital.class.getName(), started());
        assertEquals("pen", Varii.status);
        loggedIn("uploader", "3", "B01");
        home = open(MainHome.class);
        tap(home.findViewById(R.id.apl));
        tap(home.findViewById(R.id.col));
        assertNull(started());
        // The sibling that follows edl in its parent opens IncomeDetails for cat "3".
        tap(((ViewGroup) home.findViewById(R.id.edl).getParent()).getChildAt(1));
        assertEquals(IncomeDetails.class.getName(), started());
        click(home, "Logout");
        assertEquals(MainActivity.class.getName(), started());
        // Mode 0 is MODE_PRIVATE, so this is the same file loggedIn writes.
        assertTrue(app().getSharedPreferences("DDRC", 0).getAll().isEmpty());
    }

    @Test
    public void goOnHomeOpenedFromMainHomeOpensTheExpenseBranches() {
        loggedIn("admin", "1", "B01");
        tap(open(MainHome.class).findViewById(R.id.edl));
        Intent intent = nextStarted();
        assertEquals(Home.class.getName(), intent.getComponent().getClassName());
        // The Home that MainHome starts carries extras that make Go start RmHome.
        click(open(Home.class, intent), "Go");
        assertEquals(RmHome.class.getName(), started());
    }

    @Test
    public void homeShowsTheUserAndEnablesByCat() {
        loggedIn("approver", "4", "B02");
        Home home = open(Home.class);
        assertEquals("approver", ((TextView) home.findViewById(R.id.nm)).getText().toString());
        assertEquals("Branch B02", ((TextView) home.findViewById(R.id.br)).getText().toString());
        // For cat "4", bt1 is disabled while bta and dt are enabled. For cat "3" it is the
        // reverse, and bt1 starts FileUpload.
        assertFalse(home.findViewById(R.id.bt1).isEnabled());
        assertTrue(home.findViewById(R.id.bta).isEnabled() && home.findViewById(R.id.dt).isEnabled());
        loggedIn("uploader", "3", "B01");
        home = open(Home.class);
        assertTrue(home.findViewById(R.id.bt1).isEnabled());
        assertFalse(home.findViewById(R.id.bta).isEnabled() || home.findViewById(R.id.dt).isEnabled());
        home.findViewById(R.id.bt1).performClick();
        assertEquals(FileUpload.class.getName(), nextStarted().getComponent().getClassName());
        click(home, "Logout");
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void pdfViewerLoadsTheDocumentsAddress() {
        PdfViewer viewer = open(PdfViewer.class, extras("fn", "103_2_invoice.pdf"));
        // The loaded address is Varii.URL, then "Scanner/", then the fn extra.
        assertEquals(Varii.URL + "Scanner/103_2_invoice.pdf", shadowOf((WebView) viewer.findViewById(R.id.wb)).getLastLoadedUrl());
    }

    @Test
    public void testScreenShowsItsProgressDialog() {
        open(test.class);
        // The progress dialog may show only after a posted message runs, so the looper is idled
        // until it is the latest dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
