/*
 * Stores stories in one SQLite table on the device and reads them back as Story objects, with
 * integer flag columns (follow, recent, bookmark, downloaded) deciding which list a row appears
 * in. insertStory writes a full row once, keyed by the story id, while each update method rewrites
 * only a few columns of the row whose id matches and leaves the rest as they were. The three list
 * getters and getStory map every column back onto a new Story, and the lists come back in reverse
 * of cursor order. cleanUpStories combines these: it clears the recent flag on followed or
 * bookmarked rows through getRecentStories and updateRecent, then deletes rows that hold neither
 * follow nor bookmark.
 */
package app.recent;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.format.DateFormat;

import app.tracking.ListUtil;

import com.book.truyen.tangthuvien.models.Story;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Lớp quản lý dữ liệu lưu các truyện lịch sử, truyện theo dõi, truyện đánh dấu,....
 *
 */
public class StoryDatabase extends SQLiteOpenHelper {
    public final String TAG = StoryDatabase.class.getSimpleName();

    /**
     * Schema version handed to SQLiteOpenHelper: when a device holds a lower version, the helper
     * calls onUpgrade with the stored version as oldVersion before the database is used, so
     * raising this number needs a matching case in onUpgrade.
     */
    private static final int DATABASE_VERSION = 2;
    /**
     * File name of the database; every instance of this helper opens the same file, so all methods
     * see the same table.
     */
    private static final String DATABASE_NAME = "TTV";

    // Tên bảng
    private static final String TABLE_STORY = "tbl_story";

    // Tên cột
    private static final String STORY_ID = "id";
    private static final String STORY_NAME = "name";
    private static final String STORY_COUNT_CHAPTER = "countChapter";
    /**
     * The column string is countGetData while the constant name says DATE; only the string matters
     * to SQL, and changing it would stop queries from matching the column already created on
     * devices.
     */
    private static final String STORY_COUNT_GET_DATE = "countGetData";
    private static final String STORY_INTRODUCE = "introduce";
    private static final String STORY_AUTHOR = "author";
    private static final String STORY_DAY_START = "dayStart";
    private static final String STORY_DAY_LAST_POST = "dayLastPost";
    private static final String STORY_ID_THREAD = "idThread";
    /**
     * The column string is spelled curentPage, and the same spelling is used for maxCurentPage;
     * existing tables carry these exact names, so the strings must stay as written for reads and
     * writes to find the columns.
     */
    private static final String STORY_CURRENT_PAGE = "curentPage";
    private static final String STORY_MAX_CURRENT_PAGE = "maxCurentPage";
    private static final String STORY_POST_COUNTER = "postCounter";
    private static final String STORY_ID_CATEGORY = "idCategory";
    private static final String STORY_TYPE = "type";
    private static final String STORY_FINISH = "finish";
    private static final String STORY_IMAGE = "image";
    private static final String STORY_VIEW_DAY = "viewDay";
    private static final String STORY_VIEW_WEEK = "viewWeek";
    private static final String STORY_VIEW_MONTH = "viewMonth";
    private static final String STORY_VIEW_YEAR = "viewYear";
    private static final String STORY_VIEW_ALL = "viewAll";
    private static final String STORY_AVG_RATE = "avgRate";
    private static final String STORY_COUNT_LIKE = "countLike";
    private static final String STORY_COUNT_RATE = "countRate";
    /**
     * Holds the whole chapter list as a single TEXT value; its format is whatever
     * Story.getListchap produces, since nothing here parses it.
     */
    private static final String STORY_LIST_CHAPTERS = "listchap";
    /**
     * follow, recent, bookmark and downloaded act as flags: the queries below select rows where
     * one equals 1, and cleanUpStories deletes rows where follow and bookmark both equal 0.
     */
    private static final String STORY_FOLLOW = "follow";
    private static final String STORY_RECENT = "recent";
    private static final String STORY_BOOKMARK = "bookmark";
    private static final String STORY_CHAP_READED_LAST = "chap_readed_last";
    private static final String STORY_CHAP_INDEX = "chap_index";
    private static final String STORY_DOWNLOADED = "downloaded";
    private static final String STORY_CHAP_NAME = "chap_name";
    private static final String STORY_TIME_FIX = "time_fix";
    private static final String STORY_CONTENT_TITLE_OF_CHAPTER = "content_title_of_chapter";
    /**
     * time_updated is written as text from getCurrentTime, by insertStory and updateRecent only.
     */
    private static final String STORY_TIME_UPDATED = "time_updated";
    private static final String STORY_STATUS_LIKE =  "statusLike";

