/*
 * Holds a permission name and its short form, the text after the last dot: "a.b.CAMERA" gives
 * "CAMERA", and a name without a dot stays whole.
 */
package com.elnono.permission.util.lib;

public class PermissionInfo {
    private String name;
    private String shortName;

    public PermissionInfo(String pName) {
        this.name = pName;
        this.shortName = pName.substring(pName.lastIndexOf(".") + 1);
    }

    public String getName() {
        return name;
    }

    public String getShortName() {
        return shortName;
    }

    public void setName(String name) {
        this.name = name;
    }
}
