/*
 * Base class for database access. open builds a DatabaseHandler and keeps its writable
 * SQLiteDatabase in the public mDb field, which subclasses such as PostOperationDatabase query
 * directly. open therefore has to run before any query, and close after the work is done. The
 * nested helper creates the POST and BOOKMARK tables from Queries on first use.
 */
package com.elrolia.easypadhai.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.elrolia.easypadhai.constant.GlobalConstants;

public class DataBaseClass {

    public SQLiteDatabase mDb;
    public Context mCtx;
    public DatabaseHandler databaseHandler;

    public DataBaseClass(Context ctx) {
        this.mCtx = ctx;
    }

    /**
     * Each call builds a new helper and overwrites mDb; the returned handle is the same object
     * subclasses use.
     */
    public SQLiteDatabase open() {
        databaseHandler = new DatabaseHandler(mCtx);
        mDb = databaseHandler.getWritableDatabase();
        return mDb;
    }

    /**
     * Depends on open having run first; before that mDb is null and this throws
     * NullPointerException.
     */
    public void close() {
        if (mDb.isOpen())
            mDb.close();
    }

    public class DatabaseHandler extends SQLiteOpenHelper {

        public DatabaseHandler(Context context) {
            super(context, GlobalConstants.DATABASE_NAME, null, GlobalConstants.DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase sqLiteDatabase) {
            sqLiteDatabase.execSQL(Queries.CREATE_POST_TABLE);
            sqLiteDatabase.execSQL(Queries.CREATE_BOOKMARK_TABLE);
        }

        @Override
        public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
            // A version change replaces the schema wholesale: both tables are dropped with their
            // rows, then rebuilt through onCreate.
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + GlobalConstants.POST_TABLE_NAME);
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + GlobalConstants.BOOKMARK_TABLE_NAME);
            onCreate(sqLiteDatabase);
        }
    }

}
