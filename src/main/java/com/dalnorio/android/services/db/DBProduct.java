/*
 * Reads products from the local SQLite catalogue and writes them in bulk. Each fetch maps cursor
 * columns in SELECT order onto a Product. The detail fetches also load options through DBOption,
 * which in turn loads attributes through DBProductAttribute. insertTerms is the shared batch
 * writer used here and by DBOption and DBProductAttribute. insertProducts writes products in
 * batches, collects every option's attributes on the way, and writes those attributes after the
 * products.
 */
package com.dalnorio.android.services.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;
import android.util.Log;

import com.dalnorio.android.model.Option;
import com.dalnorio.android.model.Product;
import com.dalnorio.android.model.ProductAttribute;
import com.dalnorio.android.model.ProductAttributeList;
import com.dalnorio.android.model.ProductList;

import java.util.ArrayList;
import java.util.List;

public class DBProduct {
	/**
	 * Returns null when the category has no products, otherwise a list sorted by name. Only name,
	 * description, image and id are read. The category id comes from the argument, not the row.
	 */
	public static ProductList fetchProductsWithCategoryId(SQLiteDatabase database, int categoryId){
		ProductList productList = null;
		String query = "SELECT name, description ,image, id FROM products  WHERE products.category_id = "+ categoryId + " order by name ASC";
		Cursor cursor  = database.rawQuery(query, null);
		if(cursor.getCount() > 0){
			productList = new ProductList();
			cursor.moveToFirst();
			while(!cursor.isAfterLast()){
				Product product = new Product();
				product.setName(cursor.getString(0));
				product.setDescription(cursor.getString(1));
				product.setImageName(cursor.getString(2));
				product.setProductId(cursor.getInt(3));
				product.setCategoryId(categoryId);
				productList.add(product);
				cursor.moveToNext();
			}
		}
		cursor.close();
		return productList;
	}
	
	public static Product fetchDetailsOfProductWithName(SQLiteDatabase database, String name){
		Product product = null;
		// Both sides go through lower(), so the match ignores case. Doubling quotes keeps the name
		// one literal. If several rows match, only the first is read.
		String query = "SELECT id, price, special_price, tax_rate, name, description, image, category_id FROM products  WHERE lower(name) = lower('"+ String.valueOf(name).replace("'", "''") + "')";
		Cursor cursor  = database.rawQuery(query, null);
		System.out.println("query count = " + cursor.getCount());
		if(cursor.getCount() > 0){
			product = new Product();
			cursor.moveToFirst();
			product.setProductId(cursor.getInt(0));
			product.setPrice(cursor.getDouble(1));
			product.setSpecialPrice(cursor.getDouble(2));
			product.setTax(cursor.getDouble(3));
			product.setName(cursor.getString(4));
			product.setDescription(cursor.getString(5));
			product.setImageName(cursor.getString(6));
			product.setCategoryId(cursor.getInt(7));
			// The option lookup uses the id and category just read from this row.
			product.setOptions(DBOption.fetchOptionsOfProductWithId(database, cursor.getInt(0) , product.getCategoryId()));
		}
		cursor.close();
		return product;
	}
	
	public static Product fetchDetailsOfProductWithId(SQLiteDatabase database, int productId){
		Product product = null;
		String query = "SELECT id, price, special_price, tax_rate, name, description, image, category_id FROM products  WHERE id = "+ productId;
		Cursor cursor  = database.rawQuery(query, null);
		if(cursor.getCount() > 0){
			product = new Product();
			cursor.moveToFirst();
			product.setProductId(cursor.getInt(0));
			product.setPrice(cursor.getDouble(1));
			product.setSpecialPrice(cursor.getDouble(2));
			product.setTax(cursor.getDouble(3));
			product.setName(cursor.getString(4));
			product.setDescription(cursor.getString(5));
			product.setImageName(cursor.getString(6));
			product.setCategoryId(cursor.getInt(7));
			// productId equals column 0 here, because the row was matched on it.
			product.setOptions(DBOption.fetchOptionsOfProductWithId(database, productId, product.getCategoryId()));
			
		}
		cursor.close();
		
		if(productId == 215){
			DBOption.printAllProductOptionsForChecking(database);
		}
		
		return product;
	}
	
