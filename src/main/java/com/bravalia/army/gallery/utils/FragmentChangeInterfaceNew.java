/*
 * Same shape as FragmentChangeInterface, under a separate method name, FragmentChangeListnerNew.
 */
package com.bravalia.army.gallery.utils;

public interface FragmentChangeInterfaceNew {

    void FragmentChangeListnerNew(String data);
}
