package com.oblavik.android.activity.binder;

import com.oblavik.android.widget.WaveView;
import com.quabevik.core.util.a.a.e;
import com.quabevik.core.util.j;

/**
 * wave volume
 */
public final class WaveVolumeBinder implements e<WaveView>{

    /**
     * Volume is captured when the binder is made and passed to the WaveView unchanged.
     */
    private int volume;

    public WaveVolumeBinder(int volume) {
        this.volume = volume;
    }

    @Override
    public void a(WaveView waveView, j helper) {
        waveView.setVolume(volume);
    }
}
