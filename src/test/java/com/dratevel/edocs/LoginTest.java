/*
 * Checks MainActivity's login against the server and NewHome's tiles for each cat value. logIn
 * fills the two fields and clicks Login. The prefs are only written once the server replies, so
 * tests wait on the User pref or on the toast. The dashboard test switches users by overwriting
 * the prefs with loggedIn and reopening NewHome; it reads a grey tile from its image's color
 * filter and expects null where a tap starts nothing. Logout must leave the prefs empty and bring
 * back MainActivity.
 */
package com.dratevel.edocs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import org.junit.Test;

/** Jobs 1-3: log in, the dashboard by role, log out. */
public class LoginTest extends Harness {
    /**
     * Uses the same prefs file that Harness.loggedIn writes.
     */
    private static SharedPreferences prefs() {
        return app().getSharedPreferences("DDRC", Context.MODE_PRIVATE);
    }

    private static MainActivity logIn(String user, String password) {
        MainActivity activity = open(MainActivity.class);
        ((EditText) activity.findViewById(R.id.t1)).setText(user);
        ((EditText) activity.findViewById(R.id.t2)).setText(password);
        click(activity, "Login");
        return activity;
    }

    @Test
    public void rightPairStoresTheUserAndOpensNewHome() {
        logIn("uploader", "upload1");
        waitFor(() -> !prefs().getString("User", "").isEmpty());
        // Here br holds the branch name the server sent back, not the "Branch " plus code form
        // that loggedIn writes.
        assertEquals("Main Branch", prefs().getString("br", ""));
        assertEquals("3", prefs().getString("cat", ""));
        assertEquals("B01", prefs().getString("br1", ""));
        assertEquals(NewHome.class.getName(), nextStarted().getComponent().getClassName());
        // Login is a POST, and no access log line may contain the password, so it travels in the
        // request body.
        assertTrue(server.accessLog.contains("POST /AndoidLogin.ashx"));
        assertTrue("the password stays out of the address", server.accessLog.stream().noneMatch(line -> line.contains("upload1")));
    }

    @Test
    public void wrongPairShowsTheServersMessageAndOpensNothing() {
        logIn("uploader", "wrong");
        // The server's failure message is toasted as it came. No pref is written and no screen
        // starts.
        waitFor(() -> "Invalid Username or Password".equals(toast()));
        assertNull(nextStarted());
        assertEquals("", prefs().getString("User", ""));
    }

    @Test
    public void emptyFieldAsksForDetails() {
        // An empty password is caught before any request, so the toast can be read without
        // waiting.
        logIn("uploader", "");
        assertEquals("Fill Details", toast());
        assertNull(nextStarted());
    }

    @Test
    public void loggedInUserGoesStraightToNewHome() {
        loggedIn("uploader", "3", "B01");
        // With User already in the prefs, the login screen starts NewHome and finishes itself at
        // once.
        MainActivity activity = open(MainActivity.class);
        assertEquals(NewHome.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    private static boolean grey(NewHome home, int id) {
        // A greyed tile has a color filter set; a usable tile has none.
        return ((ImageView) home.findViewById(id)).getColorFilter() != null;
    }

    /** Clicks a tile and returns the screen it opened, or null. */
    private static Intent tap(NewHome home, int id) {
        home.findViewById(id).performClick();
        return nextStarted();
    }

    @Test
    public void dashboardGreysHidesAndOpensByCat() {
        loggedIn("uploader", "3", "B01");
        NewHome home = open(NewHome.class);
        // With cat "3", q2 is hidden and only t1 and t7 start screens; every greyed tile starts
        // nothing.
        assertEquals(View.GONE, home.findViewById(R.id.q2).getVisibility());
        assertTrue(grey(home, R.id.t2) && grey(home, R.id.t4) && grey(home, R.id.t5) && grey(home, R.id.t8));
        assertTrue(!grey(home, R.id.t1) && !grey(home, R.id.t7));
        assertEquals(FileUpload.class.getName(), tap(home, R.id.t1).getComponent().getClassName());
        assertEquals(IncomeDetails.class.getName(), tap(home, R.id.t7).getComponent().getClassName());
        assertNull(tap(home, R.id.t2));
        assertNull(tap(home, R.id.t4));
        assertNull(tap(home, R.id.t8));

        loggedIn("approver", "4", "B02");
        home = open(NewHome.class);
        assertEquals(View.GONE, home.findViewById(R.id.q2).getVisibility());
        assertTrue(grey(home, R.id.t1) && grey(home, R.id.t4) && grey(home, R.id.t5) && grey(home, R.id.t7));
        // With cat "4", t2 and t8 both start Home and differ only in the ty extra, "exp" or
        // "income".
        Intent expense = tap(home, R.id.t2);
        assertEquals(Home.class.getName(), expense.getComponent().getClassName());
        assertEquals("exp", expense.getStringExtra("ty"));
        assertEquals("income", tap(home, R.id.t8).getStringExtra("ty"));
        assertNull(tap(home, R.id.t1));
        assertNull(tap(home, R.id.t5));

        loggedIn("collector", "9", "B01");
        home = open(NewHome.class);
        // With cat "9", only q2 is shown. t4 and t5 both start ChooseHospital and differ only in
        // Varii.status, "pen" or "st".
        assertEquals(View.GONE, home.findViewById(R.id.q1).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.q3).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.q2).getVisibility());
        assertEquals(ChooseHospital.class.getName(), tap(home, R.id.t4).getComponent().getClassName());
        assertEquals("pen", Varii.status);
        assertEquals(ChooseHospital.class.getName(), tap(home, R.id.t5).getComponent().getClassName());
        assertEquals("st", Varii.status);
        assertNull(tap(home, R.id.t7));
        assertNull(tap(home, R.id.t2));
    }

    @Test
    public void logoutClearsThePrefsAndBringsBackTheLogin() {
        loggedIn("admin", "1", "B01");
        NewHome home = open(NewHome.class);
        ((ViewGroup) home.findViewById(R.id.l4)).getChildAt(0).performClick();
        assertTrue(prefs().getAll().isEmpty());
        Intent next = nextStarted();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TOP clears any screens above an existing MainActivity, and NewHome
        // finishes itself as well.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(home.isFinishing());
    }
}
