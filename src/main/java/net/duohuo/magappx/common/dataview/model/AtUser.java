/*
 * Plain holder of a mentioned user's display name and user id, both strings, stored as given with
 * no checks.
 */
package net.duohuo.magappx.common.dataview.model;

/**
 * A user mentioned in a post with @.
 */
public class AtUser {

    private String name;

    private String userId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
