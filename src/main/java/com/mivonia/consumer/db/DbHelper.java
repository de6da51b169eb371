/*
 * Stores the content search index and the recent-topic list in one SQLite database. The search
 * table gets one TEXT column per name in SEARCH_COLUMNS, and insertSearchContent binds its values
 * by position in the same order. The array, the getter list and queryList's column reads must
 * therefore change together. Every reader goes through queryList, which maps rows to DbData by
 * column name; querySingle keeps only the first row. User text always reaches SQL as bound
 * parameters.
 */
package com.mivonia.consumer.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import com.mivonia.consumer.ui.model.RecentTopic;
import com.mivonia.consumer.ui.model.SearchContentResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * App database: the search index built from Json/<SEARCHCONTENT>.json (one row per
 * SearchContentResponse, columns named as its JSON keys) and the recently opened topics.
 */
public class DbHelper extends SQLiteOpenHelper {

    /**
     * ConsumerApplication.dbtosdcard also uses this name to find the file.
     */
    public static final String DATABASE_NAME = "consumer.db";
    /**
     * Raising this number runs onUpgrade, which drops both tables. The search index must then be
     * rebuilt, and recent topics are lost.
     */
    private static final int DATABASE_VERSION = 1;

    private static final String TABLE_SEARCH = "SearchContent";
    private static final String TABLE_RECENT = "RecentTopics";

    /**
     * The order matters: it is the table's column order, and the unnamed INSERT in
     * insertSearchContent fills columns by position. There are 18 columns.
     */
    private static final String[] SEARCH_COLUMNS = {"IntKeywordMatch", "SectionId", "SectionTitle",
            "ChapterId", "ChapterTitle", "TopicId", "Keywords", "TopicTitle", "TopicUrl", "synonyms",
            "SubTopicTitle", "SubTopicAnchor", "FigureDescription", "FigureCopyRight",
            "RelatedTopicId", "RelatedTopicTitle", "ContentType", "SortIndex"};

    // Columns a search query is matched against.
    private static final String SEARCH_MATCH = "(TopicTitle LIKE ? OR Keywords LIKE ? OR synonyms LIKE ?"
            + " OR SubTopicTitle LIKE ?)";
    /**
     * SortIndex is stored as TEXT, so it is cast to get numeric order: "10" sorts after "9", not
     * before "2". SQLite casts non-numeric text to 0. rowid breaks ties in insertion order.
     */
    private static final String SEARCH_ORDER = " ORDER BY CAST(SortIndex AS INTEGER), rowid";

