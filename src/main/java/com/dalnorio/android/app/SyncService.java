/*
 * Applies the result of a start-up sync to the local database. syncDB empties the catalogue tables
 * and refills them from a Catalogue, and syncImages queues new image names on a running
 * DownloadThread. Each method stores its new version number as its last step, so a version is
 * written only after its data step has returned without throwing.
 */
package com.dalnorio.android.app;

import android.database.sqlite.SQLiteDatabase;

import com.dalnorio.android.downloader.DownloadThread;
import com.dalnorio.android.model.Catalogue;
import com.dalnorio.android.model.Image;
import com.dalnorio.android.model.ImageList;
import com.dalnorio.android.services.db.DBOption;
import com.dalnorio.android.services.db.DBProduct;
import com.dalnorio.android.services.db.DBProductAttribute;
import com.dalnorio.android.services.db.DBVersion;

/**
 * Writes what the start-up sync fetched into the database and records the new versions.
 */
public class SyncService {

	/**
	 * Replaces products, options, option values and product attributes with the catalogue's. Any
	 * of its lists may be null, which leaves that table empty.
	 */
	public static void syncDB(Catalogue catalogue, int newDbVersion, SQLiteDatabase db) {
		// All four tables are emptied before any insert, so no row from the previous catalogue
		// survives next to the new one.
		DBProductAttribute.deleteAllAttributes(db);
		DBProduct.deleteAllProducts(db);
		DBOption.deleteAllOptions(db);
		DBProductAttribute.deleteAllOptionValues(db);
		// insertProducts also writes the attributes of each product's options.
		DBProduct.insertProducts(db, catalogue.getProductList());
		if (catalogue.getMainOptionList() != null) {
			DBOption.insertMainOptions(db, catalogue.getMainOptionList());
		}
		if (catalogue.getMainOptionValueList() != null) {
			DBProductAttribute.insertMainOptionValues(db, catalogue.getMainOptionValueList());
		}
		// This runs after every insert, so an exception thrown by an insert leaves the old version
		// stored.
		DBVersion.upgradeDBVersion(db, newDbVersion);
	}

	/**
	 * Hands each new image to the running download thread; a null list means no new images.
	 */
	public static void syncImages(ImageList imageList, int newImageVersion, SQLiteDatabase db, DownloadThread downloadThread) {
		if (imageList != null) {
			for (Image image : imageList) {
				// Only the name is queued; the download runs later on the thread, so this returns
				// before any file exists.
				downloadThread.enqueueDownload(image.getName());
			}
		}
		// The image version is recorded once the names are queued, not when their downloads
		// finish.
		DBVersion.upgradeImageVersion(db, newImageVersion);
	}
}
