/*
 * Drives the collection screens against the Harness server, logging in through loggedIn with the
 * same three values in each test. The tests follow the intents each screen starts, from the home
 * screen through ChooseHospital into BillDetails or PendingSettoff, type into fields and click
 * rows and buttons. They then check rows, totals, toasts and stored files. Each test finds two
 * bills of 600.0 for the hospital coded SMH, and reopening BillDetails after a save shows what is
 * still outstanding.
 */
package com.dratevel.edocs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

import java.util.Arrays;

/** Jobs 15-17: collect bills, upload a receipt's file, the settlement statement. */
public class CollectionTest extends Harness {
    /**
     * Extras that open BillDetails directly for the SMH hospital, used to check what remains after
     * a save.
     */
    private static final Intent ST_MARY = new Intent().putExtra("hc", "H01").putExtra("ho", "St. Mary Hospital")
            .putExtra("Area", "A1").putExtra("code", "SMH");

    private static void type(BillDetails bills, int id, String text) {
        ((EditText) bills.findViewById(id)).setText(text);
    }

    @Test
    public void aBillTickedAfterASearchIsSavedAloneWithTheReceiptAndOpensItsUpload() {
        loggedIn("collector", "9", "B01");
        open(NewHome.class).findViewById(R.id.t4).performClick();
        RecyclerView hospitals = rows(open(ChooseHospital.class, nextStarted()), 2);
        assertEquals("St. Mary Hospital - Kochi", text(hospitals.getChildAt(0), R.id.t1));
        hospitals.getChildAt(0).performClick();
        Intent intent = nextStarted();
        assertEquals(BillDetails.class.getName(), intent.getComponent().getClassName());
        assertEquals("SMH", intent.getStringExtra("code"));

        BillDetails bills = open(BillDetails.class, intent);
        View first = rows(bills, 2).getChildAt(0);
        assertEquals("BL1001", text(first, R.id.t1));
        assertEquals("600.0", text(first, R.id.t3));
        assertEquals("Total Bills : 2", text(bills.getWindow().getDecorView(), R.id.no));
        assertEquals("1200.0", ((EditText) bills.findViewById(R.id.dtt4)).getText().toString());
        ((ViewGroup) first).getChildAt(0).performClick();
        assertEquals("600.0", ((EditText) bills.findViewById(R.id.dtt3)).getText().toString());
        // Searching 1002 narrows the list to one bill; ticking it after the search decides the
        // save, so BL1001, ticked before, stays unpaid.
        type(bills, R.id.t1, "1002");
        View found = rows(bills, 1).getChildAt(0);
        assertEquals("BL1002", text(found, R.id.t1));
        ((ViewGroup) found).getChildAt(0).performClick();
        click(bills, "Save");
        // Save is refused until a receipt number is typed.
        assertEquals("Please fill Receipt Number", toast());
        type(bills, R.id.dtt, "R-9");
        type(bills, R.id.dtt2, "Cash from desk");
        click(bills, "Save");
        waitFor(() -> "Successfully Saved".equals(toast()));
        // A successful save opens CollectionFileUpload with the receipt number and narration as
        // extras.
        Intent upload = nextStarted();
        assertEquals(CollectionFileUpload.class.getName(), upload.getComponent().getClassName());
        assertEquals("R-9", upload.getStringExtra("rec"));
        assertEquals("Cash from desk", upload.getStringExtra("nar"));
        // Reopening the hospital shows only BL1001, still 600.0 outstanding.
        View left = rows(open(BillDetails.class, ST_MARY), 1).getChildAt(0);
        assertEquals("BL1001", text(left, R.id.t1));
        assertEquals("600.0", text(left, R.id.t3));
    }

