/*
 * Callback with one no-argument event method for code that must be told something happened.
 */
package com.bravalia.army.gallery.utils;

public interface Communicator {

    void event();
}
