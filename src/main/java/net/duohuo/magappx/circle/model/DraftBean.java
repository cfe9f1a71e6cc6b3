package net.duohuo.magappx.circle.model;

/**
 * A saved post draft: the editor kind ({@code PostHelper.ForumType} name), the post as predata, its circle.
 */
public class DraftBean {

    public long id;

    public String type;

    public String predata;

    public String circle_id;

    public String fid;

    public String title;

    public long update_time;
}
