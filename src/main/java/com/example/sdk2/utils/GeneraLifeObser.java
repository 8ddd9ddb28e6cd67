package com.example.sdk2.utils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the last lifecycle state reported for each tag; 2 means alive.
 */
public class GeneraLifeObser {
    private static final Map<String, Integer> STATES = new ConcurrentHashMap<>();

    public static void changeLifeState(String tag, int state) {
        // A null tag throws, because ConcurrentHashMap takes no null keys.
        STATES.put(tag, state);
    }
}
