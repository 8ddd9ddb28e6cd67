/*
 * Wraps a set of ids for a batch query. The set is stored by reference, so later changes to the
 * caller's set show here.
 */
package net.dravator.handshoot.mvp.model.entity.param;

import java.util.Set;

/**
 * 按 id 批量查询
 */
public class HandShootIdListParam {
    private Set<String> ids;

    public HandShootIdListParam() {
    }

    public HandShootIdListParam(Set<String> ids) {
        this.ids = ids;
    }

    public Set<String> getIds() {
        return ids;
    }

    public void setIds(Set<String> ids) {
        this.ids = ids;
    }
}
