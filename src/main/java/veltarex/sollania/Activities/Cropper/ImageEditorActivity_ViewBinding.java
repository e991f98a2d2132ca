/*
 * Connects ImageEditorActivity's views and click handlers by resource id. The constructor stores
 * the crop view and toolbar in the activity's fields and gives the select, rotate-left and
 * rotate-right buttons click listeners that call the matching activity methods. unbind undoes all
 * of this and may run only once per binding.
 */
package veltarex.sollania.Activities.Cropper;

import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.theartofdev.edmodo.cropper.CropImageView;

import veltarex.sollania.AbstractClasses.BaseActivity_ViewBinding;
import veltarex.sollania.R;

public class ImageEditorActivity_ViewBinding extends BaseActivity_ViewBinding
{
        private ImageEditorActivity target;

        /**
         * Each of these keeps one button, so unbind can remove its listener.
         */
        private View view2131230758;
        private View view2131230756;
        private View view2131230757;

        @UiThread public ImageEditorActivity_ViewBinding(ImageEditorActivity target)
        {
                // With no root view given, lookups start from the window's decor view, so they
                // cover the whole activity layout.
                this(target, target.getWindow().getDecorView());
        }

        @UiThread
        public ImageEditorActivity_ViewBinding(final ImageEditorActivity target, View source)
        {
                // The superclass binds the views that BaseActivity declares before the ones here
                // are looked up.
                super(target, source);

                this.target = target;

                View view;
                // The required lookups throw if the id is missing from the layout or the view is
                // of the wrong type, so a layout mismatch fails as soon as the binding is built.
                target.cropImageView = Utils.findRequiredViewAsType(source, R.id.cropImageView, "field 'cropImageView'", CropImageView.class);
                target.myToolbar = Utils.findRequiredViewAsType(source, R.id.activity_toolbar, "field 'myToolbar'", Toolbar.class);
                view = Utils.findRequiredView(source, R.id.activity_cropper_select_picture_button, "method 'onSelectPictureClick'");
                view2131230758 = view;
                // The debouncing listener drops a repeated click that comes before its reset runs,
                // so one tap does not crop twice or rotate by 180.
                view.setOnClickListener(new DebouncingOnClickListener()
                {
                        @Override
                        public void doClick(View p0)
                        {
                                target.onSelectPictureClick();
                        }
                });
                view = Utils.findRequiredView(source, R.id.activity_cropper_rotate_left, "method 'onRotateLeftClick'");
                view2131230756 = view;
                view.setOnClickListener(new DebouncingOnClickListener()
                {
                        @Override
                        public void doClick(View p0)
                        {
                                target.onRotateLeftClick();
                        }
                });
                view = Utils.findRequiredView(source, R.id.activity_cropper_rotate_right, "method 'onRotateRightclick'");
                view2131230757 = view;
                view.setOnClickListener(new DebouncingOnClickListener()
                {
                        @Override
                        public void doClick(View p0)
                        {
                                target.onRotateRightclick();
                        }
                });
        }

        @Override public void unbind()
        {
                ImageEditorActivity target = this.target;
                if(target == null)
                {
                        // A second unbind is rejected, because target is cleared by the first one.
                        throw new IllegalStateException("Bindings already cleared.");
                }
                this.target = null;

                target.cropImageView = null;
                target.myToolbar = null;

                // Removing the listeners drops the references from the buttons back to the
                // activity.
                view2131230758.setOnClickListener(null);
                view2131230758 = null;
                view2131230756.setOnClickListener(null);
                view2131230756 = null;
                view2131230757.setOnClickListener(null);
                view2131230757 = null;

                // The superclass is unbound last, after the fields declared here are cleared.
                super.unbind();
        }
}
