/*
 * Connects a video-on-demand player to a data-bound control overlay by keeping a set of observable
 * fields current for the layout to display. setBinding attaches the layout and seek bar to this
 * view, setupPlayer makes this view the player's event listener and zeroes the fields, and later
 * playback events refresh those fields before being passed to an optional outside listener.
 * Choosing a route restarts the player on that route's URL at the current playback time.
 * setBinding must run before setRouteList, toggleRouteList or a route click, because they use the
 * binding without a null check.
 */
package com.oblavik.android.widget;

import android.content.Context;
import android.databinding.ObservableField;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.oblavik.android.R;
import com.oblavik.android.api.model.video.Route;
import com.oblavik.android.databinding.VideoBinding;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXVodPlayer;

import java.util.List;

public class TxVideoController extends FrameLayout implements SeekBar.OnSeekBarChangeListener, ITXVodPlayListener {
    
    public final ObservableField<String> title = new ObservableField<>();
    public final ObservableField<Long> progressSeconds = new ObservableField<>();
    public final ObservableField<Long> durationSeconds = new ObservableField<>();
    public final ObservableField<Route> currentRoute = new ObservableField<>();
    /**
     * Progress in thousandths of the duration, e.g. position 30 of duration 120 gives 250.
     */
    public final ObservableField<Integer> progressPermille = new ObservableField<>();
    public final ObservableField<Integer> bufferPermille = new ObservableField<>();
    public final ObservableField<Boolean> playing = new ObservableField<>();
    
    private VideoBinding binding;
    private TXVodPlayer player;
    private ITXVodPlayListener vodListener;
    /**
     * The same Runnable is posted and removed each time, so removeCallbacks can cancel a pending
     * auto-hide; running it on a visible overlay hides it.
     */
    private Runnable hideRunnable = this::toggleVisibility;
    
    public TxVideoController(Context context) {
        super(context);
    }
    
    public TxVideoController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public void setBinding(VideoBinding binding) {
        this.binding = binding;
        this.binding.setController(this);
        this.binding.seekBar.setOnSeekBarChangeListener(this);
        this.binding.routeList.setLayoutManager(new LinearLayoutManager(getContext()));
    }
    
    public VideoBinding getBinding() {
        return binding;
    }
    
    /**
     * With auto-play off, startPlay on a route switch does not begin playback by itself;
     * onRouteClick resumes it only when the video was already playing.
     */
    public void setupPlayer(TXVodPlayer player) {
        this.player = player;
        this.player.setAutoPlay(false);
        this.player.setRenderMode(1);
        this.player.setVodListener(this);
        // The numeric fields stay at zero until the first progress event arrives.
        playing.set(this.player.isPlaying());
        progressPermille.set(0);
        bufferPermille.set(0);
        durationSeconds.set(0L);
        progressSeconds.set(0L);
    }
    
    public void setVodListener(ITXVodPlayListener listener) {
        this.vodListener = listener;
    }
    
    /**
     * The panel opens only after setRouteList has posted a non-null list, because only then does
     * the route list have an adapter.
     */
    public void toggleRouteList() {
        if (binding.routeRoot.getVisibility() == View.VISIBLE) {
            binding.routeRoot.setVisibility(View.GONE);
        } else {
            if (binding.routeList.getAdapter() != null) {
                binding.routeRoot.setVisibility(View.VISIBLE);
            }
        }
    }
    
    /**
     * Chooses pause or resume from the playing field, not from the player's own state, then flips
     * the field to match.
     */
    public void togglePlayPause() {
        if (player != null) {
            if (playing.get()) {
                player.pause();
            } else {
                player.resume();
            }
            playing.set(!playing.get());
        }
    }
    
    /**
     * Cancels any pending hide first, so a hide scheduled by an earlier show cannot cut a new 3000
     * ms window short.
     */
    public void toggleVisibility() {
        removeCallbacks(hideRunnable);
        
        if (getVisibility() == VISIBLE) {
            setVisibility(INVISIBLE);
            // The route panel is set INVISIBLE, not GONE; toggleRouteList treats any non-VISIBLE
            // state as closed, so its next call reopens the panel.
            if (binding != null && binding.routeRoot.getVisibility() == View.VISIBLE) {
                binding.routeRoot.setVisibility(View.INVISIBLE);
            }
        } else {
            setVisibility(VISIBLE);
            
            postDelayed(hideRunnable, 3000);
        }
    }
    
