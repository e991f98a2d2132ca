/*
 * Binds the dashboard's views, looked up under a source View, to fields of an ElasticBarHelper,
 * and clears those fields again through ButterKnife's Unbinder contract. The constructor resolves
 * each field by resource id with Utils.findRequiredView or findRequiredViewAsType, whose string
 * argument names the field in the failure message. The only shared state is the target reference,
 * which stays set between construction and the single permitted unbind call.
 */
package veltarex.sollania.Activities.Main.Tabs.DashboardTab;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import veltarex.sollania.R;
import veltarex.sollania.SharedComponents.ElasticRecyclerView;

public class ElasticBarHelper_ViewBinding implements Unbinder {
  /**
   * Holds the helper until unbind; null here marks the bindings as already cleared, which unbind
   * checks before doing anything.
   */
  private ElasticBarHelper target;

  /**
   * The source must be a view hierarchy containing every id below. Fields are assigned in order,
   * so if a lookup throws, the fields assigned before it stay set on the target.
   */
  @UiThread
  public ElasticBarHelper_ViewBinding(ElasticBarHelper target, View source) {
    this.target = target;

    // The recycler view, elastic bar frame, horizontal scroll view and root container are bound
    // first, before the card grid.
    target.wallRecyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_dashboard_wall_recycler_view, "field 'wallRecyclerView'", ElasticRecyclerView.class);
    target.elasticBar = Utils.findRequiredViewAsType(source, R.id.elasticBar, "field 'elasticBar'", FrameLayout.class);
    target.horizontalScrollView = Utils.findRequiredViewAsType(source, R.id.dashboard_horizontal_scrollview, "field 'horizontalScrollView'", HorizontalScrollView.class);
    target.rootContainer = Utils.findRequiredViewAsType(source, R.id.general_summary_root_container, "field 'rootContainer'", FrameLayout.class);
    // The rowNColumnM ids form a grid of two rows by three columns. The six positions each get a
    // card here, then an icon, a caption and a divider further down.
    target.row1Column1Cardview = Utils.findRequiredViewAsType(source, R.id.dashboard_row1_column1_cardview, "field 'row1Column1Cardview'", CardView.class);
    target.row1Column2Cardview = Utils.findRequiredViewAsType(source, R.id.dashboard_row1_column2_cardview, "field 'row1Column2Cardview'", CardView.class);
    target.row1Column3Cardview = Utils.findRequiredViewAsType(source, R.id.dashboard_row1_column3_cardview, "field 'row1Column3Cardview'", CardView.class);
    target.row2Column1Cardview = Utils.findRequiredViewAsType(source, R.id.dashboard_row2_column1_cardview, "field 'row2Column1Cardview'", CardView.class);
    target.row2Column2Cardview = Utils.findRequiredViewAsType(source, R.id.dashboard_row2_column2_cardview, "field 'row2Column2Cardview'", CardView.class);
    target.row2Column3Cardview = Utils.findRequiredViewAsType(source, R.id.dashboard_row2_column3_cardview, "field 'row2Column3Cardview'", CardView.class);
    // Icons and captions are checked against ImageView and TextView, so a layout that uses another
    // view class at one of these ids fails here.
    target.row1Column1Icon = Utils.findRequiredViewAsType(source, R.id.dashboard_row1_column1_icon, "field 'row1Column1Icon'", ImageView.class);
    target.row1Column2Icon = Utils.findRequiredViewAsType(source, R.id.dashboard_row1_column2_icon, "field 'row1Column2Icon'", ImageView.class);
    target.row1Column3Icon = Utils.findRequiredViewAsType(source, R.id.dashboard_row1_column3_icon, "field 'row1Column3Icon'", ImageView.class);
    target.row2Column1Icon = Utils.findRequiredViewAsType(source, R.id.dashboard_row2_column1_icon, "field 'row2Column1Icon'", ImageView.class);
    target.row2Column2Icon = Utils.findRequiredViewAsType(source, R.id.dashboard_row2_column2_icon, "field 'row2Column2Icon'", ImageView.class);
    target.row2Column3Icon = Utils.findRequiredViewAsType(source, R.id.dashboard_row2_column3_icon, "field 'row2Column3Icon'", ImageView.class);
    target.row1Column1Caption = Utils.findRequiredViewAsType(source, R.id.dashboard_row1_column1_caption, "field 'row1Column1Caption'", TextView.class);
    target.row1Column2Caption = Utils.findRequiredViewAsType(source, R.id.dashboard_row1_column2_caption, "field 'row1Column2Caption'", TextView.class);
    target.row1Column3Caption = Utils.findRequiredViewAsType(source, R.id.dashboard_row1_column3_caption, "field 'row1Column3Caption'", TextView.class);
    target.row2Column1Caption = Utils.findRequiredViewAsType(source, R.id.dashboard_row2_column1_caption, "field 'row2Column1Caption'", TextView.class);
    target.row2Column2Caption = Utils.findRequiredViewAsType(source, R.id.dashboard_row2_column2_caption, "field 'row2Column2Caption'", TextView.class);
    target.row2Column3Caption = Utils.findRequiredViewAsType(source, R.id.dashboard_row2_column3_caption, "field 'row2Column3Caption'", TextView.class);
    // Dividers use the untyped lookup, so any View subclass at these ids is accepted.
    target.row1Column1Divider = Utils.findRequiredView(source, R.id.dashboard_row1_column1_divider, "field 'row1Column1Divider'");
    target.row1Column2Divider = Utils.findRequiredView(source, R.id.dashboard_row1_column2_divider, "field 'row1Column2Divider'");
    target.row1Column3Divider = Utils.findRequiredView(source, R.id.dashboard_row1_column3_divider, "field 'row1Column3Divider'");
    target.row2Column1Divider = Utils.findRequiredView(source, R.id.dashboard_row2_column1_divider, "field 'row2Column1Divider'");
    target.row2Column2Divider = Utils.findRequiredView(source, R.id.dashboard_row2_column2_divider, "field 'row2Column2Divider'");
    target.row2Column3Divider = Utils.findRequiredView(source, R.id.dashboard_row2_column3_divider, "field 'row2Column3Divider'");
  }

  /**
   * Subclasses that override unbind must call this version, as required by the CallSuper
   * annotation.
   */
  @Override
  @CallSuper
  public void unbind() {
    // The field is copied to a local and nulled before the views are cleared. A second call then
    // sees null and throws IllegalStateException instead of passing silently.
    ElasticBarHelper target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing each field drops the helper's references to the views, so the view hierarchy is not
    // kept reachable through the helper after unbind.
    target.wallRecyclerView = null;
    target.elasticBar = null;
    target.horizontalScrollView = null;
    target.rootContainer = null;
    target.row1Column1Cardview = null;
    target.row1Column2Cardview = null;
    target.row1Column3Cardview = null;
    target.row2Column1Cardview = null;
    target.row2Column2Cardview = null;
    target.row2Column3Cardview = null;
    target.row1Column1Icon = null;
    target.row1Column2Icon = null;
    target.row1Column3Icon = null;
    target.row2Column1Icon = null;
    target.row2Column2Icon = null;
    target.row2Column3Icon = null;
    target.row1Column1Caption = null;
    target.row1Column2Caption = null;
    target.row1Column3Caption = null;
    target.row2Column1Caption = null;
    target.row2Column2Caption = null;
    target.row2Column3Caption = null;
    // Once these are nulled, any helper code that still reads a bound field gets null, so such
    // code must not run after unbind.
    target.row1Column1Divider = null;
    target.row1Column2Divider = null;
    target.row1Column3Divider = null;
    target.row2Column1Divider = null;
    target.row2Column2Divider = null;
    target.row2Column3Divider = null;
  }
}
