/*
 * An empty class; sibling activities write android.view.View in full.
 */
package com.dalnorio.android.activities;

public class View {
}
