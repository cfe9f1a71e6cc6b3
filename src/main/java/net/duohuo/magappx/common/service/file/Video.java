package net.duohuo.magappx.common.service.file;

/**
 * A video of a post: the local file or the server's url, and its cover picture; once uploaded, the
 * aids of both.
 */
public class Video {

    public String videoFilePath;

    public String videoUrl;

    public String videoAid;

    public String thumbPath;

    public String thumbUrl;

    public String thumbAid;
}
