/*
 * Wires up the comment list screen. The two-argument constructor looks up four required views
 * under the given root and assigns them to the activity's fields. It then attaches a debounced
 * click listener to the comment input that forwards to target.onClick. unbind may be called only
 * once; it nulls the fields and detaches the listener.
 */
package net.dravator.handshoot.mvp.ui.activity;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import net.dravator.handshoot.R;

/**
 * Binds the comment list's views to HandShootCommentListActivity's fields and routes the comment
 * input to onClick.
 */
public class HandShootCommentListActivity_ViewBinding implements Unbinder {
  private HandShootCommentListActivity target;

  private View llCommentInputLayoutClickable;

  public HandShootCommentListActivity_ViewBinding(HandShootCommentListActivity target) {
    // Uses the window's decor view as the root, so every lookup searches the activity's whole view
    // tree.
    this(target, target.getWindow().getDecorView());
  }

  public HandShootCommentListActivity_ViewBinding(final HandShootCommentListActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // text names the field in that error.
    target.eListView = Utils.findRequiredViewAsType(source, R.id.e_list_view, "field 'eListView'", ExpandableListView.class);
    target.rlBottom = Utils.findRequiredViewAsType(source, R.id.rl_bottom, "field 'rlBottom'", RelativeLayout.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.shadowView = Utils.findRequiredView(source, R.id.shadow_view, "field 'shadowView'");
    view = Utils.findRequiredView(source, R.id.llCommentInputLayout, "method 'onClick'");
    // The clickable view is kept in a field so unbind can remove the listener set here.
    llCommentInputLayoutClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    HandShootCommentListActivity target = this.target;
    // A second call throws here, before the already-nulled click view below would be touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.eListView = null;
    target.rlBottom = null;
    target.mRefreshLayout = null;
    target.shadowView = null;

    llCommentInputLayoutClickable.setOnClickListener(null);
    llCommentInputLayoutClickable = null;
  }
}
