/*
 * Drives the expense screens end to end against the server that Harness starts, from choosing a
 * voucher and a file through branch approval to approving a single document. Each test first
 * writes the prefs a login leaves, or sets the static Varii.dt directly, because the screens read
 * the user, cat, branch and date from there rather than from their intent. Screens are opened one
 * at a time. The intents they start are read back with nextStarted and, where the next screen
 * matters, passed straight to open, so their extras arrive as the app built them. Expected counts
 * and row texts come from the seed file the server loads.
 */
package com.dratevel.edocs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

import java.util.Arrays;

/** Jobs 6-10: upload a document, pick a date, branches, approve petty cash, an entry's documents. */
public class ExpenseTest extends Harness {
    /**
     * Builds the three string extras ListPetty reads, so "0" and "1" reach the screen as strings,
     * not ints.
     */
    private static Intent branch(String st, String br, String brn) {
        return new Intent().putExtra("st", st).putExtra("br", br).putExtra("brn", brn);
    }

    @Test
    public void uploadedDocumentIsStoredForTheChosenVoucher() throws Exception {
        loggedIn("uploader", "3", "B01");
        FileUpload upload = open(FileUpload.class);
        // The first click comes before any voucher is chosen and only toasts "Select Voucher".
        // Each later check reads the latest toast, so the order of these clicks matters.
        click(upload, "Upload");
        assertEquals("Select Voucher", toast());
        upload.findViewById(R.id.dt).performClick();
        // Answers the SetDate request that the click on the date field started. The month is given
        // one-based and is shown day first, as the next assertion checks.
        pickDate(upload, 2026, 12, 10);
        assertEquals("10/12/2026", ((EditText) upload.findViewById(R.id.dt)).getText().toString());
        Spinner vouchers = upload.findViewById(R.id.sp);
        // The voucher list loads asynchronously once the date is set. A count of 2 is the entry at
        // position 0 plus the one seeded voucher for that date.
        waitFor(() -> vouchers.getCount() == 2);
        assertEquals("V-102 : Stationery : 1200", vouchers.getItemAtPosition(1));
        vouchers.setSelection(1);
        click(upload, "Upload");
        // A voucher without a file toasts "Choose a File". Only the third click, made after
        // chooseFile, reaches the server and toasts "Success".
        assertEquals("Choose a File", toast());
        byte[] png = chooseFile(upload, "sample.png");
        click(upload, "Upload");
        assertEquals("Success", toast());

        // The viewer takes the voucher number without its prefix, "102" for V-102, so the upload
        // must have been stored under that id.
        RecyclerView documents = rows(open(DocumentViewer.class, new Intent().putExtra("id", "102")), 1);
        View row = documents.getChildAt(0);
        assertEquals("Uploaded By:uploader", text(row, R.id.d1));
        assertEquals("Approved By :Not Approved Yet", text(row, R.id.d3));
        // A stored name must begin with the voucher id and an underscore and end with the chosen
        // file name. Its bytes must equal the sample's bytes exactly.
        assertTrue(server.files.get("Scanner").entrySet().stream().anyMatch(file -> file.getKey().startsWith("102_")
                && file.getKey().endsWith("sample.png") && Arrays.equals(file.getValue(), png)));
        ImageView icon = row.findViewById(R.id.icon);
        // The thumbnail comes through the image loader after a delay, so the test keeps idling the
        // looper until a drawable is set.
        waitFor(() -> icon.getDrawable() != null);
    }