	/** SQLite's limit on the SELECT terms joined by UNION in one statement */
	public static final int MAX_COMPOUND_TERMS = 500;

	/**
	 * Runs the INSERT with its SELECT terms joined by UNION, MAX_COMPOUND_TERMS terms a statement.
	 * UNION goes only between terms of one statement, so identical rows in it collapse into one.
	 * An empty list writes nothing; a failure is logged and ends the sync.
	 */
	static void insertTerms(SQLiteDatabase database, String query, List<String> terms){
		// 1200 terms run as statements of terms 0–499, 500–999 and 1000–1199; Math.min clips the
		// last subList. With no terms, the loop body never runs.
		for(int from = 0; from < terms.size(); from += MAX_COMPOUND_TERMS){
			String union = TextUtils.join(" UNION ", terms.subList(from, Math.min(from + MAX_COMPOUND_TERMS, terms.size())));
			try {
				database.compileStatement(query + union).execute();
			} catch (Exception e) {
				Log.i("SQL Error", e.getLocalizedMessage());
				// Rethrowing stops the caller. Chunks that already ran are not undone here.
				throw e;
			}
		}
	}

	public static void deleteAllProducts(SQLiteDatabase database){
		String query = "DELETE FROM products";
		SQLiteStatement statement = null;
		try{
			statement = database.compileStatement(query);
		}catch (Exception e) {
			Log.i("Error in deleting product", e.getMessage());
		}
		statement.execute();
	}
	
	
	/**
	 * Writes the products in INSERT ... SELECT statements of at most MAX_COMPOUND_TERMS products
	 * each, then their attributes one row at a time. A null or empty list writes nothing.
	 */
	public static void insertProducts(SQLiteDatabase database, ProductList prodList){
		// A null or empty list skips the products and their attributes alike.
		if(prodList != null && prodList.size() > 0){
			String query = "INSERT INTO  products (id, name, price, special_price, tax_rate, image, description, category_id ) ";
			List<String> terms = new ArrayList<String>();
			ProductAttributeList productAttributeList = new ProductAttributeList (); 
			for(Product p : prodList){
				
				// Product 12, Chef's Pick, price 9.5 starts "SELECT 12 , 'Chef''s Pick' , 9.5
				// ...". Numbers appear as Java prints them, and null strings become the text null.
				terms.add("SELECT " + p.getProductId() + " , '" + String.valueOf(p.getName()).replace("'", "''") +"' , "+p.getPrice() + " , " + p.getSpecialPrice() + " , " + p.getTax()
						+ " , '" + String.valueOf(p.getImageName()).replace("'", "''") + "' , '" + String.valueOf(p.getDescription()).replace("'", "''") + "' , " + p.getCategoryId());
				
				// collect the attributes of every option so they can be inserted after the products
				if(p.getOptions() != null && p.getOptions().size() > 0){
					for(Option o : p.getOptions()){
						
						if(o.getAttributes() != null && o.getAttributes().size() > 0){
							for(ProductAttribute a : o.getAttributes()){
								// The attribute objects are changed in place: they take the ids of
								// the enclosing product and option, overwriting what they held, so
								// every row written later is complete.
								a.setProductId(p.getProductId());
								a.setOptionId(o.getOptionId());
								productAttributeList.add(a);
							}
						}
					}
				}
				
				if(p.getProductId() == 215){
					if(p.getOptions() == null){
						System.out.println("Created the product list in db.  215 option IS NULL");
					}else{
						System.out.println("Created the product list in db.  215 option NOT null");
					}
				}
				
			}
			// A failure ends the sync here, before the attributes and the new version.
			insertTerms(database, query, terms);
           
			// Attributes are written only after all product batches have succeeded, and only if
			// any were collected.
			if(productAttributeList.size() > 0){
				DBProductAttribute.insertProductAttribute(database, productAttributeList);
			}
			
		}
	}
}
