/*
 * Declares the event detail page. The model loads the event, requests feedback, submits an
 * evaluation level, sends a focus request, fetches share data and records a browse. The view
 * handles the detail, the feedback and the resulting follow status, and has an optional evaluation
 * callback.
 */
package net.dravator.handshoot.mvp.contract;

import io.reactivex.Observable;
import java.util.List;
import net.dravator.handshoot.app.base.mvp.IModel;
import net.dravator.handshoot.app.base.mvp.IView;
import net.dravator.handshoot.mvp.model.entity.HandShootEventListData;
import net.dravator.handshoot.mvp.model.entity.HandShootEventShareData;
import net.dravator.handshoot.mvp.model.entity.HandShootFeedbackData;
import net.dravator.handshoot.mvp.model.entity.base.HSBaseResponse;
import net.dravator.handshoot.mvp.model.entity.param.HandShootDingParam;
import net.dravator.handshoot.mvp.model.entity.param.HandShootEventIdParam;

public interface HandShootDetailContract {

    interface Model extends IModel {
        Observable<HSBaseResponse<HandShootEventListData>> getEventDetail(HandShootEventIdParam param, boolean isMyPublish);

        Observable<HSBaseResponse<HandShootFeedbackData>> feedback(HandShootEventIdParam param);

        Observable<HSBaseResponse<Object>> eventEvaluate(String eventId, int level);

        Observable<HSBaseResponse<Boolean>> focus(HandShootDingParam param);

        /**
         * No view method in this contract takes the share data or the browse result.
         */
        Observable<HSBaseResponse<HandShootEventShareData>> getEventShareData(String eventId);

        Observable<HSBaseResponse<Object>> eventBrowse(String eventId);
    }

    interface View extends IView {
        void handleEventDetail(HandShootEventListData data);

        void handleFeedback(HandShootFeedbackData data);

        void handleFocusSuccess(int followStatus);

        /**
         * Empty default, so a view needs it only if it shows evaluation results.
         */
        default void handleEvaluate(boolean success) {
        }
    }
}
