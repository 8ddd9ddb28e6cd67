/*
 * Declares what the topic picker needs: the full topic list and the list of event types. Each list
 * comes back through its own View callback.
 */
package net.dravator.handshoot.mvp.contract;

import io.reactivex.Observable;
import java.util.List;
import net.dravator.handshoot.app.base.mvp.IModel;
import net.dravator.handshoot.app.base.mvp.IView;
import net.dravator.handshoot.mvp.model.entity.HandShootEventTypeData;
import net.dravator.handshoot.mvp.model.entity.HandShootTopicData;
import net.dravator.handshoot.mvp.model.entity.base.HSBaseResponse;

public interface HandShootTopicChooseContract {

    interface Model extends IModel {
        /**
         * There are no arguments, so the whole topic list comes back in one response with no
         * paging.
         */
        Observable<HSBaseResponse<List<HandShootTopicData>>> getTopicList();

        Observable<HSBaseResponse<List<HandShootEventTypeData>>> getHandShootTypes();
    }

    interface View extends IView {
        void handTopicList(List<HandShootTopicData> list);

        void handleTypes(List<HandShootEventTypeData> list);
    }
}
