/*
 * Generic response envelope with a numeric code, a message and a typed data payload.
 */
package net.dravator.handshoot.mvp.model.entity.base;

/**
 * 接口返回的外层：code 为 0 即成功
 */
public class HSBaseResponse<T> {
    private long code;
    private String message;
    private T data;

    /**
     * Any nonzero code, positive or negative, counts as failure; data is not checked.
     */
    public boolean isSuccess() {
        return code == 0;
    }

    public long getCode() {
        return code;
    }

    public void setCode(long code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
