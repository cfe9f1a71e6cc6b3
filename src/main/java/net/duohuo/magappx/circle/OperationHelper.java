package net.duohuo.magappx.circle;

import android.content.Context;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Work shared by the posting screens.
 */
public class OperationHelper {

    /**
     * Compresses the picture at path for upload; the listener gets the file to send.
     */
    public static void compress(Context context, String path, OnCompressListener listener) {
        Luban.with(context).load(path).setCompressListener(listener).launch();
    }
}
