/*
 * List of Product, typed as DalnorioType; Catalogue holds one as its product list.
 */
package com.dalnorio.android.model;

import java.util.ArrayList;

public class ProductList extends ArrayList<Product> implements DalnorioType {
    private static final long serialVersionUID = 1L;
}
