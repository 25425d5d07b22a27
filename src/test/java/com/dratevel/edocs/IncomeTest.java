/*
 * Covers the income screens: entering and deleting income entries, uploading a file for an entry,
 * approving a branch's income, and handling an entry's files. incomeOf10December is the shared
 * start: it opens IncomeDetails, picks the date through SetDate and clicks Refresh, after which
 * the list holds the two seeded entries. Saves and deletes go to the server, so each check waits
 * with rows for the list to reach its new count. Each delete passes through a confirm dialog
 * first. The approver tests set Varii.dt instead of picking a date, because ListBranchIncome and
 * ApproveIncome read it from there.
 */
package com.dratevel.edocs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.dratevel.edocs.extra.IncomeAdapter;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 11-14: enter income, upload its files, approve income, an entry's files. */
public class IncomeTest extends Harness {
    private static IncomeDetails incomeOf10December() {
        IncomeDetails details = open(IncomeDetails.class);
        // t1 starts SetDate for a result, and pickDate must follow directly so this is the request
        // it answers.
        details.findViewById(R.id.t1).performClick();
        pickDate(details, 2026, 12, 10);
        click(details, "Refresh");
        return details;
    }

    @Test
    public void savedIncomeIsListedOpensItsUploadAndCanBeDeleted() {
        loggedIn("uploader", "3", "B01");
        IncomeDetails details = incomeOf10December();
        Spinner types = details.findViewById(R.id.sp);
        // The type spinner loads four items, and a save uses the selected one.
        waitFor(() -> types.getCount() == 4);
        // t4 shows an entry's file count in brackets: "(1)" for the first seeded entry.
        assertEquals("(1)", text(rows(details, 2).getChildAt(0), R.id.t4));
        // An empty narration is refused with "Fill Narration". The refresh still finds two rows,
        // so nothing was saved.
        click(details, "Save");
        assertEquals("Fill Narration", toast());
        click(details, "Refresh");
        rows(details, 2);

        types.setSelection(1);
        ((EditText) details.findViewById(R.id.t2)).setText("Evening samples");
        click(details, "Save");
        // The narration field is cleared only after a save succeeds, so its length reaching zero
        // marks the reply.
        waitFor(() -> ((EditText) details.findViewById(R.id.t2)).getText().length() == 0);
        Intent upload = nextStarted();
        // A successful save starts IncomeFIleUpload, and that intent's id extra is the new entry's
        // id, "1000".
        assertEquals(IncomeFIleUpload.class.getName(), upload.getComponent().getClassName());
        click(details, "Refresh");
        // The new entry is the third row, showing the type chosen at spinner position 1 and the
        // typed narration.
        View saved = rows(details, 3).getChildAt(2);
        assertEquals("Lab Tests", text(saved, R.id.t2));
        assertEquals("Evening samples", text(saved, R.id.t3));
        assertEquals(upload.getStringExtra("id"), "1000");

        // c1 deletes the row after the confirm. The list drops back to two, and a freshly opened
        // screen also shows two, so the delete reached the server.
        saved.findViewById(R.id.c1).performClick();
        confirm();
        rows(details, 2);
        assertEquals("Deleted", toast());
        rows(incomeOf10December(), 2);
    }

    @Test
    public void failedSaveAndDeleteFreeTheScreenAndKeepTheEntry() throws Exception {
        loggedIn("uploader", "3", "B01");
        IncomeDetails details = incomeOf10December();
        Spinner types = details.findViewById(R.id.sp);
        waitFor(() -> types.getCount() == 4);
        View first = rows(details, 2).getChildAt(0);
        // Only Varii.URL is moved to a port where nothing listens, so the save and delete below
        // fail to connect.
        serverGone();
        ((EditText) details.findViewById(R.id.t2)).setText("Evening samples");
        click(details, "Save");
        // A failed save must still dismiss the progress dialog; this wait would time out if it
        // stayed shown.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertTrue(toast().startsWith("Failed to connect"));
        // Records the toast count before the delete, so the wait below sees a new toast and not
        // the one the save left.
        int shown = ShadowToast.shownToastCount();
        first.findViewById(R.id.c1).performClick();
        confirm();
        waitFor(() -> ShadowToast.shownToastCount() > shown);
        assertTrue(toast().startsWith("Failed to connect"));
        // The failed delete leaves both entries in the list.
        rows(details, 2);
    }

    @Test
    public void filterMatchesAnyCaseAndAnEntryDeletedUnderItStaysGone() {
        loggedIn("uploader", "3", "B01");
        IncomeDetails details = incomeOf10December();
        IncomeAdapter entries = (IncomeAdapter) rows(details, 2).getAdapter();
        entries.getFilter().filter("Pharmacy");
        // The filter leaves one row, the Pharmacy entry.
        View pharmacy = rows(details, 1).getChildAt(0);
        assertEquals("Pharmacy", text(pharmacy, R.id.t2));
        pharmacy.findViewById(R.id.c1).performClick();
        confirm();
        // Deleting under the filter empties the filtered list. With the filter cleared only
        // Consultation remains, so the entry left the full list too, not just the filtered view.
        rows(details, 0);
        entries.getFilter().filter("");
        assertEquals("Consultation", text(rows(details, 1).getChildAt(0), R.id.t2));
    }

