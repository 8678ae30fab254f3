/*
 * Holds one image's name; ImageList collects these for the image sync.
 */
package com.dalnorio.android.model;

public class Image implements DalnorioType {
    String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
