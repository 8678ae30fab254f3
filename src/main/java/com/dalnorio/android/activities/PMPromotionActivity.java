/*
 * Lets a user configure one product's options, which are looked up from a product id passed in the
 * launching intent, and add the result to a basket. onCreate must run initViews, initData and
 * setupViews in that order: initData turns on only the option rows the product actually has, using
 * views that initViews found. Pasta and pizza rows are filled from a strip of images that slides
 * in; tapping an image records the choice and flies a copy of the image to that row's button.
 * Drink, pasta type and salad rows instead step through their values on each tap, tracked by index
 * fields. On add to cart, every visible row must have a choice; the choices are then gathered into
 * a CustomerBasket, which is either ordered directly for a logged-in user or handed to the login
 * screen.
 */
package com.dalnorio.android.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalnorio.android.R;
import com.dalnorio.android.animations.AnimUtils;
import com.dalnorio.android.app.Dalnorio;
import com.dalnorio.android.app.PMPreferences;
import com.dalnorio.android.app.DalnorioApp;
import com.dalnorio.android.model.CustomerBasket;
import com.dalnorio.android.model.Option;
import com.dalnorio.android.model.Product;
import com.dalnorio.android.model.ProductAttribute;
import com.dalnorio.android.services.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class PMPromotionActivity extends Activity implements OnClickListener {

	Button				plusBtn;
	TextView			quantityTV, priceTV;
	Button				minusBtn;
	Button				selectPasta1Btn, selectPasta2Btn, selectPasta3Btn, selectPizza1Btn, selectPizza2Btn;
	TextView			pasta1TV, pasta2TV, pasta3TV;
	TextView			pizza1TV, pizza2TV;
	Button				pastaType1Btn, pastaType2Btn, pastaType3Btn;
	TextView			pastaType1TV, pastaType2TV, pastaType3TV;
	Button				drink1Btn, drink2Btn, drink3Btn, drink4Btn, saladBtn;
	TextView			drink1TV, drink2TV, drink3TV, drink4TV, saladTV, comboTypeTV, additionalItemsTV;
	RelativeLayout		saladRL;
	Button				backBtn, addToCartBtn;
	RelativeLayout		animationLayout;
	RelativeLayout		scrollView;
	/**
	 * Per-row attribute lists filled by initData; each stays null when the product has no option
	 * with a matching id.
	 */
	List<ProductAttribute>	pastaChoice1Attributes, pastaChoice2Attributes, pastaChoice3Attributes, pizzaChoice1Attributes, pizzaChoice2Attributes;
	List<ProductAttribute>	pastaType1Attributes, pastaType2Attributes, pastaType3Attributes;
	List<ProductAttribute>	drink1Attributes, drink2Attributes, drink3Attributes, drink4Attributes, saladAttributes;
	
	Product					product;
	List<Option>			options;
	/**
	 * selectedDrawable holds the background of the last tapped strip image until mFlyListener puts
	 * it on selectedBtn, the row button the copy flies to.
	 */
	Drawable				selectedDrawable, comboRedCircle, comboOrangeCircle;
	Button					selectedBtn;
	
	/**
	 * Choices made from the image strip; null means the row has no choice yet, which
	 * checkIfAllOptionsAreSelected rejects only for visible rows.
	 */
	ProductAttribute	selectedPastaChoice1, selectedPastaChoice2, selectedPastaChoice3, selectedPizzaChoice1, selectedPizzaChoice2;
	ProductAttribute	selectedDrink1, selectedDrink2, selectedDrink3, selectedDrink4;
	/**
	 * Positions in the matching attribute lists for rows that step through values on each tap; -1
	 * means nothing chosen, and buildSelectionOptionValues skips that row.
	 */
	int drink1Index = -1, drink2Index = -1, drink3Index = -1, drink4Index = -1;
	int pastaType1Index = -1, pastaType2Index = -1, pastaType3Index = -1, saladIndex = -1;
	LinearLayout		imagesLayout, imageNamesLayout;
	
	/**
	 * Number of units for the basket; starts at 1, and the minus handler never takes it below 1.
	 */
	int							quantity = 1;
	/**
	 * Set true when either animation listener sees a start and false when that listener sees the
	 * end; while true, onClick ignores the pick buttons and the strip images.
	 */
	private boolean				isAnimating = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.promotion);
		
		// getInt returns 0 when the key is absent; if the extras are missing or the lookup returns
		// null, product stays null and no view is wired, so the screen shows only the bare layout.
		Bundle extras = getIntent().getExtras();
        if (extras != null) {
			
        	int prodId	= extras.getInt("productId");
			product		= DalnorioApp.getDetailsOfProductWithId(prodId);
			System.out.println("PromotionActivity: Combo productID: " + prodId);
        }
		 
		// The order matters: initData sets visibility on views that initViews looked up, and
		// setupViews reads the product's id, name and price.
		if(product != null){
			initViews();
			initData();
			setupViews();
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Records this screen's view id with the app on each resume, including after returning
		// from another screen.
		DalnorioApp.setSelectedView(Dalnorio.PASTA_OPTION_VIEW);
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}
	
	private void initViews(){
		
		System.out.println("Combo setting up.... InitViews");
		comboTypeTV			= (TextView)findViewById(R.id.comboTypeTV);
		
		plusBtn				= (Button)findViewById(R.id.plusBtn);
		quantityTV			= (TextView)findViewById(R.id.quantityTV);
		minusBtn			= (Button)findViewById(R.id.minusBtn);
		priceTV				= (TextView)findViewById(R.id.priceTV);
		
		selectPasta1Btn		= (Button)findViewById(R.id.selectPasta1Btn);
		selectPasta2Btn		= (Button)findViewById(R.id.selectPasta2Btn);
		selectPasta3Btn		= (Button)findViewById(R.id.selectPasta3Btn);
		
		selectPizza1Btn		= (Button)findViewById(R.id.selectPizza1Btn);
		selectPizza2Btn		= (Button)findViewById(R.id.selectPizza2Btn);
		
		pasta1TV		= (TextView)findViewById(R.id.pasta1TV);
		pasta2TV		= (TextView)findViewById(R.id.pasta2TV);
		pasta3TV		= (TextView)findViewById(R.id.pasta3TV);
		
		pizza1TV		= (TextView)findViewById(R.id.pizza1TV);
		pizza2TV		= (TextView)findViewById(R.id.pizza2TV);
		
		pastaType1TV		= (TextView)findViewById(R.id.pastaType1TV);
		pastaType2TV		= (TextView)findViewById(R.id.pastaType2TV);
		pastaType3TV		= (TextView)findViewById(R.id.pastaType3TV);
		pastaType1Btn		= (Button)findViewById(R.id.pastaType1Btn);
		pastaType2Btn		= (Button)findViewById(R.id.pastaType2Btn);
		pastaType3Btn		= (Button)findViewById(R.id.pastaType3Btn);
		
		drink1TV		= (TextView)findViewById(R.id.drink1TV);
		drink2TV		= (TextView)findViewById(R.id.drink2TV);
		drink3TV		= (TextView)findViewById(R.id.drink3TV);
		drink4TV		= (TextView)findViewById(R.id.drink4TV);
		
		drink1Btn		= (Button)findViewById(R.id.drink1Btn);
		drink2Btn		= (Button)findViewById(R.id.drink2Btn);
		drink3Btn		= (Button)findViewById(R.id.drink3Btn);
		drink4Btn		= (Button)findViewById(R.id.drink4Btn);
		
		saladTV			= (TextView)findViewById(R.id.saladTV);
		saladBtn		= (Button)findViewById(R.id.saladBtn);
		
		additionalItemsTV = (TextView)findViewById(R.id.additionalItemsTV);
		saladRL			= (RelativeLayout)findViewById(R.id.SaladLayout);
		
		animationLayout = (RelativeLayout)findViewById(R.id.animationLayout);
		
		backBtn			= (Button)findViewById(R.id.backBtn);
		addToCartBtn	= (Button)findViewById(R.id.addToCartBtn);
		
		scrollView  	= (RelativeLayout)findViewById(R.id.scrollView);
		
		comboRedCircle = getResources().getDrawable(R.drawable.combo_red_circle);
		comboOrangeCircle = getResources().getDrawable(R.drawable.combo_orange_circle);
		
		// These two rows run in parallel: showScrollerForAttributes adds one image to the first
		// and one caption to the second for each attribute, in the same order.
		imagesLayout = (LinearLayout)findViewById(R.id.imagesLL);
		imageNamesLayout = (LinearLayout)findViewById(R.id.imageNamesLL);
	}
	
	/**
	 * Matches each of the product's options to one row by option id, copies its attributes into
	 * that row's list and makes the row visible. Options whose id matches no branch are skipped.
	 * When two ids feed the same row, as PASTA_CHOICE1_ID and MAIN_COURSE1_ID do, whichever option
	 * comes later replaces the list.
	 */
	private void initData(){
		options = product.getOptions();
		if(options != null){
			for(Option opt:options){
				System.out.println("Combo Obtion ID: " + opt.getOptionId() + " -- " + opt.getName());
				if(opt.getOptionId() == Dalnorio.PASTA_TYPE1_ID){
					pastaType1Attributes = new ArrayList<ProductAttribute>();
					for(ProductAttribute attr: opt.getAttributes()){
						// The attribute is stamped with its option id so that updateAttributes can
						// later route a tapped attribute back to its row through its switch.
						attr.setOptionId(opt.getOptionId());
						pastaType1Attributes.add(attr);
					}
					pastaType1TV.setVisibility(View.VISIBLE);
					pastaType1Btn.setVisibility(View.VISIBLE);
				}
				else if(opt.getOptionId() == Dalnorio.PASTA_TYPE2_ID){
					pastaType2Attributes = new ArrayList<ProductAttribute>();
					for(ProductAttribute attr: opt.getAttributes()){
						attr.setOptionId(opt.getOptionId());
						pastaType2Attributes.add(attr);
					}
					pastaType2TV.setVisibility(View.VISIBLE);
					pastaType2Btn.setVisibility(View.VISIBLE);
				}
				else if(opt.getOptionId() == Dalnorio.PASTA_TYPE3_ID){
					pastaType3Attributes = new ArrayList<ProductAttribute>();
					for(ProductAttribute attr: opt.getAttributes()){
						attr.setOptionId(opt.getOptionId());
						pastaType3Attributes.add(attr);
					}
					pastaType3TV.setVisibility(View.VISIBLE);
					pastaType3Btn.setVisibility(View.VISIBLE);
				}
				else if(opt.getOptionId() == Dalnorio.PASTA_CHOICE1_ID || opt.getOptionId() == Dalnorio.MAIN_COURSE1_ID){
					pastaChoice1Attributes = new ArrayList<ProductAttribute>();
					for(ProductAttribute attr: opt.getAttributes()){
						attr.setOptionId(opt.getOptionId());
						pastaChoice1Attributes.add(attr);
					}
					pasta1TV.setVisibility(View.VISIBLE);
					selectPasta1Btn.setVisibility(View.VISIBLE);
				}
				else if(opt.getOptionId() == Dalnorio.PASTA_CHOICE2_ID || opt.getOptionId() == Dalnorio.MAIN_COURSE2_ID){
					pastaChoice2Attributes = new ArrayList<ProductAttribute>();
					for(ProductAttribute attr: opt.getAttributes()){
						attr.setOptionId(opt.getOptionId());
						pastaChoice2Attributes.add(attr);
					}
					// For the MAIN_COURSE2_ID variant, drinks 3 and 4 are made invisible;
					// checkIfAllOptionsAreSelected only demands visible drink rows, so these two
					// are no longer required.
					if(opt.getOptionId() == Dalnorio.MAIN_COURSE2_ID){
						additionalItemsTV.setText("2pcs Chicken Wings, 2 Coleslaw");
						drink3TV.setVisibility(View.INVISIBLE);
						drink4TV.setVisibility(View.INVISIBLE); 
						drink3Btn.setVisibility(View.INVISIBLE);
						drink4Btn.setVisibility(View.INVISIBLE); 
					}
					pasta2TV.setVisibility(View.VISIBLE);
					selectPasta2Btn.setVisibility(View.VISIBLE);
				}
				else if(opt.getOptionId() == Dalnorio.PASTA_CHOICE3_ID){
					pastaChoice3Attributes = new ArrayList<ProductAttribute>();
					for(ProductAttribute attr: opt.getAttributes()){
						attr.setOptionId(opt.getOptionId());
						pastaChoice3Attributes.add(attr);
					}
					pasta3TV.setVisibility(View.VISIBLE);
					selectPasta3Btn.setVisibility(View.VISIBLE);
				}
				else if(opt.getOptionId() == Dalnorio.PIZZA_CHOICE1_ID || opt.getOptionId() == Dalnorio.PIZZA_CHOICE10_ID){
					pizzaChoice1Attributes = new ArrayList<ProductAttribute>();
					for(ProductAttribute attr: opt.getAttributes()){
						System.out.println("Pizza chhoice 1 attribute: " + opt.getOptionId());
						attr.setOptionId(opt.getOptionId());
						pizzaChoice1Attributes.add(attr);
						// Only the PIZZA_CHOICE1_ID variant sets the extra items text, and it
						// writes the same text once per attribute.
						if(opt.getOptionId() == Dalnorio.PIZZA_CHOICE1_ID){
							additionalItemsTV.setText("4pcs Chicken Wings, 1 Cheesy Garlic Bread, 1 Chicken Bites");
						}
					}
					pizza1TV.setVisibility(View.VISIBLE);
					selectPizza1Btn.setVisibility(View.VISIBLE);
				}
				else if(opt.getOptionId() == Dalnorio.PIZZA_CHOICE2_ID){
					pizzaChoice2Attributes = new ArrayList<ProductAttribute>();
					for(ProductAttribute attr: opt.getAttributes()){
						attr.setOptionId(opt.getOptionId());
						pizzaChoice2Attributes.add(attr);
					}
					pizza2TV.setVisibility(View.VISIBLE);
					selectPizza2Btn.setVisibility(View.VISIBLE);
				}
				else if(opt.getOptionId() == Dalnorio.DRINK_CHOICE_ID){
					drink1Attributes = new ArrayList<ProductAttribute>();
					for(ProductAttribute attr: opt.getAttributes()){
						attr.setOptionId(opt.getOptionId());
						drink1Attributes.add(attr);
					}
				}
				else if(opt.getOptionId() == Dalnorio.DRINK_CHOICE2_ID){
					drink2Attributes = new ArrayList<ProductAttribute>();
					for(ProductAttribute attr: opt.getAttributes()){
						attr.setOptionId(opt.getOptionId());
						drink2Attributes.add(attr);
					}
				}
				else if(opt.getOptionId() == Dalnorio.DRINK_CHOICE3_ID){
					drink3Attributes = new ArrayList<ProductAttribute>();
					for(ProductAttribute attr: opt.getAttributes()){
						attr.setOptionId(opt.getOptionId());
						drink3Attributes.add(attr);
					}
				}
				else if(opt.getOptionId() == Dalnorio.DRINK_CHOICE4_ID){
					drink4Attributes = new ArrayList<ProductAttribute>();
					for(ProductAttribute attr: opt.getAttributes()){
						attr.setOptionId(opt.getOptionId());
						drink4Attributes.add(attr);
					}
				}
				else if(opt.getOptionId() == Dalnorio.SALAD_CHOICE_ID){
					saladAttributes = new ArrayList<ProductAttribute>();
					for(ProductAttribute attr: opt.getAttributes()){
						attr.setOptionId(opt.getOptionId());
						saladAttributes.add(attr);
					}
					// The salad row is shown through its whole layout, and
					// checkIfAllOptionsAreSelected tests this layout's visibility rather than
					// saladTV's.
					saladRL.setVisibility(View.VISIBLE);
				}
			}
		}
	}
	/**
	 * Wires every button to onClick and sets each row's default label; the drink handlers compare
	 * their label against its default text to tell that nothing has been picked yet.
	 */
	private void setupViews(){
		plusBtn.setOnClickListener(this);
		minusBtn.setOnClickListener(this);
		selectPasta1Btn.setText(R.string.select_pasta_1);
		// Product id 215 gets "Main Course" labels on the first two pick buttons in place of the
		// pasta string resources.
		if(product.getProductId() == 215)
			selectPasta1Btn.setText("Main Course 1");
		selectPasta1Btn.setOnClickListener(this);
		pasta1TV.setText(R.string.pasta1);
		pastaType1TV.setText(R.string.pasta_type);
		pastaType1Btn.setOnClickListener(this);
		
		drink1Btn.setOnClickListener(this);
		drink2Btn.setOnClickListener(this);
		drink3Btn.setOnClickListener(this);
		drink4Btn.setOnClickListener(this);
		
		selectPizza1Btn.setText(R.string.select_pizza_1);
		selectPizza1Btn.setOnClickListener(this);
		pizza1TV.setText(R.string.pizza1);
		
		selectPasta2Btn.setText(R.string.select_pasta_2);
		if(product.getProductId() == 215)
			selectPasta2Btn.setText("Main Course 2");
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
		
		comboTypeTV.setText(product.getName());
		// The price shown starts at one unit; the quantity handlers recompute it.
		priceTV.setText(DalnorioApp.getFormattedPrice(product.getPrice()));
		quantityTV.setText(String.valueOf(quantity));
	}
	/**
	 * Rebuilds the image strip from scratch: for each attribute, a 75x65 image tagged with the
	 * attribute and a 75-wide caption with its name. The tag is how onClick later tells a strip
	 * image apart from other views. The image comes from the product whose name matches the
	 * attribute's value name, using that product's image name, or from the value name itself when
	 * no such product is found.
	 */
	private void showScrollerForAttributes(List<ProductAttribute> attributes){
		imagesLayout.removeAllViewsInLayout();
		imageNamesLayout.removeAllViewsInLayout();
		
		for(ProductAttribute attribute: attributes){
			
			Product prod = DalnorioApp.getDetailsOfProductWithName(attribute.getOptionValueName());
			String prodName = "";
			if(prod != null)
				prodName = prod.getImageName();
			else
				prodName = attribute.getOptionValueName();
			
			Drawable d		= DalnorioApp.getDrawableIdForProductName(prodName, this);
			ImageView iv 	= new ImageView(this);
			iv.setBackgroundDrawable(d);
			iv.setClickable(true);
			ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(75, 65);
			iv.setLayoutParams(lp);
			iv.setTag(attribute);
			iv.setOnClickListener(this);
			TextView tv = new TextView(this);
			tv.setText(attribute.getOptionValueName());
			tv.setWidth(75);
			tv.setTextSize(8);
			tv.setTextColor(Color.WHITE);
			tv.setGravity(Gravity.CENTER_HORIZONTAL);
			imagesLayout.addView(iv);
			imageNamesLayout.addView(tv);
		}
		
		// The strip slides in with the openscrollview animation and is made visible at once; no
		// listener is attached, so isAnimating stays unchanged here.
		Animation an = AnimationUtils.loadAnimation(this, R.anim.openscrollview);
		scrollView.startAnimation(an);
		scrollView.setVisibility(View.VISIBLE);
	}
	/**
	 * Slides the strip 1000 px to the right over 2 seconds; it is only emptied and hidden when
	 * mScrollOutListener sees the end, so it stays on screen while it moves.
	 */
	private void dismissScroller(){
		TranslateAnimation an = new TranslateAnimation(0, 1000, 0, 0);
		an.setAnimationListener(mScrollOutListener);
		an.setDuration(2000);
		scrollView.startAnimation(an);
	}
	AnimationListener mScrollOutListener = new AnimationListener(){
		
		public void onAnimationStart(Animation animation){
			isAnimating = true;
		}
		public void onAnimationRepeat(Animation animation){
			
		}
		
		public void onAnimationEnd(Animation animation){
			imagesLayout.removeAllViewsInLayout();
			imageNamesLayout.removeAllViewsInLayout();
			scrollView.setVisibility(View.GONE);
			isAnimating = false;
		}
	};
	/**
	 * The price shown is the unit price times the quantity; for example, a unit price of 9.5 with
	 * three taps from 1 gives quantity 4 and 38.0 before formatting.
	 */
	private void onClickQuantityPlus(){
		quantity++;
		quantityTV.setText(String.valueOf(quantity));
		priceTV.setText(DalnorioApp.getFormattedPrice(product.getPrice() * quantity));
	}
	/**
	 * A tap at quantity 1 does nothing, so the quantity and price stay as they are.
	 */
	private void onClickQuantityMinus(){
		if(quantity > 1){
			quantity--;
			quantityTV.setText(String.valueOf(quantity));
			priceTV.setText(DalnorioApp.getFormattedPrice(product.getPrice() * quantity));
		}
	}
	private void onClickPastaChoice1(){
		showScrollerForAttributes(pastaChoice1Attributes);
	}
	private void onClickPastaChoice2(){
		showScrollerForAttributes(pastaChoice2Attributes);
	}
	private void onClickPastaChoice3(){
		showScrollerForAttributes(pastaChoice3Attributes);
	}
	private void onClickPizzaChoice1(){
		System.out.println("Clicked on Pizza 1 with choice attributes: " + pizzaChoice1Attributes.size());
		showScrollerForAttributes(pizzaChoice1Attributes);
	}
	private void onClickPizzaChoice2(){
		showScrollerForAttributes(pizzaChoice2Attributes);
	}
	/**
	 * Steps through the drink values: while the label still shows its default "Drink 1", or the
	 * index sits on the last entry, the index is reset to -1, and the pre-increment then picks
	 * entry 0. With three drinks, successive taps give indices 0, 1, 2, 0, 1.
	 */
	private void onClickDrink1(){
		if(drink1TV.getText().equals("Drink 1") || drink1Index == drink1Attributes.size() - 1){
			drink1Index = -1;
		}
		drink1TV.setText(drink1Attributes.get(++drink1Index).getOptionValueName());
	}
	/**
	 * Same stepping as onClickDrink1 for the second drink row, keyed on the default label "Drink
	 * 2".
	 */
	private void onClickDrink2(){
		if(drink2TV.getText().equals("Drink 2") || drink2Index == drink2Attributes.size() - 1){
			drink2Index = -1;
		}
		drink2TV.setText(drink2Attributes.get(++drink2Index).getOptionValueName());
	}
	/**
	 * Same stepping as onClickDrink1 for the third drink row, keyed on the default label "Drink
	 * 3".
	 */
	private void onClickDrink3(){
		if(drink3TV.getText().equals("Drink 3") || drink3Index == drink3Attributes.size() - 1){
			drink3Index = -1;
		}
		drink3TV.setText(drink3Attributes.get(++drink3Index).getOptionValueName());
	}
	/**
	 * Same stepping as onClickDrink1 for the fourth drink row, keyed on the default label "Drink
	 * 4".
	 */
	private void onClickDrink4(){
		if(drink4TV.getText().equals("Drink 4") || drink4Index == drink4Attributes.size() - 1){
			drink4Index = -1;
		}
		drink4TV.setText(drink4Attributes.get(++drink4Index).getOptionValueName());
	}
	/**
	 * Steps through the pasta types; once the index reaches the last entry it is reset to -1, so
	 * the next value is entry 0 again. updateAttributes also resets this index to -1 when it hides
	 * the row.
	 */
	private void onClickPastaType1(){
		if(pastaType1TV.getText().equals(R.string.pasta_type) || pastaType1Index == pastaType1Attributes.size() - 1){
			pastaType1Index = -1;
		}
		pastaType1TV.setText(pastaType1Attributes.get(++pastaType1Index).getOptionValueName());
	}
	/**
	 * Same stepping as onClickPastaType1 for the second pasta type row.
	 */
	private void onClickPastaType2(){
		if(pastaType2TV.getText().equals(R.string.pasta_type) || pastaType2Index == pastaType2Attributes.size() - 1){
			pastaType2Index = -1;
		}
		pastaType2TV.setText(pastaType2Attributes.get(++pastaType2Index).getOptionValueName());
	}
	/**
	 * Same stepping as onClickPastaType1 for the third pasta type row.
	 */
	private void onClickPastaType3(){
		if(pastaType3TV.getText().equals(R.string.pasta_type) || pastaType3Index == pastaType3Attributes.size() - 1){
			pastaType3Index = -1;
		}
		pastaType3TV.setText(pastaType3Attributes.get(++pastaType3Index).getOptionValueName());
	}
	/**
	 * Steps through the salad values the same way, wrapping from the last entry back to entry 0.
	 */
	private void onClickSaladChoice(){
		if(saladTV.getText().equals(R.string.salad) || saladIndex == saladAttributes.size() - 1){
			saladIndex = -1;
		}
		saladTV.setText(saladAttributes.get(++saladIndex).getOptionValueName());
	}
	/**
	 * When the flying copy lands, all copies are removed from animationLayout and the picked image
	 * replaces the target button's text, so the button shows the choice.
	 */
	AnimationListener mFlyListener = new AnimationListener(){
		
		public void onAnimationStart(Animation animation){
			isAnimating = true;
		}
		public void onAnimationRepeat(Animation animation){
			
		}
		public void onAnimationEnd(Animation animation){
			if(animationLayout != null){
				animationLayout.removeAllViews();
			}
			isAnimating = false;
			selectedBtn.setBackgroundDrawable(selectedDrawable);
			selectedBtn.setText("");
		}
	};
	/**
	 * Records a picked strip attribute on the row given by its stamped option id, updates that
	 * row's label and reads the row button's window position as the flight's end point. It then
	 * places a 110x115 copy of the tapped image over the tapped spot, 40 px higher, in
	 * animationLayout. The copy is moved by the gap between the two positions: an image at (300,
	 * 500) and a button at (40, 200) give x = -260 and y = -300.
	 */
	private void updateAttributes(ProductAttribute attribute, ImageView imageView){
		
		int[] endLocs = new int[2];
		
		switch(attribute.getOptionId()){
		
			case Dalnorio.PASTA_CHOICE1_ID:
			case Dalnorio.MAIN_COURSE1_ID:
				selectPasta1Btn.getLocationInWindow(endLocs);
				selectedBtn = selectPasta1Btn;
				selectedPastaChoice1 = attribute;
				pasta1TV.setText(attribute.getOptionValueName());
				// Option value ids above 136 hide the matching pasta type row, so
				// checkIfAllOptionsAreSelected stops requiring it. A type picked before it was
				// hidden is dropped, so it is not sent.
				if(attribute.getOptionValueId() > 136){
					pastaType1Index = -1;
					pastaType1TV.setText(R.string.pasta_type);
					pastaType1TV.setVisibility(View.INVISIBLE);
					pastaType1Btn.setVisibility(View.INVISIBLE);
				}
				else{
					pastaType1TV.setVisibility(View.VISIBLE);
					pastaType1Btn.setVisibility(View.VISIBLE);
				}
				break;
			case Dalnorio.PASTA_CHOICE2_ID:
			case Dalnorio.MAIN_COURSE2_ID:
				selectPasta2Btn.getLocationInWindow(endLocs);
				selectedBtn = selectPasta2Btn;
				selectedPastaChoice2 = attribute;
				pasta2TV.setText(attribute.getOptionValueName());
				// Same rule as the first row: option value ids above 136 hide the second pasta
				// type row and clear its choice.
				if(attribute.getOptionValueId() > 136){
					pastaType2Index = -1;
					pastaType2TV.setText(R.string.pasta_type);
					pastaType2TV.setVisibility(View.INVISIBLE);
					pastaType2Btn.setVisibility(View.INVISIBLE);
				}
				else{
					pastaType2TV.setVisibility(View.VISIBLE);
					pastaType2Btn.setVisibility(View.VISIBLE);
				}
				break;
			case Dalnorio.PIZZA_CHOICE2_ID:
				selectPizza2Btn.getLocationInWindow(endLocs);
				selectedBtn = selectPizza2Btn;
				selectedPizzaChoice2 = attribute;
				pizza2TV.setText(attribute.getOptionValueName());
				break;
			case Dalnorio.PASTA_CHOICE3_ID:
				selectPasta3Btn.getLocationInWindow(endLocs);
				selectedBtn = selectPasta3Btn;
				selectedPastaChoice3 = attribute;
				pasta3TV.setText(attribute.getOptionValueName());
				break;
			case Dalnorio.PIZZA_CHOICE1_ID:
				selectPizza1Btn.getLocationInWindow(endLocs);
				selectedBtn = selectPizza1Btn;
				selectedPizzaChoice1 = attribute;
				pizza1TV.setText(attribute.getOptionValueName());
				break;
		}
	
		// The background is read before the copy is made, and it is kept so mFlyListener can put
		// it on the row button when the flight ends.
		selectedDrawable = imageView.getBackground();
		ImageView iv = new ImageView(this);
		iv.setImageDrawable(selectedDrawable);

		/*
		 * get the position of  imageview from where the animation needs to start
		 */
		int[] fromLocation = new int[2];
		imageView.getLocationInWindow(fromLocation);
	
	    DisplayMetrics metrics = new DisplayMetrics();
	    getWindowManager().getDefaultDisplay().getMetrics(metrics);
	    
	    float density = metrics.density;
	    
	    /*
	     * place the copy over the tapped image
	     */
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(110, 115);
		param.leftMargin = fromLocation[0];
		param.topMargin  = fromLocation[1] - 40;
		animationLayout.addView(iv,param);
		animationLayout.bringToFront();
		
		// These are window-coordinate differences, so a negative x moves the copy left and a
		// negative y moves it up.
		int x = endLocs[0] - fromLocation[0];
		int y = endLocs[1] - fromLocation[1];
		
		// On screens with density 1 or lower, the copy's flight ends 20 px further left; in the
		// example above, x becomes -280.
		if(density <= 1.0f)
			x = x - 20;
        
        AnimUtils.startTranslateAnim(iv, mFlyListener, x, y);
			
	}
	/**
	 * Checks every row in turn and returns false at the first one that is visible and has no
	 * choice, meaning an index below 0 or a null attribute. Rows that are invisible or gone are
	 * not required, so the result depends on the visibility set by initData and updateAttributes.
	 */
	private boolean checkIfAllOptionsAreSelected(){
		
		if(drink1Index < 0 && drink1TV.getVisibility() == View.VISIBLE)
			return false;
		if(drink2Index < 0 && drink2TV.getVisibility() == View.VISIBLE)
			return false;
		if(drink3Index < 0 && drink3TV.getVisibility() == View.VISIBLE)
			return false;
		if(drink4Index < 0 && drink4TV.getVisibility() == View.VISIBLE)
			return false;
		if(pastaType1Index < 0 && pastaType1TV.getVisibility() == View.VISIBLE)
			return false;
		if(pastaType2Index < 0 && pastaType2TV.getVisibility() == View.VISIBLE)
			return false;
		if(pastaType3Index < 0 && pastaType3TV.getVisibility() == View.VISIBLE)
			return false;
		if(saladIndex < 0 && saladRL.getVisibility() == View.VISIBLE)
			return false;
	
		if(selectedPastaChoice1 == null && pasta1TV.getVisibility() == View.VISIBLE)
			return false;
		if(selectedPastaChoice2 == null && pasta2TV.getVisibility() == View.VISIBLE)
			return false;
		if(selectedPastaChoice3 == null && pasta3TV.getVisibility() == View.VISIBLE)
			return false;
		if(selectedPizzaChoice1 == null && pizza1TV.getVisibility() == View.VISIBLE)
			return false;
		if(selectedPizzaChoice2 == null && pizza2TV.getVisibility() == View.VISIBLE)
			return false;
		
		return true;
	}
	/**
	 * Returns null after showing a dialog when a visible row has no choice; otherwise it returns
	 * the chosen attributes in a fixed order: drinks, pasta types, salad, pasta choices, then
	 * pizza choices. Rows without a choice add nothing, so the list can hold fewer entries than
	 * there are rows.
	 */
	private List<ProductAttribute> buildSelectionOptionValues(){
		List<ProductAttribute> tmpAttributeList = null;
		if(checkIfAllOptionsAreSelected()){
			tmpAttributeList = new ArrayList<ProductAttribute>();
			if(drink1Index > -1)
				tmpAttributeList.add(drink1Attributes.get(drink1Index));
			if(drink2Index > -1)
				tmpAttributeList.add(drink2Attributes.get(drink2Index));
			if(drink3Index > -1)
				tmpAttributeList.add(drink3Attributes.get(drink3Index));
			if(drink4Index > -1)
				tmpAttributeList.add(drink4Attributes.get(drink4Index));
			if(pastaType1Index > -1)
				tmpAttributeList.add(pastaType1Attributes.get(pastaType1Index));
			if(pastaType2Index > -1)
				tmpAttributeList.add(pastaType2Attributes.get(pastaType2Index));
			if(pastaType3Index > -1)
				tmpAttributeList.add(pastaType3Attributes.get(pastaType3Index));
			if(saladIndex > -1)
				tmpAttributeList.add(saladAttributes.get(saladIndex));
			if(selectedPastaChoice1 != null)
				tmpAttributeList.add(selectedPastaChoice1);
			if(selectedPastaChoice2 != null)
				tmpAttributeList.add(selectedPastaChoice2);
			if(selectedPastaChoice3 != null)
				tmpAttributeList.add(selectedPastaChoice3);
			if(selectedPizzaChoice1 != null)
				tmpAttributeList.add(selectedPizzaChoice1);
			if(selectedPizzaChoice2 != null)
				tmpAttributeList.add(selectedPizzaChoice2);
		}
		else{
			// The dialog's context comes from getParent, which returns the activity that hosts
			// this one.
			ViewUtils.showOkDialog("Combo Selection", "Please select i) all Pasta/Pizza selections, ii) Pasta Types and iii) Drinks, before adding to the cart", getParent());
		}
		return tmpAttributeList;
	}
	/**
	 * A null list means the dialog has already been shown, and nothing else happens. The basket's
	 * amount is set to the unit price while the quantity is stored separately. A logged-in user's
	 * basket is ordered at once and the cart tab is selected; otherwise the basket is stored on
	 * the login screen and that screen is pushed onto the menu group.
	 */
	private void checkCredentialsAndLoadCart(){
		List<ProductAttribute> selectedAttributes = buildSelectionOptionValues();
		if(selectedAttributes != null){
			CustomerBasket basket = new CustomerBasket();
			basket.setQuantity(quantity);
			basket.setCustomerId(PMPreferences.getCustomerId());
			basket.setProductId(product.getProductId());
			basket.setProduct(product);
			basket.setBasketItemAttributes(selectedAttributes);
			basket.setAmount(product.getPrice());
			if(PMPreferences.getUserStatus() == Dalnorio.STATUS_LOGGED_IN){
				DalnorioApp.addOrderUsingBasket(basket);
				PMTabActivity.setSelectedTab(PMTabActivity.TAB_CART);
			}
			else{
				PMLoginActivity.setBasket(basket);
				Intent intent = new Intent(this, PMLoginActivity.class);
				PMMenuGroup.pushActivity(intent);
			}
		}
	}
	private void onClickAddToCart(){
		checkCredentialsAndLoadCart();
	}
	/**
	 * Dispatches on the identity of the clicked view. The quantity, drink, pasta type, salad, back
	 * and add-to-cart buttons always act, while the pick buttons and strip images do nothing while
	 * isAnimating is set.
	 */
	public void onClick(View v) {
		
		if(v == plusBtn){
			onClickQuantityPlus();
		}
		else if(v == minusBtn){
			onClickQuantityMinus();
		}
		else if(v == selectPasta1Btn){
			System.out.println("Pasta 1 clicked");
			if(!isAnimating)
				onClickPastaChoice1();
		}
		else if(v == selectPasta2Btn){
			if(!isAnimating)
				onClickPastaChoice2();
		}
		else if(v == selectPasta3Btn){
			if(!isAnimating)
				onClickPastaChoice3();
		}
		else if(v == selectPizza1Btn){
			if(!isAnimating)
				onClickPizzaChoice1();
			System.out.println("Pizza 1 clicked");
		}
		else if(v == selectPizza2Btn){
			if(!isAnimating)
				onClickPizzaChoice2();
		}
		else if(v == drink1Btn){
			onClickDrink1();
		}
		else if(v == drink2Btn){
			onClickDrink2();
		}
		else if(v == drink3Btn){
			onClickDrink3();
		}
		else if(v == drink4Btn){
			onClickDrink4();
		}
		else if(v == pastaType1Btn){
			onClickPastaType1();
		}
		else if(v == pastaType2Btn){
			onClickPastaType2();
		}
		else if(v == pastaType3Btn){
			onClickPastaType3();
		}
		else if(v == saladBtn){
			onClickSaladChoice();
		}
		else if(v == backBtn){
			// Back goes to the previous screen held by PMMenuGroup.group rather than finishing
			// this activity itself.
			PMMenuGroup.group.back();
		}
		else if(v == addToCartBtn){
			onClickAddToCart();
		}
		else if(v instanceof ImageView){
			Object tagObject = v.getTag();
			if(tagObject instanceof ProductAttribute){
				if(!isAnimating){
					// Both animations start on the same tap: the strip slides out while the picked
					// image flies to its row button.
					dismissScroller();
					updateAttributes((ProductAttribute)tagObject, (ImageView)v);
				}
			}
		}
	}
}
