/*
 * Static, stateless helpers that animate views: a centred scale, a pixel translation, and flyView,
 * which moves a view from one on-screen view to another. flyView reads the window positions of the
 * start and destination views and adds the moving view to an overlay RelativeLayout at the start
 * point. It then passes the pixel difference to startTranslateAnim.
 */
package com.dalnorio.android.animations;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

public class AnimUtils {

	/**
	 * Method to scale a view
	 * @param v the View to animate
	 * @param fromScale the starting scale value
	 * @param toScale the end scale value
	 */
	public static void startScaleAnim(View v, float fromScale, float toScale) {
		// Pivots of 0.5 relative to self scale around the view's centre. The same from/to values
		// on both axes keep the aspect ratio, and setFillAfter holds the end scale after 500 ms.
		Animation scaleAnimation = new ScaleAnimation(fromScale, toScale, fromScale, toScale,
			    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

		scaleAnimation.setDuration(500);
		scaleAnimation.setFillAfter(true);
		v.startAnimation(scaleAnimation);
	}
	
	public static void startTranslateAnim(View v, final Animation.AnimationListener listener, float translateX, float translateY) {
	 	// Moves from the current spot by translateX, translateY pixels. Without setFillAfter, the
	 	// view is drawn back at its layout position when the 1000 ms run ends.
	 	TranslateAnimation mTranslateAnim = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.ABSOLUTE, translateX,
				TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.ABSOLUTE, translateY); 
		mTranslateAnim.setDuration(1000);
		mTranslateAnim.setAnimationListener(listener);
		v.startAnimation(mTranslateAnim);
	}
	
	public static void flyView(View animatingView, View startView, View destView, RelativeLayout animationLayout, final Animation.AnimationListener listener) {
		Animation.AnimationListener mListener = new Animation.AnimationListener() {
   		 
			public void onAnimationStart(Animation animation) {
				
			}
   		 
			public void onAnimationRepeat(Animation animation) {
 
			}
   		 
			public void onAnimationEnd(Animation animation) {
				
			}
		};
		int[] fromViewPosition = new int[2];
		startView.getLocationInWindow(fromViewPosition);
	    int width = 30;
		int height = 40;
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, height);
		// The 30 and 40 sizes are replaced by WRAP_CONTENT below, so height only sets this offset
		// of 40 pixels above the start view's top.
		lp.leftMargin = fromViewPosition[0];
		lp.topMargin = fromViewPosition[1] - height; 
		lp.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
		lp.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
		// addView throws IllegalStateException if animatingView already has a parent.
		animationLayout.addView(animatingView, lp);
		animationLayout.bringToFront();
		int[] toViewPosition = new int[2];
		destView.getLocationInWindow(toViewPosition);
	
		// Example: start (100, 500) and destination (300, 80) give margins (100, 460) and a move
		// of (200, -420), ending at (300, 40), again 40 pixels above the destination.
		float x = toViewPosition[0] - fromViewPosition[0];
		float y = toViewPosition[1] - fromViewPosition[1];
		startTranslateAnim(animatingView, listener != null ? listener : mListener, x, y);
	}
}
