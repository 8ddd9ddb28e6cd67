/*
 * Shows event groups as a scrolling vertical list in a bottom sheet and fetches them page by page
 * through the presenter, which calls back into this dialog as its view. Each returned page is
 * added below the earlier ones. The "load more" row is shown only while the presenter reports more
 * pages. Tapping a group hands it to the listener and closes the sheet.
 */
package net.dravator.handshoot.mvp.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.List;

import net.dravator.handshoot.R;
import net.dravator.handshoot.mvp.contract.HandShootEventGroupSelectContract;
import net.dravator.handshoot.mvp.model.entity.HandShootEventGroupData;
import net.dravator.handshoot.mvp.presenter.HandShootEventGroupSelectPresenter;

/**
 * 全部事件分组，分页加载；选中一个后关闭
 */
public class HandShootEventGroupSelectDialog extends BottomSheetDialog implements HandShootEventGroupSelectContract.View {

    public interface OnGroupSelectListener {
        void onSelect(HandShootEventGroupData group);
    }

    private final HandShootEventGroupSelectPresenter mPresenter;
    private final OnGroupSelectListener listener;
    private final LinearLayout groups;
    private final TextView more;
    /**
     * Last requested page, 1-based; the first page is requested from the constructor once all
     * views exist.
     */
    private int page = 1;

    public HandShootEventGroupSelectDialog(Context context, OnGroupSelectListener listener) {
        super(context);
        this.listener = listener;
        mPresenter = new HandShootEventGroupSelectPresenter(this, context);
        groups = new LinearLayout(context);
        groups.setOrientation(LinearLayout.VERTICAL);
        more = item(context, context.getString(R.string.hand_shoot_load_more));
        more.setVisibility(View.GONE);
        // The counter is advanced before the request, so the first tap asks for page 2, the next
        // for page 3.
        more.setOnClickListener(v -> mPresenter.getHomeEventGroupList(++page));
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.addView(groups);
        content.addView(more);
        ScrollView scroll = new ScrollView(context);
        scroll.addView(content);
        setContentView(scroll);
        mPresenter.getHomeEventGroupList(page);
    }

    private static TextView item(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setPadding(48, 32, 48, 32);
        return view;
    }

    @Override
    public void handleHasMore(boolean hasMore) {
        // Follows the report for each page, so the row disappears once the last page has arrived.
        more.setVisibility(hasMore ? View.VISIBLE : View.GONE);
    }

    @Override
    public void handleEventGroupList(List<HandShootEventGroupData> list) {
        // A null list adds nothing and leaves the rows from earlier pages in place.
        if (list == null) {
            return;
        }
        for (HandShootEventGroupData group : list) {
            TextView view = item(getContext(), group.getName());
            // The listener is called before dismiss and must not be null.
            view.setOnClickListener(v -> {
                listener.onSelect(group);
                dismiss();
            });
            groups.addView(view);
        }
    }

    @Override
    public void showMessage(String message) {
        if (message != null) {
            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
        }
    }
}
