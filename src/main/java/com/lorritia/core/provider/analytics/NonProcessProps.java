package com.lorritia.core.provider.analytics;

/**
 * A click outside any business flow (menu group, entry name) for the usage statistics.
 */
public class NonProcessProps {
    private final String groupName;
    private final String name;

    public NonProcessProps(String groupName) {
        this(groupName, "");
    }

    public NonProcessProps(String groupName, String name) {
        this.groupName = groupName;
        this.name = name;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getName() {
        return name;
    }
}
