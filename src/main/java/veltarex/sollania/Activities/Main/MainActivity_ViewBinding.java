/*
 * Binds MainActivity's pager, tab bar, layout and toolbar views from a root view and attaches
 * click handlers to the ellipsis menu, the toolbar layout and the baby picture container. The
 * toolbar layout gets both a click and a long-click listener. References to the three views with
 * listeners are kept so unbind can detach them before it clears the target's fields and the base
 * bindings.
 */
package veltarex.sollania.Activities.Main;

import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import veltarex.sollania.AbstractClasses.BaseActivity_ViewBinding;
import veltarex.sollania.Activities.Main.ViewPager.SlidingTabLayout;
import veltarex.sollania.R;

public class MainActivity_ViewBinding extends BaseActivity_ViewBinding {
  private MainActivity target;

  /**
   * These are kept only so unbind can remove the listeners attached below.
   */
  private View ellipseMenuView;
  private View toolbarLayoutView;
  private View babyPictureContainerView;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // The lookup requires the view to be a SmartViewPager, not just any ViewPager, or it throws.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", SmartViewPager.class);
    target.slidingTabLayout = Utils.findRequiredViewAsType(source, R.id.activity_main_tab_bar, "field 'slidingTabLayout'", SlidingTabLayout.class);
    target.rootCoordinatorLayout = Utils.findRequiredViewAsType(source, R.id.activity_main_parent_coordinator_layout, "field 'rootCoordinatorLayout'", CoordinatorLayout.class);
    target.babyPictureView = Utils.findRequiredViewAsType(source, R.id.activity_main_baby_picture, "field 'babyPictureView'", ImageView.class);
    // A single lookup serves both the ellipseMenu field and its click handler; castView then
    // checks that the view is an ImageView.
    view = Utils.findRequiredView(source, R.id.activity_main_ellipse_menu, "field 'ellipseMenu' and method 'onMenuEllipseClick'");
    target.ellipseMenu = Utils.castView(view, R.id.activity_main_ellipse_menu, "field 'ellipseMenu'", ImageView.class);
    ellipseMenuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed on to the handler, unlike the other click bindings.
        target.onMenuEllipseClick(p0);
      }
    });
    target.changeContainer = Utils.findRequiredViewAsType(source, R.id.forum_change_container, "field 'changeContainer'", LinearLayout.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title_textview, "field 'toolbarTitle'", TextView.class);
    // The toolbar layout is not stored as a field; it is only a target for the click and
    // long-click handlers.
    view = Utils.findRequiredView(source, R.id.main_activity_toolbar_linear_layout, "method 'onToolbarClick' and method 'onLongClickToolbar'");
    toolbarLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onToolbarClick();
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        // The handler's result decides whether the long press is consumed. If it returns false,
        // the click listener can still fire when the press is released.
        return target.onLongClickToolbar();
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_main_baby_picture_container, "method 'onBabyAvatarPictureClick'");
    babyPictureContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBabyAvatarPictureClick();
      }
    });
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.slidingTabLayout = null;
    target.rootCoordinatorLayout = null;
    target.babyPictureView = null;
    target.ellipseMenu = null;
    target.changeContainer = null;
    target.toolbarTitle = null;

    // Every listener set in the constructor is removed here, including the toolbar's long-click
    // listener.
    ellipseMenuView.setOnClickListener(null);
    ellipseMenuView = null;
    toolbarLayoutView.setOnClickListener(null);
    toolbarLayoutView.setOnLongClickListener(null);
    toolbarLayoutView = null;
    babyPictureContainerView.setOnClickListener(null);
    babyPictureContainerView = null;

    // The base bindings are cleared last, after this class's own fields.
    super.unbind();
  }
}
