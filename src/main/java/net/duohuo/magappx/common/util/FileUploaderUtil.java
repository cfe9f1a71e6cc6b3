package net.duohuo.magappx.common.util;

import net.duohuo.core.ioc.Ioc;
import net.duohuo.magappx.common.service.file.FileUploader;
import net.duohuo.magappx.common.view.RichContent;

/**
 * The uploader of a kind of upload; the app has one store, the app's server, for every kind.
 */
public class FileUploaderUtil {

    public static FileUploader getFileUploader(String uploadType, RichContent.Pic pic) {
        return Ioc.get(FileUploader.class);
    }
}
