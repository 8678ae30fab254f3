/*
 * Lists a category's products in a CoverFlow carousel. initData loads the products for the
 * "categoryId" extra and one drawable per product, and setupViews gives those drawables to an
 * ItemsImageAdapter. Both lists share indices, so an adapter position indexes products directly.
 * Selecting an item shows its name and description. Clicking one pushes PMPromotionActivity for
 * the promotions category or PMItemOptionsActivity otherwise, through PMMenuGroup.
 */
package com.dalnorio.android.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dalnorio.android.R;
import com.dalnorio.android.adapters.ItemsImageAdapter;
import com.dalnorio.android.app.Dalnorio;
import com.dalnorio.android.app.DalnorioApp;
import com.dalnorio.android.customviews.CoverFlow;
import com.dalnorio.android.model.Product;
import com.dalnorio.android.services.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class PMItemSelectActivity extends Activity implements
		AdapterView.OnItemSelectedListener {

	TextView nameTV, descTV;
	private List<Drawable> mImageDrawables;
	List<Product> products;
	private Handler handler;
	/**
	 * Reused for each click and overwritten each time.
	 */
	Intent i;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.itemselect);
		 handler = new Handler();
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			int categoryId = extras.getInt("categoryId");
			// With no extra, or an id of zero or below, neither data nor views are set up.
			if (categoryId > 0) {
				initData(categoryId);
				setupViews();
			}
		} 
	}

	@Override
	protected void onResume() {
		super.onResume();
		DalnorioApp.setSelectedView(Dalnorio.COVERFLOW_VIEW);
	}

	private void initData(int categoryId) {
		products = DalnorioApp.getProductsWithCategoryId(categoryId);
		// With no products, a toast is shown and mImageDrawables stays null, so setupViews skips
		// the carousel.
		if (products != null && products.size() > 0) {
			mImageDrawables = new ArrayList<Drawable>();
			for (int i = 0; i < products.size(); i++) {
				Product item = products.get(i);
				Drawable d = DalnorioApp.getDrawableIdForProductName(item.getImageName(), this);
				mImageDrawables.add(d);
			}
		} else {
			ViewUtils.showToast("No items to display", this);
		}
	}

	private void setupViews() {
		nameTV = (TextView) findViewById(R.id.nameTV);
		descTV = (TextView) findViewById(R.id.descTV);
		
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Only a non-null drawable list gets the carousel, its listeners and its settings.
		if (mImageDrawables != null) {
			final CoverFlow coverFlow = (CoverFlow) findViewById(R.id.coverFlowView);			
			ItemsImageAdapter coverImageAdapter = new ItemsImageAdapter(this,
					mImageDrawables,metrics);			
			coverFlow.setOnItemSelectedListener(this);
			coverFlow.setAdapter(coverImageAdapter);
			coverFlow.setMaxZoom(-300);
			coverFlow.setSpacing(-25);
			coverFlow.setAnimationDuration(1000);			
			coverFlow.setOnItemClickListener(itemClickListener);				
		}
    }

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
			Product item = products.get(position);
			// Promotions also get "comboType", set to the item's carousel position.
			if (item.getCategoryId() == Dalnorio.PROMOTIONS_CATEGORY) {
				i = new Intent(PMItemSelectActivity.this, PMPromotionActivity.class);
				i.putExtra("comboType", position);
				i.putExtra("productId", item.getProductId());
			} else {
				i = new Intent(PMItemSelectActivity.this, PMItemOptionsActivity.class);
				i.putExtra("productId", item.getProductId());
			}
		 // The push is posted to run after this click callback returns. The runnable keeps this
		 // click's intent, so a later click before then does not replace it.
		 final Intent clicked = i;
		 Runnable r = new Runnable() {
			public void run() {
				PMMenuGroup.pushActivity(clicked);					
			}
		 };
		handler.post(r);		 
		}
	};
	
	/**
	 * Shows the name and description of the product at the carousel position.
	 */
	private void onItemSelected(int index) {
		Product item = products.get(index);
		if(item.getProductId() == 215){
			if(item.getOptions() == null){
				System.out.println("215 product optinos NULL");
			}else{
				System.out.println("215 product optinosNOT NULL");
			}
		}
		System.out.println("");
		nameTV.setText(item.getName());
		descTV.setText(item.getDescription());		
	}

	/**
	 * Forwards the adapter position to the private overload.
	 */
	public void onItemSelected(AdapterView<?> parent, View view, int position,long id) {
		onItemSelected(position);
	}

	public void onNothingSelected(AdapterView<?> args0) {

	}

	

}
