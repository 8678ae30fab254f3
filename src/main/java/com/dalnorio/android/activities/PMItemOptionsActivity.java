/*
 * Shows one product's option screen. initData loads the product named by the "productId" extra and
 * sorts its options by exact name into size, spicy, sauce, juice, pasta and other slots.
 * setupViews and the build methods then read those slots. Pasta attributes become a row of image
 * buttons tagged with their list index. Size, juice and other share the first general button, and
 * spicy and sauce share the second; each click cycles to the next attribute. Every selection
 * change goes through updateCurrentAttributesAndPrice, which rebuilds the attribute list and total
 * that addToCart packs into a CustomerBasket.
 */
package com.dalnorio.android.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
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

public class PMItemOptionsActivity extends Activity implements View.OnClickListener {
	/**
	 * Tag values for the two general buttons, which onClick switches on. Any other Integer tag,
	 * meaning a pasta button's index, falls through to the pasta handler.
	 */
	private static final int OPTION_SIZE = 111;
	private static final int OPTION_SPICY = 112;
	private static final int OPTION_SAUCE = 113;
	private static final int OPTION_JUICE = 114;
	private static final int OPTION_OTHER = 115;
	Button backBtn;
	Button addToCartBtn;
	Button qtyPlusBtn,qtyMinusBtn;
	Button generalOptionBtn;
	Button generalOption2Btn;
	TextView generalOptionLabelTV;
	TextView generalOptionValueTV;
	RelativeLayout animationLayout;
	TextView itemNameTV;
	TextView generalOptionLabel2TV;
	TextView generalOptionValue2TV;
	TextView priceTV;
	TextView qtyTV;
	ImageView itemIV;
	LinearLayout optionsLayout;
	TextView attributeTV;
	Product item;
	int currentQty = 1;
	/**
	 * Image scales. buildOptionViews sets both before buildSizeOptions builds sizeArray from them,
	 * so that order in onCreate matters.
	 */
	float minScale = 0.7f;
	float maxScale = 1.0f;
	Option sizeOption;
	Option spicyOption;
	Option sauceOption;
	Option juiceOption;
	Option otherOption;
	/**
	 * Stays null unless an option is named "Pasta". addToCart uses it to decide whether a pasta
	 * choice is required.
	 */
	List<Option> pastaOptions = null;
	ProductAttribute selectedPastaAttribute = null;
	ProductAttribute selectedSizeAttribute = null;
	ProductAttribute selectedSpicyAttribute = null;
	ProductAttribute selectedSauceAttribute = null;
	ProductAttribute selectedJuiceAttribute = null;
	ProductAttribute selectedOtherAttribute = null;
	/**
	 * Attributes of every "Pasta" option, flattened in order. Button i in btnArray maps to index i
	 * here.
	 */
	List<ProductAttribute> pastaAttributes = null;
	List<Button> btnArray;
	/**
	 * Rebuilt by updateCurrentAttributesAndPrice. It stays null if that is never called, for
	 * example when the product has no options.
	 */
	List<ProductAttribute> currentAttributes = null;
	/**
	 * One image scale per size attribute, indexed like sizeOption's attribute list.
	 */
	float[] sizeArray;
	/**
	 * Base price plus the prices of all selected attributes. This is also the amount placed in the
	 * basket.
	 */
	double price;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.itemoptions);
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			int productId = extras.getInt("productId");
			// A missing extra reads as 0, so initData is skipped and item stays null.
			if (productId > 0) {
				initData(productId);
			}
		}
		// These steps must follow initData because each one reads item or the option fields it
		// filled.
		setupViews();
		buildOptionViews();
		buildSizeOptions();
		buildSpicyOptions();
		buildSauceOptions();
		buildJuiceOptions();
		buildOtherOptions();
	}

	@Override
	protected void onResume() {
		super.onResume();
		DalnorioApp.setSelectedView(Dalnorio.PASTA_OPTION_VIEW);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void initData(int productId) {
		// Options are matched by exact, case-sensitive name. A repeated name, or a second
		// unrecognised one, replaces the earlier option in its slot. The exception is "Pasta",
		// whose options are merged.
		item = DalnorioApp.getDetailsOfProductWithId(productId);
		List<Option> itemOptions = item.getOptions();
		if (itemOptions != null) {
			for (Option option : itemOptions) {
				if (option.getName().equals("Size")) {
					sizeOption = option;
				} else if (option.getName().equals("Spicy")) {
					spicyOption = option;
				} else if (option.getName().equals("Sauce")) {
					sauceOption = option;
				} else if (option.getName().equals("Juice Type")) {
					juiceOption = option;
				} else {
					if (option.getName().equals("Pasta")) {
						if (pastaOptions == null) {
							pastaOptions = new ArrayList<Option>();
						}
						pastaOptions.add(option);
						if (pastaAttributes == null) {
							pastaAttributes = new ArrayList<ProductAttribute>();
						}
						for (ProductAttribute attribute : option
								.getAttributes()) {
							pastaAttributes.add(attribute);
						}
					} else {
						otherOption = option;
					}
				}
			}
		}
		price = item.getPrice();
	}

	private void setupViews() {
		// Buttons
		animationLayout = (RelativeLayout) findViewById(R.id.animationLayout);
		backBtn = (Button) findViewById(R.id.backBtn);
		backBtn.setOnClickListener(this);
		addToCartBtn = (Button) findViewById(R.id.addToCartBtn);
		addToCartBtn.setOnClickListener(this);
		// Images
		itemIV = (ImageView) findViewById(R.id.itemIV);
		// Texts
		itemNameTV = (TextView) findViewById(R.id.itemNameTV);
		attributeTV = (TextView) findViewById(R.id.attributeTV);
		priceTV = (TextView) findViewById(R.id.priceTV);

		generalOptionBtn = (Button) findViewById(R.id.generalOptionBtn);
		generalOption2Btn = (Button) findViewById(R.id.generalOption2Btn);

		// The first general button is hidden only when the product has no options at all.
		if (item.getOptions() == null) {
			generalOptionBtn.setVisibility(View.INVISIBLE);
		} else {
			generalOptionBtn.setOnClickListener(this);
		}
		generalOption2Btn.setOnClickListener(this);
		generalOptionLabelTV = (TextView) findViewById(R.id.generalOptionLabelTV);
		generalOptionValueTV = (TextView) findViewById(R.id.generalOptionValueTV);
		generalOptionLabel2TV = (TextView) findViewById(R.id.generalOptionLabel2TV);
		generalOptionValue2TV = (TextView) findViewById(R.id.generalOptionValue2TV);
		qtyTV = (TextView) findViewById(R.id.qtyTV);
		qtyPlusBtn = (Button) findViewById(R.id.qtyPlusBtn);
		qtyMinusBtn = (Button) findViewById(R.id.qtyMinusBtn);
		qtyPlusBtn.setOnClickListener(this);
		qtyMinusBtn.setOnClickListener(this);
		// Texts
		qtyTV.setText("" + currentQty);
		// Shows the base price, because no attribute is selected yet.
		updatePrice();
		itemNameTV.setText(item.getName());
		// Images
		Drawable d = DalnorioApp.getDrawableIdForProductName(item.getImageName(), this);
		itemIV.setBackgroundDrawable(d);
	}

	/**
	 * Both branches use scales 1.0 and 1.3. Only with pasta does it call AnimUtils on the image
	 * and build one button per pasta attribute.
	 */
	private void buildOptionViews() {
		if (pastaAttributes == null) {
			minScale = 1.0f;
			maxScale = 1.3f;
		} else {
			minScale = 1.0f;
			maxScale = 1.3f;
			AnimUtils.startScaleAnim(itemIV, minScale, minScale);
			optionsLayout = (LinearLayout) findViewById(R.id.optionsLayout);
			attributeTV.setText("Select a pasta");
			btnArray = new ArrayList<Button>();
			for (int i = 0; i < pastaAttributes.size(); i++) {
				ProductAttribute attribute = pastaAttributes.get(i);
				Button btn = new Button(this);
				String imageName = getOptionImageName(attribute.getOptionValueName());
				Drawable d = DalnorioApp.getDrawableWithName(imageName, this);
				btn.setBackgroundDrawable(d);
				btn.setOnClickListener(this);
				// The tag is the index back into pastaAttributes and btnArray. onClick routes it
				// to onSelectPastaOption.
				btn.setTag(new Integer(i));
				optionsLayout.addView(btn);
				btnArray.add(btn);
			}
		}
	}

	private void onSelectPastaOption(Button btn) {
		Integer position = (Integer) btn.getTag();
		selectedPastaAttribute = pastaAttributes.get(position);
		attributeTV.setText(selectedPastaAttribute.getOptionValueName());
		String imageName = getOptionImageName(selectedPastaAttribute.getOptionValueName());
		Drawable selectedImage = DalnorioApp.getDrawableWithName(imageName, this);
		ImageView animIV = new ImageView(this);
		animIV.setImageDrawable(selectedImage);
		// loc1 is the button's position in the window. It becomes the margins of a floating copy
		// of the pasta image inside animationLayout.
		int[] loc1 = new int[2];
		btn.getLocationInWindow(loc1);
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		float density = metrics.density;    
		
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(30, 40);		
		params.leftMargin = loc1[0];
		// At density ≤ 1 the copy starts 20 px above the button, otherwise 40 px above.
		if(density<=1){
			params.topMargin = loc1[1]-20;
		}
		else{
			params.topMargin = loc1[1]-40;
		}
		params.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
		params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
		animationLayout.addView(animIV, params);
		animationLayout.bringToFront();
		int[] loc2 = new int[2];
		itemIV.getLocationInWindow(loc2);		
		int xOffset ;
		if(density<=1){
			loc2[1] = loc2[1] - 30;
			xOffset = 45;
			
		}
		else{
			loc2[1] = loc2[1] - 40;
			xOffset = 70;
		}
		// Moves the copy toward the image centre. For example, at density 1 with the button at
		// (10, 500) and a 200×300 image at (100, 200), loc2 y becomes 170. dx = 100 − 10 + 100 −
		// 45 = 145 and dy = 170 − 500 + 150 = −180.
		AnimUtils.startTranslateAnim(animIV, mAnimationListener, loc2[0]
				- loc1[0] + (itemIV.getWidth() / 2) 
				- xOffset, loc2[1] - loc1[1]
				+ (itemIV.getHeight() / 2));
		// Images
		updateSelectedPastaOptionBtn(btn);
		updateCurrentAttributesAndPrice();
	}

	/**
	 * Gives the clicked button the "_over" image and every other button its plain "drag_" image.
	 * The loop index must match pastaAttributes order.
	 */
	private void updateSelectedPastaOptionBtn(Button optionBtn) {
		for (int i = 0; i < btnArray.size(); i++) {
			Button btn = btnArray.get(i);
			if ((Integer) btn.getTag() != (Integer) optionBtn.getTag()) {
				ProductAttribute attribute = pastaAttributes.get(i);
				String imageName = getOptionImageName(attribute
						.getOptionValueName());
				Drawable d = DalnorioApp.getDrawableWithName(imageName, this);
				btn.setBackgroundDrawable(d);
			} else {
				String imageName = getHoveredOptionImageName(selectedPastaAttribute
						.getOptionValueName());
				Drawable d = DalnorioApp.getDrawableWithName(imageName, this);
				btn.setBackgroundDrawable(d);
			}
		}
	}

	private void buildSizeOptions() {
		if (sizeOption != null) {
			generalOptionLabelTV.setText("Size : ");
			generalOptionBtn.setTag(new Integer(OPTION_SIZE));
			// The first attribute is preselected. An empty attribute list makes get(0) throw
			// IndexOutOfBoundsException.
			selectedSizeAttribute = sizeOption.getAttributes().get(0);
			// 2, 3 or 4 attributes get a scale table. With scales 1.0 and 1.3, three sizes
			// give {1.0, 1.15, 1.3}. A fourth size reuses minScale, and so does every size of any
			// other count.
			switch (sizeOption.getAttributes().size()) {
			case 2:
				sizeArray = new float[] { minScale, maxScale };				
				break;
			case 3:
				sizeArray = new float[] { minScale,
						(minScale + maxScale) / 2, maxScale };				
				break;
			case 4:
				sizeArray = new float[] { minScale,
						(minScale + maxScale) / 2, maxScale, minScale };				
				break;
			default:
				sizeArray = new float[sizeOption.getAttributes().size()];
				java.util.Arrays.fill(sizeArray, minScale);
			}
			// The value label and price now reflect the default size.
			updateCurrentAttributesAndPrice();
		}
	};

	/**
	 * Advances to the next size and wraps from the last to the first. The image scale animates
	 * from the old size's scale to the new one. With three sizes and the last selected, it goes
	 * from 1.3 back to 1.0 at index 0.
	 */
	private void onSizeChange() {
		int index = sizeOption.getAttributes().indexOf(selectedSizeAttribute);
		int count = sizeOption.getAttributes().size();
		float from = sizeArray[index];	
		if (index == count - 1) {			
			index = 0;
		} else {
			index=index+1;
		}
		float to = sizeArray[index];
		selectedSizeAttribute = sizeOption.getAttributes().get(index);
		AnimUtils.startScaleAnim(itemIV, from, to);
		updateCurrentAttributesAndPrice();
	}

	/**
	 * Spicy and sauce share the second button. If both exist, buildSauceOptions runs later and
	 * overwrites the tag and label, so the button cycles sauce only while the first spicy
	 * attribute stays priced.
	 */
	private void buildSpicyOptions() {
		if (spicyOption != null) {
			generalOptionLabel2TV.setVisibility(View.VISIBLE);
			generalOptionLabel2TV.setText("Options : ");
			generalOptionValue2TV.setVisibility(View.VISIBLE);
			generalOption2Btn.setVisibility(View.VISIBLE);
			generalOption2Btn.setTag(new Integer(OPTION_SPICY));
			selectedSpicyAttribute = spicyOption.getAttributes().get(0);
			updateCurrentAttributesAndPrice();
		}
	}

	/**
	 * Same wrap-around cycling as onSizeChange, but with no scale change.
	 */
	private void onSpicyChange() {
		int index = spicyOption.getAttributes().indexOf(selectedSpicyAttribute);
		int count = spicyOption.getAttributes().size();
		if (index == count - 1) {			
			index = 0;
		} else {
			index++;
		}
		selectedSpicyAttribute = spicyOption.getAttributes().get(index);
		updateCurrentAttributesAndPrice();
	}

	private void buildSauceOptions() {
		if (sauceOption != null) {
			generalOptionLabel2TV.setVisibility(View.VISIBLE);
			generalOptionLabel2TV.setText("");
			generalOptionValue2TV.setVisibility(View.VISIBLE);
			generalOption2Btn.setVisibility(View.VISIBLE);
			generalOption2Btn.setTag(new Integer(OPTION_SAUCE));
			selectedSauceAttribute = sauceOption.getAttributes().get(0);
			updateCurrentAttributesAndPrice();
		}
	}

	private void onSauceChange() {
		int index = sauceOption.getAttributes().indexOf(selectedSauceAttribute);
		int count = sauceOption.getAttributes().size();
		if (index == count - 1) {
			index=0;
		} else {
			index=index+1;
		}
		selectedSauceAttribute = sauceOption.getAttributes().get(index);
		updateCurrentAttributesAndPrice();
	}

	/**
	 * Size, juice and other share the first button's tag. The last one built, in the order size,
	 * juice, other, decides which option that button cycles.
	 */
	private void buildJuiceOptions() {
		if (juiceOption != null) {
			generalOptionLabelTV.setText("");
			generalOptionBtn.setTag(new Integer(OPTION_JUICE));
			selectedJuiceAttribute = juiceOption.getAttributes().get(0);
			updateCurrentAttributesAndPrice();
		}
	}

	private void onJuiceChange() {
		int index = juiceOption.getAttributes().indexOf(selectedJuiceAttribute);
		int count = juiceOption.getAttributes().size();
		if (index == count - 1) {			
			index=0;
		} else {
			index=index+1;
		}
		selectedJuiceAttribute = juiceOption.getAttributes().get(index);
		updateCurrentAttributesAndPrice();
	}

	private void buildOtherOptions() {
		if (otherOption != null) {
			generalOptionLabelTV.setText("");
			generalOptionBtn.setTag(new Integer(OPTION_OTHER));
			selectedOtherAttribute = otherOption.getAttributes().get(0);
			updateCurrentAttributesAndPrice();
		}
	}

	private void onOtherChange() {
		int index = otherOption.getAttributes().indexOf(selectedOtherAttribute);
		int count = otherOption.getAttributes().size();
		if (index == count - 1) {			
			index=0;
		} else {
			index=index+1;
		}
		selectedOtherAttribute = otherOption.getAttributes().get(index);
		updateCurrentAttributesAndPrice();
	}

	/**
	 * Quantity never drops below 1 and has no upper bound. It is not folded into price.
	 */
	private void onQtyChange(boolean increment) {
		if (increment) {
			currentQty++;
		} else {
			if (currentQty > 1) {
				currentQty--;
			}
		}
		qtyTV.setText("" + currentQty);
	}

	/**
	 * Restarts from the base price so repeated calls don't accumulate. For example, base 8.50 with
	 * pasta "1.00" and size "2.50" gives 12.00. Attribute prices are strings, and a non-numeric
	 * one makes Double.parseDouble throw NumberFormatException.
	 */
	private void updateCurrentAttributesAndPrice() {
		price = item.getPrice();
		currentAttributes = new ArrayList<ProductAttribute>();
		if (selectedPastaAttribute != null) {
			currentAttributes.add(selectedPastaAttribute);
			price = price
					+ Double.parseDouble(selectedPastaAttribute.getPrice());
		}
		if (selectedSizeAttribute != null) {
			currentAttributes.add(selectedSizeAttribute);
			price = price + Double.parseDouble(selectedSizeAttribute.getPrice());
			// Size, juice and other all write this label, so the last selected one in this order
			// is what shows.
			generalOptionValueTV.setText(selectedSizeAttribute
					.getOptionValueName());
		}
		if (selectedSpicyAttribute != null) {
			currentAttributes.add(selectedSpicyAttribute);
			price = price
					+ Double.parseDouble(selectedSpicyAttribute.getPrice());
			generalOptionValue2TV.setText(selectedSpicyAttribute
					.getOptionValueName());
		}
		if (selectedSauceAttribute != null) {
			currentAttributes.add(selectedSauceAttribute);
			price = price
					+ Double.parseDouble(selectedSauceAttribute.getPrice());
			generalOptionValue2TV.setText(selectedSauceAttribute
					.getOptionValueName());
		}
		if (selectedJuiceAttribute != null) {
			currentAttributes.add(selectedJuiceAttribute);
			price = price
					+ Double.parseDouble(selectedJuiceAttribute.getPrice());
			generalOptionValueTV.setText(selectedJuiceAttribute
					.getOptionValueName());
		}
		if (selectedOtherAttribute != null) {
			currentAttributes.add(selectedOtherAttribute);
			price = price
					+ Double.parseDouble(selectedOtherAttribute.getPrice());
			generalOptionValueTV.setText(selectedOtherAttribute
					.getOptionValueName());
		}
		updatePrice();
	}
	 
	private void updatePrice() {
		String priceString = DalnorioApp.getFormattedPrice(price);
		priceTV.setText(priceString);
	}

	/**
	 * Any name containing "Wholemeal" maps to "wholemeal"; otherwise it is lowercased. For
	 * example, "Penne" becomes "drag_penne".
	 */
	private String getOptionImageName(String attrName) {
		String optionValueName = attrName;
		if (optionValueName.contains("Wholemeal")) {
			optionValueName = "wholemeal";
		} else {
			optionValueName = optionValueName.toLowerCase();
		}
		return "drag_" + optionValueName;
	}

	/**
	 * Same name mapping as getOptionImageName, with a suffix instead, so "Penne" becomes
	 * "penne_over".
	 */
	private String getHoveredOptionImageName(String attrName) {
		String optionValueName = attrName;
		if (optionValueName.contains("Wholemeal")) {
			optionValueName = "wholemeal";
		} else {
			optionValueName = optionValueName.toLowerCase();
		}
		return optionValueName + "_over";
	}

	/**
	 * A pasta choice is required only when the product has pasta options.
	 */
	private void addToCart() {
		if (pastaOptions != null && pastaOptions.size() > 0) {
			if (selectedPastaAttribute == null) {
				ViewUtils.showToast(R.string.pasta_options_not_selected,
						getApplicationContext());
			} else {
				checkCredentialsAndLoadCart();
			}
		} else {
			checkCredentialsAndLoadCart();
		}
	}

	/**
	 * Builds the basket from the current quantity, attributes and price. A logged-in user gets the
	 * order added directly and is switched to the cart tab. Otherwise the basket is handed to
	 * PMLoginActivity through a static setter and the login screen is pushed onto PMMenuGroup.
	 */
	private void checkCredentialsAndLoadCart() {
		CustomerBasket basket = new CustomerBasket();
		basket.setQuantity(currentQty);
		basket.setCustomerId(PMPreferences.getCustomerId());
		basket.setProductId(item.getProductId());
		basket.setProduct(item);
		basket.setBasketItemAttributes(currentAttributes);
		basket.setAmount(price);
		if (PMPreferences.getUserStatus() == Dalnorio.STATUS_LOGGED_IN) {
			DalnorioApp.addOrderUsingBasket(basket);
			PMTabActivity.setSelectedTab(PMTabActivity.TAB_CART);	
		} else {	
			PMLoginActivity.setBasket(basket);		
			Intent i = new Intent(this, PMLoginActivity.class);	
			PMMenuGroup.pushActivity(i);
		
		}
		
	}

	public void onClick(View v) {
		if (v == qtyPlusBtn) {
			onQtyChange(true);
		} else if (v == qtyMinusBtn) {
			onQtyChange(false);
		} else if (v == backBtn) {
			PMMenuGroup.group.back();
		} else if (v == addToCartBtn) {
			addToCart();
		} else {
			// Every view not matched above must be a Button with an Integer tag to do anything.
			Object tag = v.getTag();
			if (tag != null && v instanceof Button) {
				if (tag instanceof Integer) {
					Integer optionTag = (Integer) tag;
					switch (optionTag) {
					case OPTION_SIZE:
						onSizeChange();
						break;
					case OPTION_SPICY:
						onSpicyChange();
						break;
					case OPTION_SAUCE:
						onSauceChange();
						break;
					case OPTION_JUICE:
						onJuiceChange();
						break;
					case OPTION_OTHER:
						onOtherChange();
						break;
					// Pasta buttons land here. They are ignored while isAnimating is set, so a new
					// flying image isn't started mid-flight.
					default:
						if (!isAnimating) {
							onSelectPastaOption((Button) v);
						}
					}
				}
			}
		}
	}

	/**
	 * Set by mAnimationListener on start and cleared on end.
	 */
	private boolean isAnimating = false;

	Animation.AnimationListener mAnimationListener = new Animation.AnimationListener() {
		public void onAnimationStart(Animation animation) {
			isAnimating = true;
		}

		public void onAnimationRepeat(Animation animation) {

		}

		// Removes every child of animationLayout, including the floating copies added in
		// onSelectPastaOption.
		public void onAnimationEnd(Animation animation) {
			if (animationLayout != null) {
				animationLayout.removeAllViews();
			}
			isAnimating = false;
		}
	};

}
