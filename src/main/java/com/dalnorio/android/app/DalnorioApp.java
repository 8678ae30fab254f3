/*
 * Application subclass that opens the SQLite database once at startup and exposes it through
 * static helpers, so other code calls DalnorioApp methods rather than the DB classes. onCreate
 * also seeds preferences and sets the user status depending on whether the preferences file
 * existed before this start. synchronize compares the stored version with the server's answer,
 * re-syncs the catalogue into the database and starts a DownloadThread for new images, reporting
 * progress to an optional listener. The other static methods build product drawables, format
 * prices and image names, and check connectivity. Every database helper reads the static db field,
 * so each one works only after onCreate has set it.
 */
package com.dalnorio.android.app;

import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.util.Log;

import com.dalnorio.android.R;
import com.dalnorio.android.activities.PMLaunchActivity;
import com.dalnorio.android.downloader.DownloadThread;
import com.dalnorio.android.downloader.DownloadThreadListener;
import com.dalnorio.android.model.Catalogue;
import com.dalnorio.android.model.CustomerBasket;
import com.dalnorio.android.model.ImageList;
import com.dalnorio.android.model.Product;
import com.dalnorio.android.model.Version;
import com.dalnorio.android.services.db.DBCart;
import com.dalnorio.android.services.db.DBProduct;
import com.dalnorio.android.services.db.DBVersion;
import com.dalnorio.android.services.db.DatabaseHelper;
import com.dalnorio.android.services.net.DalnorioAPI;
import com.dalnorio.android.services.parser.CatalogueParser;
import com.dalnorio.android.services.parser.ImageListParser;
import com.dalnorio.android.services.parser.VersionParser;

import java.io.File;
import java.text.DecimalFormat;
import java.util.List;

public class DalnorioApp extends Application{


	/**
	 * Set in onCreate and shared by every static database helper below; null before then.
	 */
	private static 	SQLiteDatabase 		db;
	/**
	 * Holds the thread started by the latest image upgrade in synchronize, so onTerminate can ask
	 * it to stop; each image upgrade replaces it.
	 */
	private static	DownloadThread		downloadThread;
	/**
	 * Stays 1.0 until setDensity is called; a value above 1 makes getDrawableIdForProductName
	 * rescale images loaded from external storage.
	 */
	private static 	float 				density 		= 1.0f;
	/**
	 * Reset to MAIN_MENU_VIEW on every onCreate.
	 */
	private static 	int 				selectedView;

	public static float getDensity() {
		return density;
	}


	public static void setDensity(float density) {
		DalnorioApp.density = density;
	}


	/**
	 * Handed to every DownloadThread created in synchronize; its callback body is empty, so update
	 * notices cause no action here.
	 */
	static DownloadThreadListener downloadListener = new DownloadThreadListener() {
		@Override
		public void handleDownloadThreadUpdate() {

		}
	};

	@Override
	public void onCreate() {
		// Opens the database through the DatabaseHelper singleton and keeps it in the static field
		// for the helpers.
		db = DatabaseHelper.getInstance(getApplicationContext()).getDatabase();
		// Checked before setUpDefaults, whose first write creates the preferences file.
		boolean firstAppRun = isFirstAppRun();
		PMPreferences.setUpDefaults(getApplicationContext());
		setSelectedView(Dalnorio.MAIN_MENU_VIEW);
		setTheme(android.R.style.Theme_Black);
		// On the first start the status becomes new user and the version-update flag is set to 1,
		// so a later start sees the flag and takes the else-if branch.
		if(firstAppRun){
			PMPreferences.setUserStatus(Dalnorio.STATUS_NEW_USER);
			PMPreferences.setVersionUpdate(1);

		}
		else if(isVersionUpdate()){
			// On that later start the flag is cleared to 0 and the status set to logged out; after
			// that neither branch runs, so the stored status is left alone.
			PMPreferences.setVersionUpdate(0);
			PMPreferences.setUserStatus(Dalnorio.STATUS_LOGGED_OUT);
		}
	}

	/**
	 * True only when the default shared preferences file is absent from the app's data folder.
	 */
	private boolean isFirstAppRun() {
		File firstRun =new File(getApplicationInfo().dataDir, "shared_prefs/" + getPackageName() + "_preferences.xml");
		if(!firstRun.exists()){
			return true;
		}else{
			return false;
		}
	}

