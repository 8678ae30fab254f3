package com.dalnorio.android.model;

import java.util.ArrayList;

/**
 * List of ProductAttribute, typed as DalnorioType for parser results.
 */
public class ProductAttributeList extends ArrayList<ProductAttribute> implements DalnorioType {
    private static final long serialVersionUID = 1L;
}