    /**
     * Passing null as the factory uses the default cursor factory; the database file is not opened
     * here but on the first getReadableDatabase or getWritableDatabase call, which is when
     * onCreate or onUpgrade runs.
     */
    public StoryDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Runs only when the database file does not yet exist; an installed database keeps its old
     * table and gets new columns only through onUpgrade, so any column added to this statement
     * must also be added there.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Declared types are SQLite affinities, not strict types; id as INTEGER PRIMARY KEY
        // becomes the rowid, so a second row with the same id cannot be inserted.
        String Story_Table = "CREATE TABLE " + TABLE_STORY + "("
                + STORY_ID + " INTEGER PRIMARY KEY,"
                + STORY_NAME + " TEXT,"
                + STORY_COUNT_CHAPTER + " INTEGER,"
                + STORY_COUNT_GET_DATE + " INTEGER,"
                + STORY_INTRODUCE + " TEXT,"
                + STORY_AUTHOR + " TEXT,"
                + STORY_DAY_START + " TEXT,"
                + STORY_DAY_LAST_POST + " TEXT,"
                + STORY_ID_THREAD + " INTEGER,"
                + STORY_CURRENT_PAGE + " INTEGER,"
                + STORY_MAX_CURRENT_PAGE + " INTEGER,"
                + STORY_POST_COUNTER + " INTEGER,"
                + STORY_ID_CATEGORY + " INTEGER,"
                + STORY_TYPE + " INTEGER,"
                + STORY_FINISH + " INTEGER,"
                + STORY_IMAGE + " TEXT,"
                + STORY_LIST_CHAPTERS + " TEXT,"
                + STORY_VIEW_DAY + " INTEGER,"
                + STORY_VIEW_WEEK + " INTEGER,"
                + STORY_VIEW_MONTH + " INTEGER,"
                + STORY_VIEW_YEAR + " INTEGER,"
                + STORY_VIEW_ALL + " INTEGER,"
                + STORY_AVG_RATE + " INTEGER,"
                + STORY_COUNT_LIKE + " INTEGER,"
                + STORY_COUNT_RATE + " INTEGER,"
                + STORY_FOLLOW + " INTEGER,"
                + STORY_RECENT + " INTEGER,"
                + STORY_BOOKMARK + " INTEGER,"
                + STORY_CHAP_READED_LAST + " INTEGER,"
                + STORY_CHAP_INDEX + " INTEGER,"
                + STORY_DOWNLOADED + " INTEGER,"
                + STORY_CHAP_NAME + " TEXT,"
                + STORY_CONTENT_TITLE_OF_CHAPTER + " TEXT,"
                + STORY_TIME_UPDATED + " TEXT,"
                + STORY_TIME_FIX + " TEXT,"

