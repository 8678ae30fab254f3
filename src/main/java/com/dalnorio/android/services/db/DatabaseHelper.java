package com.dalnorio.android.services.db;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Works with a prebuilt database file copied from assets, which is why onCreate and onUpgrade do
 * nothing.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	//The application's database folder, taken from the Context.
	  private static String DB_PATH;
	  
	  private static String DB_NAME = "DalnorioDB";
	  
	  /**
	   * Static, so every caller of getDatabase shares this one connection.
	   */
	  private static SQLiteDatabase myDataBase;  
	    
	  private final Context myContext;
	  
	  private static DatabaseHelper databaseHelper = null; 

	  private DatabaseHelper(Context context) {
	    // Version 1 is passed to the super constructor. Because onUpgrade is empty, nothing runs
	    // on a version change.
	    super(context, DB_NAME, null, 1);
	    this.myContext = context.getApplicationContext();
	    DB_PATH = context.getDatabasePath(DB_NAME).getParent() + "/";
	   
	  }

	  /**
	   * Creates the single helper lazily and first tries to open the file directly. If that fails,
	   * getWritableDatabase creates an empty database, the asset is copied over it, and the file
	   * is opened again. Copy errors are only logged.
	   */
	  public static DatabaseHelper getInstance(Context context){
	      if(databaseHelper == null){
	    	  databaseHelper = new DatabaseHelper(context.getApplicationContext());
	    	  databaseHelper.openDataBase();
	          if (myDataBase == null){
	              try {
	            	  // Creates the databases folder and an empty file, so copyDataBase has a
	            	  // place to write.
	            	  myDataBase = databaseHelper.getWritableDatabase();
	            	  databaseHelper.copyDataBase();
	          	  } catch (Exception error) { 
	        		  Log.e("","");
	        	  }
	        	  // Reopens so myDataBase reads the copied content instead of the empty file.
	        	  databaseHelper.openDataBase();
	          }
	      }
	      return databaseHelper;
	  }

	  @Override
	  public void onCreate(SQLiteDatabase db) {
	    // do nothing - database already exists
	  }

	  @Override
	  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	    // do nothing - database already exist
	  }
	  
	  public SQLiteDatabase getDatabase(){
		  return myDataBase;
	  }

	  /**
	   * Returns true when the file opens read-write. A missing file leaves myDataBase unchanged
	   * and returns false unless it was already set.
	   */
	  private boolean openDataBase() throws SQLException {
	   boolean exists = false;
	    
	    String myPath = DB_PATH + DB_NAME;
		try{
		     myDataBase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);

		}catch(SQLiteException SQLE){
			
		}

		if(myDataBase != null){
		
    	  exists = true;
    	  
	    }
		
		return exists;
	  }

	  
	  /**
	     * Copies your database from your local assets-folder to the just created empty database in the
	     * system folder, from where it can be accessed and handled.
	     * This is done by transfering bytestream.
	     * */
	    private void copyDataBase() throws IOException {
	    	
	      //Open your local db asset as input stream
	   	InputStream myInput = myContext.getAssets().open(DB_NAME);
		
			  //Open the empty db as the output stream
			    OutputStream myOutput = null;
			 try {
				myOutput = new FileOutputStream(DB_PATH + DB_NAME);
			} catch (IOException e) {
				Log.e("","");
			}
	 
	    //transfer bytes from the inputfile to the outputfile
	    byte[] buffer = new byte[1024];
	    int length;
	    // Copies in 1024-byte chunks until read returns -1 at the end of the asset.
	    while ((length = myInput.read(buffer))>0){
	    	myOutput.write(buffer, 0, length);
	    }
	 
	    //Close the streams
	    myOutput.flush();
	    myOutput.close();
	    myInput.close();

	    }
	    
	    
	    

	    /**
	     * Closes and removes the file, then clears both statics so the next getInstance copies the
	     * asset again.
	     */
	    public void deleteDatabase(){
	    	
	    	if (myDataBase != null){
	    		myDataBase.close(); 
	    	
	    	}

   			boolean result = myContext.deleteDatabase(DB_NAME);
   			if(result){
   				Log.d("Deleted", "deleteDatabase(): database deleted."); 
   			}else{
   				Log.d("Not deleted", "deleteDatabase(): database NOT deleted.");
   			}
	    	 
	    	databaseHelper = null;
	    	myDataBase = null;

	    }
	    

	    
	    /**
	     * After this, getDatabase returns null. getInstance does not reopen while the helper
	     * instance still exists.
	     */
	    @Override
		public synchronized void close() {
			
			if(myDataBase != null){
				myDataBase.close();
				myDataBase = null;
			}
			
			super.close();
		}

}
