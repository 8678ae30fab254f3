/*
 * Lets the user configure a combo meal. It reads a combo type and product id from the launching
 * intent, loads that product's options and sorts their attributes into lists of pasta, pizza,
 * salad and pasta-type choices. onCreate runs initViews, initData, setupViews and setupComboTypes
 * in that order. A tap on a pasta or pizza slot fills a sliding strip of images from the list for
 * the current combo and records the slot in view. Touching an image copies that choice into the
 * recorded slot and slides the strip away. Other buttons change quantity and price, or cycle
 * through pasta types and salads.
 */
package com.dalnorio.android.activities;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dalnorio.android.R;
import com.dalnorio.android.app.Dalnorio;
import com.dalnorio.android.app.DalnorioApp;
import com.dalnorio.android.model.Option;
import com.dalnorio.android.model.Product;
import com.dalnorio.android.model.ProductAttribute;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PMComboConfigureActivity extends Activity implements OnClickListener,OnTouchListener{
	
	/**
	 * Options of the loaded product. When this is null, every choice list below stays null.
	 */
	List<Option> options;
	Product product;
	
	/**
	 * 0, 1 and 2 select the double delight, family treat and mega meal lists. Any other value
	 * gives pasta and pizza taps no new images and only logs. Stays 0 when the intent has no
	 * extras.
	 */
	int comboType;
	int productId;
	
	/**
	 * initData creates all of these on the first option, so they are either all null or all lists.
	 * The click handlers check pastaTypeValues and saladOptions for null, and
	 * setImagesInScrollView accepts null.
	 */
	List<ProductAttribute> pastaTypeValues = null;
	List<ProductAttribute> saladOptions = null;
	List<ProductAttribute> ddPastaOptions = null;
	List<ProductAttribute> ftPastaOptions = null;
	List<ProductAttribute> mmPastaOptions = null;
	List<ProductAttribute> ddPizzaOptions = null;
	List<ProductAttribute> ftPizzaOptions = null;
	List<ProductAttribute> mmPizzaOptions = null;
	
	TextView comboTypeTV;
	Button plusBtn;
	TextView quantityTV;
	Button minusBtn;
	TextView priceTV;
	Button selectPasta1Btn, selectPasta2Btn, selectPasta3Btn, selectPizza1Btn, selectPizza2Btn;
	TextView pasta1TV, pasta2TV, pasta3TV, pizza1TV, pizza2TV;
	Button pastaType1Btn, pastaType2Btn, pastaType3Btn;
	TextView pastaType1TV, pastaType2TV, pastaType3TV;
	Button saladBtn;
	TextView garlicTV;
	TextView wingsTV;
	TextView saladTV;
	RelativeLayout wingsRL;
	Button backBtn;
	Button addToCartBtn;
	
	LinearLayout imageNamesLayout;
	TextView imageTV;
	LinearLayout imagesLayout;
	ImageView imageView;
	
	ScrollView scrollView;
	Animation startScrollViewAnimation;
	Drawable comboRedCircle, comboOrangeCircle;
	
	/**
	 * The view clicked last. onTouch reads it to decide which slot a chosen image fills.
	 */
	View view;
	
	/**
	 * Each index is the position of the next value its button shows in the cycle.
	 */
	int pastaType1Index = 0, pastaType2Index = 0, pastaType3Index = 0, saladIndex = 0;
	/**
	 * Never drops below 1, and the shown price is always the unit price times this.
	 */
	int quantity = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comboconfigure);
		
		// initViews must come first because initData writes bread and wings labels into views.
		// initData must come before setupViews, which reads product.
		initViews();
		initData();
		setupViews();
		setupComboTypes();
	}
	
	private void initViews(){
		comboTypeTV = (TextView) findViewById(R.id.comboTypeTV);
		plusBtn = (Button) findViewById(R.id.plusBtn);
		quantityTV = (TextView) findViewById(R.id.quantityTV);
		minusBtn = (Button) findViewById(R.id.minusBtn);
		priceTV = (TextView) findViewById(R.id.priceTV);
		selectPasta1Btn = (Button) findViewById(R.id.selectPasta1Btn);
		selectPasta2Btn = (Button) findViewById(R.id.selectPasta2Btn);
		selectPasta3Btn = (Button) findViewById(R.id.selectPasta3Btn);
		selectPizza1Btn = (Button) findViewById(R.id.selectPizza1Btn);
		selectPizza2Btn = (Button) findViewById(R.id.selectPizza2Btn);
		pasta1TV = (TextView) findViewById(R.id.pasta1TV);
		pasta2TV = (TextView) findViewById(R.id.pasta2TV);
		pasta3TV = (TextView) findViewById(R.id.pasta3TV);
		pizza1TV = (TextView) findViewById(R.id.pizza1TV);
		pizza2TV = (TextView) findViewById(R.id.pizza2TV);
		pastaType1TV = (TextView) findViewById(R.id.pastaType1TV);
		pastaType2TV = (TextView) findViewById(R.id.pastaType2TV);
		pastaType3TV = (TextView) findViewById(R.id.pastaType3TV);
		pastaType1Btn = (Button) findViewById(R.id.pastaType1Btn);
		pastaType2Btn = (Button) findViewById(R.id.pastaType2Btn);
		pastaType3Btn = (Button) findViewById(R.id.pastaType3Btn);
		saladTV = (TextView) findViewById(R.id.saladTV);
		saladBtn = (Button) findViewById(R.id.saladBtn);
		garlicTV = (TextView) findViewById(R.id.garlicTV);
		wingsTV = (TextView) findViewById(R.id.wingsTV);
		wingsRL = (RelativeLayout) findViewById(R.id.WingsLayout);
		backBtn = (Button) findViewById(R.id.backBtn);
		addToCartBtn = (Button) findViewById(R.id.addToCartBtn);
		scrollView = (ScrollView) findViewById(R.id.scrollView);
		// Red marks the slot being filled and orange the others.
		comboRedCircle = this.getResources().getDrawable(R.drawable.combo_red_circle);
		comboOrangeCircle = this.getResources().getDrawable(R.drawable.combo_orange_circle);
		imagesLayout = (LinearLayout) findViewById(R.id.imagesLL);
		imageNamesLayout = (LinearLayout) findViewById(R.id.imageNamesLL);
	}
		
	private void setupViews()
	{
		// Shows the unit price, which matches the starting quantity of 1.
		comboTypeTV.setText(product.getName());
		priceTV.setText(DalnorioApp.getFormattedPrice(product.getPrice()));
		plusBtn.setOnClickListener(this);
		quantityTV.setText(String.valueOf(quantity));
		minusBtn.setOnClickListener(this);
		selectPasta1Btn.setText(R.string.select_pasta_1);
		selectPasta1Btn.setOnClickListener(this);
		pasta1TV.setText(R.string.pasta1);
		pastaType1TV.setText(R.string.pasta_type);
		pastaType1Btn.setOnClickListener(this);
		selectPizza1Btn.setText(R.string.select_pizza_1);
		selectPizza1Btn.setOnClickListener(this);
		pizza1TV.setText(R.string.pizza1);
		selectPasta2Btn.setText(R.string.select_pasta_2);
		selectPasta2Btn.setOnClickListener(this);
		pasta2TV.setText(R.string.pasta2);
		pastaType2TV.setText(R.string.pasta_type);
		pastaType2Btn.setOnClickListener(this);
		selectPizza2Btn.setText(R.string.select_pizza_2);
		selectPizza2Btn.setOnClickListener(this);
		pizza2TV.setText(R.string.pizza2);
		selectPasta3Btn.setText(R.string.select_pasta_3);
		selectPasta3Btn.setOnClickListener(this);
		pasta3TV.setText(R.string.pasta3);
		pastaType3TV.setText(R.string.pasta_type);
		pastaType3Btn.setOnClickListener(this);
		saladTV.setText(R.string.salad);
		saladBtn.setOnClickListener(this);
		backBtn.setOnClickListener(this);
		addToCartBtn.setOnClickListener(this);
	}
	
	public void initData()
	{
		startScrollViewAnimation = AnimationUtils.loadAnimation(this, R.anim.openscrollview);
		// Without extras both ids keep their default of 0, and product 0 is the one looked up.
		Bundle b = getIntent().getExtras();
		if(b != null)
		{
			comboType = b.getInt("comboType");
			productId = b.getInt("productId");
		}
		this.product = DalnorioApp.getDetailsOfProductWithId(productId);
		this.options = product.getOptions();
		if(this.options != null)
		{
			for (Iterator<Option> iter = options.iterator(); iter.hasNext();) {
				Option option = iter.next();
				// The lists are made on the first option, so a product with an empty options list
				// leaves them null too.
				if (pastaTypeValues == null)
					pastaTypeValues = new ArrayList<ProductAttribute>();
				if (saladOptions == null)
					saladOptions = new ArrayList<ProductAttribute>();
				if (ddPastaOptions == null)
					ddPastaOptions = new ArrayList<ProductAttribute>();
				if (ftPastaOptions == null)
					ftPastaOptions = new ArrayList<ProductAttribute>();
				if (mmPastaOptions == null)
					mmPastaOptions = new ArrayList<ProductAttribute>();
				if (ddPizzaOptions == null)
					ddPizzaOptions = new ArrayList<ProductAttribute>();
				if (ftPizzaOptions == null)
					ftPizzaOptions = new ArrayList<ProductAttribute>();
				if (mmPizzaOptions == null)
					mmPizzaOptions = new ArrayList<ProductAttribute>();

				// Every attribute goes through both sorting and labelling. One attribute can land
				// in several lists, since the checks in setDataInLists are independent.
				List<ProductAttribute> attributes = option.getAttributes();
				for (Iterator<ProductAttribute> iter2 = attributes.iterator(); iter2
						.hasNext();) {
					ProductAttribute productAttribute = iter2
							.next();
					setDataInLists(productAttribute);
					setLabelForTextViews(productAttribute);
				}
			}
		}
	}
	
	/**
	 * Sorts one attribute by option id and option value id. Pasta-type values are kept for every
	 * combo. Salads are kept only when the attribute's product matches comboType. Pasta and pizza
	 * choices are split by product into three lists whatever comboType is, and onClick later shows
	 * only the list for the current comboType.
	 */
	public void setDataInLists(ProductAttribute productAttribute)
	{
		//Pasta type values
		if (productAttribute.getOptionValueId() == 7
				|| productAttribute.getOptionValueId() == 8
				|| productAttribute.getOptionValueId() == Dalnorio.PASTA_TYPE_PENNE
				|| productAttribute.getOptionValueId() == 10
				|| productAttribute.getOptionValueId() == Dalnorio.PASTA_TYPE_WHOLEMEAL)
			this.pastaTypeValues.add(productAttribute);
		//Salad Options
		if (productAttribute.getOptionId() == Dalnorio.SALAD_CHOICE_ID) {
			// comboType 0, 1 and 2 pair with double delight, family treat and mega meal, here and
			// in onClick.
			if (comboType == 0 && productAttribute.getProductId() == Dalnorio.COMBO_DOUBLE_DELIGHT)
				this.saladOptions.add(productAttribute);
			if (comboType == 1 && productAttribute.getProductId() == Dalnorio.COMBO_FAMILY_TREAT)
				this.saladOptions.add(productAttribute);
			if (comboType == 2 && productAttribute.getProductId() == Dalnorio.COMBO_MEGA_MEAL) {
				this.saladOptions.add(productAttribute);
			}
		}
		//Pasta Items
		if (productAttribute.getOptionId() == Dalnorio.PASTA_CHOICE1_ID
				&& productAttribute.getOptionValueId() != 69
				&& productAttribute.getOptionValueId() != 70) {
			// Pasta choices with value id 69 or 70 are left out by the condition above. The rest
			// go to the list of the combo product they belong to.
			if (productAttribute.getProductId() == Dalnorio.COMBO_DOUBLE_DELIGHT)
				this.ddPastaOptions.add(productAttribute);
			if (productAttribute.getProductId() == Dalnorio.COMBO_MEGA_MEAL) {
				this.mmPastaOptions.add(productAttribute);
			}
			if (productAttribute.getProductId() == Dalnorio.COMBO_FAMILY_TREAT)
				this.ftPastaOptions.add(productAttribute);
		}
		//Pizza Items
		if (productAttribute.getOptionId() == Dalnorio.PIZZA_CHOICE1_ID) {
			if (productAttribute.getProductId() == Dalnorio.COMBO_DOUBLE_DELIGHT)
				this.ddPizzaOptions.add(productAttribute);
			if (productAttribute.getProductId() == Dalnorio.COMBO_MEGA_MEAL) {
				this.mmPizzaOptions.add(productAttribute);
			}
			if (productAttribute.getProductId() == Dalnorio.COMBO_FAMILY_TREAT)
				this.ftPizzaOptions.add(productAttribute);
		}
	}
	
	/**
	 * A later matching attribute overwrites an earlier label. So with both 3 and 6 piece garlic
	 * bread present, the one read last wins. GARLIC_BREAD_6PCS sets the garlic label under either
	 * option id.
	 */
	public void setLabelForTextViews(ProductAttribute productAttribute)
	{
		if (productAttribute.getOptionId() == Dalnorio.BREAD_CHOICE_ID
				&& productAttribute.getOptionValueId() == Dalnorio.GARLIC_BREAD_3PCS) {
			garlicTV.setText(productAttribute.getOptionValueName());
		}
		if (productAttribute.getOptionId() == Dalnorio.BREAD_CHOICE_ID
				&& productAttribute.getOptionValueId() == Dalnorio.WINGS_3PCS) {
			wingsTV.setText(productAttribute.getOptionValueName());
		}
		if ((productAttribute.getOptionId() == Dalnorio.BREAD_CHOICE_ID || productAttribute
				.getOptionId() == Dalnorio.WINGS_CHOICE_ID)
				&& productAttribute.getOptionValueId() == Dalnorio.GARLIC_BREAD_6PCS) {
			garlicTV.setText(productAttribute.getOptionValueName());
		}
		if (productAttribute.getOptionId() == Dalnorio.WINGS_CHOICE_ID
				&& productAttribute.getOptionValueId() == Dalnorio.WINGS_6PCS) {
			wingsTV.setText(productAttribute.getOptionValueName());
		}
	}
	
	/**
	 * Rebuilds both rows from the list. Child i of imagesLayout lines up with child i of
	 * imageNamesLayout. Each image carries its name as its tag, which onTouch uses to look up the
	 * drawable. An empty or null list leaves both rows empty.
	 */
	public void setImagesInScrollView(List<ProductAttribute> list)
	{
		imagesLayout.removeAllViewsInLayout();
		imageNamesLayout.removeAllViewsInLayout();
		for(int i = 0; list != null && i < list.size(); i++){
			Drawable background = DalnorioApp.getDrawableIdForProductName(list.get(i).getOptionValueName(),this);
			
			imageView = new ImageView(this);
			
			imageView.setBackgroundDrawable(background);
			imageView.setClickable(true);
			// Image and name share the 75 pixel width, so each name sits under its image.
			ViewGroup.LayoutParams imageParams = new ViewGroup.LayoutParams(75,65);
			imageView.setLayoutParams(imageParams);
			
			imageTV = new TextView(this);
			imageTV.setText(list.get(i).getOptionValueName());
			imageTV.setHeight(20);
			imageTV.setWidth(75);
			imageTV.setTextSize(8.0f);
			imageTV.setTextColor(Color.WHITE);
			imageTV.setGravity(Gravity.CENTER_HORIZONTAL);			
			imageView.setTag(imageTV.getText());
			imageView.setOnTouchListener(this);
			imagesLayout.addView(imageView);
			imageNamesLayout.addView(imageTV);
		}
	}
	
	/**
	 * Hides the slots a combo lacks. Type 0 hides the second pasta, its type button, the second
	 * pizza and the wings row. Type 2 hides only the second pizza. Type 1 and any other value keep
	 * everything. INVISIBLE keeps the layout spacing.
	 */
	private void setupComboTypes()
	{
		switch(comboType)
		{
			case 0:
				selectPasta2Btn.setVisibility(View.INVISIBLE);
				selectPizza2Btn.setVisibility(View.INVISIBLE);
				pasta2TV.setVisibility(View.INVISIBLE);
				pizza2TV.setVisibility(View.INVISIBLE);
				pastaType2TV.setVisibility(View.INVISIBLE);
				pastaType2Btn.setVisibility(View.INVISIBLE);
				wingsRL.setVisibility(View.INVISIBLE);
				break;
			case 2:
				selectPizza2Btn.setVisibility(View.INVISIBLE);
				pizza2TV.setVisibility(View.INVISIBLE);
				break;
			default:
				break;
		}
	}

	@Override
	public void onClick(View v) {
		// Every click replaces this, including plus and minus, before onTouch reads it.
		view = v;
		if(v == plusBtn)
		{
			// Pre-increment, so the new quantity is the one shown and priced. With a unit price of
			// 10 and quantity 2, one tap shows 3 and 30.
			quantityTV.setText(String.valueOf(++quantity));
			priceTV.setText(DalnorioApp.getFormattedPrice(product.getPrice()*quantity));
		}
		// The guard keeps the quantity at 1 or more, so a tap at 1 does nothing.
		if(v == minusBtn && quantity > 1)
		{
			quantityTV.setText(String.valueOf(--quantity));
			priceTV.setText(DalnorioApp.getFormattedPrice(product.getPrice()*quantity));
		}
		if(v == selectPasta1Btn || v == selectPasta2Btn || v == selectPasta3Btn)
		{
			
			// The list follows comboType, not the button tapped, so every pasta slot offers the
			// same choices.
			if(comboType == 0)
				setImagesInScrollView(ddPastaOptions);
			else if(comboType == 1)
				setImagesInScrollView(ftPastaOptions);
			else if(comboType == 2)
				setImagesInScrollView(mmPastaOptions);
			else
				Log.i("NO_COMBO", "No such combo is available");
			// The tapped slot turns red and the other four orange. Its text goes back to its
			// prompt even if an earlier choice had filled it.
			if(v == selectPasta1Btn)
			{			
				selectPasta1Btn.setBackgroundDrawable(comboRedCircle);
				selectPasta2Btn.setBackgroundDrawable(comboOrangeCircle);
				selectPasta3Btn.setBackgroundDrawable(comboOrangeCircle);
				selectPizza1Btn.setBackgroundDrawable(comboOrangeCircle);
				selectPizza2Btn.setBackgroundDrawable(comboOrangeCircle);
				selectPasta1Btn.setText("Select Pasta 1");
			}
			if(v == selectPasta2Btn)
			{
				selectPasta1Btn.setBackgroundDrawable(comboOrangeCircle);
				selectPasta2Btn.setBackgroundDrawable(comboRedCircle);
				selectPasta3Btn.setBackgroundDrawable(comboOrangeCircle);
				selectPizza1Btn.setBackgroundDrawable(comboOrangeCircle);
				selectPizza2Btn.setBackgroundDrawable(comboOrangeCircle);
				selectPasta2Btn.setText("Select Pasta 2");
			}
			if(v == selectPasta3Btn)
			{
				selectPasta1Btn.setBackgroundDrawable(comboOrangeCircle);
				selectPasta2Btn.setBackgroundDrawable(comboOrangeCircle);
				selectPasta3Btn.setBackgroundDrawable(comboRedCircle);
				selectPizza1Btn.setBackgroundDrawable(comboOrangeCircle);
				selectPizza2Btn.setBackgroundDrawable(comboOrangeCircle);
				selectPasta3Btn.setText("Select Pasta 3");
			}
			// The strip animates in on each tap, even when it is already visible.
			scrollView.startAnimation(startScrollViewAnimation);
			scrollView.setVisibility(View.VISIBLE);
		}
		
		if(v == selectPizza1Btn || v == selectPizza2Btn)
		{
			if(comboType == 0)
				setImagesInScrollView(ddPizzaOptions);
			else if(comboType == 1)
				setImagesInScrollView(ftPizzaOptions);
			else if(comboType == 2)
				setImagesInScrollView(mmPizzaOptions);
			else
				Log.i("NO_COMBO", "No such combo is available");
			if(v == selectPizza1Btn)
			{
				selectPasta1Btn.setBackgroundDrawable(comboOrangeCircle);
				selectPasta2Btn.setBackgroundDrawable(comboOrangeCircle);
				selectPasta3Btn.setBackgroundDrawable(comboOrangeCircle);
				selectPizza1Btn.setBackgroundDrawable(comboRedCircle);
				selectPizza2Btn.setBackgroundDrawable(comboOrangeCircle);
				selectPizza1Btn.setText("Select Pizza 1");
			}
			if(v == selectPizza2Btn)
			{
				selectPasta1Btn.setBackgroundDrawable(comboOrangeCircle);
				selectPasta2Btn.setBackgroundDrawable(comboOrangeCircle);
				selectPasta3Btn.setBackgroundDrawable(comboOrangeCircle);
				selectPizza1Btn.setBackgroundDrawable(comboOrangeCircle);
				selectPizza2Btn.setBackgroundDrawable(comboRedCircle);
				selectPizza2Btn.setText("Select Pizza 2");
			}
			scrollView.startAnimation(startScrollViewAnimation);
			scrollView.setVisibility(View.VISIBLE);
		}
		
		if(v == pastaType1Btn && pastaTypeValues != null && !pastaTypeValues.isEmpty())
		{
			// The index always holds the next position to show and wraps to 0 at the end. With
			// three values, taps show 0, 1, 2, 0 and so on. Without values the taps do nothing.
			if(pastaType1TV.getText().equals(R.string.pasta_type) || pastaType1Index == pastaTypeValues.size())
			{
				pastaType1Index = 0;
				pastaType1TV.setText(pastaTypeValues.get(pastaType1Index++).getOptionValueName());
			}
			else
			pastaType1TV.setText(pastaTypeValues.get(pastaType1Index++).getOptionValueName());
		}
		if(v== pastaType2Btn && pastaTypeValues != null && !pastaTypeValues.isEmpty())
		{
			if(pastaType2TV.getText().equals(R.string.pasta_type) || pastaType2Index == pastaTypeValues.size())
			{
				pastaType2Index=0;
				pastaType2TV.setText(pastaTypeValues.get(pastaType2Index++).getOptionValueName());
			}
			else
			pastaType2TV.setText(pastaTypeValues.get(pastaType2Index++).getOptionValueName());
		}
		if(v == pastaType3Btn && pastaTypeValues != null && !pastaTypeValues.isEmpty())
		{
			if(pastaType3TV.getText().equals(R.string.pasta_type) || pastaType3Index == pastaTypeValues.size())
			{
				pastaType3Index = 0;
				pastaType3TV.setText(pastaTypeValues.get(pastaType3Index++).getOptionValueName());
			}
			else
			pastaType3TV.setText(pastaTypeValues.get(pastaType3Index++).getOptionValueName());
		}
		// Salad cycles the same way as the pasta types, over the salads of the current combo.
		if(v == saladBtn && saladOptions != null && !saladOptions.isEmpty())
		{
			if(saladTV.getText().equals(R.string.salad) || saladIndex == saladOptions.size())
			{
				saladIndex = 0;
				saladTV.setText(saladOptions.get(saladIndex++).getOptionValueName());
			}
			else
			saladTV.setText(saladOptions.get(saladIndex++).getOptionValueName());
		}
		if(v == backBtn)
		{
			// Back navigation is handed to the shared PMMenuGroup instance.
			PMMenuGroup.group.back();
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean handled = false;
		if((event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_DOWN ))
		{
			handled = true;
			Animation imageAnimation = AnimationUtils.loadAnimation(this, R.anim.imageanimation);
			v.startAnimation(imageAnimation);
			
			// The image's tag holds its name, so the drawable is looked up again by that name.
			Drawable background = DalnorioApp.getDrawableIdForProductName(v.getTag().toString(),this);
			// The choice fills the slot clicked last. The slot's prompt text is cleared, the
			// product image becomes its background, and the label under it shows the name.
			if(view.equals(selectPasta1Btn))
			{
				selectPasta1Btn.setBackgroundDrawable(comboOrangeCircle);
				selectPasta1Btn.setText("");
				selectPasta1Btn.setBackgroundDrawable(background);
				pasta1TV.setText(v.getTag().toString());
			}
			if(view.equals(selectPasta2Btn))
			{
				selectPasta2Btn.setBackgroundDrawable(comboOrangeCircle);
				selectPasta2Btn.setText("");
				selectPasta2Btn.setBackgroundDrawable(background);
				pasta2TV.setText(v.getTag().toString());
			}
			if(view.equals(selectPasta3Btn))
			{
				selectPasta3Btn.setBackgroundDrawable(comboOrangeCircle);
				selectPasta3Btn.setText("");
				selectPasta3Btn.setBackgroundDrawable(background);
				pasta3TV.setText(v.getTag().toString());
			}
			if(view.equals(selectPizza1Btn))
			{
				selectPizza1Btn.setBackgroundDrawable(comboOrangeCircle);
				selectPizza1Btn.setText("");
				selectPizza1Btn.setBackgroundDrawable(background);
				pizza1TV.setText(v.getTag().toString());
			}
			if(view.equals(selectPizza2Btn))
			{
				selectPizza2Btn.setBackgroundDrawable(comboOrangeCircle);
				selectPizza2Btn.setText("");
				selectPizza2Btn.setBackgroundDrawable(background);
				pizza2TV.setText(v.getTag().toString());
			}
					
			
			// Slides the strip 1000 pixels to the right over 2000 ms. setFillAfter keeps it off
			// screen after the animation, and it is also made invisible.
			TranslateAnimation animation = new TranslateAnimation(0, 1000, 0, 0);
			animation.setDuration(2000);
			animation.setFillAfter(true);
			scrollView.startAnimation(animation);
			scrollView.setVisibility(View.INVISIBLE);
			v.clearAnimation();
			scrollView.clearFocus();
		}
		return handled;		
	}		
}
