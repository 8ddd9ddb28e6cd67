/*
 * Binds the views of CoverActivity's cover page into its fields by id, looking each one up under a
 * root view, and clears those fields again on unbind. The binding holds the activity from
 * construction until unbind, which can be called only once.
 */
package com.quavator.ximengnews.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavator.ximengnews.R;

public class CoverActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null, which is how a second unbind is detected.
   */
  private CoverActivity target;

  public CoverActivity_ViewBinding(CoverActivity target) {
    // Searches from the window's decor view, so the activity's content must already be set, or the
    // required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  public CoverActivity_ViewBinding(CoverActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing under source or the view is not of the given class;
    // the quoted field name appears in that error message.
    target.releaseFinish = Utils.findRequiredViewAsType(source, R.id.release_finish, "field 'releaseFinish'", LinearLayout.class);
    target.pageTitleTv = Utils.findRequiredViewAsType(source, R.id.page_title_tv, "field 'pageTitleTv'", TextView.class);
    target.releaseTv = Utils.findRequiredViewAsType(source, R.id.release_tv, "field 'releaseTv'", TextView.class);
    target.bigCoverImg = Utils.findRequiredViewAsType(source, R.id.big_cover_img, "field 'bigCoverImg'", ImageView.class);
    target.littleCoverImg1 = Utils.findRequiredViewAsType(source, R.id.little_cover_img1, "field 'littleCoverImg1'", ImageView.class);
    target.littleCoverImg2 = Utils.findRequiredViewAsType(source, R.id.little_cover_img2, "field 'littleCoverImg2'", ImageView.class);
    target.littleCoverImg3 = Utils.findRequiredViewAsType(source, R.id.little_cover_img3, "field 'littleCoverImg3'", ImageView.class);
    target.threeCoverLayout = Utils.findRequiredViewAsType(source, R.id.three_cover_layout, "field 'threeCoverLayout'", LinearLayout.class);
    target.firstImgRb = Utils.findRequiredViewAsType(source, R.id.first_img_rb, "field 'firstImgRb'", RadioButton.class);
    target.noImgRb = Utils.findRequiredViewAsType(source, R.id.no_img_rb, "field 'noImgRb'", RadioButton.class);
    target.littleImgRb = Utils.findRequiredViewAsType(source, R.id.little_img_rb, "field 'littleImgRb'", RadioButton.class);
    target.bigImgRb = Utils.findRequiredViewAsType(source, R.id.big_img_rb, "field 'bigImgRb'", RadioButton.class);
    target.threeImgRb = Utils.findRequiredViewAsType(source, R.id.three_img_rb, "field 'threeImgRb'", RadioButton.class);
  }

  @Override
  public void unbind() {
    CoverActivity target = this.target;
    // Calling unbind a second time throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field lets the views be collected even if the activity object outlives its
    // layout.
    target.releaseFinish = null;
    target.pageTitleTv = null;
    target.releaseTv = null;
    target.bigCoverImg = null;
    target.littleCoverImg1 = null;
    target.littleCoverImg2 = null;
    target.littleCoverImg3 = null;
    target.threeCoverLayout = null;
    target.firstImgRb = null;
    target.noImgRb = null;
    target.littleImgRb = null;
    target.bigImgRb = null;
    target.threeImgRb = null;
  }
}
