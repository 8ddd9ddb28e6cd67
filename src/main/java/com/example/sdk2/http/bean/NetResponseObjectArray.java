package com.example.sdk2.http.bean;

import java.util.List;

/**
 * The server's reply wrapper around a list.
 */
public class NetResponseObjectArray<T> {
    private List<T> data;

    /**
     * Stays null when the reply has no data field, since Gson leaves it unset.
     */
    public List<T> getData() {
        return data;
    }
}
