/*
 * Holds a menu entry's label, icon name and two flags; the constructor takes isGroup before
 * hasChildren.
 */
package com.dalrodor.gates.models;

public class MenuModel {

    public String menuName,icon_name;
    public boolean hasChildren, isGroup;

    public MenuModel(String menuName, boolean isGroup, boolean hasChildren,String icon_name) {

        this.menuName = menuName;
        this.icon_name = icon_name;
        this.isGroup = isGroup;
        this.hasChildren = hasChildren;

    }
}
