/*
 * Generic page of results, holding one page's records plus a nextUrl string.
 */
package net.dravator.handshoot.mvp.model.entity.base;

import java.util.List;

/**
 * 分页数据：records 为本页；静态 json 分页时 nextUrl 指向下一页
 */
public class HSBaseListResponse<T> {
    private List<T> records;
    private String nextUrl;

    public List<T> getRecords() {
        return records;
    }

    public void setRecords(List<T> records) {
        this.records = records;
    }

    /**
     * Treats a null list the same as an empty one, so callers can check for no records without
     * their own null test.
     */
    public boolean isEmptyRecords() {
        return records == null || records.isEmpty();
    }

    public String getNextUrl() {
        return nextUrl;
    }
}
