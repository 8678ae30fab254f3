package com.dalnorio.android.model;

import java.util.ArrayList;

/**
 * List of Option, typed as DalnorioType for parser results.
 */
public class OptionList extends ArrayList<Option> implements DalnorioType {
    private static final long serialVersionUID = 1L;
}
