/*
 * Opens the single local SQLite database that stores comment likes made on this device. One
 * instance per process holds one CommentLikeDao, which does all reads and writes of the
 * comment_like table through this helper.
 */
package net.dravator.handshoot.mvp.model.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import net.dravator.handshoot.mvp.model.db.dao.CommentLikeDao;

/**
 * 随手拍本地库：本机点过赞的评论
 */
public class AppDataBase extends SQLiteOpenHelper {
    private static AppDataBase instance;
    /**
     * Field initialisers run after the superclass constructor, so the DAO receives a fully built
     * helper. The DAO only stores it, and the database file is not opened until the first query.
     */
    private final CommentLikeDao localLikeDao = new CommentLikeDao(this);

    private AppDataBase(Context context) {
        // The file is named hand_shoot.db at schema version 1, with the default cursor factory.
        super(context, "hand_shoot.db", null, 1);
    }

    /**
     * The application context is stored, not the caller's context, so a passed-in Activity is not
     * kept alive by the singleton. Being synchronized means only one instance is ever built.
     */
    public static synchronized AppDataBase getInstance(Context context) {
        if (instance == null) {
            instance = new AppDataBase(context.getApplicationContext());
        }
        return instance;
    }

    public CommentLikeDao getLocalLikeDao() {
        return localLikeDao;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the file is first created. commentId is the primary key, so each comment
        // has at most one row.
        db.execSQL("CREATE TABLE comment_like (commentId TEXT PRIMARY KEY, eventId TEXT, commentQty INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
