/*
 * Supplies a Gallery with one square ImageView per drawable, in list order, so a gallery position
 * is also an index into the drawables. The side length is worked out once from the screen density,
 * and getView builds a new view on every call without reusing convertView.
 */
package com.dalnorio.android.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import java.util.List;

/**
 * One ImageView per product drawable for the cover flow; positions match the product list.
 */
public class ItemsImageAdapter extends BaseAdapter {

	private final Context context;
	private final List<Drawable> drawables;
	/**
	 * Side of each item in pixels: 180 dp times the density, truncated, so a density of 1.5 gives
	 * 270.
	 */
	private final int size;

	public ItemsImageAdapter(Context context, List<Drawable> drawables, DisplayMetrics metrics) {
		this.context = context;
		this.drawables = drawables;
		// 180 dp square items
		this.size = (int) (180 * metrics.density);
	}

	public int getCount() {
		return drawables.size();
	}

	public Object getItem(int position) {
		return drawables.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * The parent is a Gallery, so the view needs Gallery.LayoutParams. FIT_CENTER keeps the
	 * drawable's aspect ratio inside the square.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView = new ImageView(context);
		imageView.setImageDrawable(drawables.get(position));
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imageView.setLayoutParams(new Gallery.LayoutParams(size, size));
		return imageView;
	}
}
