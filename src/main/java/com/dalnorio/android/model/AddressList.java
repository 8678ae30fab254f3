package com.dalnorio.android.model;

import java.util.ArrayList;

/**
 * List of Address typed as DalnorioType so parsers can return it.
 */
public class AddressList extends ArrayList<Address> implements DalnorioType {
    private static final long serialVersionUID = 1L;
}
