/*
 * Connects the settings baby list activity's listView field to the layout's list on top of the
 * base activity's bindings, and clears it again in unbind.
 */
package veltarex.sollania.Activities.Settings;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.internal.Utils;

import veltarex.sollania.AbstractClasses.BaseActivity_ViewBinding;
import veltarex.sollania.R;

public class SettingsBabyListActivity_ViewBinding extends BaseActivity_ViewBinding {
  private SettingsBabyListActivity target;

  @UiThread
  public SettingsBabyListActivity_ViewBinding(SettingsBabyListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingsBabyListActivity_ViewBinding(SettingsBabyListActivity target, View source) {
    super(target, source);

    this.target = target;

    // Throws at binding time if the layout has no view with this id or that view is not a
    // ListView.
    target.listView = Utils.findRequiredViewAsType(source, R.id.settings_baby_list_listview, "field 'listView'", ListView.class);
  }

  @Override
  public void unbind() {
    SettingsBabyListActivity target = this.target;
    // The first unbind sets target to null, so a second one throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;

    super.unbind();
  }
}
