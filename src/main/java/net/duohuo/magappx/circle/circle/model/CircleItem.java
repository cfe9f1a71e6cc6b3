/*
 * A circle row mapped by fastjson: icon_small and has_new_msg bind to camelCase fields through
 * JSONField, and the other fields bind by their own names. hasNewMsg has only a setter here, so it
 * is filled on parsing but has no getter.
 */
package net.duohuo.magappx.circle.circle.model;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * A circle in a list: icon, name, short description, its link and whether it has new messages.
 */
public class CircleItem {

    /**
     * Putting JSONField on the field binds the snake_case key to it.
     */
    @JSONField(name = "icon_small")
    private String iconSmall;

    private String name;

    private String simpledes;

    private String link;

    @JSONField(name = "has_new_msg")
    private boolean hasNewMsg;

    public String getIconSmall() {
        return iconSmall;
    }

    public void setIconSmall(String iconSmall) {
        this.iconSmall = iconSmall;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSimpledes() {
        return simpledes;
    }

    public void setSimpledes(String simpledes) {
        this.simpledes = simpledes;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setHasNewMsg(boolean hasNewMsg) {
        this.hasNewMsg = hasNewMsg;
    }
}
