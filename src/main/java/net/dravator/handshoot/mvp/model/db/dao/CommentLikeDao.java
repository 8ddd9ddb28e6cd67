/*
 * Reads and writes the local comment_like table through the helper it is given. Rows are keyed by
 * comment id, and each row stores the event id and a comment count. Writes go through the writable
 * database and reads through the readable one, and each call opens and uses the database for a
 * single statement.
 */
package net.dravator.handshoot.mvp.model.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import net.dravator.handshoot.mvp.model.db.entities.CommentLikeData;

/**
 * comment_like 表的读写
 */
public class CommentLikeDao {
    /**
     * The DAO does not own the helper. The helper opens and caches the database connection itself.
     */
    private final SQLiteOpenHelper helper;

    public CommentLikeDao(SQLiteOpenHelper helper) {
        this.helper = helper;
    }

    /**
     * Because commentId is the primary key, the list holds one row or none. An empty list means
     * the comment has no stored like.
     */
    public List<CommentLikeData> getByID(String commentId) {
        List<CommentLikeData> list = new ArrayList<>();
        // try-with-resources closes the cursor even if reading a row throws. The database
        // connection stays open for later calls.
        try (Cursor cursor = helper.getReadableDatabase().rawQuery(
                "SELECT eventId, commentId, commentQty FROM comment_like WHERE commentId = ?", new String[]{commentId})) {
            while (cursor.moveToNext()) {
                // Columns are read by position in the SELECT order: 0 is eventId, 1 is commentId
                // and 2 is commentQty.
                list.add(new CommentLikeData(cursor.getString(0), cursor.getString(1), cursor.getInt(2)));
            }
        }
        return list;
    }

    public void insert(CommentLikeData data) {
        // SQLiteDatabase.insert returns -1 rather than throwing when it fails, for example on a
        // duplicate commentId, and the result is discarded here.
        helper.getWritableDatabase().insert("comment_like", null, values(data));
    }

    public void update(CommentLikeData data) {
        // Matches on commentId alone. If no row has that id, nothing changes and no row is
        // created.
        helper.getWritableDatabase().update("comment_like", values(data), "commentId = ?", new String[]{data.getCommentId()});
    }

    public void delete(CommentLikeData data) {
        // Only the commentId of the passed data is used, and its other fields play no part.
        helper.getWritableDatabase().delete("comment_like", "commentId = ?", new String[]{data.getCommentId()});
    }

    /**
     * commentId is written too, so an update rewrites the key with the same value it matched on.
     */
    private static ContentValues values(CommentLikeData data) {
        ContentValues values = new ContentValues();
        values.put("eventId", data.getEventId());
        values.put("commentId", data.getCommentId());
        values.put("commentQty", data.getCommentQty());
        return values;
    }
}
