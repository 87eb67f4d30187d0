package com.nornerel.jfwyapp.responsebean;

/**
 * One entry of the home and service grids: a label and a drawable resource id.
 */
public class HomeItem {
    private String name;
    private int icon;

    /**
     * icon must be a drawable id, because HomeIteAdapter passes it to setImageResource.
     */
    public HomeItem(String name, int icon) {
        this.name = name;
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    /**
     * A drawable resource id, not a URL.
     */
    public int getIcon() {
        return icon;
    }
}
