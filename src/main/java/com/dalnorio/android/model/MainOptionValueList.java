/*
 * List of MainOptionValue, typed as DalnorioType; Catalogue carries one.
 */
package com.dalnorio.android.model;

import java.util.ArrayList;

public class MainOptionValueList extends ArrayList<MainOptionValue> implements DalnorioType {
    private static final long serialVersionUID = 1L;
}
