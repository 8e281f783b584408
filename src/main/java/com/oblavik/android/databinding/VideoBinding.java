/*
 * Binds the player controls to a TxVideoController. setController registers the controller's
 * title, progress and duration seconds, route, progress and buffer permille, and playing fields
 * through observe, then asks for a rebind. executeBindings copies the current values of those
 * fields into the views. The title, the fullscreen field and the listener are set separately,
 * either through setVariable or by an enclosing binding such as the replay stub. The click
 * listeners are attached once in the constructor and read the controller and listener fields at
 * click time, so they do nothing until those are set.
 */
package com.oblavik.android.databinding;

import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.oblavik.android.BR;
import com.oblavik.android.R;
import com.oblavik.android.api.model.video.Route;
import com.oblavik.android.util.TimeFormatUtils;
import com.oblavik.android.widget.TxVideoController;

/**
 * Binding of layout video (the controls inside a TxVideoController): title, route, play/pause,
 * the times and progress (the controller's values, in seconds and permille), fullscreen and back.
 * Clicks: play/pause and route go to the controller, fullscreen and back to the listener.
 */
public class VideoBinding extends ViewDataBinding {

    public final SeekBar seekBar;
    public final RecyclerView routeList;
    public final View routeRoot;
    private final TextView titleText;
    private final TextView routeText;
    private final ImageView pauseButton;
    private final TextView timeCurrent;
    private final TextView timeTotal;
    private final ImageView fullscreenButton;

    private TxVideoController controller;
    private String title;
    private ObservableField<Boolean> fullscreen;
    private TxVideoController.ControllerListener listener;

    private VideoBinding(View root) {
        super(root);
        seekBar = (SeekBar) root.findViewById(R.id.seek_bar);
        routeList = (RecyclerView) root.findViewById(R.id.route_list);
        routeRoot = root.findViewById(R.id.route_root);
        titleText = (TextView) root.findViewById(R.id.title);
        routeText = (TextView) root.findViewById(R.id.route);
        pauseButton = (ImageView) root.findViewById(R.id.pause);
        timeCurrent = (TextView) root.findViewById(R.id.time_current);
        timeTotal = (TextView) root.findViewById(R.id.time);
        fullscreenButton = (ImageView) root.findViewById(R.id.fullscreen);
        // The bar runs from 0 to 1000, so the controller's permille values go into setProgress and
        // setSecondaryProgress without scaling; for example, 250 permille fills a quarter of the
        // bar.
        seekBar.setMax(1000);
        // The controller handles play/pause and the route list itself, while fullscreen and back
        // go to the listener; each click is ignored until its target is set.
        pauseButton.setOnClickListener(v -> {
            if (controller != null) {
                controller.togglePlayPause();
            }
        });
        routeText.setOnClickListener(v -> {
            if (controller != null) {
                controller.toggleRouteList();
            }
        });
        fullscreenButton.setOnClickListener(v -> {
            if (listener != null) {
                listener.onFullscreen();
            }
        });
        root.findViewById(R.id.video_back).setOnClickListener(v -> {
            if (listener != null) {
                listener.onBackPressed();
            }
        });
    }

    public static VideoBinding bind(View root) {
        return new VideoBinding(root);
    }

    public void setController(TxVideoController controller) {
        this.controller = controller;
        // The controller must not be null here; each of its fields is registered with observe
        // before the first rebind is requested.
        observe(controller.title);
        observe(controller.progressSeconds);
        observe(controller.durationSeconds);
        observe(controller.currentRoute);
        observe(controller.progressPermille);
        observe(controller.bufferPermille);
        observe(controller.playing);
        requestRebind();
    }

    public TxVideoController getController() {
        return controller;
    }

    public void setTitle(String title) {
        this.title = title;
        requestRebind();
    }

    public String getTitle() {
        return title;
    }

    public void setFullscreen(ObservableField<Boolean> fullscreen) {
        this.fullscreen = fullscreen;
        // The field belongs to the caller, for example the replay stub's landscape flag, so the
        // fullscreen icon follows that field.
        observe(fullscreen);
        requestRebind();
    }

    public ObservableField<Boolean> getFullscreen() {
        return fullscreen;
    }

    public void setListener(TxVideoController.ControllerListener listener) {
        // No rebind is requested because only the click handlers read the listener, not
        // executeBindings.
        this.listener = listener;
    }

    public TxVideoController.ControllerListener getListener() {
        return listener;
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean setVariable(int variableId, Object value) {
        switch (variableId) {
            case BR.controller:
                setController((TxVideoController) value);
                return true;
            case BR.title:
                setTitle((String) value);
                return true;
            case BR.fullscreen:
                setFullscreen((ObservableField<Boolean>) value);
                return true;
            case BR.listener:
                setListener((TxVideoController.ControllerListener) value);
                return true;
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        // The title and the fullscreen icon are set before the controller check, so they show even
        // while no controller is attached.
        titleText.setText(title);
        // When fullscreen is true the shrink icon shows; when it is false or unset, the
        // full-screen icon shows.
        fullscreenButton.setImageResource(Bindings.get(fullscreen, false)
                ? R.drawable.screen_narrow : R.drawable.full_screen);
        if (controller == null) {
            return;
        }
        Route route = controller.currentRoute.get();
        // A null route shows an empty label instead of leaving the previous route name.
        routeText.setText(route == null ? "" : route.getName());
        pauseButton.setImageResource(Bindings.get(controller.playing, false) ? R.drawable.pause : R.drawable.play);
        // Both times are in seconds, default to 0 when unset, and are formatted by
        // TimeFormatUtils.formatDuration.
        timeCurrent.setText(TimeFormatUtils.formatDuration(Bindings.get(controller.progressSeconds, 0L)));
        timeTotal.setText(TimeFormatUtils.formatDuration(Bindings.get(controller.durationSeconds, 0L)));
        seekBar.setProgress(Bindings.get(controller.progressPermille, 0));
        seekBar.setSecondaryProgress(Bindings.get(controller.bufferPermille, 0));
    }
}
