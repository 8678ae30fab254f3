/*
 * Reads and writes product_attributes rows, each one value of an option for a product with a
 * price, and loads the option_values table of value names. The fetch joins attribute rows with
 * their value names. insertProductAttribute runs one statement per attribute, so a failing row is
 * logged and the rest still go in. insertMainOptionValues instead uses the batched insertTerms,
 * where a failure stops the load.
 */
package com.dalnorio.android.services.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.dalnorio.android.app.Dalnorio;
import com.dalnorio.android.model.MainOptionValue;
import com.dalnorio.android.model.MainOptionValueList;
import com.dalnorio.android.model.ProductAttribute;
import com.dalnorio.android.model.ProductAttributeList;

import java.util.ArrayList;
import java.util.List;

public class DBProductAttribute {
	/**
	 * Returns null when nothing matches. The LEFT JOIN keeps attributes that have no option_values
	 * row, and their name is then null. Only the promotions category is sorted by value name; for
	 * any other category the query sets no order. The price is read as a string.
	 */
	public static List<ProductAttribute> fetchAttributesOfProductWithId(SQLiteDatabase database, int productId , int optionId , int categoryId){
		List<ProductAttribute> attributeList = null;
		String query = "SELECT  pa.id, pa.option_value_id, pov.name, pa.price , pa.option_id , pa.product_id FROM product_attributes pa LEFT JOIN option_values pov ON (pa.option_value_id = pov.id) WHERE product_id  = "
				+ productId + " AND option_id = " + optionId;
		if(categoryId == Dalnorio.PROMOTIONS_CATEGORY){
			query += " order by pov.name ASC";
		}
		
		Cursor cursor = database.rawQuery(query, null);
		if(cursor.getCount() > 0){
			attributeList = new ArrayList<ProductAttribute>();
			cursor.moveToFirst();
			while(!cursor.isAfterLast()){
				ProductAttribute attribute = new ProductAttribute();
				attribute.setAttributeId(cursor.getInt(0));
				attribute.setOptionValueId(cursor.getInt(1));
				attribute.setOptionValueName(cursor.getString(2));
				attribute.setPrice(cursor.getString(3));
				attribute.setOptionId(cursor.getInt(4));
				attribute.setProductId(cursor.getInt(5));
				attributeList.add(attribute);
				cursor.moveToNext();
			}
		}
		cursor.close();
		
		return attributeList;
	}
	
	 public static void insertProductAttribute( SQLiteDatabase database , ProductAttributeList productAttributeList){
	   System.out.println("Insert Attributes count: " + productAttributeList.size());
	   for(ProductAttribute pa : productAttributeList){
	    // Attribute 5, option 2, value 8, product 12 and price 1.5 give values(5 , 2 , 8 , 12 ,
	    // '1.5'). The price is quoted text, with its quotes doubled.
	    String query = "INSERT INTO  product_attributes (id, option_id, option_value_id,  product_id, price) values("+pa.getAttributeId() + " , "+pa.getOptionId() + " , " + pa.getOptionValueId() + " , " +pa.getProductId()+" , '"+String.valueOf(pa.getPrice()).replace("'", "''")+"') ";
	    SQLiteStatement statement;
	    try {

	     statement = database.compileStatement(query);
	     statement.execute();
	    } catch (Exception e) {
	     // Logging instead of rethrowing lets the loop go on to the next attribute.
	     Log.i("SQL Error on attribute ID: "+pa.getAttributeId() + " , "+pa.getOptionId() + " , " + pa.getOptionValueId() + " , " +pa.getProductId(), e.getLocalizedMessage());
	    }
	   }
	   
	  }
	
	public static void deleteAllAttributes(SQLiteDatabase database){
		String query = "DELETE FROM product_attributes";
		SQLiteStatement statement = null;
		try{
			statement = database.compileStatement(query);
		}catch (Exception e) {
			Log.i("Error in deleting product", e.getMessage());
		}
		statement.execute();
	}
	
	public static void deleteAllOptionValues(SQLiteDatabase database){
		String query = "DELETE FROM option_values";
		SQLiteStatement statement = null;
		try{
			statement = database.compileStatement(query);
		}catch (Exception e) {
			Log.i("Error in deleting product", e.getMessage());
		}
		statement.execute();
	}
	
	
	/**
	 * Uses the same INSERT ... SELECT ... UNION form, DBProduct.MAX_COMPOUND_TERMS values a
	 * statement. A failure is logged and ends the sync.
	 */
	public static void insertMainOptionValues(SQLiteDatabase database, MainOptionValueList prodOptionList){
		// Each value becomes "SELECT id , 'name' " with quotes doubled, the same form DBOption
		// uses for options.
		String query = "INSERT INTO  option_values (id, name) ";
		List<String> terms = new ArrayList<String>();
		for(MainOptionValue o : prodOptionList){
			terms.add("SELECT " + o.getOptionValueId() + " , '" + String.valueOf(o.getName()).replace("'", "''") + "' ");
		}
		DBProduct.insertTerms(database, query, terms);
	}
	
}
