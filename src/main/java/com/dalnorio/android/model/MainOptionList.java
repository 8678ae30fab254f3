package com.dalnorio.android.model;

import java.util.ArrayList;

/**
 * List of MainOption, typed as DalnorioType for parser results.
 */
public class MainOptionList extends ArrayList<MainOption> implements DalnorioType {
    private static final long serialVersionUID = 1L;
}
