package veltarex.sollania.Activities.EventActivities;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import veltarex.sollania.AbstractClasses.BaseActivity_ViewBinding;
import veltarex.sollania.R;

public class BaseEventActivity_ViewBinding extends BaseActivity_ViewBinding {
  private BaseEventActivity target;

  private View view2131230885;

  private View view2131230777;

  private View view2131230825;

  @UiThread
  public BaseEventActivity_ViewBinding(BaseEventActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseEventActivity_ViewBinding(final BaseEventActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Optional lookups leave the field null when the layout lacks the view, so subclass code must
    // expect null for these fields.
    target.rootContainerWithoutToolbar = Utils.findOptionalViewAsType(source, R.id.event_activity_root_container_without_toolbar, "field 'rootContainerWithoutToolbar'", LinearLayout.class);
    target.elasticPanel = Utils.findOptionalViewAsType(source, R.id.event_activity_elastic_panel, "field 'elasticPanel'", LinearLayout.class);
    target.elasticPanelContentContainer = Utils.findOptionalViewAsType(source, R.id.event_elastic_panel_content_container, "field 'elasticPanelContentContainer'", LinearLayout.class);
    target.activityIcon = Utils.findOptionalViewAsType(source, R.id.event_activity_single_icon, "field 'activityIcon'", ImageView.class);
    target.trashButton = Utils.findOptionalViewAsType(source, R.id.activity_trash_button, "field 'trashButton'", ImageView.class);
    target.wallRecyclerView = Utils.findOptionalViewAsType(source, R.id.activity_wall, "field 'wallRecyclerView'", RecyclerView.class);
    view = source.findViewById(R.id.component_event_activity_elastic_panel_note_button);
    // The note button is optional: the field may be null and the listener is only attached when
    // the view exists.
    target.noteButton = Utils.castView(view, R.id.component_event_activity_elastic_panel_note_button, "field 'noteButton'", TextView.class);
    if (view != null) {
      view2131230885 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onNoteButtonClick();
        }
      });
    }
    // The history button and its container are required; a layout without them fails at bind time.
    target.historyButton = Utils.findRequiredViewAsType(source, R.id.activity_history_button, "field 'historyButton'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.activity_history_container, "method 'onHistoryClick'");
    view2131230777 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHistoryClick();
      }
    });
    // The trash container is optional, so delete clicks are only wired when the layout includes
    // it.
    view = source.findViewById(R.id.activity_trash_container);
    if (view != null) {
      view2131230825 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onDeleteButtonClick();
        }
      });
    }
  }

  @Override
  public void unbind() {
    BaseEventActivity target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootContainerWithoutToolbar = null;
    target.elasticPanel = null;
    target.elasticPanelContentContainer = null;
    target.activityIcon = null;
    target.trashButton = null;
    target.wallRecyclerView = null;
    target.noteButton = null;
    target.historyButton = null;

    // Only optional views that were found have a listener to remove; the required history
    // container is always set.
    if (view2131230885 != null) {
      view2131230885.setOnClickListener(null);
      view2131230885 = null;
    }
    view2131230777.setOnClickListener(null);
    view2131230777 = null;
    if (view2131230825 != null) {
      view2131230825.setOnClickListener(null);
      view2131230825 = null;
    }

    // Base bindings are released last, after this class has let go of its own views.
    super.unbind();
  }
}
