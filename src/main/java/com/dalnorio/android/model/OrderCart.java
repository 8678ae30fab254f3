/*
 * Plain holder with public fields: an id, a quantity and option strings, all kept as text.
 */
package com.dalnorio.android.model;

import java.util.List;

public class OrderCart {
	public String  id;
	public String  qty;
	public List<String> options;
}
