package net.duohuo.magappx.common.model;

/**
 * The app's feature switches.
 */
public class TabConfig {

    static final TabConfig instance = new TabConfig();

    /** Whether the advanced short-video recorder (a video cloud service) is available. */
    boolean qiniu_video;

    public static TabConfig getInstance() {
        return instance;
    }

    public boolean isQiniu_video() {
        return qiniu_video;
    }
}