    @Override
    public void onPlayEvent(TXVodPlayer player, int event, Bundle bundle) {
        // The permille values are computed only when the duration is positive, which avoids a
        // division by zero. Example: buffer 45.5 with duration 100 gives 455; pos * 1000L is
        // computed as a long so it cannot overflow.
        if (event == TXLiveConstants.PLAY_EVT_PLAY_PROGRESS) {
            int dur = bundle.getInt(TXLiveConstants.EVT_PLAY_DURATION);
            durationSeconds.set((long) dur);
            int pos = bundle.getInt(TXLiveConstants.EVT_PLAY_PROGRESS);
            progressSeconds.set((long) pos);
            if (dur > 0) {
                bufferPermille.set((int) (player.getBufferDuration() * 1000f / dur));
                progressPermille.set((int) (pos * 1000L / dur));
            }
        } else if (event == TXLiveConstants.PLAY_EVT_PLAY_BEGIN) {
            playing.set(true);
        } else if (event == TXLiveConstants.PLAY_EVT_PLAY_END || event == TXLiveConstants.PLAY_ERR_NET_DISCONNECT) {
            playing.set(false);
        }
        // Every event is forwarded after the fields update, including events this method does not
        // handle.
        if (vodListener != null) {
            vodListener.onPlayEvent(player, event, bundle);
        }
    }
    
    @Override
    public void onNetStatus(TXVodPlayer player, Bundle bundle) {
        if (vodListener != null) {
            vodListener.onNetStatus(player, bundle);
        }
    }
    
    /**
     * The work is posted to the view's queue. A null list clears the adapter, and toggleRouteList
     * then refuses to open the panel. The adapter reads the captured list each time it binds a
     * row.
     */
    public <T extends Route> void setRouteList(List<T> routes, T route) {
        post(() -> {
            if (routes == null) {
                binding.routeList.setAdapter(null);
            } else {
                currentRoute.set(route);
                binding.routeList.setAdapter(new RecyclerView.Adapter() {
                    @Override
                    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_route, parent, false);
                        return new RecyclerView.ViewHolder(view) {};
                    }
                    
                    @Override
                    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                        TextView textView = (TextView) holder.itemView;
                        Route selectedRoute = routes.get(position);
                        textView.setText(selectedRoute.getName());
                        textView.setOnClickListener(view -> onRouteClick(selectedRoute, view));
                        // The current route is matched by name, not by object identity.
                        if (currentRoute.get() != null && currentRoute.get().getName().equals(selectedRoute.getName())) {
                            textView.setTextColor(getResources().getColor(R.color.c_1bc47e));
                        } else {
                            textView.setTextColor(getResources().getColor(R.color.c_ffffff));
                        }
                    }
                    
                    @Override
                    public int getItemCount() {
                        return routes.size();
                    }
                    
                    // The click is ignored when there is no player or the chosen route has the
                    // same name as the current one. Otherwise the current playback time is saved,
                    // the new URL is started, and playback seeks back to the saved time.
                    final void onRouteClick(Route selectedRoute, View view) {
                        if (player == null || (currentRoute.get() != null && currentRoute.get().getName().equals(selectedRoute.getName()))) {
                            return;
                        }
                        float currentTime = player.getCurrentPlaybackTime();
                        player.startPlay(selectedRoute.getUrl());
                        player.seek(currentTime);
                        // Without auto-play a new route waits for resume; a playing video goes on.
                        if (playing.get()) {
                            player.resume();
                        }
                        // currentRoute changes before the binding's listener is told, the panel
                        // closes, and the rows are rebound so the highlight moves to the new
                        // route.
                        currentRoute.set(selectedRoute);
                        if (binding.getListener() != null) {
                            binding.getListener().onRouteSelected(selectedRoute);
                        }
                        binding.routeRoot.setVisibility(View.GONE);
                        notifyDataSetChanged();
                    }
                });
            }
        });
    }
    
    /**
     * Reacts only to user drags and treats progress as thousandths of the duration. Example:
     * duration 200 and progress 250 give 200 * 250 / 1000 = 50. The shown time is then read back
     * from the player.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (player != null && fromUser) {
            long newPosition = ((long) player.getDuration()) * progress / 1000L;
            player.seek(newPosition);
            progressSeconds.set((long) player.getCurrentPlaybackTime());
        }
    }
    
    /**
     * Holds off the auto-hide while the thumb is being dragged; onStopTrackingTouch restarts the
     * 3000 ms countdown.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        removeCallbacks(hideRunnable);
    }
    
    @Override
    @Instrumented
    public void onStopTrackingTouch(SeekBar seekBar) {
        VdsAgent.onStopTrackingTouch(this, seekBar);
        postDelayed(hideRunnable, 3000);
    }
    
    /**
     * This controller obtains the listener from the binding and calls only onRouteSelected on it.
     */
    public interface ControllerListener {
        
        void onRouteSelected(Route route);
        
        void onFullscreen();
        
        void onBackPressed();
    }
}
