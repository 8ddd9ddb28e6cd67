/*
 * Connects ReleaseActivity's view fields to views in its layout and routes clicks on five of them
 * to onViewClicked. The constructor looks up each view by id and stops with an error if one is
 * missing or has another type. It keeps the clickable views so unbind can detach their listeners.
 * unbind clears the activity's fields and those listeners and may only be called once.
 */
package com.quavator.ximengnews.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavator.ximengnews.R;

public class ReleaseActivity_ViewBinding implements Unbinder {
  /**
   * This becomes null after unbind, which is how a second unbind is detected.
   */
  private ReleaseActivity target;

  /**
   * These five views are kept only so that unbind can remove their click listeners.
   */
  private View ivBackClickable;
  private View releaseTvClickable;
  private View againTvClickable;
  private View homeClickable;
  private View categoryLayoutClickable;

  /**
   * Binds against the activity's whole decor view, so any view in its content can be found by id.
   */
  public ReleaseActivity_ViewBinding(ReleaseActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ReleaseActivity_ViewBinding(final ReleaseActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if source has no view with this id. The description string names the
    // field and method in that error.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackClickable = view;
    // The debouncing listener ignores a click that comes right after an accepted one, before the
    // main thread has run again. A quick double tap on one of these views therefore reaches
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // findRequiredViewAsType both finds and casts the view; a view of the wrong class throws with
    // the field name in the message.
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.linearLayout, "field 'linearLayout'", RelativeLayout.class);
    target.nameTips = Utils.findRequiredViewAsType(source, R.id.name_tips, "field 'nameTips'", TextView.class);
    target.nameEt = Utils.findRequiredViewAsType(source, R.id.name_et, "field 'nameEt'", EditText.class);
    target.mobileTips = Utils.findRequiredViewAsType(source, R.id.mobile_tips, "field 'mobileTips'", TextView.class);
    target.mobileEt = Utils.findRequiredViewAsType(source, R.id.mobile_et, "field 'mobileEt'", EditText.class);
    target.addressTips = Utils.findRequiredViewAsType(source, R.id.address_tips, "field 'addressTips'", TextView.class);
    target.addressEt = Utils.findRequiredViewAsType(source, R.id.address_et, "field 'addressEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.release_tv, "field 'releaseTv' and method 'onViewClicked'");
    target.releaseTv = Utils.castView(view, R.id.release_tv, "field 'releaseTv'", TextView.class);
    releaseTvClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.again_tv, "field 'againTv' and method 'onViewClicked'");
    target.againTv = Utils.castView(view, R.id.again_tv, "field 'againTv'", TextView.class);
    againTvClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.home, "field 'home' and method 'onViewClicked'");
    target.home = Utils.castView(view, R.id.home, "field 'home'", TextView.class);
    homeClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.releaseSuccessLayout = Utils.findRequiredViewAsType(source, R.id.release_success_layout, "field 'releaseSuccessLayout'", LinearLayout.class);
    target.releaseLayout = Utils.findRequiredViewAsType(source, R.id.release_layout, "field 'releaseLayout'", LinearLayout.class);
    target.teacherEt = Utils.findRequiredViewAsType(source, R.id.teacher_et, "field 'teacherEt'", EditText.class);
    target.schoolEt = Utils.findRequiredViewAsType(source, R.id.school_et, "field 'schoolEt'", EditText.class);
    target.gradeEt = Utils.findRequiredViewAsType(source, R.id.grade_et, "field 'gradeEt'", EditText.class);
    target.classesEt = Utils.findRequiredViewAsType(source, R.id.classes_et, "field 'classesEt'", EditText.class);
    target.solicitationLayout = Utils.findRequiredViewAsType(source, R.id.solicitation_layout, "field 'solicitationLayout'", LinearLayout.class);
    target.addressLayout = Utils.findRequiredViewAsType(source, R.id.address_layout, "field 'addressLayout'", RelativeLayout.class);
    target.createrEt = Utils.findRequiredViewAsType(source, R.id.creater_et, "field 'createrEt'", EditText.class);
    target.categoryTv = Utils.findRequiredViewAsType(source, R.id.category_tv, "field 'categoryTv'", TextView.class);
    // category_layout is both stored as a field and made clickable, so it opens the category
    // picker through onViewClicked.
    view = Utils.findRequiredView(source, R.id.category_layout, "field 'categoryLayout' and method 'onViewClicked'");
    target.categoryLayout = Utils.castView(view, R.id.category_layout, "field 'categoryLayout'", RelativeLayout.class);
    categoryLayoutClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // These contest fields exist in the layout in both modes; initData only changes the visibility
    // of their container.
    target.contestantEt = Utils.findRequiredViewAsType(source, R.id.contestant_et, "field 'contestantEt'", EditText.class);
    target.cpNameEt = Utils.findRequiredViewAsType(source, R.id.cp_name_et, "field 'cpNameEt'", EditText.class);
    target.cpMobileEt = Utils.findRequiredViewAsType(source, R.id.cp_mobile_et, "field 'cpMobileEt'", EditText.class);
    target.nameLayout = Utils.findRequiredViewAsType(source, R.id.name_layout, "field 'nameLayout'", RelativeLayout.class);
    target.mobileLayout = Utils.findRequiredViewAsType(source, R.id.mobile_layout, "field 'mobileLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ReleaseActivity target = this.target;
    // A second call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, any ReleaseActivity code that reads these fields, such as a late network
    // callback, sees null.
    target.ivBack = null;
    target.linearLayout = null;
    target.nameTips = null;
    target.nameEt = null;
    target.mobileTips = null;
    target.mobileEt = null;
    target.addressTips = null;
    target.addressEt = null;
    target.releaseTv = null;
    target.againTv = null;
    target.home = null;
    target.releaseSuccessLayout = null;
    target.releaseLayout = null;
    target.teacherEt = null;
    target.schoolEt = null;
    target.gradeEt = null;
    target.classesEt = null;
    target.solicitationLayout = null;
    target.addressLayout = null;
    target.createrEt = null;
    target.categoryTv = null;
    target.categoryLayout = null;
    target.contestantEt = null;
    target.cpNameEt = null;
    target.cpMobileEt = null;
    target.nameLayout = null;
    target.mobileLayout = null;

    // Removing the listeners stops the detached views from calling back into the activity.
    ivBackClickable.setOnClickListener(null);
    ivBackClickable = null;
    releaseTvClickable.setOnClickListener(null);
    releaseTvClickable = null;
    againTvClickable.setOnClickListener(null);
    againTvClickable = null;
    homeClickable.setOnClickListener(null);
    homeClickable = null;
    categoryLayoutClickable.setOnClickListener(null);
    categoryLayoutClickable = null;
  }
}
