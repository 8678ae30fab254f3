/*
 * Holds app-wide constants: the server root and an image URL built from it, intent action names,
 * numeric ids for menu options, items, categories and views, cart limits, and user status codes.
 * Every value is a static final fixed when the class is initialised.
 */
package com.dalnorio.android.app;

/**
 * Class containing Dalnorio specific constants
 */
public class Dalnorio {

	//api root; the system property dalnorio.api.root points it at another server
	public static final String API_ROOT = System.getProperty("dalnorio.api.root", "https://orders.example");
	/**
	 * Built once from API_ROOT at class initialisation, so the dalnorio.api.root property must be
	 * set before this class is first touched. The trailing slash lets a file name be appended
	 * directly.
	 */
	public static final String IMAGE_DOWNLOAD_URL = API_ROOT + "/images/iphone_images/";
	/**
	 * Receivers must match these full package-prefixed strings exactly.
	 */
	public static final String INTENT_ACTION_SERVICE_AVAILABLE = "com.dalnorio.android.intent.action.SERVICE_AVAILABLE";
	public static final String INTENT_ACTION_LOGGED_IN = "com.dalnorio.android.intent.action.LOGGED_IN";
	public static final String INTENT_ACTION_LOGGED_OUT = "com.dalnorio.android.intent.action.LOGGED_OUT";
	
	//menu option and item ids
	public static final int JUICE_TYPE = 4;
	public static final int PASTA_TYPE1_ID = 3;
	public static final int PASTA_TYPE2_ID = 7;
	public static final int PASTA_TYPE3_ID = 17;
	public static final int PASTA_TYPE_PENNE = 9;
	public static final int PASTA_TYPE_WHOLEMEAL = 71;
	
	public static final int WINGS_TYPE_ID = 19;
	public static final int SAUCE = 11;
	public static final int TOPPINGS = 2;
	public static final int SPICY = 12;
	public static final int BREAD_TYPE = 28;
	public static final int GELATO_TYPE = 29;
	public static final int PASTA_CHOICE1_ID = 5;
	public static final int PASTA_CHOICE2_ID = 8;
	public static final int PASTA_CHOICE3_ID = 16;
	public static final int OPTION_SIZE = 1;
	public static final int SALAD_CHOICE_ID = 20;
	public static final int BREAD_CHOICE_ID = 10;
	public static final int DRINK_CHOICE_ID = 13;
	public static final int PIZZA_CHOICE1_ID = 27;
	/**
	 * PIZZA_CHOICE1_ID and PIZZA_CHOICE10_ID are both 27, so a check against either one matches
	 * the same option.
	 */
	public static final int PIZZA_CHOICE10_ID = 27;
	public static final int PIZZA_CHOICE2_ID = 14;
	public static final int WINGS_CHOICE_ID = 15;
	public static final int SALAD_CHICKEN_CHOICE = 18;
	public static final int DRINK_CHOICE2_ID = 31;
	public static final int MAIN_COURSE1_ID = 32;
	public static final int MAIN_COURSE2_ID = 33;
	public static final int DRINK_CHOICE3_ID = 34;
	public static final int DRINK_CHOICE4_ID = 35;
	
	public static final int GARLIC_BREAD_3PCS = 52;
	public static final int GARLIC_BREAD_6PCS = 53;
	public static final int WINGS_3PCS = 74;
	public static final int WINGS_6PCS = 75;
	public static final int COMBO_MEGA_MEAL = 101;
	public static final int COMBO_FAMILY_TREAT = 130;
	public static final int COMBO_DOUBLE_DELIGHT = 100;
	
	//cart limitations
	public static final int MIN_ORDER_AMOUNT = 12; //min amount for purchase
	/**
	 * MIN_ORDER_AMOUNT is an int, so comparing it with a fractional total promotes 12 to 12.0.
	 */
	public static final double DELIVERY_CHARGE = 3.50;
	
	//views constants
	public static final int MAIN_MENU_VIEW = 1;
	/**
	 * View ids run from 1 to 6 with no gaps or repeats.
	 */
	public static final int COVERFLOW_VIEW = 2;
	public static final int PASTA_OPTION_VIEW = 3;
	public static final int ORDER_STATUS_VIEW = 4;
	public static final int MY_CART_VIEW = 5;
	public static final int HOW_TO_USE_VIEW = 6;
	
	
	//Menu categories
	public static final int PASTA_CATEGORY = 21;
	public static final int PIZZA_CATEGORY = 22;
	public static final int BEVERAGES_CATEGORY = 23;
	public static final int APETIZERS_CATEGORY = 24;
	public static final int DESSERTS_CATEGORY = 25;
	public static final int LOCATE_CATEGORY = 26;
	/**
	 * Values may repeat across groups: DRINK_CHOICE3_ID and PROMOTIONS_CATEGORY are both 34, so an
	 * id only has meaning within the group it is checked against.
	 */
	public static final int PROMOTIONS_CATEGORY = 34;
	public static final int SPECIAL_CATEGORY = 37;
	
	/**
	 * PMPreferences.getUserStatus returns 0, which is STATUS_NEW_USER, when preferences are set up
	 * but no status is saved. Before setup it returns -1, which matches none of these codes.
	 */
	public static final int STATUS_LOGGED_IN = 2;
	public static final int STATUS_LOGGED_OUT = 1;
	public static final int STATUS_NEW_USER = 0;
	
	
	
	
	
}
