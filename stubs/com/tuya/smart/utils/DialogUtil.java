/*
 * Stand-in for the device-cloud SDK's dialog helpers.
 */
package com.tuya.smart.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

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
}
