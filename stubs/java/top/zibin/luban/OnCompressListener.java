package top.zibin.luban;

import java.io.File;

/**
 * Stand-in for the Luban image compression library (not served here): what a compression tells, on the
 * main thread.
 */
public interface OnCompressListener {

    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
