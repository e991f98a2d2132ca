/*
 * Connects BabySharedThroughEmailActivity's progress bar field by resource id, looking up from the
 * window's decor view when no root is given, after the superclass binds BaseActivity's views.
 * unbind clears the field and then the superclass bindings. It may run only once: a second call
 * finds the target already null and throws. A missing or wrongly typed progress bar in the layout
 * makes the required lookup throw as soon as the binding is built.
 */
package veltarex.sollania.Activities.DeepLinks.BabySharedThroughEmail;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.internal.Utils;

import veltarex.sollania.AbstractClasses.BaseActivity_ViewBinding;
import veltarex.sollania.R;

public class BabySharedThroughEmailActivity_ViewBinding extends BaseActivity_ViewBinding
{
        private BabySharedThroughEmailActivity target;

        @UiThread public BabySharedThroughEmailActivity_ViewBinding(BabySharedThroughEmailActivity target)
        {
                this(target, target.getWindow().getDecorView());
        }

        @UiThread
        public BabySharedThroughEmailActivity_ViewBinding(BabySharedThroughEmailActivity target, View source)
        {
                super(target, source);

                this.target = target;

                target.progressBar = Utils.findRequiredViewAsType(source, R.id.indeterminate_horizontal_progress, "field 'progressBar'", ProgressBar.class);
        }

        @Override public void unbind()
        {
                BabySharedThroughEmailActivity target = this.target;
                if(target == null)
                {
                        throw new IllegalStateException("Bindings already cleared.");
                }
                this.target = null;

                target.progressBar = null;

                super.unbind();
        }
}
