/*
 * Binds four views of HandShootPictureDetailActivity by id into its fields and clears them again
 * on unbind. The single-argument constructor searches the window's decor view, so the lookup spans
 * the whole activity layout. A required view that is missing fails at bind time, and the error
 * names the field.
 */
package net.dravator.handshoot.mvp.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.dravator.handshoot.R;
import net.dravator.handshoot.mvp.ui.widgets.PhotoFixedViewPager;

public class HandShootPictureDetailActivity_ViewBinding implements Unbinder {
  private HandShootPictureDetailActivity target;

  public HandShootPictureDetailActivity_ViewBinding(HandShootPictureDetailActivity target) {
    // Uses the decor view as the search root so every view in the activity can be found.
    this(target, target.getWindow().getDecorView());
  }

  public HandShootPictureDetailActivity_ViewBinding(HandShootPictureDetailActivity target, View source) {
    this.target = target;

    // findRequiredView fails when the id is absent, naming the field in its message; the typed
    // variants also check the view's class.
    target.statusBar = Utils.findRequiredView(source, R.id.status_bar, "field 'statusBar'");
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvPageNumLeft = Utils.findRequiredViewAsType(source, R.id.tv_page_num_left, "field 'tvPageNumLeft'", TextView.class);
    target.photoViewPager = Utils.findRequiredViewAsType(source, R.id.photo_view_pager, "field 'photoViewPager'", PhotoFixedViewPager.class);
  }

  @Override
  public void unbind() {
    HandShootPictureDetailActivity target = this.target;
    // Can be used once: a second unbind throws because target has already been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.statusBar = null;
    target.ivBack = null;
    target.tvPageNumLeft = null;
    target.photoViewPager = null;
  }
}
