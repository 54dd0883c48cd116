package com.bravalia.army.gallery.object;

/**
 * One row of the navigation drawer: its title and a drawable resource id.
 */
public class DataModel {

    public String name;
    public int icon;
}
