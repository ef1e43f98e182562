/*
 * Stores single-row settings in a local SQLite database: the ad config string, a feedback record
 * of first date and open count, and a privacy-policy shown flag. Each is kept in its own table
 * under id 1. The tables are created with CREATE TABLE IF NOT EXISTS on every getInstance call
 * rather than in onCreate, so they come back even after onUpgrade drops the config table. Save
 * methods read the current row and return when nothing needs writing; get methods return an empty
 * or null result when the row is absent.
 */
package org.cocos2dx.lib.filter;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class AdDataBase extends SQLiteOpenHelper {
    protected static final String TABLENAME_CONFIG = "adconfig";
    protected static final String TABLENAME_FB = "feedbackconfig";
    protected static final String TABLENAME_PP = "provacypolicyconfig";
    protected static final String DBNAME_CONFIG = "adconfig.db";
    private static final int ID_CONFIG = 1;
    private static final int VERSION = 1;

    private static AdDataBase instance = null;

    private AdDataBase(Context context) {
        super(context, DBNAME_CONFIG, null, VERSION);
    }

    /**
     * The first call needs FilterMgr to hold an activity, which becomes the database context.
     */
    public static AdDataBase getInstance() {
        if (instance == null) {
            instance = new AdDataBase(FilterMgr.getInstance().getActivity());
        }
        instance.checkTableExist();
        return instance;
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLENAME_CONFIG);
        onCreate(db);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    private void checkTableExist() {
        SQLiteDatabase db = getReadableDatabase();
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLENAME_CONFIG + " (id integer primary key,value varchar(1000))");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLENAME_FB + " (id integer primary key,firstdate varchar(1000), opentimes integer)");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLENAME_PP + " (id integer primary key,showed integer) ");
    }

    /**
     * An empty result means no row; AdConfig treats it as nothing stored.
     */
    public synchronized String getLocalAdConfig() {
        String val = "";
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery("select value from " + TABLENAME_CONFIG + " where id=?", new String[]{ID_CONFIG + ""});
        if (cursor.getCount() == 0) {
            cursor.close();
            return val;
        }
        cursor.moveToFirst();
        val = cursor.getString(0);
        cursor.close();
        return val;
    }

    /**
     * Does nothing when the stored value already equals config. Otherwise the row is replaced by a
     * delete and an insert in one transaction, and the database is closed afterwards.
     */
    public synchronized void saveLocalConfig(String config) {
        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = db.rawQuery("select value from " + TABLENAME_CONFIG + " where id=?", new String[]{ID_CONFIG + ""});
        if (cursor.moveToFirst()) {
            String value = cursor.getString(0);
            if (value.equals(config)) {
                cursor.close();
                return;
            }
        }
        db.beginTransaction();
        if (cursor.getCount() != 0)
            db.execSQL("delete from " + TABLENAME_CONFIG + " where id=?", new Object[]{ID_CONFIG});
        db.execSQL("insert into " + TABLENAME_CONFIG + "(id,value) values(?,?)", new Object[]{ID_CONFIG, config});
        db.setTransactionSuccessful();
        db.endTransaction();
        cursor.close();
        db.close();
    }

    /**
     * Skips the write when the stored count equals fb's and fb's date matches the stored date. The
     * match uses String.matches, so the stored date acts as a regular expression.
     */
    public synchronized void saveLocalFeedBack(FeedBack fb) {
        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = db.rawQuery("select firstdate, opentimes from " + TABLENAME_FB + " where id=?", new String[]{ID_CONFIG + ""});
        if (cursor.moveToFirst()) {
            String date = fb.getDateTime();
            String savedDate = cursor.getString(0);
            int openTimes = fb.getOpenTimes();
            int savedOpenTimes = cursor.getInt(1);
            if (date.matches(savedDate) && openTimes == savedOpenTimes) {
                cursor.close();
                return;
            }
        }
        db.beginTransaction();
        if (cursor.getCount() != 0)
            db.execSQL("delete from " + TABLENAME_FB + " where id=?", new Object[]{ID_CONFIG});
        db.execSQL("insert into " + TABLENAME_FB + "(id,firstdate,opentimes) values(?,?,?)", new Object[]{ID_CONFIG, fb.getDateTime(), fb.getOpenTimes()});
        db.setTransactionSuccessful();
        db.endTransaction();
        cursor.close();
        db.close();
    }

    /**
     * Null means no feedback row has been saved yet.
     */
    public synchronized FeedBack getLocalFeedBack() {
        SQLiteDatabase db = getWritableDatabase();
        FeedBack fb = null;
        Cursor cursor = db.rawQuery("select firstdate, opentimes from " + TABLENAME_FB + " where id=?", new String[]{ID_CONFIG + ""});
        if (cursor.moveToFirst()) {
            if (cursor.getCount() != 0) {
                fb = new FeedBack();
                fb.setId(ID_CONFIG);
                fb.setDateTime(cursor.getString(0));
                fb.setOpenTimes(cursor.getInt(1));
            }
        }
        cursor.close();
        return fb;
    }

    /**
     * Stores the flag only when no row exists, so the first saved value is kept and later calls
     * change nothing.
     */
    public synchronized void saveLocalPrivacyPolicy(PrivacyPolicy pp) {
        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = db.rawQuery("select showed from " + TABLENAME_PP + " where id=?", new String[]{ID_CONFIG + ""});
        if (cursor.moveToFirst()) {
            cursor.close();
            return;
        }
        db.beginTransaction();
        if (cursor.getCount() != 0)
            db.execSQL("delete from " + TABLENAME_PP + " where id=?", new Object[]{ID_CONFIG});
        db.execSQL("insert into " + TABLENAME_PP + "(id,showed) values(?,?)", new Object[]{ID_CONFIG, pp.getShowed()});
        db.setTransactionSuccessful();
        db.endTransaction();
        cursor.close();
        db.close();
    }

    /**
     * Null means nothing has been saved yet.
     */
    public synchronized PrivacyPolicy getLocalPrivacyPolicy() {
        SQLiteDatabase db = getWritableDatabase();
        PrivacyPolicy pp = null;
        Cursor cursor = db.rawQuery("select showed from " + TABLENAME_PP + " where id=?", new String[]{ID_CONFIG + ""});
        if (cursor.moveToFirst()) {
            if (cursor.getCount() != 0) {
                pp = new PrivacyPolicy();
                pp.setId(ID_CONFIG);
                pp.setShowed(cursor.getInt(0));
            }
        }
        cursor.close();
        return pp;
    }
}
