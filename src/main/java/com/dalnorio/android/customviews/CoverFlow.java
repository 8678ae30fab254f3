/*
 * A Gallery that gives each child its own matrix every time it is drawn. The constructor turns on
 * static transformations so that getChildStaticTransformation is consulted. That method moves the
 * child along the camera's z axis by maxZoom, scaled by how near the child's centre is to the
 * gallery's centre.
 */
package com.dalnorio.android.customviews;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;

/**
 * A Gallery that draws the item at its centre zoomed: a negative max zoom brings that item
 * nearer, and the effect fades out towards the sides.
 */
public class CoverFlow extends Gallery {

	private final Camera camera = new Camera();
	private int maxZoom = -120;

	public CoverFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Without this flag the Gallery never asks for child transformations, and no zoom is
		// drawn.
		setStaticTransformationsEnabled(true);
	}

	public void setMaxZoom(int maxZoom) {
		this.maxZoom = maxZoom;
	}

	@Override
	protected boolean getChildStaticTransformation(View child, Transformation t) {
		t.clear();
		t.setTransformationType(Transformation.TYPE_MATRIX);
		int centre = (getWidth() - getPaddingLeft() - getPaddingRight()) / 2 + getPaddingLeft();
		int childCentre = child.getLeft() + child.getWidth() / 2;
		// This is the distance measured in child widths, capped at 1. A 200-px child 100 px off
		// centre gives 0.5, so its depth is -120 × 0.5 = -60; at 200 px or more the depth is 0 and
		// the child is drawn unchanged. A child with zero width is treated as fully off centre.
		float distance = child.getWidth() == 0 ? 1f
				: Math.min(1f, Math.abs(centre - childCentre) / (float) child.getWidth());
		camera.save();
		camera.translate(0f, 0f, maxZoom * (1f - distance));
		Matrix matrix = t.getMatrix();
		camera.getMatrix(matrix);
		// Translating before and after makes the camera's matrix act about the child's centre
		// rather than its top-left corner.
		matrix.preTranslate(-child.getWidth() / 2f, -child.getHeight() / 2f);
		matrix.postTranslate(child.getWidth() / 2f, child.getHeight() / 2f);
		// The save and restore pair keeps one child's translation from carrying over into the next
		// child's.
		camera.restore();
		return true;
	}
}
