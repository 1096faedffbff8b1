/*
 * Binds four views of RecordActivity's layout (the two layouts, the start button and the
 * chronometer) to the activity's fields, and releases them on unbind. The constructor resolves
 * each view by id and expected type below a root view. Unbind clears the target reference first,
 * then the fields.
 */
package app.voice.changer.ui.view;

import android.view.View;
import android.widget.Chronometer;
import android.widget.LinearLayout;

import app.voice.changer.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class RecordActivity_ViewBinding implements Unbinder {
  private RecordActivity target;

  public RecordActivity_ViewBinding(RecordActivity target) {
    // Defaults the lookup root to the window's decor view, so the activity's content must be set
    // before this runs.
    this(target, target.getWindow().getDecorView());
  }

  public RecordActivity_ViewBinding(RecordActivity target, View source) {
    this.target = target;

    target.layoutScreen = Utils.findRequiredViewAsType(source, R.id.layout_main_screen, "field 'layoutScreen'", LinearLayout.class);
    target.layoutAction = Utils.findRequiredViewAsType(source, R.id.layout_main_action, "field 'layoutAction'", LinearLayout.class);
    target.btnStart = Utils.findRequiredViewAsType(source, R.id.btn_main_start, "field 'btnStart'", FloatingActionButton.class);
    target.chronometer = Utils.findRequiredViewAsType(source, R.id.chronometer_main_screen, "field 'chronometer'", Chronometer.class);
  }

  @Override
  public void unbind() {
    RecordActivity target = this.target;
    // Throws on a repeated unbind, because the first call already set the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutScreen = null;
    target.layoutAction = null;
    target.btnStart = null;
    target.chronometer = null;
  }
}
