package net.duohuo.magappx.chat.bean;

import java.util.Comparator;

/**
 * A stored message of a community assistant or department ({@code DhDB} row); as a Comparator it
 * orders messages oldest first.
 */
public class CommunityDbBean implements Comparator<CommunityDbBean> {

    public long id;

    public String item_id;

    public String content;

    public long create_time;

    public int is_json;

    public int is_pic;

    public String pic;

    public int is_read;

    public int is_own;

    public String head;

    public String assistant_id;

    public String assistant_head;

    public String department_id;

    @Override
    public int compare(CommunityDbBean one, CommunityDbBean other) {
        return Long.compare(one.create_time, other.create_time);
    }
}
