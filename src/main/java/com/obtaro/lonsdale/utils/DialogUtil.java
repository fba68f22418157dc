/*
 * Shows a two-button confirm dialog and passes the chosen button to its listener.
 */
package com.obtaro.lonsdale.utils;

import android.app.AlertDialog;
import android.content.Context;

public class DialogUtil {

    public interface OnClickYesListener {
        void onYes();
    }

    public interface OnClickNoListener {
        void onNo();
    }

    /** A dialog with a title, a message and two buttons, each of which closes it. */
    public static void showConfirmDialog(Context context, String title, String msg,
                                         final OnClickYesListener yes, final OnClickNoListener no,
                                         String yesText, String noText) {
        // Both listeners must be non-null, as each click calls its own; closing with back calls
        // neither.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton(yesText, (dialog, which) -> yes.onYes())
                .setNegativeButton(noText, (dialog, which) -> no.onNo())
                .show();
    }
}
