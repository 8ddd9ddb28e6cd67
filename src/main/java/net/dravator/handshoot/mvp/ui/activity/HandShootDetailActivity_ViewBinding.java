/*
 * Wires up the detail screen. The two-argument constructor finds three required views under the
 * given root and stores them in the activity. It then gives the comment row and the comment input
 * each their own debounced listener, and both call target.onClick with the clicked view. unbind
 * clears the fields, detaches both listeners and may run only once.
 */
package net.dravator.handshoot.mvp.ui.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.dravator.handshoot.R;

/**
 * Binds the detail page's bottom bar to HandShootDetailActivity's fields and routes the comment
 * row and the comment input to onClick.
 */
public class HandShootDetailActivity_ViewBinding implements Unbinder {
  private HandShootDetailActivity target;

  private View llCommentMoreClickable;
  private View llCommentInputLayoutClickable;

  public HandShootDetailActivity_ViewBinding(HandShootDetailActivity target) {
    // Passes the window's decor view, so the lookups cover the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  public HandShootDetailActivity_ViewBinding(final HandShootDetailActivity target, View source) {
    this.target = target;

    View view;
    target.tvCommentNum = Utils.findRequiredViewAsType(source, R.id.tv_comment_num, "field 'tvCommentNum'", TextView.class);
    target.shadowView = Utils.findRequiredView(source, R.id.shadow_view, "field 'shadowView'");
    target.rlBottomContainer = Utils.findRequiredViewAsType(source, R.id.rl_bottom_container, "field 'rlBottomContainer'", RelativeLayout.class);
    // Each clickable view is kept in a field so unbind can remove exactly the listener set here.
    view = Utils.findRequiredView(source, R.id.llCommentMore, "method 'onClick'");
    llCommentMoreClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.llCommentInputLayout, "method 'onClick'");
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
    HandShootDetailActivity target = this.target;
    // A repeated unbind throws at this point rather than reaching the cleared click views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCommentNum = null;
    target.shadowView = null;
    target.rlBottomContainer = null;

    llCommentMoreClickable.setOnClickListener(null);
    llCommentMoreClickable = null;
    llCommentInputLayoutClickable.setOnClickListener(null);
    llCommentInputLayoutClickable = null;
  }
}
