/*
 * Pushes the volume fixed at construction into a WaveView when bound, so a new instance is needed
 * for each new volume.
 */
package com.oblavik.android.activity.binder;

import com.oblavik.android.widget.WaveView;
import com.quabevik.core.util.a.a.TypedViewBinder;
import com.quabevik.core.util.ViewFinder;

/**
 * wave volume
 */
public final class WaveVolumeBinder implements TypedViewBinder<WaveView>{

    private int volume;

    public WaveVolumeBinder(int volume) {
        this.volume = volume;
    }

    @Override
    public void bind(WaveView waveView, ViewFinder helper) {
        waveView.setVolume(volume);
    }
}
