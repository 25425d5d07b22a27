package com.dratevel.edocs;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

/**
 * The help dialog: shows the given text with an OK button.
 */
public class Help extends AlertDialog {
    public Help(Context context, String text) {
        super(context);
        setTitle("Help");
        setMessage(text);
        setButton(BUTTON_POSITIVE, "OK", (DialogInterface.OnClickListener) null);
    }
}
