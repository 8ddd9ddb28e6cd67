package com.example.sdk2.http.bean;

/**
 * The server's reply wrapper around one object.
 */
public class NetResponseObject<T> {
    private T data;

    /**
     * Stays null when the reply has no data field, since Gson leaves it unset.
     */
    public T getData() {
        return data;
    }
}
