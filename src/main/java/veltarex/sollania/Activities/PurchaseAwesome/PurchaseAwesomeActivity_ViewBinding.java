/*
 * Connects PurchaseAwesomeActivity to its layout: the constructor finds the call-to-action view,
 * stores it in the activity's callToActionButton field and routes its clicks to onPurchaseClick,
 * and unbind undoes each of these steps. The base binding is set up first and torn down last.
 */
package veltarex.sollania.Activities.PurchaseAwesome;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import veltarex.sollania.AbstractClasses.BaseActivity_ViewBinding;
import veltarex.sollania.R;

public class PurchaseAwesomeActivity_ViewBinding extends BaseActivity_ViewBinding {
  private PurchaseAwesomeActivity target;

  private View purchaseClickView;

  @UiThread
  public PurchaseAwesomeActivity_ViewBinding(PurchaseAwesomeActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PurchaseAwesomeActivity_ViewBinding(final PurchaseAwesomeActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Throws with the quoted field and method names if the view is missing.
    view = Utils.findRequiredView(source, R.id.awesome_purchase_call_to_action_button_textview, "field 'callToActionButton' and method 'onPurchaseClick'");
    target.callToActionButton = Utils.castView(view, R.id.awesome_purchase_call_to_action_button_textview, "field 'callToActionButton'", TextView.class);
    purchaseClickView = view;
    // The debouncing listener drops rapid repeated clicks, so a double tap does not request the
    // purchase dialog twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPurchaseClick();
      }
    });
  }

  @Override
  public void unbind() {
    PurchaseAwesomeActivity target = this.target;
    // The target is cleared on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.callToActionButton = null;

    // Detaching the listener keeps a late click from reaching the released activity.
    purchaseClickView.setOnClickListener(null);
    purchaseClickView = null;

    super.unbind();
  }
}
