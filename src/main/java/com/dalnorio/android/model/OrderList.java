package com.dalnorio.android.model;

import java.util.ArrayList;

/**
 * List of Order, typed as DalnorioType for parser results.
 */
public class OrderList extends ArrayList<Order> implements DalnorioType {
    private static final long serialVersionUID = 1L;
}
