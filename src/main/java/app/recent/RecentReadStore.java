/*
 * Stores one text value of chapters per story id in a single-table SQLite database. hasRecent and
 * getChapters read by id. saveChapters inserts a new row and updateChapters rewrites an existing
 * one: the insert fails for an id that already exists, and the update changes nothing for an id
 * that is missing.
 */
package app.recent;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class RecentReadStore extends SQLiteOpenHelper {
    private final String tag = RecentReadStore.class.getSimpleName();
    public RecentReadStore(Context context) {
        // Version 1; raising it makes onUpgrade drop the table and lose every saved row.
        super(context,"RecentRead.db",null,1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // INTEGER PRIMARY KEY makes ID_STORY the rowid, so no two rows can share a story id.
        String createTable = "CREATE TABLE RECENT (ID_STORY  INTEGER PRIMARY KEY,"
                + "CHAPTERS  TEXT)";
        db.execSQL(createTable);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        String dropTable = "DROP TABLE IF EXISTS RECENT";
        db.execSQL(dropTable);
        onCreate(db);
    }


    //Check if story exists
    public boolean hasRecent(int id_story){
        boolean hasItem = false;
        SQLiteDatabase db = this.getReadableDatabase();
        String Query = "SELECT * FROM RECENT WHERE ID_STORY = " + id_story;
        Cursor cursor = db.rawQuery(Query, null);
        if(cursor != null && cursor.getCount() > 0){
            hasItem = true;
        }
        if(cursor != null){
            cursor.close();
        }
        return hasItem;
    }

    public String getChapters(int id_story){
        // Stays empty when no row matches the id.
        String chapters = "";
        SQLiteDatabase db = this.getReadableDatabase();
        String Query = "SELECT * FROM RECENT WHERE ID_STORY = " + id_story;
        Cursor cursor = db.rawQuery(Query, null);
        if(cursor != null && cursor.getCount() > 0){
            cursor.moveToFirst();
            chapters = cursor.getString(cursor.getColumnIndex("CHAPTERS"));
        }
        if(cursor != null){
            cursor.close();
        }
        return chapters;
    }

    public long saveChapters(int id_story,String chapters){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("ID_STORY", id_story);
        contentValues.put("CHAPTERS",chapters);
        // Returns the new row id, which equals id_story here (for example, 42 for story 42); a
        // duplicate id breaks the primary key, and insert then returns -1.
        return db.insert("RECENT",null,contentValues);
    }

    public int updateChapters(int id_story, String chapters){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("CHAPTERS",chapters);
        // Returns the number of rows changed: 1 when the story exists, 0 when it does not.
        return db.update("RECENT",contentValues,
                "ID_STORY = ?", new String[]{String.valueOf(id_story)});
    }
}
