/*
 * Wraps the bundled SQLite database NorvaZa.sqlite, opened through SQLiteAssetHelper at version 2,
 * and turns rows of the country, state, city, airport, recharge operator and recharge region
 * tables into model lists. It also replaces and samples rows in the TipMessages table. Each read
 * or write method gets a handle from getReadableDatabase, walks the cursor from moveToFirst
 * building one model per row, and then calls close, so every call reopens the database. DB_PATH is
 * a static field that each constructor call rewrites, and checkDataBase and copyDataBase build the
 * file path from it.
 */
package com.norvaza;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Build;

import com.norvaza.models.AirCityModel;
import com.norvaza.models.CityModel;
import com.norvaza.models.CountryModel;
import com.norvaza.models.RechargeOperatorModel;
import com.norvaza.models.RechargeRegionModel;
import com.norvaza.models.StateModel;
import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class DataBaseHelper extends SQLiteAssetHelper {

	// The Android's default system path of your application database.
	private static String DB_PATH = "/data/data/com.norvaza/databases/";

	/**
	 * The same name serves both as the asset file name and as the file name under DB_PATH.
	 */
	private static String DB_NAME = "NorvaZa.sqlite";
	/**
	 * Passed to SQLiteAssetHelper; onUpgrade below adds nothing to its handling.
	 */
	private static final int DATABASE_VERSION = 2;

	private final Context myContext;

	public DataBaseHelper(Context context) {

		super(context, DB_NAME, null, DATABASE_VERSION);
		this.myContext = context;
		// On API 17 and later the path comes from ApplicationInfo.dataDir; older builds assemble
		// /data/data/<package>/databases/. Because DB_PATH is static, the most recently
		// constructed helper decides the path for all instances.
		if (Build.VERSION.SDK_INT >= 17) {
			DB_PATH = myContext.getApplicationInfo().dataDir + "/databases/";
		} else {
			DB_PATH = "/data/data/" + context.getPackageName() + "/databases/";
		}
	}

	/**
	 * Copies your database from your local assets-folder to the just created
	 * empty database in the system folder, from where it can be accessed and
	 * handled. This is done by transfering bytestream.
	 * */
	private void copyDataBase() throws IOException {
		// Streams the asset into DB_PATH + DB_NAME in 1024-byte chunks; a 2500-byte asset is
		// written as 1024, 1024 and 452 bytes.
		try {
			// Open your local db as the input stream
			InputStream myInput = myContext.getAssets().open(DB_NAME);

			// Path to the just created empty db
			String outFileName = DB_PATH + DB_NAME;

			// Open the empty db as the output stream
			OutputStream myOutput = new FileOutputStream(outFileName);

			// transfer bytes from the inputfile to the outputfile
			byte[] buffer = new byte[1024];
			int length;
			// read returns -1 at end of stream, which ends the loop.
			while ((length = myInput.read(buffer)) > 0) {
				myOutput.write(buffer, 0, length);
			}

			// Close the streams
			myOutput.flush();
			myOutput.close();
			myInput.close();
		} catch (Exception e) {
			// Any failure, such as a missing asset or an unwritable path, is printed and
			// swallowed, so callers never receive the declared IOException.
			e.printStackTrace();
		}
	}

	/**
	 * Check if the database already exist to avoid re-copying the file each
	 * time you open the application.
	 * 
	 * @return true if it exists, false if it doesn't
	 */
	public boolean checkDataBase() {

		// Only tests whether the file exists on disk; it does not open it or check its contents.
		boolean isPresent = false;
		try {
			isPresent = new File(DB_PATH + DB_NAME).exists();
		} catch (SQLiteException e) {
			// database doesn't exist yet.
		}
		return isPresent;

	}

	/**
	 * Check if data exists in database
	 * 
	 * @return true if it exists, false if it doesn't
	 */
	private boolean checkDataExists(String primayColumn, int id, String tableName) {

		// The integer id is concatenated straight into the SQL. Returns true when at least one row
		// matches: id 5 with one matching row gives an array of length 1 and so true, while no
		// match gives length 0 and false.
		String selectQuery = "SELECT " + primayColumn + " FROM " + tableName + " WHERE " + primayColumn + "=" + id;
		SQLiteDatabase mDatabase = getReadableDatabase();
		Cursor mCursor = mDatabase.rawQuery(selectQuery, null);
		// The array is sized to the cursor's row count, so it is exactly full after the loop.
		String[] data = new String[mCursor.getCount()];
		int i = 0;
		if (mCursor.moveToFirst()) {
			do {
				data[i] = mCursor.getString(mCursor.getColumnIndex(primayColumn));
				i++;
			} while (mCursor.moveToNext());
		}
		close();

		// data is always allocated above, so the result depends only on whether any row came back.
		if (data != null && data.length == 0) {
			return false;
		} else {
			return true;
		}

	}

	/**
	 * Delegates to SQLiteOpenHelper.close, which releases the open database; every query method
	 * here calls it when done.
	 */
	@Override
	public synchronized void close() {
		super.close();
	}

	public void insertTipMessages(List<String> listString) {
		// clearTipMessages closes the database itself, so the getReadableDatabase call below opens
		// it again.
		clearTipMessages();

		String query = null;
		SQLiteDatabase mDatabase = getReadableDatabase();
		int size = 0;
		try {

			// A null list leaves the table empty after the clear.
			if (listString != null) {
				size = listString.size();
				for (int i = 0; i < size; i++) {
					query = "INSERT INTO TipMessages(message) VALUES(?)";
					// The message is bound as an argument rather than spliced into the SQL. Each
					// row is its own statement, so a failure midway keeps the rows already
					// inserted.
					mDatabase.execSQL(query, new Object[] { listString.get(i) });
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {

			// Runs even after a failed insert, so the connection is released in every case.
			close();
		}
	}

	/**
	 ********************* Db Data
	 ********************* Countries******************************************
	 ****
	 * ********************** /** This method gets all countries from the
	 * database and puts them in list(countryModel)
	 * 
	 * @return List that contains all the countries in database
	 */
	public List<CountryModel> getCountriesList() {

		/* Select All Query */
		String selectQuery = "SELECT id,name FROM country ORDER BY name";
		// Returns every country sorted by name; an empty table yields an empty list.
		SQLiteDatabase mDatabase = getReadableDatabase();
		Cursor mCursor = mDatabase.rawQuery(selectQuery, null);
		try {
			int i = 0;

			List<CountryModel> countryModel = null;
			try {
				countryModel = new ArrayList<CountryModel>();
				if (mCursor.moveToFirst()) {
					do {
						// Despite the cityId name, this holds the country's id column.
						int cityId = mCursor.getInt(mCursor.getColumnIndex("id"));
						String cityName = mCursor.getString(mCursor.getColumnIndex("name"));
						CountryModel objectDialogModel = new CountryModel(cityId, cityName);
						countryModel.add(objectDialogModel);

						i++;
					} while (mCursor.moveToNext());
				}
				// The finally block below closes the cursor and the handle again after this.
				close();

			} catch (Exception e) {
				e.printStackTrace();
			}

			return countryModel;
		} finally {
			mCursor.close();
			mDatabase.close();
		}
	}

	/**
	 ********************* States*********************************************
	 * *********************
	 */
	/**
	 * Getting States list
	 */
	public List<StateModel> getStatesList() {
		// Returns all states sorted by name, each carrying its country_id.
		String selectQuery = "SELECT id,name,country_id FROM state ORDER BY name";

		SQLiteDatabase mDatabase = getReadableDatabase();
		Cursor mCursor = mDatabase.rawQuery(selectQuery, null);
		int i = 0;

		List<StateModel> stateModel = new ArrayList<StateModel>();
		if (mCursor.moveToFirst()) {
			do {
				int cityId = mCursor.getInt(mCursor.getColumnIndex("id"));
				String cityName = mCursor.getString(mCursor.getColumnIndex("name"));
				int countryId = mCursor.getInt(mCursor.getColumnIndex("country_id"));
				StateModel objectDialogModel = new StateModel(cityId, cityName, countryId);
				stateModel.add(objectDialogModel);

				i++;
			} while (mCursor.moveToNext());
		}
		mCursor.close();
		close();

		// returning state
		return stateModel;
	}

	/**
	 ********************* City post*********************************************
	 * *********************
	 */
	/**
	 * Getting Cities list
	 */
	public List<CityModel> getCityList(int stateId) {
		// Only cities whose state_id equals stateId, sorted by name; an unknown id yields an empty
		// list.
		String selectQuery = "SELECT id,name,state_id FROM city WHERE state_id=" + stateId + " " + "ORDER BY name";
		SQLiteDatabase mDatabase = getReadableDatabase();
		Cursor mCursor = mDatabase.rawQuery(selectQuery, null);
		int i = 0;

		List<CityModel> cityList = new ArrayList<CityModel>();
		if (mCursor.moveToFirst()) {
			do {
				int cityId = mCursor.getInt(mCursor.getColumnIndex("id"));
				String cityName = mCursor.getString(mCursor.getColumnIndex("name"));
				int stateIdpar = mCursor.getInt(mCursor.getColumnIndex("state_id"));
				CityModel objectDialogModel = new CityModel(cityId, cityName, stateIdpar);
				cityList.add(objectDialogModel);

				i++;
			} while (mCursor.moveToNext());
		}
		mCursor.close();
		close();

		// returning cityList
		return cityList;
	}

	/**
	 *********************** Air Cities******************************************
	 ****
	 * *********************
	 */
	/**
	 * Getting Air Cities list
	 */
	public ArrayList<AirCityModel> getAirCitysList() {
		// Reads four named columns out of SELECT *; rows arrive in whatever order SQLite returns
		// them.
		String selectQuery = "SELECT * FROM AirCities";
		SQLiteDatabase mDatabase = getReadableDatabase();
		Cursor mCursor = mDatabase.rawQuery(selectQuery, null);
		int i = 0;

		ArrayList<AirCityModel> airCityList = new ArrayList<AirCityModel>();
		if (mCursor.moveToFirst()) {
			do {

				String cityCode = mCursor.getString(mCursor.getColumnIndex("Code"));
				String cityName = mCursor.getString(mCursor.getColumnIndex("AirportNameLong"));
				String countryName = mCursor.getString(mCursor.getColumnIndex("CountryCode"));
				String airportName = mCursor.getString(mCursor.getColumnIndex("AirportName"));

				AirCityModel objectDialogModel = new AirCityModel(cityCode, cityName, countryName, airportName);
				airCityList.add(objectDialogModel);

				i++;
			} while (mCursor.moveToNext());
		}
		mCursor.close();
		close();

		return airCityList;
	}

	/**
	 * filter Air Cities
	 */
	public ArrayList<AirCityModel> filterAirCityList(String query) {
		// One argument per placeholder in the query below
		String[] selectionArgs = new String[] { query, query, query };
		SQLiteDatabase mDatabase = getReadableDatabase();

		// Three branches match a code prefix, a substring of AirportName and a substring of
		// AirportNameLong. UNION ALL keeps rows found by several branches, and the outer DISTINCT
		// collapses them. For the query "DEL", a row whose Code is DEL and whose AirportName
		// contains "Del" is found twice but returned once. SQLite LIKE ignores ASCII case, and %
		// or _ typed in the query act as wildcards. An empty query matches every row.
		String selectQuery = "SELECT DISTINCT Code,AirportNameLong,CountryCode,AirportName from (" +
				"SELECT * FROM AirCities where Code  LIKE ? || '%' " +
				"UNION ALL " +
				"SELECT * FROM AirCities where AirportName  LIKE '%' || ? || '%' " +
				"UNION ALL "+
				" SELECT * FROM AirCities where AirportNameLong  LIKE '%' || ? || '%')";
		Cursor mCursor = mDatabase.rawQuery(selectQuery, selectionArgs);

		int i = 0;

		ArrayList<AirCityModel> airCityList = new ArrayList<AirCityModel>();
		if (mCursor.moveToFirst()) {
			do {

				String cityCode = mCursor.getString(mCursor.getColumnIndex("Code"));
				String cityName = mCursor.getString(mCursor.getColumnIndex("AirportNameLong"));
				String countryName = mCursor.getString(mCursor.getColumnIndex("CountryCode"));
				String airportName = mCursor.getString(mCursor.getColumnIndex("AirportName"));

				AirCityModel objectDialogModel = new AirCityModel(cityCode, cityName, countryName, airportName);
				airCityList.add(objectDialogModel);

				i++;
			} while (mCursor.moveToNext());
		}
		mCursor.close();
		close();

		return airCityList;
	}

	/**
	 ********************* Mobile Operators*********************************************
	 * *********************
	 */

	/**
	 * Getting Operators list for a recharge type
	 */
	public List<RechargeOperatorModel> getOperator(int rechargeType) {
		// rechargeType is concatenated into the SQL; the rows come back sorted by operator_name.
		String selectQuery = "SELECT * FROM recharge_operator WHERE recharge_type_id=" + rechargeType + " " + "ORDER BY operator_name";
		SQLiteDatabase mDatabase = getReadableDatabase();
		Cursor mCursor = mDatabase.rawQuery(selectQuery, null);
		int i = 0;

		List<RechargeOperatorModel> operatorModel = new ArrayList<RechargeOperatorModel>();
		if (mCursor.moveToFirst()) {
			do {
				int operatorId = mCursor.getInt(mCursor.getColumnIndex("operator_id"));
				String operatorName = mCursor.getString(mCursor.getColumnIndex("operator_name"));
				String operatorCode = mCursor.getString(mCursor.getColumnIndex("operator_code"));
				int rechargeTypeId = mCursor.getInt(mCursor.getColumnIndex("recharge_type_id"));
				int minAmount = mCursor.getInt(mCursor.getColumnIndex("minimum_amount"));
				int maxAmount = mCursor.getInt(mCursor.getColumnIndex("maximum_amount"));
				// length, digit and fixed_amounts are read as text and passed on unparsed.
				String length = mCursor.getString(mCursor.getColumnIndex("length"));
				String digit = mCursor.getString(mCursor.getColumnIndex("digit"));
				String fixedAmounts = mCursor.getString(mCursor.getColumnIndex("fixed_amounts"));

				RechargeOperatorModel dialogModel = new RechargeOperatorModel(operatorId, operatorName, operatorCode, rechargeTypeId, minAmount, maxAmount, length, digit,
						fixedAmounts);
				operatorModel.add(dialogModel);

				i++;
			} while (mCursor.moveToNext());
		}
		mCursor.close();
		close();

		return operatorModel;
	}

	/**
	 * Getting Mobile Operators list
	 */
	public List<RechargeOperatorModel> getMobileOperatorsList() {
		// Operators with recharge_type_id 1.
		List<RechargeOperatorModel> operatorList = getOperator(1);

		return operatorList;
	}

	/**
	 * Getting Dth Operators list
	 */
	public List<RechargeOperatorModel> getDthOperatorsList() {
		// Operators with recharge_type_id 2.
		List<RechargeOperatorModel> dthOperatorList = getOperator(2);

		return dthOperatorList;
	}

	/**
	 ********************* Recharge Region*********************************************
	 * *********************
	 */

	/**
	 * Getting Recharge Region list
	 */
	public List<RechargeRegionModel> getRechargeRegionList() {
		// Regions sorted by name; the code column is read as an int.
		String selectQuery = "SELECT region_id,name,code FROM recharge_region ORDER BY name";
		SQLiteDatabase mDatabase = getReadableDatabase();
		Cursor mCursor = mDatabase.rawQuery(selectQuery, null);
		int i = 0;

		List<RechargeRegionModel> rechargeRegionModel = new ArrayList<RechargeRegionModel>();
		if (mCursor.moveToFirst()) {
			do {
				int regionId = mCursor.getInt(mCursor.getColumnIndex("region_id"));
				String regionName = mCursor.getString(mCursor.getColumnIndex("name"));
				int code = mCursor.getInt(mCursor.getColumnIndex("code"));
				RechargeRegionModel dialogModel = new RechargeRegionModel(regionId, regionName, code);
				rechargeRegionModel.add(dialogModel);

				i++;
			} while (mCursor.moveToNext());
		}
		mCursor.close();
		close();

		return rechargeRegionModel;
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		super.onUpgrade(db, oldVersion, newVersion);
	}

	public String getTipRandomMessage() {
		// ORDER BY RANDOM() LIMIT 1 yields at most one row, so the loop runs at most once and the
		// result stays null when the table is empty.
		String selectQuery = "SELECT message from TipMessages ORDER BY RANDOM() LIMIT 1";
		SQLiteDatabase mDatabase = getReadableDatabase();
		Cursor mCursor = mDatabase.rawQuery(selectQuery, null);

		String messageout = null;
		if (mCursor.moveToFirst()) {
			do {
				messageout = mCursor.getString(mCursor.getColumnIndex("message"));
			} while (mCursor.moveToNext());
		}

		mCursor.close();
		close();

		return messageout;

	}

	/**
	 * Deletes every row, and on success or failure closes the database in finally.
	 */
	private void clearTipMessages() {

		SQLiteDatabase mDatabase = getReadableDatabase();
		try {
			String selectQuery = "DELETE FROM TipMessages";
			mDatabase.execSQL(selectQuery);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			close();
		}

	}

}