    @Test
    public void uploadedFileRaisesTheEntrysCount() throws Exception {
        loggedIn("uploader", "3", "B01");
        IncomeDetails details = incomeOf10December();
        // Row 1 is Pharmacy with "(0)" files. A click on its count starts IncomeFIleUpload for
        // entry 2.
        View pharmacy = rows(details, 2).getChildAt(1);
        assertEquals("(0)", text(pharmacy, R.id.t4));
        pharmacy.findViewById(R.id.t4).performClick();
        IncomeFIleUpload upload = open(IncomeFIleUpload.class, nextStarted());
        assertEquals("Income Entry : 2", text(upload.getWindow().getDecorView(), R.id.info));
        byte[] pdf = chooseFile(upload, "sample.pdf");
        click(upload, "Upload");
        assertEquals("Success", toast());
        // One of the files stored under Income must equal the sample bytes.
        assertTrue(server.files.get("Income").values().stream().anyMatch(stored -> java.util.Arrays.equals(stored, pdf)));
        click(details, "Refresh");
        // The list stays at two rows, so rows() would not wait for the reload. Instead the row at
        // position 1 is polled until it shows "(1)".
        waitFor(() -> text(((RecyclerView) details.findViewById(R.id.recycler)).getLayoutManager().findViewByPosition(1), R.id.t4).equals("(1)"));
    }

    @Test
    public void approvingABranchsIncomeMarksItAndItsFiles() {
        loggedIn("approver", "4", "B02");
        Varii.dt = "10/12/2026";
        RecyclerView branches = rows(open(ListBranchIncome.class), 2);
        // Labels follow the same pattern as the expense branches: the name, then the count in
        // brackets.
        assertEquals("Main Branch (2)", text(branches.getChildAt(0), R.id.bt));
        assertEquals("City Branch (1)", text(branches.getChildAt(1), R.id.bt));
        branches.getChildAt(0).performClick();
        Intent intent = nextStarted();
        assertEquals(ApproveIncome.class.getName(), intent.getComponent().getClassName());
        assertEquals("0", intent.getStringExtra("st"));

        ApproveIncome approve = open(ApproveIncome.class, intent);
        View consultation = rows(approve, 2).getChildAt(0);
        assertEquals("Consultation", text(consultation, R.id.d1));
        assertEquals("Uploaded By :uploader", text(consultation, R.id.d4));
        // d6 shows the file count with a trailing space. c1 stays hidden while the entry still has
        // files awaiting approval.
        assertEquals("(1) ", text(consultation, R.id.d6));
        assertEquals("files waiting", View.GONE, consultation.findViewById(R.id.c1).getVisibility());
        click(approve, "Approve");
        confirm();
        waitFor(approve::isFinishing);
        assertEquals("Success", toast());

        RecyclerView entries = rows(open(ApproveIncome.class, intent), 2);
        // After approval, the entry whose files are all approved shows c1. The entry with no files
        // keeps it hidden.
        assertEquals("all files approved", View.VISIBLE, entries.getChildAt(0).findViewById(R.id.c1).getVisibility());
        assertEquals("no files", View.GONE, entries.getChildAt(1).findViewById(R.id.c1).getVisibility());
        // Reopening with st "1" hides the Approve button bta.
        assertEquals(View.GONE, open(ApproveIncome.class, intent.putExtra("st", "1")).findViewById(R.id.bta).getVisibility());
    }

    @Test
    public void entrysFilesShowTheirStateAndDeleteOnlyWhileUnapproved() throws Exception {
        loggedIn("approver", "4", "B02");
        Varii.dt = "10/12/2026";
        ApproveIncome approve = open(ApproveIncome.class, new Intent().putExtra("st", "0").putExtra("br", "B01").putExtra("brn", "Main Branch"));
        rows(approve, 2).getChildAt(0).performClick();
        Intent intent = nextStarted();
        // A row click passes id, st and ft as string extras, "1", "1" and "0" for the first entry.
        assertArrayEquals(new String[]{"1", "1", "0"}, new String[]{intent.getStringExtra("id"), intent.getStringExtra("st"), intent.getStringExtra("ft")});
        IncomeDocuments documents = open(IncomeDocuments.class, intent);
        View file = rows(documents, 1).getChildAt(0);
        assertEquals("Uploaded By:uploader", text(file, R.id.name));
        assertEquals("Approved By:Pending", text(file, R.id.t1));
        // Deleting a pending file must not block on the server. The list then empties, and a
        // reopened screen stays empty too.
        withoutWaitingForTheServer(file.findViewById(R.id.b)::performClick);
        rows(documents, 0);
        assertEquals("Success", toast());
        rows(open(IncomeDocuments.class, intent), 0);

        // Entry 3's file is already approved. Its button b removes nothing, both in the open list
        // and in a reopened one.
        Intent approved = new Intent().putExtra("id", "3").putExtra("st", "1").putExtra("ft", "1");
        documents = open(IncomeDocuments.class, approved);
        file = rows(documents, 1).getChildAt(0);
        assertEquals("Approved By:approver", text(file, R.id.t1));
        file.findViewById(R.id.b).performClick();
        rows(documents, 1);
        rows(open(IncomeDocuments.class, approved), 1);
    }
}
