/*
 * List of Image, typed as DalnorioType; synchronize casts ImageListParser results to it.
 */
package com.dalnorio.android.model;

import java.util.ArrayList;

public class ImageList extends ArrayList<Image> implements DalnorioType {
    private static final long serialVersionUID = 1L;
}
