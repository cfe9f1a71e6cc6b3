/*
 * Plain holder of a circle topic: its id and name, plus the activity rules, cover picture and open
 * flag. Every field is a string, set and read as is, with no parsing or checks.
 */
package net.duohuo.magappx.common.dataview.model;

/**
 * A topic of a circle, and its activity (rules, cover) when one is open.
 */
public class Topic {

    private String id;

    private String name;

    private String activity_rules;

    private String coverPic;

    /**
     * Kept as a string; reading it as on or off is left to callers.
     */
    private String is_open_activity;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getActivity_rules() {
        return activity_rules;
    }

    public void setActivity_rules(String activity_rules) {
        this.activity_rules = activity_rules;
    }

    public String getCoverPic() {
        return coverPic;
    }

    public void setCoverPic(String coverPic) {
        this.coverPic = coverPic;
    }

    public String getIs_open_activity() {
        return is_open_activity;
    }

    public void setIs_open_activity(String is_open_activity) {
        this.is_open_activity = is_open_activity;
    }
}
