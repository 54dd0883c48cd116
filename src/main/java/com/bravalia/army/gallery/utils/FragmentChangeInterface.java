/*
 * One callback, FragmentChangeListner, that receives a string of data from its caller.
 */
package com.bravalia.army.gallery.utils;

public interface FragmentChangeInterface {

    void FragmentChangeListner(String data);
}
