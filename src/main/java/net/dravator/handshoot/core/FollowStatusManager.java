/*
 * Keeps followed event ids in an in-memory set that is mirrored to private preferences. load must
 * run before isFollow can see stored ids. follow and cancelFollow update memory first, then write
 * the whole set back.
 */
package net.dravator.handshoot.core;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

/**
 * 本机关注过的事件 id，存在 SharedPreferences，内存里有一份
 */
public class FollowStatusManager {
    private static final FollowStatusManager instance = new FollowStatusManager();
    private static final String PREFS = "hand_shoot_follow";
    private static final String KEY_IDS = "ids";
    private final Set<String> followed = new HashSet<>();

    public static FollowStatusManager getInstance() {
        return instance;
    }

    public void load(Context context) {
        followed.clear();
        // Copies the stored set instead of keeping it, since the set returned by getStringSet must
        // not be modified.
        followed.addAll(context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getStringSet(KEY_IDS, new HashSet<>()));
    }

    public boolean isFollow(String eventId) {
        return followed.contains(eventId);
    }

    public void follow(Context context, String eventId) {
        followed.add(eventId);
        save(context);
    }

    public void cancelFollow(Context context, String eventId) {
        followed.remove(eventId);
        save(context);
    }

    private void save(Context context) {
        // A copy is written, and apply saves it in the background. A duplicate follow, or a cancel
        // of an unknown id, still rewrites the same set.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putStringSet(KEY_IDS, new HashSet<>(followed)).apply();
    }
}