    @Test
    public void pickedDateLandsInHomeAndGoOpensTheTypesBranches() {
        loggedIn("approver", "4", "B02");
        // The t2 tile starts Home. The started intent is reused, so the tile's extras reach Home
        // and decide where Go leads.
        open(NewHome.class).findViewById(R.id.t2).performClick();
        Home home = open(Home.class, nextStarted());
        home.findViewById(R.id.dt).performClick();
        pickDate(home, 2026, 12, 10);
        assertEquals("10/12/2026", ((EditText) home.findViewById(R.id.dt)).getText().toString());
        // Go copies the field's text into the static Varii.dt before starting the next screen.
        // With the tile's extras that screen is RmHome, and with ty "income" it is
        // ListBranchIncome.
        click(home, "Go");
        assertEquals("10/12/2026", Varii.dt);
        assertEquals(RmHome.class.getName(), nextStarted().getComponent().getClassName());

        home = open(Home.class, new Intent().putExtra("ty", "income"));
        ((EditText) home.findViewById(R.id.dt)).setText("11/12/2026");
        click(home, "Go");
        assertEquals("11/12/2026", Varii.dt);
        assertEquals(ListBranchIncome.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void branchesShowTheirCountsFilterByStateAndOpenTheirEntries() {
        loggedIn("approver", "4", "B02");
        Varii.dt = "10/12/2026";
        RmHome rm = open(RmHome.class);
        RecyclerView list = rows(rm, 2);
        // Each label is the branch name followed by its entry count in brackets.
        assertEquals("Main Branch (2)", text(list.getChildAt(0), R.id.bt));
        assertEquals("City Branch (1)", text(list.getChildAt(1), R.id.bt));
        // Pending and Approved each narrow the list to one branch. All brings both back before a
        // row is clicked.
        click(rm, "Pending");
        assertEquals("Main Branch (2)", text(rows(rm, 1).getChildAt(0), R.id.bt));
        click(rm, "Approved");
        assertEquals("City Branch (1)", text(rows(rm, 1).getChildAt(0), R.id.bt));
        click(rm, "All");
        rows(rm, 2).getChildAt(0).performClick();
        Intent next = nextStarted();
        // A row click starts ListPetty with st "0", the branch code and the branch name, the same
        // extras that branch() builds.
        assertEquals(ListPetty.class.getName(), next.getComponent().getClassName());
        assertEquals("0", next.getStringExtra("st"));
        assertEquals("B01", next.getStringExtra("br"));
        assertEquals("Main Branch", next.getStringExtra("brn"));
    }

    @Test
    public void aReusedBranchRowWithoutACountShowsAndOpensNothing() {
        // The second Branch has null counts. It shows how a holder that already displayed a count
        // is rebound.
        BranchAdapter adapter = new BranchAdapter(app(), Arrays.asList(new Branch("approver", "B01", "Main Branch", "G1", "2", "0"),
                new Branch("approver", "B03", "Lake Branch", "G1", null, null)), null);
        BranchAdapter.ViewHolder row = adapter.onCreateViewHolder(null, 0);
        // Binds one holder first to row 0 and then to row 1, as RecyclerView does when it recycles
        // a view.
        adapter.onBindViewHolder(row, 0);
        adapter.onBindViewHolder(row, 1);
        // An empty label and no started activity show that the text from row 0 did not linger and
        // that a row without counts opens nothing.
        assertEquals("", row.button.getText().toString());
        row.button.performClick();
        assertNull(nextStarted());
    }

    @Test
    public void approvingABranchMarksItsEntriesAndFinishes() throws Exception {
        loggedIn("approver", "4", "B02");
        Varii.dt = "10/12/2026";
        // With st "1" the Approve button bta is gone, so only a list opened with st "0" can be
        // approved.
        assertEquals(View.GONE, open(ListPetty.class, branch("1", "B02", "City Branch")).findViewById(R.id.bta).getVisibility());
        ListPetty petty = open(ListPetty.class, branch("0", "B01", "Main Branch"));
        assertEquals("Voucher No : V-101", text(rows(petty, 2).getChildAt(0), R.id.d3));
        click(petty, "Approve");
        // The confirm runs while the server is held. The dialog must not block waiting for the
        // reply; the finish and the toast follow once the server is released.
        withoutWaitingForTheServer(Harness::confirm);
        waitFor(petty::isFinishing);
        // The toast shows the server's reply unchanged: a JSON array holding one Result object.
        assertEquals("[{\"Result\":\"Success\"}]", toast());
        RmHome rm = open(RmHome.class);
        rows(rm, 2);
        // Under Approved both branches now appear, where before only City Branch did, so the
        // approval moved Main Branch's entries.
        click(rm, "Approved");
        rows(rm, 2);
    }

    @Test
    public void documentsApproveOnlyOnceTheBranchIsApproved() throws Exception {
        loggedIn("admin", "1", "B01");
        Varii.dt = "10/12/2026";
        ListPetty petty = open(ListPetty.class, branch("0", "B01", "Main Branch"));
        RecyclerView entries = rows(petty, 2);
        // Row 1 has no documents and must start nothing. Row 0 starts DocumentViewer with its
        // voucher id "101".
        entries.getChildAt(1).performClick();
        assertNull("an entry without documents opens nothing", nextStarted());
        entries.getChildAt(0).performClick();
        Intent documents = nextStarted();
        assertEquals("101", documents.getStringExtra("id"));

        View row = rows(open(DocumentViewer.class, documents), 1).getChildAt(0);
        Button approve = row.findViewById(R.id.d5);
        approve.performClick();
        // A document cannot be approved while its branch is still pending. This is why the branch
        // approval below has to come first.
        assertEquals("Voucher is Not Approved By Branch Level", toast());
        click(petty, "Approve");
        confirm();
        waitFor(petty::isFinishing);
        // The document approval must not block on the server. The button then reads "Approved" and
        // is disabled, and a freshly opened viewer shows the approving user.
        withoutWaitingForTheServer(approve::performClick);
        waitFor(() -> "Approved".equals(approve.getText().toString()));
        assertEquals("Success", toast());
        assertFalse(approve.isEnabled());
        assertEquals("Approved By :admin", text(rows(open(DocumentViewer.class, documents), 1).getChildAt(0), R.id.d3));

        row.findViewById(R.id.icon).performClick();
        // The icon opens the stored file by its address: Varii.URL1, then "Scanner/", then the
        // stored name.
        assertEquals(Varii.URL1 + "Scanner/101_1_bill.png", nextStarted().getDataString());
        // The document for id 103 covers the PDF case, which must still give the icon a drawable.
        ImageView pdf = rows(open(DocumentViewer.class, new Intent().putExtra("id", "103")), 1).getChildAt(0).findViewById(R.id.icon);
        waitFor(() -> pdf.getDrawable() != null);
    }
}