    @Test
    public void amountWithTheBoxSelectsBillsInOrderAndIsSpreadOverThem() {
        loggedIn("collector", "9", "B01");
        BillDetails bills = open(BillDetails.class, ST_MARY);
        RecyclerView list = rows(bills, 2);
        type(bills, R.id.dtt3, "700");
        // With 700 typed, the cc box ticks bills in list order until their total covers the
        // amount; 600 alone falls short, so rows 0 and 1 are selected.
        bills.findViewById(R.id.cc).performClick();
        assertEquals(Arrays.asList(0, 1), Varii.P);
        list = rows(bills, 2);
        assertTrue(((CheckBox) ((ViewGroup) list.getChildAt(0)).getChildAt(0)).isChecked());
        assertTrue(((CheckBox) ((ViewGroup) list.getChildAt(1)).getChildAt(0)).isChecked());
        // 500 fits within the first bill's 600, so only row 0 stays selected.
        type(bills, R.id.dtt3, "500");
        assertEquals(Arrays.asList(0), Varii.P);
        type(bills, R.id.dtt3, ".");
        assertTrue("a lone point selects nothing", Varii.P.isEmpty());
        type(bills, R.id.dtt3, "700");
        type(bills, R.id.dtt, "R-10");
        click(bills, "Save");
        waitFor(() -> "Successfully Saved".equals(toast()));
        // The 700 is spread in order: 600 settles BL1001 and 100 goes to BL1002, leaving 500.0 of
        // its 600.
        View left = rows(open(BillDetails.class, ST_MARY), 1).getChildAt(0);
        assertEquals("BL1002", text(left, R.id.t1));
        assertEquals("500.0", text(left, R.id.t3));
    }

    @Test
    public void receiptFileIsStoredForTheReceipt() throws Exception {
        loggedIn("collector", "9", "B01");
        CollectionFileUpload upload = open(CollectionFileUpload.class,
                new Intent().putExtra("dt", "5/12/2026").putExtra("rec", "R-1").putExtra("nar", "Part payment"));
        assertTrue(text(upload.getWindow().getDecorView(), R.id.info).contains("Receipt No : R-1"));
        byte[] pdf = chooseFile(upload, "sample.pdf");
        click(upload, "Upload");
        assertEquals("Success", toast());
        // The stored key must start with the receipt number and an underscore, and its bytes must
        // equal the chosen PDF, since no resizing applies to a .pdf name.
        assertTrue(server.files.get("Collection").entrySet().stream()
                .anyMatch(file -> file.getKey().startsWith("R-1_") && Arrays.equals(file.getValue(), pdf)));
    }

    @Test
    public void statementListsTheBillsCollectedInTheRange() {
        loggedIn("collector", "9", "B01");
        open(NewHome.class).findViewById(R.id.t5).performClick();
        rows(open(ChooseHospital.class, nextStarted()), 2).getChildAt(0).performClick();
        Intent intent = nextStarted();
        // After the t5 tile, the hospital row opens PendingSettoff instead of BillDetails.
        assertEquals(PendingSettoff.class.getName(), intent.getComponent().getClassName());
        PendingSettoff statement = open(PendingSettoff.class, intent);
        statement.findViewById(R.id.dd).performClick();
        pickDate(statement, 2026, 12, 1);
        statement.findViewById(R.id.t1).performClick();
        pickDate(statement, 2026, 12, 16);
        // With the range 1 to 16 as passed to pickDate, only BL1002 with 200.0 collected falls
        // inside, and the bb total equals that single amount.
        click(statement, "Go");
        View bill = rows(statement, 1).getChildAt(0);
        assertEquals("BL1002", text(bill, R.id.t1));
        assertEquals("200.0", text(bill, R.id.t3));
        assertEquals("200.0", ((EditText) statement.findViewById(R.id.bb)).getText().toString());
        assertEquals("Number Of Bills: 1", text(statement.getWindow().getDecorView(), R.id.no));

        // Moving the start to 6 drops BL1002, so the list is empty and the toast reports it.
        statement.findViewById(R.id.dd).performClick();
        pickDate(statement, 2026, 12, 6);
        click(statement, "Go");
        rows(statement, 0);
        assertEquals("No Record Found", toast());
    }
}
