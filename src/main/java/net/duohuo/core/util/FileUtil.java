package net.duohuo.core.util;

import java.io.File;

import net.duohuo.core.ioc.Ioc;

/**
 * The app's folders: the cache, downloads, and pictures kept for good (named by the md5 of their url).
 */
public class FileUtil {

    public static File getCacheDir() {
        return Ioc.getApplicationContext().getCacheDir();
    }

    public static File getDownloadDir() {
        return dir(new File(Ioc.getApplicationContext().getFilesDir(), "download"));
    }

    public static File getPermanentPictureFile(String url) {
        return new File(dir(new File(Ioc.getApplicationContext().getFilesDir(), "pictures")), StrUtil.md5(url));
    }

    private static File dir(File dir) {
        dir.mkdirs();
        return dir;
    }
}
