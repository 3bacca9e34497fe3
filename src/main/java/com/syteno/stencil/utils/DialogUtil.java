/*
 * Shows dialogs through one static slot, so opening a dialog first dismisses the previous one, and
 * dismissDialog closes whichever is current. The edit dialog's buttons are wired only after show,
 * because an AlertDialog creates its buttons then. Each button gets its own click listener, so a
 * tap does not close the dialog.
 */
package com.syteno.stencil.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

/**
 * The app's own dialogs, one shown at a time: dismissDialog() closes the one shown last.
 */
public class DialogUtil {
    /**
     * The dialog shown last, kept until dismissDialog runs or the next show replaces it.
     */
    private static Dialog sDialog;

    /** What the edit dialog reports; neither button closes it (call dismissDialog). */
    public interface ConfirmAndCancelWithEditTextListener {
        void onCancel();

        void onConfirm(String value);
    }

    /** A dialog editing one line of text, which starts as text. */
    public static void showEditDialog(Context context, String text, final ConfirmAndCancelWithEditTextListener listener) {
        final EditText input = new EditText(context);
        input.setId(android.R.id.edit);
        input.setText(text);
        input.setSingleLine();
        AlertDialog dialog = new AlertDialog.Builder(context).setView(input)
                .setPositiveButton(android.R.string.ok, null)
                .setNegativeButton(android.R.string.cancel, null).create();
        show(dialog);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> listener.onConfirm(input.getText().toString()));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(v -> listener.onCancel());
    }

    /** Shows the dialog with the view as its whole content. */
    public static void showCustomDialog(Dialog dialog, View view, Context context) {
        dialog.setContentView(view);
        show(dialog);
    }

    private static void show(Dialog dialog) {
        // Closes the previous dialog first, so at most one is shown through this class.
        dismissDialog();
        sDialog = dialog;
        dialog.show();
    }

    public static void dismissDialog() {
        if (sDialog != null) {
            sDialog.dismiss();
            sDialog = null;
        }
    }
}
