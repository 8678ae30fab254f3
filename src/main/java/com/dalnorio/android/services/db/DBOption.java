/*
 * Reads a product's options and bulk-loads the options table. fetchOptionsOfProductWithId groups
 * product_attributes by option id and asks DBProductAttribute for each option's attributes, so one
 * product costs one query plus one per option. insertMainOptions passes its SELECT terms to
 * DBProduct.insertTerms, and deleteAllOptions empties the table.
 */
package com.dalnorio.android.services.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.dalnorio.android.model.MainOption;
import com.dalnorio.android.model.MainOptionList;
import com.dalnorio.android.model.Option;
import com.dalnorio.android.model.OptionList;

import java.util.ArrayList;
import java.util.List;

public class DBOption {
	/**
	 * Returns null when the product has no attribute rows. The LEFT JOIN keeps an option id that
	 * has no options row, and its name is then read as null. categoryId is only passed on, where
	 * it sets the attribute order.
	 */
	public static OptionList fetchOptionsOfProductWithId(SQLiteDatabase database, int productId , int categoryId){
		OptionList optionList = null;
		String query = "SELECT  pa.option_id,  po.name  FROM product_attributes pa LEFT JOIN options po ON (pa.option_id = po.id) WHERE product_id  = "
				+ productId + " GROUP BY pa.option_id";
		Cursor cursor = database.rawQuery(query, null);
		if(cursor.getCount() > 0){
			optionList = new OptionList();
			cursor.moveToFirst();
			while(!cursor.isAfterLast()) {
				Option option = new Option();
				option.setOptionId(cursor.getInt(0));
				option.setName(cursor.getString(1));
				option.setAttributes( DBProductAttribute.fetchAttributesOfProductWithId(database, productId, option.getOptionId() , categoryId));
				optionList.add(option);
				cursor.moveToNext();
			}
		}
		cursor.close();
		return optionList;
	}
	
	/**
	 * SELECT * is read as columns 0 and 1, so what is printed depends on the column order of
	 * product_attributes.
	 */
	public static void printAllProductOptionsForChecking(SQLiteDatabase database){
		String query = "SELECT  *  from product_attributes order by option_id";
		System.out.println("Printing all option id from the db below...");
		Cursor cursor = database.rawQuery(query, null);
		if(cursor.getCount() > 0){
			int cnt =1;
			cursor.moveToFirst();
			while(!cursor.isAfterLast()) {
				System.out.println(cnt + " ID: " + cursor.getInt(0) + " - " +cursor.getString(1));
				cnt++;
				
				cursor.moveToNext();
			}
		}
		cursor.close();
	}
	
	
	public static void deleteAllOptions(SQLiteDatabase database){
		String query = "DELETE FROM options";
		SQLiteStatement statement = null;
		try{
			statement = database.compileStatement(query);
		}catch (Exception e) {
			Log.i("Error in deleting options Table", e.getMessage());
		}
		statement.execute();
	}
	
	/**
	 * Builds INSERT ... SELECT statements joined by UNION, DBProduct.MAX_COMPOUND_TERMS options a
	 * statement. Single quotes in names are doubled so each name stays one SQL literal. An empty
	 * list writes nothing; a failure is logged and ends the sync.
	 */
	public static void insertMainOptions(SQLiteDatabase database, MainOptionList optionList){
		String query = "INSERT INTO  options (id, name) ";
		List<String> terms = new ArrayList<String>();
		int cnt = 0;
		System.out.println("INSERTING Options below...");
		for(MainOption o : optionList){
			System.out.println( cnt + " - ID: " + o.getOptionId() +" -  " +o.getName());
			// For id 3 and name Chef's Pick this gives "SELECT 3 , 'Chef''s Pick' ".
			// String.valueOf turns a null name into the text null.
			terms.add("SELECT " + o.getOptionId() + " , '" + String.valueOf(o.getName()).replace("'", "''") +"' ");
			cnt++;
		}
		DBProduct.insertTerms(database, query, terms);
	}
	
}
