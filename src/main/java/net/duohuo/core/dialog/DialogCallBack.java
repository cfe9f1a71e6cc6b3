package net.duohuo.core.dialog;

/**
 * The button tapped in a dialog, as {@link android.content.DialogInterface}'s BUTTON_POSITIVE (-1) or
 * BUTTON_NEGATIVE (-2).
 */
public interface DialogCallBack {
    void onClick(int which);
}
