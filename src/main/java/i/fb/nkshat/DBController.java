/*
 * Stores and reads rows in a local SQLite database, "user.db", through SQLiteOpenHelper. onCreate
 * builds four tables and seeds row 1 of ticket3 and of smartuser, and the edit methods later
 * update those rows in place. insertUser33 adds rows to ticket. The no-argument getAllUsers23
 * lists them, the other getAllUsers23 looks them up by name, getAllUsers2check counts them and
 * delete trims them. Most methods open their own database handle and close it before they return.
 */
package i.fb.nkshat;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class DBController extends SQLiteOpenHelper {
	
	
	public static final String KEY_ROWID = "userId";
	
	public static final String KEY_masternumber = "MASTERNUMBER";
	
	public static final String KEY_simnumber = "simuser";

	public static final String KEY_CODE = "userdes";

	public static final String KEY_link = "userlink";

	public static final String KEY_enddate = "enddate";
	
	public static final String KEY_startdate = "startdate";

	public static final String KEY_address = "address";
	
	

	public static final String KEY_Simnumberbuld = "SIMNUMBER";
	
	public static final String KEY_simusernumber = "simuser";
	
	public static final String KEY_post = "BULDNAME";
	
	/**
	 * This has the same text as KEY_Simnumberbuld, so a value put under this key lands in the
	 * SIMNUMBER column of ticket.
	 */
	public static final String KEY_imagepoet = "SIMNUMBER";
	
	/**
	 * It is static, so the id read by the last lookup is shared by every DBController instance.
	 * vbuldname and vsimphone below belong to one instance only.
	 */
	public static String   vid;
	public static String   vticket;
	String   vbuldname;
	String   vsimphone;
	String   vusername;
	String   vsimnumnber;
	public static String   vscreen;
	public static String   vscreen3;
	public static String   vticket3;

public DBController(Context applicationcontext) {
		
		// Version 1 is passed here, so onUpgrade runs only when this number is raised above the
		// one stored in an existing database file.
		super(applicationcontext, "user.db", null, 1);
 
		
		
	}
	@Override
	public void onCreate(SQLiteDatabase database) {
		String query;
		// The columns are userId, BULDNAME and SIMNUMBER in that order, and the cursors elsewhere
		// read them by index 0, 1 and 2. userId grows with each insert, and delete relies on that
		// to tell old rows from new.
		query = "CREATE TABLE ticket(  "+KEY_ROWID+" INTEGER PRIMARY KEY   AUTOINCREMENT, "+KEY_post+"  text , "+KEY_Simnumberbuld+"  text)";

		
		database.execSQL(query);
		
		String query1;
		query1 = "CREATE TABLE user33( "+KEY_ROWID+" INTEGER PRIMARY KEY   AUTOINCREMENT, "+KEY_post+"  text ,"+KEY_Simnumberbuld+"  text,PASSWORD text , "+KEY_masternumber+"  text)";

		
		database.execSQL(query1);
		
		String query11;
		// ticket3 has no key constraint. The edit methods only change the row with userId 1, which
		// is made here, as is the row of smartuser that edit1 changes.
		query11 = "CREATE TABLE ticket3( userId INTEGER, screend TEXT, ticketd TEXT , screend3 TEXT, ticketd3 TEXT)";

		
		database.execSQL(query11);
		database.execSQL("INSERT INTO ticket3(userId) VALUES(?)", new Object[]{1});
		database.execSQL("CREATE TABLE smartuser( userId INTEGER, pass TEXT)");
		database.execSQL("INSERT INTO smartuser(userId) VALUES(?)", new Object[]{1});
		
		
	}

	/**
	 * Drops all four tables and calls onCreate, so every stored row is lost and ticket3 and
	 * smartuser start again with only the seeded row 1.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase database, int version_old,
			int current_version) {
		String query;
		query = "DROP TABLE IF EXISTS ticket";
		String query1;
		query1 = "DROP TABLE IF EXISTS user33";
		String query2;
		query2 = "DROP TABLE IF EXISTS ticket3";
		String query3;
		query3 = "DROP TABLE IF EXISTS smartuser";


		database.execSQL(query);
		database.execSQL(query1);
		database.execSQL(query2);
		database.execSQL(query3);

		onCreate(database);
	}


	/**
	 * value1 goes to ticketd and variable1 to screend, the reverse of the argument order.
	 * String.valueOf turns a null argument into the text "null", not SQL NULL. If the seeded row
	 * with userId 1 were missing, nothing would change and no error would be raised.
	 */
	public void edit(String variable1,String value1) {
	    SQLiteDatabase database;
	    database = getWritableDatabase();

	    String query="UPDATE ticket3 SET ticketd=?,screend=? WHERE userId=1";
	    database.execSQL(query, new Object[]{String.valueOf(value1), String.valueOf(variable1)});
	    database.close();
	}
	public void edit3(String variable1,String value1,String variable3,String value3) {
	    SQLiteDatabase database;
	    database = getWritableDatabase();

	    String query="UPDATE ticket3 SET ticketd=?,screend=? , ticketd3=?, screend3=? WHERE userId=1";
	    database.execSQL(query, new Object[]{String.valueOf(value1), String.valueOf(variable1), String.valueOf(value3), String.valueOf(variable3)});
	    database.close();
	}
	/**
	 * Works like edit but writes to ticketd3 and screend3, leaving ticketd and screend as they
	 * were.
	 */
	public void edit4(String variable1,String value1) {
	    SQLiteDatabase database;
	    database = getWritableDatabase();

	    String query="UPDATE ticket3 SET ticketd3=?,screend3=? WHERE userId=1";
	    database.execSQL(query, new Object[]{String.valueOf(value1), String.valueOf(variable1)});
	    database.close();
	}
	
	public void edit1() {
	    SQLiteDatabase database;
	    database = getWritableDatabase();

		
	    String query="UPDATE smartuser SET pass='7777' WHERE userId=1";
	    database.execSQL(query);
	    database.close();
	}
	
	
	/**
	 * Writes to ticket, not user33. name goes to BULDNAME, masterId goes to SIMNUMBER, and SQLite
	 * assigns the next userId.
	 */
	public void insertUser33(String name, String masterId) {
		SQLiteDatabase database;
		database = getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(KEY_post, name);
		values.put(KEY_imagepoet, masterId);
		database.insert("ticket", null, values);
		database.close();
		
	}
	
/**
 * Returns a field of the last ticket row whose BULDNAME equals name. tybe 1 gives the id, 2 the
 * name, 3 SIMNUMBER, and any other value gives the name. With no match, the values left by an
 * earlier call are returned, or null on the very first call.
 */
public String getAllUsers23(int tybe,String name) {
		
        String selectQuery = "SELECT  * FROM ticket where BULDNAME=?";

		
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(name)});
 	   // looping through all rows, the last row wins
 	   if (cursor.moveToFirst()) {
 	      do {
			
			
			vid=cursor.getString(0);
			vbuldname=cursor.getString(1);
			vsimphone=cursor.getString(2);
 	      
			
			
 	      } while (cursor.moveToNext());
 	   }
 	   cursor.close();
 	   
 	  db.close();
 	  
		// Every switch branch reassigns x, so the result is always one of the stored fields and
		// may be null.
		String x="";

 	  switch(tybe){
	     case 1:
	    	 x=vid;
	         break;
	     case 2:
	    	 x=vbuldname;
	         break;
	     case 3:
	    	 x=vsimphone;
	         break;
	    
	    default:
        	 x=vbuldname;
        	 break;
 	  }
 	  
 	  
 	  


 	return x;
	}
