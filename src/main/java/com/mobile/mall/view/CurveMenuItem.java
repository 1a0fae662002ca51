package com.mobile.mall.view;

/**
 * One entry of a CurveMenu: the id handed back to the listener as its tag, an optional icon
 * (0 = none) and the text shown.
 */
public class CurveMenuItem {

    private int id;
    private int iconRes;
    private String title;

    public CurveMenuItem(int id, int iconRes, String title) {
        this.id = id;
        this.iconRes = iconRes;
        this.title = title;
    }

    public int getId() {
        return id;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getTitle() {
        return title;
    }
}
