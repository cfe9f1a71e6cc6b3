package net.duohuo.magappx.common.comp.share;

/**
 * What a share carries (the server's {@code sharedata}).
 */
public class Share {

    public String title;

    public String des;

    public String pic;

    public String url;
}