/**
 * Reads at most 30 rows, lowest userId first, each as a map keyed userId, BULDNAME and SIMNUMBER,
 * the key names ListViewAdapter2 looks up. An empty table gives an empty list.
 */
public ArrayList<HashMap<String, String>> getAllUsers23() {

	ArrayList<HashMap<String, String>> wordList = new ArrayList<HashMap<String, String>>();
    String selectQuery = "SELECT  * FROM ticket ORDER BY userId ASC limit 30";

    SQLiteDatabase database = this.getWritableDatabase();
    Cursor cursor = database.rawQuery(selectQuery, null);
	   // looping through all rows and adding to list
	   if (cursor.moveToFirst()) {
	      do {
	    	 HashMap<String, String> map = new HashMap<String, String>();

			map.put("userId", cursor.getString(0));//0
			map.put("BULDNAME", cursor.getString(1));
			map.put("SIMNUMBER", cursor.getString(2));
			
			
			  wordList.add(map);
	      } while (cursor.moveToNext());
	   }
	   cursor.close();
	   
	   database.close();
	return  wordList;
	}


/**
 * Returns the number of rows in ticket. Walking the rows also leaves the last one in vid,
 * vbuldname and vsimphone, and getAllUsers23(int, String) returns those when its name finds no
 * match.
 */
public int getAllUsers2check(int tybe) {
	
	 String selectQuery = "SELECT  * FROM ticket ";

	SQLiteDatabase db = this.getWritableDatabase();
    Cursor cursor = db.rawQuery(selectQuery, null);
    int icout;
    icout=cursor.getCount();


	   // looping through all rows, the last row wins
	   if (cursor.moveToFirst()) {
	      do {
		
		
		vid=cursor.getString(0);
		vbuldname=cursor.getString(1);
		vsimphone=cursor.getString(2);
	      
		
		
	      } while (cursor.moveToNext());
	   }
	   cursor.close();
	   
	  db.close();
 	  
	

 	return icout;
	}


// keeps only the 30 oldest rows
public void delete() {
    SQLiteDatabase db = this.getWritableDatabase();
    // The subquery picks the 30 lowest userId values and every other row is deleted. With ids 1 to
    // 35, rows 31 to 35 go, and with 30 rows or fewer nothing is removed.
    String deleteQuery = "DELETE FROM ticket WHERE userId NOT IN (SELECT userId FROM ticket ORDER BY userId LIMIT 30)";
    db.execSQL(deleteQuery);
}
}
