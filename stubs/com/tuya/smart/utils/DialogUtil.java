/*
 * Stand-in for the device-cloud SDK's dialog helpers.
 */
package com.tuya.smart.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

public class DialogUtil {

    /** An alert with the given texts; a null button text leaves that button out. */
    public static AlertDialog createDialog(Context context, String title, String message, String positive,
                                           String negative, String neutral, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(message);
        if (positive != null) {
            builder.setPositiveButton(positive, listener);
        }
        if (negative != null) {
            builder.setNegativeButton(negative, listener);
        }
        if (neutral != null) {
            builder.setNeutralButton(neutral, listener);
        }
        return builder.create();
    }

    /** A list of choices; choosing one closes the dialog and tells the listener its position. */
    public static AlertDialog showListDialog(Context context, String title, String[] items,
                                             final AdapterView.OnItemClickListener listener) {
        final AlertDialog dialog = new AlertDialog.Builder(context).setTitle(title).setItems(items, null).create();
        dialog.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                listener.onItemClick(parent, view, position, id);
            }
        });
        dialog.show();
        return dialog;
    }

    /** Asks to confirm the message with OK and Cancel; the listener hears which button was pressed. */
    public static AlertDialog showConfirmDialog(Context context, String message, DialogInterface.OnClickListener listener) {
        return showConfirmDialog(context, null, message, listener);
    }

    public static AlertDialog showConfirmDialog(Context context, String title, String message,
                                                DialogInterface.OnClickListener listener) {
        AlertDialog dialog = createDialog(context, title, message, context.getString(android.R.string.ok),
                context.getString(android.R.string.cancel), null, listener);
        dialog.show();
        return dialog;
    }

    /** What an input dialog reports: the text confirmed, or that it was cancelled. */
    public interface SimpleInputDialogInterface {
        void onConfirm(DialogInterface dialog, String inputText);

        void onCancel(DialogInterface dialog);
    }

    /** Shows a dialog asking for one line of text under the title; hint may be null. */
    public static void showInputDialog(Context context, String title, String hint, boolean cancelable,
                                              final SimpleInputDialogInterface listener) {
        final EditText input = new EditText(context);
        input.setId(android.R.id.edit);
        input.setHint(hint);
        AlertDialog dialog = new AlertDialog.Builder(context).setTitle(title).setView(input)
                .setCancelable(cancelable)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onConfirm(dialog, input.getText().toString());
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onCancel(dialog);
                    }
                }).create();
        dialog.show();
    }

    /** A message with an OK button that runs the listener, shown at once. */
    public static AlertDialog showMessageDialog(Context context, int messageResId, DialogInterface.OnClickListener listener) {
        AlertDialog dialog = new AlertDialog.Builder(context).setMessage(messageResId)
                .setPositiveButton(android.R.string.ok, listener).create();
        dialog.show();
        return dialog;
    }

    /** Shows a confirmation of the message: OK calls the listener, Cancel only closes. */
    public static void a(Context context, String message, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(context).setMessage(message).setPositiveButton(android.R.string.ok, listener)
                .setNegativeButton(android.R.string.cancel, null).show();
    }

    /** What a single-choice dialog reports: the item chosen, or that it was cancelled. */
    public interface SingleChoiceDialogInterface {
        void onCancel(DialogInterface dialog);

        void onChoose(DialogInterface dialog, int which);
    }

    /** Shows the items under the title with the checked one marked; a choice closes the dialog. */
    public static AlertDialog showSingleChoiceDialog(Context context, String title, String[] items, int checked,
                                                     final SingleChoiceDialogInterface listener) {
        AlertDialog dialog = new AlertDialog.Builder(context).setTitle(title)
                .setSingleChoiceItems(items, checked, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        listener.onChoose(dialog, which);
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        listener.onCancel(dialog);
                    }
                }).create();
        dialog.show();
        return dialog;
    }
}