    public DbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Builds "CREATE TABLE SearchContent (IntKeywordMatch TEXT, SectionId TEXT, …)". The first
        // column gets no leading comma.
        StringBuilder sql = new StringBuilder("CREATE TABLE " + TABLE_SEARCH + " (");
        for (int i = 0; i < SEARCH_COLUMNS.length; i++) {
            sql.append(i == 0 ? "" : ", ").append(SEARCH_COLUMNS[i]).append(" TEXT");
        }
        db.execSQL(sql.append(")").toString());
        // The AUTOINCREMENT id follows insertion order; getRecentTopicData relies on it to return
        // topics oldest first.
        db.execSQL("CREATE TABLE " + TABLE_RECENT + " (id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " topicId TEXT, topicName TEXT, sectionName TEXT, chapterName TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_SEARCH);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_RECENT);
        onCreate(db);
    }

    /**
     * Replaces the search index with the given rows. Returns true when it failed, false when all
     * rows were stored.
     */
    public boolean insertSearchContent(List<SearchContentResponse> contents) {
        SQLiteDatabase db = getWritableDatabase();
        // One "?" per column, giving 18 placeholders for the 18 names.
        StringBuilder sql = new StringBuilder("INSERT INTO " + TABLE_SEARCH + " VALUES (");
        for (int i = 0; i < SEARCH_COLUMNS.length; i++) {
            sql.append(i == 0 ? "?" : ", ?");
        }
        SQLiteStatement statement = null;
        // The delete and all inserts share one transaction. If any insert throws, endTransaction
        // runs without setTransactionSuccessful, so everything rolls back and the old index stays
        // intact.
        db.beginTransaction();
        try {
            db.delete(TABLE_SEARCH, null, null);
            statement = db.compileStatement(sql.append(")").toString());
            for (SearchContentResponse c : contents) {
                String[] values = {c.getIntKeywordMatch(), c.getSectionId(), c.getSectionTitle(),
                        c.getChapterId(), c.getChapterTitle(), c.getTopicId(), c.getKeywords(),
                        c.getTopicTitle(), c.getTopicUrl(), c.getSynonyms(), c.getSubTopicTitle(),
                        c.getSubTopicAnchor(), c.getFigureDescription(), c.getFigureCopyRight(),
                        c.getRelatedTopicId(), c.getRelatedTopicTitle(), c.getContentType(),
                        c.getSortIndex()};
                // Clears the previous row's bindings. A null value is bound as SQL NULL, because
                // bindString rejects null.
                statement.clearBindings();
                for (int i = 0; i < values.length; i++) {
                    if (values[i] == null) {
                        statement.bindNull(i + 1);
                    } else {
                        statement.bindString(i + 1, values[i]);
                    }
                }
                statement.executeInsert();
            }
            db.setTransactionSuccessful();
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        } finally {
            if (statement != null) {
                statement.close();
            }
            // Runs after the return value is chosen. It commits only if setTransactionSuccessful
            // was reached.
            db.endTransaction();
        }
    }

    /** Every distinct topic title of the search index, in a mutable list. */
    public List<String> getTopicNames() {
        List<String> names = new ArrayList<>();
        // try-with-resources closes the cursor even when reading throws. An empty table gives an
        // empty list, and a NULL title appears once as null.
        try (Cursor cursor = getReadableDatabase().rawQuery(
                "SELECT DISTINCT TopicTitle FROM " + TABLE_SEARCH, null)) {
            while (cursor.moveToNext()) {
                names.add(cursor.getString(0));
            }
        }
        return names;
    }

    /**
     * Rows whose title, keywords, synonyms or subtopic contain the query. The query comes with
     * each apostrophe doubled for an SQL literal; it is bound as a parameter here, so the doubling
     * is undone first.
     */
    public List<DbData> getSearchedData(String query) {
        // For example, "Crohn''s" becomes "%Crohn's%" and is matched as a substring. SQLite's LIKE
        // ignores ASCII case. % and _ typed by the user still act as wildcards.
        String like = "%" + query.replace("''", "'") + "%";
        // The same pattern is bound four times, once for each ? in SEARCH_MATCH.
        return queryList("SELECT * FROM " + TABLE_SEARCH + " WHERE " + SEARCH_MATCH + SEARCH_ORDER,
                new String[]{like, like, like, like});
    }

    /** As getSearchedData, limited to one ContentType. */
    public List<DbData> getSearchedDataWithFilter(String query, String type) {
        String like = "%" + query.replace("''", "'") + "%";
        // The type test is ANDed after the parenthesised match, so it applies to all four
        // alternatives. The type is bound as the fifth parameter.
        return queryList("SELECT * FROM " + TABLE_SEARCH + " WHERE " + SEARCH_MATCH
                + " AND ContentType = ?" + SEARCH_ORDER, new String[]{like, like, like, like, type});
    }

    /** First row of the topic with this title, or null. */
    public DbData getSingleData(String topicName) {
        // A null argument would make rawQuery's binding throw, so null returns at once.
        if (topicName == null) {
            return null;
        }
        // When a title has several rows, ORDER BY rowid with LIMIT 1 picks the one inserted
        // earliest.
        return querySingle("SELECT * FROM " + TABLE_SEARCH + " WHERE TopicTitle = ? ORDER BY rowid LIMIT 1",
                new String[]{topicName});
    }

    /** First row of the topic with this id, or null. */
    public DbData getSingleDataWithTopicID(String topicId) {
        if (topicId == null) {
            return null;
        }
        return querySingle("SELECT * FROM " + TABLE_SEARCH + " WHERE TopicId = ? ORDER BY rowid LIMIT 1",
                new String[]{topicId});
    }

    /** The image, figure or 3D model row with this title (any case), or null. */
    public DbData getSingleDataWithFigureTitle(String title) {
        if (title == null) {
            return null;
        }
        // COLLATE NOCASE lets "heart" match "Heart". The three content types are bound as
        // parameters.
        return querySingle("SELECT * FROM " + TABLE_SEARCH + " WHERE TopicTitle = ? COLLATE NOCASE"
                        + " AND ContentType IN (?, ?, ?) ORDER BY rowid LIMIT 1",
                new String[]{title, "Images", "Figures", "3D Models"});
    }

    /** Records an opened topic at the end of the recent list, dropping its older entry. */
    public void insertRecentTopic(String topicName, String topicId, String sectionName, String chapterName) {
        // IS is used instead of =, so a null id or name also matches an earlier null entry.
        // Deleting before inserting moves a reopened topic to the newest end with a new id.
        getWritableDatabase().execSQL("DELETE FROM " + TABLE_RECENT + " WHERE topicId IS ? AND topicName IS ?",
                new Object[]{topicId, topicName});
        ContentValues values = new ContentValues();
        values.put("topicName", topicName);
        values.put("topicId", topicId);
        values.put("sectionName", sectionName);
        values.put("chapterName", chapterName);
        getWritableDatabase().insert(TABLE_RECENT, null, values);
    }

    /** Recent topics, oldest first. */
    public List<RecentTopic> getRecentTopicData() {
        List<RecentTopic> topics = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().rawQuery(
                "SELECT topicName, topicId, sectionName, chapterName FROM " + TABLE_RECENT + " ORDER BY id", null)) {
            while (cursor.moveToNext()) {
                RecentTopic topic = new RecentTopic();
                topic.setTopicName(cursor.getString(0));
                topic.setTopicID(cursor.getString(1));
                topic.setSectionName(cursor.getString(2));
                topic.setChapterName(cursor.getString(3));
                topics.add(topic);
            }
        }
        return topics;
    }

    public void deleteRecentLIst() {
        getWritableDatabase().delete(TABLE_RECENT, null, null);
    }

    /**
     * Runs the full query and keeps the first row. Every caller adds LIMIT 1, so the list holds at
     * most one row.
     */
    private DbData querySingle(String sql, String[] args) {
        List<DbData> rows = queryList(sql, args);
        return rows.isEmpty() ? null : rows.get(0);
    }

    private List<DbData> queryList(String sql, String[] args) {
        List<DbData> rows = new ArrayList<>();
        // All readers pass through here, so the column-to-field mapping lives in one place.
        // IntKeywordMatch is not copied into DbData.
        try (Cursor c = getReadableDatabase().rawQuery(sql, args)) {
            while (c.moveToNext()) {
                DbData d = new DbData();
                d.setSectionId(text(c, "SectionId"));
                d.setSectionName(text(c, "SectionTitle"));
                d.setChapterId(text(c, "ChapterId"));
                d.setChapterName(text(c, "ChapterTitle"));
                d.setTopicId(text(c, "TopicId"));
                d.setTopicName(text(c, "TopicTitle"));
                d.setTopicUrl(text(c, "TopicUrl"));
                d.setKeywords(text(c, "Keywords"));
                d.setSynonyms(text(c, "synonyms"));
                d.setSubtopicName(text(c, "SubTopicTitle"));
                d.setSubtopicAnchor(text(c, "SubTopicAnchor"));
                d.setFiguresDescription(text(c, "FigureDescription"));
                d.setFiguresCopyright(text(c, "FigureCopyRight"));
                d.setRelatedTopicId(text(c, "RelatedTopicId"));
                d.setRelatedTopicName(text(c, "RelatedTopicTitle"));
                d.setType(text(c, "ContentType"));
                d.setSortIndex(text(c, "SortIndex"));
                rows.add(d);
            }
        }
        return rows;
    }

    private static String text(Cursor cursor, String column) {
        // getColumnIndexOrThrow throws if a query leaves out a column. Every caller here selects
        // *, so all names are present.
        return cursor.getString(cursor.getColumnIndexOrThrow(column));
    }
}
