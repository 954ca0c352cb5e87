/*
 * Shows, updates and dismisses a progress dialog built from the dialog_loading layout. Callers
 * keep the AlertDialog returned by a show method and pass it back to updateMessage and
 * closeLoading, and both of those do nothing when the dialog is null or no longer showing.
 */
package ir.brametor.shahrsportpos.Helpers;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import ir.brametor.shahrsportpos.R;

public class LoadingDialogHelper {
    public static AlertDialog showLoading(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setCancelable(false)
                .setView(R.layout.dialog_loading);

        return builder.show();
    }
    public static void updateMessage(AlertDialog loadingDialog, String message) {
        if (loadingDialog != null && loadingDialog.isShowing() && message != null) {
            try {
                // The text goes into the layout's loadingText view; if that view is missing or is
                // not a TextView, the call changes nothing.
                View root = loadingDialog.findViewById(R.id.loadingText);
                if (root instanceof TextView) {
                    ((TextView) root).setText(message);
                }
            } catch (Exception ignored) {
            }
        }
    }

    public static void closeLoading(AlertDialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException ignored) {
            }
        }
    }
    /**
     * Unlike showLoading, this dialog can be cancelled and shows a fixed Persian message when none
     * is given; its negative button calls the listener first and then dismisses.
     */
    public static AlertDialog showLoadingWithCancel(Context context, String message, DialogInterface.OnCancelListener cancelListener) {
        return new AlertDialog.Builder(context)
                .setCancelable(true)
                .setMessage(message == null ? "در حال پردازش..." : message)
                .setView(R.layout.dialog_loading)
                .setNegativeButton("لغو", (dialog, which) -> {
                    if (cancelListener != null) cancelListener.onCancel(dialog);
                    dialog.dismiss();
                })
                .show();
    }
}
