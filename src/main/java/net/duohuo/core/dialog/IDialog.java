package net.duohuo.core.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * Toasts, confirmations and the progress dialog of the app.
 */
public interface IDialog {

    void showToastShort(Context context, String msg);

    void showToastLong(Context context, String msg);

    /**
     * A dialog with a negative and a positive button; a button whose text is empty is left out.
     */
    Dialog showDialog(Context context, String title, String msg, String negative, String positive, DialogCallBack callBack);

    void showProgressDialog(Context context, String msg);

    void hideProgressDialog();
}