                + STORY_STATUS_LIKE + " INTEGER)";
        db.execSQL(Story_Table);
    }

    /*
        Nâng cấp db lên version mới
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Each case runs the changes from its version onward: case 1 has no break, so after adding
        // its columns it falls into case 2 and stops there. Upgrading from 1 to 2 thus issues ten
        // ALTER TABLE statements.
        switch (oldVersion) {
            case 1:
                // ADD COLUMN fills the new column with NULL for rows already present; the queries
                // below test flags with =1 or =0, so such NULL values match neither test.
                db.execSQL("ALTER TABLE " + TABLE_STORY + " ADD COLUMN " + STORY_BOOKMARK + " INTEGER;");
                db.execSQL("ALTER TABLE " + TABLE_STORY + " ADD COLUMN " + STORY_CHAP_READED_LAST + " INTEGER;");
                db.execSQL("ALTER TABLE " + TABLE_STORY + " ADD COLUMN " + STORY_CHAP_INDEX + " INTEGER;");
                db.execSQL("ALTER TABLE " + TABLE_STORY + " ADD COLUMN " + STORY_CHAP_NAME + " TEXT;");
                db.execSQL("ALTER TABLE " + TABLE_STORY + " ADD COLUMN " + STORY_RECENT + " INTEGER;");
                db.execSQL("ALTER TABLE " + TABLE_STORY + " ADD COLUMN " + STORY_COUNT_CHAPTER + " INTEGER;");
                db.execSQL("ALTER TABLE " + TABLE_STORY + " ADD COLUMN " + STORY_DOWNLOADED + " INTEGER;");
                db.execSQL("ALTER TABLE " + TABLE_STORY + " ADD COLUMN " + STORY_CONTENT_TITLE_OF_CHAPTER + " TEXT;"); //chapter đang đọc
                db.execSQL("ALTER TABLE " + TABLE_STORY + " ADD COLUMN " + STORY_TIME_FIX + " TEXT;");
                db.execSQL("ALTER TABLE " + TABLE_STORY + " ADD COLUMN " + STORY_TIME_UPDATED + " TEXT");

            // Versions 2 and 3 need no changes here; any other oldVersion reaches default, which
            // throws, so the database fails to open rather than run with an unknown schema.
            case 2:
            case 3:
                break;
            default:
                throw new IllegalStateException("onUpgrade() with unknown oldVersion " + oldVersion);
        }
    }

    /**
     * Lưu truyện lịch sử vào db
     */
    public void insertStory(Story story) {
        // Opens the database for writing; the insert below fills every column from the story in
        // one row.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        // The story's id becomes the primary key, so each story id can occupy only one row.
        values.put(STORY_ID, story.getId());
        values.put(STORY_NAME, story.getName());
        values.put(STORY_COUNT_CHAPTER, story.getCount_chapter());
        values.put(STORY_COUNT_GET_DATE, story.getCountGetData());
        values.put(STORY_INTRODUCE, story.getIntroduce());
        values.put(STORY_AUTHOR, story.getAuthor());
        values.put(STORY_DAY_START, story.getDayStart());
        values.put(STORY_DAY_LAST_POST, story.getDayLastPost());
        values.put(STORY_ID_THREAD, story.getIdThread());
        values.put(STORY_CURRENT_PAGE, story.getCurentPage());
        values.put(STORY_MAX_CURRENT_PAGE, story.getMaxCurentPage());
        values.put(STORY_POST_COUNTER, story.getPostCounter());
        values.put(STORY_ID_CATEGORY, story.getIdCategory());
        values.put(STORY_TYPE, story.getType());
        values.put(STORY_FINISH, story.getFinish());
        values.put(STORY_IMAGE, story.getImage());
        values.put(STORY_VIEW_DAY, story.getViewDay());
        values.put(STORY_VIEW_WEEK, story.getViewWeek());
        values.put(STORY_VIEW_MONTH, story.getViewMonth());
        values.put(STORY_VIEW_YEAR, story.getViewYear());
        values.put(STORY_VIEW_ALL, story.getViewAll());
        values.put(STORY_AVG_RATE, story.getAvgRate());
        values.put(STORY_COUNT_LIKE, story.getCountLike());
        values.put(STORY_COUNT_RATE, story.getCountRate());
        values.put(STORY_STATUS_LIKE, story.getStatusLike());
        values.put(STORY_LIST_CHAPTERS, story.getListchap()); //danh sách chapter
        values.put(STORY_FOLLOW, story.getFollow()); //theo dõi
        values.put(STORY_RECENT, story.getRecent()); //đọc gần đây
        values.put(STORY_BOOKMARK, story.getBookmark()); //đánh dấu
        values.put(STORY_CHAP_READED_LAST, story.getChap_readed_last()); //chap readed last
        values.put(STORY_CHAP_INDEX, story.getChap_index()); //chap index
        values.put(STORY_DOWNLOADED, story.getDownloaded()); //tải về
        values.put(STORY_CHAP_NAME, story.getChap_name()); //chap name
        values.put(STORY_TIME_FIX, story.getTime_fix());
        values.put(STORY_CONTENT_TITLE_OF_CHAPTER, story.getContent_title_of_chapter()); //add chap đang đọc
        // time_updated is always the moment of insertion, not a value taken from the story.
        values.put(STORY_TIME_UPDATED, getCurrentTime());

        // SQLiteDatabase.insert returns -1 instead of throwing when the insert fails, for example
        // on an id already present; the result is not checked, so inserting an existing story
        // leaves the stored row unchanged. isStoryStored can tell beforehand whether the id is
        // taken.
        db.insert(TABLE_STORY, null, values);

        // Closing here ends this helper's shared connection; the next getReadableDatabase or
        // getWritableDatabase call reopens it.
        db.close();
    }

    /**
     * Xóa các truyện lịch sử
     */
    public void cleanUpStories() {
        // Reads only rows with recent=1, returned as Story objects so their flags can be checked
        // in Java.
        List<Story> recentStories = getRecentStories();
        if (ListUtil.isNotEmpty(recentStories)) {
            for (Story story : recentStories) {
                // Followed or bookmarked stories are kept but lose the recent flag, so they drop
                // out of getRecentStories; updateRecent also writes the story's name and bookmark
                // and stamps time_updated with the current time.
                if (story.getFollow() == 1 || story.getBookmark() == 1) {
                    story.setRecent(0);
                    updateRecent(story); // Xóa các truyện lịch sử bằng cách cập nhật trường trên db mà không xóa hẳn
                }
            }
        }
        // The delete is not limited to recent rows: any row is removed when its follow and
        // bookmark are both 0. Rows updated in the loop above have follow or bookmark at 1 and
        // survive it.
        SQLiteDatabase db = this.getWritableDatabase();
        // This removes rows whose follow and bookmark are both exactly 0. Rows with either NULL do
        // not match "=0" in SQL and are kept.
        db.delete(TABLE_STORY, STORY_FOLLOW + "=0 AND " + STORY_BOOKMARK + "=0", null);
    }

    /**
     * Kiểm tra xem truyện đã lưu trên db hay chưa
     */
    public boolean isStoryStored(int idStory) {
        // Only the presence of a row is tested, whatever its flags; the id is passed as a bound
        // argument rather than spliced into the SQL.
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_STORY + " WHERE " + STORY_ID + "=?", new String[]{Integer.toString(idStory)});
        boolean stored = cursor != null && cursor.getCount() > 0;
        if (cursor != null) {
            cursor.close();
        }
        return stored;
    }

    /**
     * Lấy thời gian hiện tại theo định dạng HH:mm dd-MM-yyyy
     */
    public String getCurrentTime() {
        // DateFormat here is android.text.format.DateFormat: HH gives the 24-hour hour, then
        // minutes, then two-digit day, two-digit month and four-digit year, in the device's
        // current time zone. Because the day comes before the year, comparing these strings as
        // text does not follow time order.
        return DateFormat.format("HH:mm dd-MM-yyyy", Calendar.getInstance().getTime()).toString();
    }

    /**
     * Lấy các truyện đã download
     */
    public List<Story> getDownloadedStories() {
        List<Story> storyList = new ArrayList<>();
        SQLiteDatabase db = this.getWritableDatabase();
        // Selects rows whose downloaded flag is exactly 1; the query has no ORDER BY, so the row
        // order is whatever SQLite returns.
        Cursor cursor = db.rawQuery("SELECT  * FROM " + TABLE_STORY + " WHERE " + STORY_DOWNLOADED + "=1", null);
        // moveToFirst is false on an empty result, so the loop is skipped and an empty list is
        // returned.
        if (cursor.moveToFirst()) {
            do {
                Story story = new Story();
                // Each column is looked up by name, so this mapping does not depend on the column
                // order of the table; every column set in insertStory is read back here.
                story.setId(cursor.getInt(cursor.getColumnIndex(STORY_ID)));
                story.setName(cursor.getString(cursor.getColumnIndex(STORY_NAME)));
                story.setCount_chapter(cursor.getInt(cursor.getColumnIndex(STORY_COUNT_CHAPTER)));
                story.setAuthor(cursor.getString(cursor.getColumnIndex(STORY_AUTHOR)));
                story.setCountGetData(cursor.getInt(cursor.getColumnIndex(STORY_COUNT_GET_DATE)));
                story.setIntroduce(cursor.getString(cursor.getColumnIndex(STORY_INTRODUCE)));
                story.setDayStart(cursor.getString(cursor.getColumnIndex(STORY_DAY_START)));
                story.setDayLastPost(cursor.getString(cursor.getColumnIndex(STORY_DAY_LAST_POST)));
                story.setIdThread(cursor.getInt(cursor.getColumnIndex(STORY_ID_THREAD)));
                story.setCurentPage(cursor.getInt(cursor.getColumnIndex(STORY_CURRENT_PAGE)));
                story.setMaxCurentPage(cursor.getInt(cursor.getColumnIndex(STORY_MAX_CURRENT_PAGE)));
                story.setPostCounter(cursor.getInt(cursor.getColumnIndex(STORY_POST_COUNTER)));
                story.setIdCategory(cursor.getInt(cursor.getColumnIndex(STORY_ID_CATEGORY)));
                story.setType(cursor.getInt(cursor.getColumnIndex(STORY_TYPE)));
                story.setFinish(cursor.getInt(cursor.getColumnIndex(STORY_FINISH)));
                story.setImage(cursor.getString(cursor.getColumnIndex(STORY_IMAGE)));
                story.setViewDay(cursor.getInt(cursor.getColumnIndex(STORY_VIEW_DAY)));
                story.setViewWeek(cursor.getInt(cursor.getColumnIndex(STORY_VIEW_WEEK)));
                story.setViewMonth(cursor.getInt(cursor.getColumnIndex(STORY_VIEW_MONTH)));
                story.setViewYear(cursor.getInt(cursor.getColumnIndex(STORY_VIEW_YEAR)));
                story.setViewAll(cursor.getInt(cursor.getColumnIndex(STORY_VIEW_ALL)));
                story.setAvgRate(cursor.getInt(cursor.getColumnIndex(STORY_AVG_RATE)));
                story.setCountLike(cursor.getInt(cursor.getColumnIndex(STORY_COUNT_LIKE)));
                story.setCountRate(cursor.getInt(cursor.getColumnIndex(STORY_COUNT_RATE)));
                story.setStatusLike(cursor.getInt(cursor.getColumnIndex(STORY_STATUS_LIKE)));
                story.setFollow(cursor.getInt(cursor.getColumnIndex(STORY_FOLLOW)));
                story.setRecent(cursor.getInt(cursor.getColumnIndex(STORY_RECENT)));
                story.setBookmark(cursor.getInt(cursor.getColumnIndex(STORY_BOOKMARK)));
                story.setListchap(cursor.getString(cursor.getColumnIndex(STORY_LIST_CHAPTERS)));
                story.setChap_readed_last(cursor.getInt(cursor.getColumnIndex(STORY_CHAP_READED_LAST)));
                story.setChap_index(cursor.getInt(cursor.getColumnIndex(STORY_CHAP_INDEX)));
                story.setChap_name(cursor.getString(cursor.getColumnIndex(STORY_CHAP_NAME)));
                story.setContent_title_of_chapter(cursor.getString(cursor.getColumnIndex(STORY_CONTENT_TITLE_OF_CHAPTER)));
                story.setDownloaded(cursor.getInt(cursor.getColumnIndex(STORY_DOWNLOADED)));
                story.setTime_updated(cursor.getString(cursor.getColumnIndex(STORY_TIME_UPDATED)));
                story.setTime_fix(cursor.getString(cursor.getColumnIndex(STORY_TIME_FIX)));
                storyList.add(story);

            } while (cursor.moveToNext());
        }

        List<Story> list = new ArrayList<>();
        // Copies the rows into a new list back to front: for cursor order A, B, C the result is C,
        // B, A.
        for (int i = storyList.size() - 1; i >= 0; i--) {
            list.add(storyList.get(i));
        }

        // The cursor is closed only after every row has been copied into Story objects, which stay
        // valid once it is closed.
        cursor.close();
        return list;
    }
    /**
     * Lấy các truyện được đánh dấu, theo dõi
     */
    public List<Story> getFavoriteStories() {
        List<Story> storyList = new ArrayList<>();
        SQLiteDatabase db = this.getWritableDatabase();
        // A row qualifies if either flag is 1, so a story both bookmarked and followed still
        // appears exactly once.
        Cursor cursor = db.rawQuery("SELECT  * FROM " + TABLE_STORY + " WHERE " + STORY_BOOKMARK + "=1" + " OR " + STORY_FOLLOW + "=1", null);
        if (cursor.moveToFirst()) {
            do {
                Story story = new Story();
                story.setId(cursor.getInt(cursor.getColumnIndex(STORY_ID)));
                story.setName(cursor.getString(cursor.getColumnIndex(STORY_NAME)));
                story.setCount_chapter(cursor.getInt(cursor.getColumnIndex(STORY_COUNT_CHAPTER)));
                story.setAuthor(cursor.getString(cursor.getColumnIndex(STORY_AUTHOR)));
                story.setCountGetData(cursor.getInt(cursor.getColumnIndex(STORY_COUNT_GET_DATE)));
                story.setIntroduce(cursor.getString(cursor.getColumnIndex(STORY_INTRODUCE)));
                story.setDayStart(cursor.getString(cursor.getColumnIndex(STORY_DAY_START)));
                story.setDayLastPost(cursor.getString(cursor.getColumnIndex(STORY_DAY_LAST_POST)));
                story.setIdThread(cursor.getInt(cursor.getColumnIndex(STORY_ID_THREAD)));
                story.setCurentPage(cursor.getInt(cursor.getColumnIndex(STORY_CURRENT_PAGE)));
                story.setMaxCurentPage(cursor.getInt(cursor.getColumnIndex(STORY_MAX_CURRENT_PAGE)));
                story.setPostCounter(cursor.getInt(cursor.getColumnIndex(STORY_POST_COUNTER)));
                story.setIdCategory(cursor.getInt(cursor.getColumnIndex(STORY_ID_CATEGORY)));
                story.setType(cursor.getInt(cursor.getColumnIndex(STORY_TYPE)));
                story.setFinish(cursor.getInt(cursor.getColumnIndex(STORY_FINISH)));
                story.setImage(cursor.getString(cursor.getColumnIndex(STORY_IMAGE)));
                story.setViewDay(cursor.getInt(cursor.getColumnIndex(STORY_VIEW_DAY)));
                story.setViewWeek(cursor.getInt(cursor.getColumnIndex(STORY_VIEW_WEEK)));
                story.setViewMonth(cursor.getInt(cursor.getColumnIndex(STORY_VIEW_MONTH)));
                story.setViewYear(cursor.getInt(cursor.getColumnIndex(STORY_VIEW_YEAR)));
                story.setViewAll(cursor.getInt(cursor.getColumnIndex(STORY_VIEW_ALL)));
                story.setAvgRate(cursor.getInt(cursor.getColumnIndex(STORY_AVG_RATE)));
                story.setCountLike(cursor.getInt(cursor.getColumnIndex(STORY_COUNT_LIKE)));
                story.setCountRate(cursor.getInt(cursor.getColumnIndex(STORY_COUNT_RATE)));
                story.setStatusLike(cursor.getInt(cursor.getColumnIndex(STORY_STATUS_LIKE)));
                story.setFollow(cursor.getInt(cursor.getColumnIndex(STORY_FOLLOW)));
                story.setRecent(cursor.getInt(cursor.getColumnIndex(STORY_RECENT)));
                story.setBookmark(cursor.getInt(cursor.getColumnIndex(STORY_BOOKMARK)));
                story.setListchap(cursor.getString(cursor.getColumnIndex(STORY_LIST_CHAPTERS)));
                story.setChap_readed_last(cursor.getInt(cursor.getColumnIndex(STORY_CHAP_READED_LAST)));
                story.setChap_index(cursor.getInt(cursor.getColumnIndex(STORY_CHAP_INDEX)));
                story.setChap_name(cursor.getString(cursor.getColumnIndex(STORY_CHAP_NAME)));
                story.setContent_title_of_chapter(cursor.getString(cursor.getColumnIndex(STORY_CONTENT_TITLE_OF_CHAPTER)));
                story.setDownloaded(cursor.getInt(cursor.getColumnIndex(STORY_DOWNLOADED)));
                story.setTime_updated(cursor.getString(cursor.getColumnIndex(STORY_TIME_UPDATED)));
                story.setTime_fix(cursor.getString(cursor.getColumnIndex(STORY_TIME_FIX)));
                storyList.add(story);

            } while (cursor.moveToNext());
        }

        // Same reversal as getDownloadedStories, so the last row the cursor returned comes first
        // in the result.
        List<Story> list = new ArrayList<>();
        for (int i = storyList.size() - 1; i >= 0; i--) {
            list.add(storyList.get(i));
        }

        cursor.close();
        return list;
    }
    /**
     * Lấy các truyện lịch sử
     */
    public List<Story> getRecentStories() {
        List<Story> storyList = new ArrayList<>();

        SQLiteDatabase db = this.getWritableDatabase();
        // Rows with recent=1; cleanUpStories relies on this list to find the followed or
        // bookmarked stories it unflags.
        Cursor cursor = db.rawQuery("SELECT  * FROM " + TABLE_STORY + " WHERE " + STORY_RECENT + "=1", null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                Story story = new Story();
                story.setId(cursor.getInt(cursor.getColumnIndex(STORY_ID)));
                story.setName(cursor.getString(cursor.getColumnIndex(STORY_NAME)));
                story.setCount_chapter(cursor.getInt(cursor.getColumnIndex(STORY_COUNT_CHAPTER)));
                story.setAuthor(cursor.getString(cursor.getColumnIndex(STORY_AUTHOR)));
                story.setCountGetData(cursor.getInt(cursor.getColumnIndex(STORY_COUNT_GET_DATE)));
                story.setIntroduce(cursor.getString(cursor.getColumnIndex(STORY_INTRODUCE)));
                story.setDayStart(cursor.getString(cursor.getColumnIndex(STORY_DAY_START)));
                story.setDayLastPost(cursor.getString(cursor.getColumnIndex(STORY_DAY_LAST_POST)));
                story.setIdThread(cursor.getInt(cursor.getColumnIndex(STORY_ID_THREAD)));
                story.setCurentPage(cursor.getInt(cursor.getColumnIndex(STORY_CURRENT_PAGE)));
                story.setMaxCurentPage(cursor.getInt(cursor.getColumnIndex(STORY_MAX_CURRENT_PAGE)));
                story.setPostCounter(cursor.getInt(cursor.getColumnIndex(STORY_POST_COUNTER)));
                story.setIdCategory(cursor.getInt(cursor.getColumnIndex(STORY_ID_CATEGORY)));
                story.setType(cursor.getInt(cursor.getColumnIndex(STORY_TYPE)));
                story.setFinish(cursor.getInt(cursor.getColumnIndex(STORY_FINISH)));
                story.setImage(cursor.getString(cursor.getColumnIndex(STORY_IMAGE)));
                story.setViewDay(cursor.getInt(cursor.getColumnIndex(STORY_VIEW_DAY)));
                story.setViewWeek(cursor.getInt(cursor.getColumnIndex(STORY_VIEW_WEEK)));
                story.setViewMonth(cursor.getInt(cursor.getColumnIndex(STORY_VIEW_MONTH)));
                story.setViewYear(cursor.getInt(cursor.getColumnIndex(STORY_VIEW_YEAR)));
                story.setViewAll(cursor.getInt(cursor.getColumnIndex(STORY_VIEW_ALL)));
                story.setAvgRate(cursor.getInt(cursor.getColumnIndex(STORY_AVG_RATE)));
                story.setCountLike(cursor.getInt(cursor.getColumnIndex(STORY_COUNT_LIKE)));
                story.setCountRate(cursor.getInt(cursor.getColumnIndex(STORY_COUNT_RATE)));
                story.setStatusLike(cursor.getInt(cursor.getColumnIndex(STORY_STATUS_LIKE)));
                story.setFollow(cursor.getInt(cursor.getColumnIndex(STORY_FOLLOW)));
                story.setRecent(cursor.getInt(cursor.getColumnIndex(STORY_RECENT)));
                story.setBookmark(cursor.getInt(cursor.getColumnIndex(STORY_BOOKMARK)));
                story.setListchap(cursor.getString(cursor.getColumnIndex(STORY_LIST_CHAPTERS)));
                story.setChap_readed_last(cursor.getInt(cursor.getColumnIndex(STORY_CHAP_READED_LAST)));
                story.setChap_index(cursor.getInt(cursor.getColumnIndex(STORY_CHAP_INDEX)));
                story.setChap_name(cursor.getString(cursor.getColumnIndex(STORY_CHAP_NAME)));
                story.setContent_title_of_chapter(cursor.getString(cursor.getColumnIndex(STORY_CONTENT_TITLE_OF_CHAPTER)));
                story.setDownloaded(cursor.getInt(cursor.getColumnIndex(STORY_DOWNLOADED)));
                story.setTime_updated(cursor.getString(cursor.getColumnIndex(STORY_TIME_UPDATED)));
                story.setTime_fix(cursor.getString(cursor.getColumnIndex(STORY_TIME_FIX)));
                storyList.add(story);

            } while (cursor.moveToNext());
        }

        List<Story> list = new ArrayList<>();
        // Walks the indexes downward, for four rows 3, 2, 1, 0, so the returned list runs opposite
        // to cursor order.
        for(int i = storyList.size() - 1; i >= 0; i--) {
            list.add(storyList.get(i));
        }

        cursor.close();
        return list;
    }

    /**
     * Lấy thông tin truyện theo id
     */
    public Story getStory(int idStory) {
        // When no row matches, this Story is returned as built by its no-argument constructor with
        // no setter called, so the result alone does not show that the story is missing;
        // isStoryStored answers that.
        Story story = new Story();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor =
                db.rawQuery("SELECT * FROM " + TABLE_STORY + " WHERE " + STORY_ID + "=?", new String[]{Integer.toString(idStory)});
        if (cursor != null && cursor.getCount() > 0) {
            // id is the primary key, so at most one row matches and only the first row is read.
            cursor.moveToFirst();

            story.setId(cursor.getInt(cursor.getColumnIndex(STORY_ID)));
            story.setName(cursor.getString(cursor.getColumnIndex(STORY_NAME)));
            story.setCount_chapter(cursor.getInt(cursor.getColumnIndex(STORY_COUNT_CHAPTER)));
            story.setAuthor(cursor.getString(cursor.getColumnIndex(STORY_AUTHOR)));
            story.setCountGetData(cursor.getInt(cursor.getColumnIndex(STORY_COUNT_GET_DATE)));
            story.setIntroduce(cursor.getString(cursor.getColumnIndex(STORY_INTRODUCE)));
            story.setDayStart(cursor.getString(cursor.getColumnIndex(STORY_DAY_START)));
            story.setDayLastPost(cursor.getString(cursor.getColumnIndex(STORY_DAY_LAST_POST)));
            story.setIdThread(cursor.getInt(cursor.getColumnIndex(STORY_ID_THREAD)));
            story.setCurentPage(cursor.getInt(cursor.getColumnIndex(STORY_CURRENT_PAGE)));
            story.setMaxCurentPage(cursor.getInt(cursor.getColumnIndex(STORY_MAX_CURRENT_PAGE)));
            story.setPostCounter(cursor.getInt(cursor.getColumnIndex(STORY_POST_COUNTER)));
            story.setIdCategory(cursor.getInt(cursor.getColumnIndex(STORY_ID_CATEGORY)));
            story.setType(cursor.getInt(cursor.getColumnIndex(STORY_TYPE)));
            story.setFinish(cursor.getInt(cursor.getColumnIndex(STORY_FINISH)));
            story.setImage(cursor.getString(cursor.getColumnIndex(STORY_IMAGE)));
            story.setViewDay(cursor.getInt(cursor.getColumnIndex(STORY_VIEW_DAY)));
            story.setViewWeek(cursor.getInt(cursor.getColumnIndex(STORY_VIEW_WEEK)));
            story.setViewMonth(cursor.getInt(cursor.getColumnIndex(STORY_VIEW_MONTH)));
            story.setViewYear(cursor.getInt(cursor.getColumnIndex(STORY_VIEW_YEAR)));
            story.setViewAll(cursor.getInt(cursor.getColumnIndex(STORY_VIEW_ALL)));
            story.setAvgRate(cursor.getInt(cursor.getColumnIndex(STORY_AVG_RATE)));
            story.setCountLike(cursor.getInt(cursor.getColumnIndex(STORY_COUNT_LIKE)));
            story.setCountRate(cursor.getInt(cursor.getColumnIndex(STORY_COUNT_RATE)));
            story.setStatusLike(cursor.getInt(cursor.getColumnIndex(STORY_STATUS_LIKE)));
            story.setFollow(cursor.getInt(cursor.getColumnIndex(STORY_FOLLOW)));
            story.setRecent(cursor.getInt(cursor.getColumnIndex(STORY_RECENT)));
            story.setBookmark(cursor.getInt(cursor.getColumnIndex(STORY_BOOKMARK)));
            story.setDownloaded(cursor.getInt(cursor.getColumnIndex(STORY_DOWNLOADED)));
            story.setListchap(cursor.getString(cursor.getColumnIndex(STORY_LIST_CHAPTERS)));
            story.setChap_readed_last(cursor.getInt(cursor.getColumnIndex(STORY_CHAP_READED_LAST)));
            story.setChap_index(cursor.getInt(cursor.getColumnIndex(STORY_CHAP_INDEX)));
            story.setChap_name(cursor.getString(cursor.getColumnIndex(STORY_CHAP_NAME)));
            story.setContent_title_of_chapter(cursor.getString(cursor.getColumnIndex(STORY_CONTENT_TITLE_OF_CHAPTER)));
            story.setTime_updated(cursor.getString(cursor.getColumnIndex(STORY_TIME_UPDATED)));
            story.setTime_fix(cursor.getString(cursor.getColumnIndex(STORY_TIME_FIX)));

        }

        cursor.close();
        return story;
    }

    /**
     * Cập nhật cột bookmark bảng TABLE_STORY
     */
    public int updateBookmark(Story story) {
        // Writes name and bookmark for the row with the story's id and returns the number of rows
        // changed: 1 when the story is stored, 0 otherwise, in which case no row is created.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(STORY_NAME, story.getName());
        values.put(STORY_BOOKMARK, story.getBookmark());

        // updating row
        return db.update(TABLE_STORY, values, STORY_ID + " = ?",
                new String[]{String.valueOf(story.getId())});
    }

    /**
     * Cập nhật cột downloaded bảng TABLE_STORY
     */
    public int updateDownloaded(Story story) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(STORY_NAME, story.getName());
        values.put(STORY_DOWNLOADED, story.getDownloaded());
        // Marking a story downloaded also sets bookmark and follow to 1, so the row shows in
        // getFavoriteStories and is kept by the delete in cleanUpStories. Setting downloaded to 0
        // leaves bookmark and follow as stored.
        if (story.getDownloaded() == 1) {
            values.put(STORY_BOOKMARK, 1);//default = 1
            values.put(STORY_FOLLOW, 1);//default = 1
            // time_fix is written only when the story carries one, so a null value leaves the
            // stored time_fix unchanged.
            if(story.getTime_fix() != null){
                values.put(STORY_TIME_FIX, story.getTime_fix());
            }
        }
        // updating row
        return db.update(TABLE_STORY, values, STORY_ID + " = ?",
                new String[]{String.valueOf(story.getId())});
    }

    /**
     * Cập nhật cột follow bảng TABLE_STORY
     */
    public int updateFollow(Story story) {
        // Writes follow and bookmark together, so the story passed in must hold its current
        // bookmark value or the stored one is replaced by it.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(STORY_NAME, story.getName());
        values.put(STORY_FOLLOW, story.getFollow());
        values.put(STORY_BOOKMARK, story.getBookmark());

        return db.update(TABLE_STORY, values, STORY_ID + " = ?",
                new String[]{String.valueOf(story.getId())});
    }

    /**
     * cập nhật cột recent bảng TABLE_STORY
     */
    public int updateRecent(Story story) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(STORY_NAME, story.getName());
        // recent and bookmark both come from the story, and time_updated is reset to now, the same
        // stamp insertStory writes, so the row records when its recent state last changed.
        values.put(STORY_RECENT, story.getRecent());
        values.put(STORY_BOOKMARK, story.getBookmark()); //lưu bookmark vào db

        values.put(STORY_TIME_UPDATED, getCurrentTime());

        return db.update(TABLE_STORY, values, STORY_ID + " = ?",
                new String[]{String.valueOf(story.getId())});
    }

    /**
     * Cập nhật tiến độ đọc truyện
     */
    public int updateReadProgress(Story story) {
        // Only the four reading-position columns change; name, flags and time_updated keep their
        // stored values, and 0 is returned when no row has the story's id.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(STORY_CHAP_READED_LAST, story.getChap_readed_last());
        values.put(STORY_CHAP_INDEX, story.getChap_index());
        values.put(STORY_CHAP_NAME, story.getChap_name());
        values.put(STORY_CONTENT_TITLE_OF_CHAPTER, story.getContent_title_of_chapter());//add chap đang đọc

        return db.update(TABLE_STORY, values, STORY_ID + " = ?",
                new String[]{String.valueOf(story.getId())});
    }


}
