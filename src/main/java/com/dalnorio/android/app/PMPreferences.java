/*
 * Stores and reads the customer, user status, a version-update value, a delivery postcode and a
 * special request in the app's default SharedPreferences. setUpDefaults must run first, because it
 * loads the handle into a static field that every other method checks. Before setup, each setter
 * silently does nothing and each getter returns its fallback. Setters write with commit, so the
 * value is stored by the time the call returns.
 */
package com.dalnorio.android.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.dalnorio.android.model.Customer;

public class PMPreferences {

	/**
	 * Shared by all methods; it stays null until setUpDefaults runs.
	 */
	private static SharedPreferences sharedPref;
	
	public static final String PREFERENCE_CUST_ID = "id";
	public static final String PREFERENCE_CUST_DEFAULT = "default";
	public static final String PREFERENCE_CUST_FIRST = "first";
	public static final String PREFERENCE_CUST_LAST = "last";
	public static final String PREFERENCE_CUST_POSTCODE = "postcode";
	public static final String PREFERENCE_DELIVERY_PC = "delivery";
	public static final String PREFERENCE_SPECIAL_REQUEST = "special request";
	public static final String PREFERENCE_VERSION_UPDATE = "version_update";
	public static final String PREFERENCE_USER_STATUS = "status";
	
	/**
	 * Initialize preferences
	 * @param context
	 */
	public static void setUpDefaults(Context context) {
		// Each call also resets the delivery postcode to -1, the same value getDeliveryPc returns
		// when nothing is stored, so a saved postcode does not survive a new setup.
		sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
		//reset delivery pc
		setDeliveryPc(-1);
		
	}
	
	/**
	 * Save current customer
	 * @param customer
	 */
	public static void setCustomer(Customer customer) {
		// Once preferences are set up, a null customer throws NullPointerException here. The names
		// are stored as strings; the id, default id and postcode are stored as ints.
		if(sharedPref != null) {
			SharedPreferences.Editor editor = sharedPref.edit();
			editor.putInt(PREFERENCE_CUST_ID, customer.getId());
			editor.putInt(PREFERENCE_CUST_DEFAULT, customer.getDefaultId());
			editor.putInt(PREFERENCE_CUST_POSTCODE, customer.getPostCode());
			editor.putString(PREFERENCE_CUST_FIRST, customer.getFirstName());
			editor.putString(PREFERENCE_CUST_LAST, customer.getLastName());
			editor.commit();
		}
	}
	
	public static void setUserStatus(int status) {
		if(sharedPref != null) {
			SharedPreferences.Editor editor = sharedPref.edit();
			editor.putInt(PREFERENCE_USER_STATUS, status);
			editor.commit();
		}
	}
	
	public static int getUserStatus() {
		// Two fallbacks: -1 when setUpDefaults has not run, and 0 when it has but no status was
		// saved.
		int status = -1;
		if(sharedPref != null) {
			status = sharedPref.getInt(PREFERENCE_USER_STATUS, 0);
		}
		return status;
	}
	
	public static void setVersionUpdate(int version) {
		if(sharedPref != null) {
			SharedPreferences.Editor editor = sharedPref.edit();
			editor.putInt(PREFERENCE_VERSION_UPDATE, version);
			editor.commit();
		}
	}
	
	public static int getVersionUpdate() {
		// The result is 1 when nothing is stored, whether or not setup ran, so a stored 1 cannot
		// be told apart from no value.
		int status = 1;
		if(sharedPref != null) {
			status = sharedPref.getInt(PREFERENCE_VERSION_UPDATE, 1);
		}
		return status;
	}
	
	public static int getCustomerId() {
		int result = -1;
		if(sharedPref != null) {
			result = sharedPref.getInt(PREFERENCE_CUST_ID, -1);
		}
		return result;
	}
	
	public static int getCustomerPostCode() {
		int result = -1;
		if(sharedPref != null) {
			result = sharedPref.getInt(PREFERENCE_CUST_POSTCODE, -1);
		}
		return result;
	}
	
	public static String getCustomerName() {
		String name = "";
		if(sharedPref != null) {
			// With no saved names, the result is a single space; before setup, it is an empty
			// string.
			name = sharedPref.getString(PREFERENCE_CUST_FIRST, "") + " " + sharedPref.getString(PREFERENCE_CUST_LAST, "");
		}
		return name;
		
	}
	
	public static void setDeliveryPc(int pc) {
		if(sharedPref != null) {
			SharedPreferences.Editor editor = sharedPref.edit();
			editor.putInt(PREFERENCE_DELIVERY_PC, pc);
			editor.commit();
		}
	}
	
	public static int getDeliveryPc() {
		int result = -1;
		if(sharedPref != null) {
			result  = sharedPref.getInt(PREFERENCE_DELIVERY_PC, -1);
		}
		return result;
	}
	
	public static void setSpecialRequest(String request) {
		if(sharedPref != null) {
			SharedPreferences.Editor editor = sharedPref.edit();
			editor.putString(PREFERENCE_SPECIAL_REQUEST, request);
			editor.commit();
		}
	}
	
	public static String getSpecialRequest() {
		String request = "";
		if(sharedPref != null) {
			request  = sharedPref.getString(PREFERENCE_SPECIAL_REQUEST, "");
		}
		return request;
	}
}
