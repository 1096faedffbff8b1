/*
 * Wires six views of EffectActivity's layout into the activity's fields by id and type, and clears
 * them again on unbind. Construction looks up each required view under a root view and assigns it
 * to the target. Unbind nulls the same fields and drops the target reference, so it may be called
 * only once per binding.
 */
package app.voice.changer.ui.view;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.voice.changer.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import rm.com.audiowave.AudioWaveView;

public final class EffectActivity_ViewBinding implements Unbinder {
  private EffectActivity target;

  public EffectActivity_ViewBinding(EffectActivity target) {
    // Uses the window's decor view as the lookup root, so every id is searched across the whole
    // activity window, which must already hold the inflated layout.
    this(target, target.getWindow().getDecorView());
  }

  public EffectActivity_ViewBinding(EffectActivity target, View source) {
    this.target = target;

    target.recyclerEffect = Utils.findRequiredViewAsType(source, R.id.recycler_effect, "field 'recyclerEffect'", RecyclerView.class);
    target.waveBarEffect = Utils.findRequiredViewAsType(source, R.id.waveBar_effect, "field 'waveBarEffect'", AudioWaveView.class);
    target.seekBarEffect = Utils.findRequiredViewAsType(source, R.id.seekBar_effect, "field 'seekBarEffect'", SeekBar.class);
    target.cardViewActions = Utils.findRequiredViewAsType(source, R.id.cardView_effect_actions, "field 'cardViewActions'", CardView.class);
    target.txtSeekBarDuration = Utils.findRequiredViewAsType(source, R.id.txt_effect_seekBar_duration, "field 'txtSeekBarDuration'", TextView.class);
    target.txtSeekBarProgress = Utils.findRequiredViewAsType(source, R.id.txt_effect_seekBar_progress, "field 'txtSeekBarProgress'", TextView.class);
  }

  @Override
  public void unbind() {
    EffectActivity target = this.target;
    // A second unbind finds the target already null and throws, so each binding unbinds at most
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerEffect = null;
    target.waveBarEffect = null;
    target.seekBarEffect = null;
    target.cardViewActions = null;
    target.txtSeekBarDuration = null;
    target.txtSeekBarProgress = null;
  }
}
