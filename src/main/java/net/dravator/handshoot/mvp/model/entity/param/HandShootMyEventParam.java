/*
 * Request fields for the user's own event list: a scope code and a page number, both settable
 * ints.
 */
package net.dravator.handshoot.mvp.model.entity.param;

/**
 * 我的事件：scope 1 我发布的，2 我关注的
 */
public class HandShootMyEventParam {
    private int scope;
    private int pageNum;

    public int getScope() {
        return scope;
    }

    public void setScope(int scope) {
        this.scope = scope;
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }
}
