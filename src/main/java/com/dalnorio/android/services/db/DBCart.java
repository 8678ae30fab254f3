/*
 * Keeps the customer's basket in SQLite. Each customer_basket row holds a product, quantity,
 * amount, customer and status, and its chosen attributes go in customer_basket_attributes keyed by
 * the basket row id. New rows get status 0, which is what fetchUncompletedOrdersOfCustomer reads
 * and what updateOrderStatusOfCustomer changes to 1. Fetching joins basket rows with products,
 * then runs one attribute query per row.
 */
package com.dalnorio.android.services.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.dalnorio.android.model.CustomerBasket;
import com.dalnorio.android.model.Product;
import com.dalnorio.android.model.ProductAttribute;

import java.util.ArrayList;
import java.util.List;

public class DBCart {
	/**
	 * The row is written first because executeInsert returns its row id, and that id becomes the
	 * basket_id of every attribute row written next.
	 */
	public static void insertNewOrder(SQLiteDatabase database, CustomerBasket customerBasket){
		String query = "INSERT INTO  customer_basket (product_id, quantity, amount, customer_id, status) VALUES(?, ? , ?, ?, ?)";
		SQLiteStatement statement = database.compileStatement(query);
		statement.bindDouble(1, customerBasket.getProductId());
		statement.bindDouble(2, customerBasket.getQuantity());
		statement.bindDouble(3, customerBasket.getAmount());
		statement.bindDouble(4, customerBasket.getCustomerId());
		statement.bindDouble(5, 0);
		long basketId = statement.executeInsert();
		statement.close();
		
		insertOrderAttributes(database, customerBasket.getBasketItemAttributes() , basketId);
		
	}
	
	
	public static void insertOrderAttributes(SQLiteDatabase database, List<ProductAttribute> attributes , long basketId){
		if (attributes != null && attributes.size() > 0) {
			// The attributes go in one INSERT ... SELECT statement. For example, attributes 7 and
			// 9 on basket 42 give "SELECT 7 , 42 UNION SELECT 9 , 42". UNION makes a repeated
			// attribute id one row. A null or empty list writes nothing.
			String query = "INSERT INTO  customer_basket_attributes (attribute_id, basket_id) ";
			int cnt = 0;
			String union = "";
			for (ProductAttribute attribute : attributes) {
				union += "SELECT " + attribute.getAttributeId() + " , " + basketId;
				// The separator goes after every term but the last, so the statement never ends in
				// UNION.
				if (cnt != attributes.size() - 1) {
					union += " UNION ";
				}
				cnt++;
			}

			query += union;
			SQLiteStatement statement = database.compileStatement(query);
			statement.execute();
			statement.close();
		}
	}
	

	
	/**
	 * Returns null, not an empty list, when the customer has no status 0 rows. Rows come newest
	 * basket id first.
	 */
	public static List<CustomerBasket> fetchUncompletedOrdersOfCustomer(SQLiteDatabase database, int customerId){
		List<CustomerBasket> orders = null;
		// The inner join leaves out basket rows whose product is not in products. The SELECT order
		// fixes cursor indexes 0 to 7 read below.
		String query = "SELECT cb.id as basket_id, quantity, cb.amount, p.name, p.tax_rate, p.special_price, p.image, p.id as product_id FROM customer_basket AS cb INNER JOIN products as p ON  p.id = cb.product_id WHERE cb.status = 0 and customer_id = "+customerId + " order by basket_id DESC";
		Cursor cursor = database.rawQuery(query, null);
		if (cursor.getCount() > 0) {
			orders = new ArrayList<CustomerBasket>();
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				CustomerBasket order = new CustomerBasket();
				Product product = new Product();
				
				order.setBasketId(cursor.getInt(0));
				order.setQuantity(cursor.getInt(1));
				order.setAmount(cursor.getDouble(2));
				product.setName(cursor.getString(3));
				product.setTax(cursor.getDouble(4));
				product.setSpecialPrice(cursor.getDouble(5));
				product.setImageName(cursor.getString(6));
				product.setProductId(cursor.getInt(7));
				order.setProduct(product);
			// The basket id set above keys this lookup, so it must be read from the cursor first.
			order.setBasketItemAttributes(fetchAttributesOfOrder(database,  order.getBasketId()));
				orders.add(order);
				cursor.moveToNext();
			}
		}
		cursor.close();
		
		return orders;
	}
	
	/**
	 * Returns null when the basket has no attribute rows. Because of the inner joins, an attribute
	 * appears only when its product_attributes row and its option_values row both exist. The name
	 * comes from option_values.
	 */
	public static List<ProductAttribute> fetchAttributesOfOrder(SQLiteDatabase database, int basketId){
		List<ProductAttribute> attributes = null;
		String query = "SELECT ov.name, cba.attribute_id FROM customer_basket_attributes AS cba INNER JOIN product_attributes as pa ON  pa.id = cba.attribute_id  INNER JOIN option_values as ov ON ov.id = pa.option_value_id WHERE basket_id = ";
		query += basketId;
		Cursor cursor = database.rawQuery(query, null);
		if (cursor.getCount() > 0) {
			attributes = new ArrayList<ProductAttribute>();
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				ProductAttribute attribute = new ProductAttribute();
				attribute.setOptionValueName(cursor.getString(0));
				attribute.setAttributeId(cursor.getInt(1));
				
				attributes.add(attribute);
				cursor.moveToNext();
			}
		}
		cursor.close();
		
		return attributes;
	}
	
	public static void updateOrder(SQLiteDatabase database, CustomerBasket customerBasket){
		// Only the quantity changes; the stored amount stays as it was.
		String query = "UPDATE customer_basket SET quantity = ?  WHERE id= ?";
		SQLiteStatement statement = database.compileStatement(query);
		statement.bindDouble(1, customerBasket.getQuantity());
		statement.bindDouble(2, customerBasket.getBasketId());
		statement.execute();
		statement.close();
		
	}
	
	public static void deleteOrder(SQLiteDatabase database , CustomerBasket customerBasket){
		String query = "DELETE FROM customer_basket  WHERE id = ?";
		SQLiteStatement statement = database.compileStatement(query);
		statement.bindDouble(1, customerBasket.getBasketId());
		statement.execute();
		statement.close();
	}
	
	
	public static void updateOrderStatusOfCustomer(SQLiteDatabase database, int customerId){
		// Every row of the customer gets status 1, so all of them drop out of
		// fetchUncompletedOrdersOfCustomer.
		String query = "UPDATE customer_basket SET status = 1 WHERE customer_id = ?";
		SQLiteStatement statement = database.compileStatement(query);
		statement.bindDouble(1, customerId);
		statement.execute();
		statement.close();
		
	}
	
	public static void deleteAllOrdersOfCustomer(SQLiteDatabase database, int customerId){
		// Attribute rows are removed first because their subquery finds the open basket rows. If
		// the basket rows were deleted first, the subquery would match nothing.
		String query = "DELETE FROM customer_basket_attributes WHERE basket_id IN (SELECT id FROM customer_basket WHERE status = 0 AND customer_id = ?)";
		SQLiteStatement statement = database.compileStatement(query);
		statement.bindDouble(1, customerId);
		statement.execute();
		statement.clearBindings();
		statement.close();
		// Only status 0 rows go; rows already set to 1 are kept.
		query = "DELETE FROM customer_basket WHERE status = 0 AND customer_id = ?";
		statement = database.compileStatement(query);
		statement.bindDouble(1, customerId);
		statement.execute();
		statement.clearBindings();
		statement.close();
	}
}
