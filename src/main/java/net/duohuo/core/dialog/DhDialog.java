/*
 * Implements IDialog with platform toasts, AlertDialogs and one progress dialog at a time. Showing
 * a progress dialog first hides the previous one, and hiding clears the field, so calling hide
 * again does nothing.
 */
package net.duohuo.core.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * {@link IDialog} with the platform's toasts and dialogs.
 */
public class DhDialog implements IDialog {

    /**
     * The progress dialog now shown, or null; show and hide share it.
     */
    ProgressDialog progressDialog;

    @Override
    public void showToastShort(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showToastLong(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    @Override
    public Dialog showDialog(Context context, String title, String msg, String negative, String positive, DialogCallBack callBack) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(msg);
        if (!TextUtils.isEmpty(negative)) {
            // Both buttons pass the platform's which to the same callback, which tells them apart
            // by -1 or -2; callBack must not be null when a button has text.
            builder.setNegativeButton(negative, (dialog, which) -> callBack.onClick(which));
        }
        if (!TextUtils.isEmpty(positive)) {
            builder.setPositiveButton(positive, (dialog, which) -> callBack.onClick(which));
        }
        return builder.show();
    }

    @Override
    public void showProgressDialog(Context context, String msg) {
        hideProgressDialog();
        // Indeterminate and cancelable: the back key can close it, but the field stays set until
        // hideProgressDialog runs.
        progressDialog = ProgressDialog.show(context, null, msg, true, true);
    }

    @Override
    public void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            try {
                // dismiss throws IllegalArgumentException when the dialog's window is no longer
                // attached, e.g. after its activity has gone, and that exception is ignored here.
                progressDialog.dismiss();
            } catch (IllegalArgumentException detached) {
            }
        }
        progressDialog = null;
    }
}