	/**
	 * True only when the stored flag is exactly 1, the value onCreate's first-run branch writes; 0
	 * or any other value gives false.
	 */
	private boolean isVersionUpdate(){

		int versionUpdate=PMPreferences.getVersionUpdate();

		if(versionUpdate==1){
			return true;
		}else{
			return false;
		}

	}

	@Override
	public void onTerminate() {
		super.onTerminate();

		// Null when no image upgrade has run in this process.
		if(downloadThread != null) {
			downloadThread.requestStop();
		}
	}

	/**
	 * Runs the network calls and database writes on the calling thread. It reports 10 and 40, then
	 * 60 and 80 only for the upgrades that apply, then 100: a database-only upgrade reports 10,
	 * 40, 60, 100. The listener may be null.
	 */
	public static void synchronize(PMLaunchActivity.SyncListener listener){
		Version currentVersion = getCurrentVersion();
		if(listener!=null){
			listener.updateSyncProgress(10);
		}
		Version newVersion = null;
		// A failed version check leaves newVersion null, which skips both upgrades but still
		// reports 100.
		try {
			newVersion = (Version)DalnorioAPI.checkVersion(new VersionParser(), currentVersion);
		} catch(Exception e) {

		}
		if(listener!=null){
			listener.updateSyncProgress(40);
		}
		if(newVersion != null && newVersion.isUpgradeDB()) {
			if(listener!=null){
				listener.updateSyncProgress(60);
			}
			// Errors from the catalogue download or the database sync are logged and do not stop
			// the image step.
			try {
				Catalogue catalogue = (Catalogue)(DalnorioAPI.getCatalogue(new CatalogueParser()));
				SyncService.syncDB(catalogue, newVersion.getNewDbVersion(), db);
			} catch(Exception e) {
				Log.i("SQL Error",String.valueOf(e.getLocalizedMessage()));
			}
		}
		if(newVersion != null && newVersion.isUpgradeImage()) {
			if(listener!=null){
				listener.updateSyncProgress(80);
			}
			try{
 				// The thread is started before the image list is fetched, so syncImages receives a
 				// running thread. Keeping it in the static field lets onTerminate stop it.
 				downloadThread = new DownloadThread(downloadListener);				
				downloadThread.start();
				// Asks for images newer than the locally stored image version, not the server's
				// new one.
				ImageList imageList=(ImageList)(DalnorioAPI.getNewImages(new ImageListParser(),currentVersion.getImageVersion()));
				SyncService.syncImages(imageList, newVersion.getNewImageVersion(), db,downloadThread);
			}catch(Exception ignore) {

			}
		}
		if(listener!=null){
			listener.updateSyncProgress(100);
		}
	}

	public static void setSelectedView(int selView) {
		DalnorioApp.selectedView = selView;
	}

	public static int getSelectedView() {
		return selectedView;
	}

	/**
	 * Reads the stored version through DBVersion; synchronize sends this to the server for
	 * comparison.
	 */
	public static Version getCurrentVersion() {
		return DBVersion.getCurrentVersion(db);
	}

	/**
	 * Like the cart methods below, this passes the shared db to the DB class and returns its
	 * result unchanged.
	 */
	public static List<Product> getProductsWithCategoryId(int categoryId) {
		return DBProduct.fetchProductsWithCategoryId(db, categoryId);
	}
	public static Product getDetailsOfProductWithId(int productId) {
		return DBProduct.fetchDetailsOfProductWithId(db, productId);
	}

	public static Product getDetailsOfProductWithName(String productName) {
		return DBProduct.fetchDetailsOfProductWithName(db, productName);
	}

	public static void addOrderUsingBasket(CustomerBasket cb) {
		DBCart.insertNewOrder(db, cb);
	}

	public static void updateOrderUsingBasket(CustomerBasket cb) {
		DBCart.updateOrder(db, cb);
	}

	public static void deleteOrderUsingBasket(CustomerBasket cb) {
		DBCart.deleteOrder(db, cb);
	}

	public static void updateOrderStatusOfCustomer(int customerId) {
		DBCart.updateOrderStatusOfCustomer(db, customerId);
	}

	public static List<CustomerBasket> fetchUncompletedOrdersOfCustomer(int customerId) {
		return DBCart.fetchUncompletedOrdersOfCustomer(db, customerId);
	}

	public static void deleteAllOrdersOfCustomer(int customerId) {
		DBCart.deleteAllOrdersOfCustomer(db, customerId);
	}

	/**
	 * Looks for dalnorio/images/<formatted name> on external storage, then a drawable resource
	 * of the same name, then no_image.
	 */
	public static Drawable getDrawableIdForProductName(String productName,Context context) {
		// The formatted name keeps any extension: "Tea.png" becomes "tea.png", which is tried
		// first under dalnorio/images on external storage.
		String imageName=getFormattedImageName(productName.toLowerCase());
		Drawable d=null;
		try {


			File SDCardRoot = Environment.getExternalStorageDirectory();
			File imageFile = new File(SDCardRoot.getAbsolutePath() + "/dalnorio/images/" + imageName);
			String imagePath=SDCardRoot.getAbsolutePath() + "/dalnorio/images/" + imageName;
			if(imageFile.exists()) {
				d = Drawable.createFromPath(imagePath);
				// Only when density is above 1 is the bitmap rescaled to a fixed 270 by 270,
				// ignoring aspect ratio. A 540 by 360 image gets scales 0.5 and 0.75. A failure
				// while loading or scaling is logged, and the resource lookup runs only if d is
				// still null.
				if(d!=null&&density>1){

					Bitmap bitmapOrg = ((BitmapDrawable)d).getBitmap();
					int width = bitmapOrg.getWidth();
					int height = bitmapOrg.getHeight();
					int newWidth = 270;
					int newHeight = 270;

					// calculate the scale to the target size

					float scaleWidth = ((float) newWidth) / width;
					float scaleHeight = ((float) newHeight) / height;

					// createa matrix for the manipulation

					Matrix matrix = new Matrix();

					// resize the bit map

					matrix.postScale(scaleWidth, scaleHeight);

					// recreate the new Bitmap

					Bitmap resizedBitmap = Bitmap.createBitmap(bitmapOrg, 0, 0,

					                                           width, height, matrix, true);
					d= new BitmapDrawable(resizedBitmap);
				}
			}
		} catch(Exception e) {
			Log.i("Error",String.valueOf(e.getLocalizedMessage()));
		}

		// if we couldn't find the image file
		// this will be where we get the images from resources

		if(d==null) {
			// Resource names carry no extension, so .jpg or .png is removed before getIdentifier:
			// "tea.png" becomes "tea".
			if(imageName.contains(".jpg")){
				imageName=imageName.replaceAll(".jpg", "");
			}
			if(imageName.contains(".png")){
				imageName=imageName.replaceAll(".png", "");
			}
			// getIdentifier returns 0 for an unknown name, and getDrawable(0) then throws, so the
			// id falls back to no_image. The probe call's result is discarded, and the drawable is
			// loaded again below.
			int id = context.getResources().getIdentifier(imageName, "drawable", context.getPackageName());
			try {
				context.getResources().getDrawable(id);
			} catch(Exception e) {
				id = R.drawable.no_image;		// Replace with default image resource
			}
			d=context.getResources().getDrawable(id);
		}
		return d;

	}

	/**
	 * Unlike the product lookup, an unknown name gives null instead of a default image.
	 */
	public static Drawable getDrawableWithName(String name,Context context) {
		Drawable drawable=null;
		try {
			int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
			drawable=context.getResources().getDrawable(id);

		} catch(Exception e) {

		}
		return drawable;
	}


	/**
	 * Gives two decimals after the literal prefix S$: 3.5 gives S$3.50, and 12 gives S$12.00.
	 */
	public static String getFormattedPrice(double price) {
		DecimalFormat twoPlaces = new DecimalFormat("0.00");
		String priceString = "S$" + twoPlaces.format(price);
		return priceString;
	}

	/**
	 * Lowercases the name, drops 7" sequences, spaces, %20 and parentheses, writes each 4 as four_
	 * and & as and. "Fish & Chips (4)" becomes "fishandchipsfour_".
	 */
	public static String getFormattedImageName(String productName) {
		String imageName = productName.toLowerCase();
		imageName = imageName.replaceAll("7\"", "");
		if(imageName.startsWith(" ")){
			imageName = imageName.replaceFirst(" ", "");
		}
		imageName = imageName.replaceAll(" ", "");
		imageName = imageName.replace("%20", "");
		imageName = imageName.replace("4", "four_");
		imageName = imageName.replace("&", "and");
		imageName = imageName.replace("(", "");
		imageName = imageName.replace(")", "");
		return imageName;

	}

	/**
	 * getActiveNetworkInfo returns null when there is no active network, which gives false here,
	 * as does a network that is not connected.
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager connec = 
				(ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo netInfo = connec.getActiveNetworkInfo();
		return (netInfo != null && netInfo.isConnected());

	}
}
