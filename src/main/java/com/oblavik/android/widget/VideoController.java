/*
 * A media-controller style overlay that a host attaches to an anchor ViewGroup. setAnchorView
 * inflates the control layout into this view and binds its buttons, seek bar, time labels and
 * route list. After that, showTimeout adds this view to the anchor and hide removes it. Playback
 * goes through a PlayerControl, and fullscreen, back and route choices are reported to an
 * ActionCallback. A Handler uses message 1 to hide after a timeout and message 2 to refresh
 * progress, which repeats on each second boundary while the overlay is shown and playing.
 */
package com.oblavik.android.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.oblavik.android.R;
import com.oblavik.android.api.model.video.Route;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.lang.ref.WeakReference;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;

//常用视频上的暂停播放全屏
public class VideoController extends FrameLayout {
    
    /**
     * Null until setMediaPlayer; while it is null, most actions do nothing and the handler ignores
     * every message.
     */
    private PlayerControl mediaPlayer;
    private ActionCallback callback;
    private ViewGroup anchorView;
    private View rootView;
    private ProgressBar progressBar;
    private TextView totalTimeText;
    private TextView currentTimeText;
    /**
     * True from the moment showTimeout adds this view to the anchor until hide runs; it keeps the
     * view from being added twice.
     */
    private boolean shown;
    /**
     * Created in bindViews and reset by formatTime on each call, so formatTime needs bindViews to
     * have run first.
     */
    StringBuilder formatBuilder;
    Formatter formatter;
    /**
     * While true, updateProgress returns 0 without touching any view, so player updates do not
     * move the thumb against the user's finger.
     */
    private boolean dragging;
    private ImageButton pauseButton;
    private ImageButton fullscreenButton;
    private TextView titleText;
    private TextView routeText;
    private View routeRoot;
    private RecyclerView routeList;
    private Handler handler = new ControllerHandler(this);
    private View.OnClickListener pauseListener = this::onPlayClick;
    private View.OnClickListener fullscreenListener = this::onFullscreenClick;
    private View.OnClickListener backListener = this::onBackClick;
    private View.OnClickListener routeListener = this::onRouteToggle;
    /**
     * Drag start uses a one-hour timeout so the overlay stays up, and it stops the refresh loop
     * while the thumb moves.
     */
    private SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {
        public void onStartTrackingTouch(SeekBar bar) {
            showTimeout(3600000);
            dragging = true;
            handler.removeMessages(2);
        }
        
        public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
            if (mediaPlayer == null) {
                return;
            }
            
            if (!fromUser) {
                return;
            }
            
            // The product is taken as a long so it cannot overflow. Example: duration 90000 ms and
            // progress 500 give 45000 ms, shown as "00:45".
            long newPosition = (long) mediaPlayer.getDuration() * progress / 1000L;
            mediaPlayer.seekTo((int) newPosition);
            if (currentTimeText != null) {
                currentTimeText.setText(formatTime((int) newPosition));
            }
        }
        
        @Instrumented
        public void onStopTrackingTouch(SeekBar bar) {
            VdsAgent.onStopTrackingTouch(this, bar);
            // On release: clear the drag flag, refresh once, restore the 3000 ms timeout and
            // restart the refresh loop.
            dragging = false;
            updateProgress();
            updatePlayButton();
            showTimeout(3000);
            handler.sendEmptyMessage(2);
        }
    };
    
    public VideoController(Context context) {
        super(context);
    }
    
    /**
     * Binds only if setAnchorView has already inflated the layout into rootView.
     */
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        if (this.rootView != null) {
            bindViews(rootView);
        }
    }
    
    public void setMediaPlayer(PlayerControl player) {
        this.mediaPlayer = player;
        this.updatePlayButton();
    }
    
    public void setActionCallback(ActionCallback callback) {
        this.callback = callback;
        this.updateFullscreenButton();
    }
    
    /**
     * Ignored until bindViews has found a route list. The adapter keeps its own copy of the
     * selected name and updates it on click; that name is compared with equals during binding, so
     * it must not be null when a list is given.
     */
    public <T extends Route> void setRouteList(List<T> l, String selected) {
        if (routeList == null) {
            return;
        }
        
        if (l == null) {
            routeList.setAdapter(null);
        } else {
            routeText.setText(selected);
            routeList.setAdapter(new RecyclerView.Adapter() {
                String selectedName = selected;
                
                @Override
                public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                    View view = LayoutInflater.from(getContext()).inflate(R.layout.item_video_route, null, false);
                    return new RecyclerView.ViewHolder(view) {};
                }
                
                @Override
                public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                    TextView textView = (TextView) holder.itemView;
                    Route selectedRoute = l.get(position);
                    textView.setText(selectedRoute.getName());
                    textView.setOnClickListener(view -> onRouteClick(selectedRoute, view));
                    if (selectedName.equals(selectedRoute.getName())) {
                        textView.setTextColor(getResources().getColor(R.color.c_1bc47e));
                    } else {
                        textView.setTextColor(getResources().getColor(R.color.c_ffffff));
                    }
                }
                
                @Override
                public int getItemCount() {
                    return l.size();
                }
                
                // The player decides whether the switch happens; if selectRoute returns false, the
                // label, callback, panel and highlight all stay unchanged.
                final void onRouteClick(Route selectedRoute, View view) {
                    if (mediaPlayer == null || !mediaPlayer.selectRoute(selectedRoute)) {
                        return;
                    }
                    
                    routeText.setText(selectedRoute.getName());
                    if (callback != null) {
                        callback.onRouteSelected(selectedRoute);
                    }
                    if (routeRoot != null) {
                        routeRoot.setVisibility(GONE);
                    }
                    selectedName = selectedRoute.getName();
                    notifyDataSetChanged();
                }
            });
        }
    }
    
    /**
     * Inflating with attachToRoot set to true returns this controller, so rootView is this view. A
     * tap on its background hides the overlay.
     */
    public void setAnchorView(ViewGroup view) {
        if (view == null) {
            return;
        }
        this.anchorView = view;
        LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.rootView = inflater.inflate(R.layout.video_contoller, this, true);
        this.rootView.setOnClickListener(this::onScreenClick);
        bindViews(rootView);
    }
    
    final void onScreenClick(View view) {
        hide();
    }
    
    /**
     * Each view is optional, and a missing id leaves its field null and that feature inert. The
     * seek bar maximum is set to 1000 to match the thousandths arithmetic.
     */
    private void bindViews(View view) {
        this.pauseButton = (ImageButton) view.findViewById(R.id.pause);
        if (this.pauseButton != null) {
            this.pauseButton.requestFocus();
            this.pauseButton.setOnClickListener(this.pauseListener);
        }
        
        this.fullscreenButton = (ImageButton) view.findViewById(R.id.fullscreen);
        if (this.fullscreenButton != null) {
            this.fullscreenButton.requestFocus();
            this.fullscreenButton.setOnClickListener(this.fullscreenListener);
        }
        
        View backView = view.findViewById(R.id.iv_back);
        if (backView != null) {
            backView.setOnClickListener(backListener);
        }
        
        routeText = (TextView) view.findViewById(R.id.route);
        if (routeText != null) {
            routeText.setOnClickListener(routeListener);
        }
        routeRoot = view.findViewById(R.id.route_root);
        titleText = (TextView) view.findViewById(R.id.title);
        routeList = (RecyclerView) view.findViewById(R.id.rv_route);
        if (routeList != null) {
            routeList.setLayoutManager(new LinearLayoutManager(getContext()));
        }
        
        this.progressBar = (ProgressBar) view.findViewById(R.id.mediacontroller_progress);
        if (this.progressBar != null) {
            if (this.progressBar instanceof SeekBar) {
                ((SeekBar) this.progressBar).setOnSeekBarChangeListener(this.seekListener);
            }
            
            this.progressBar.setMax(1000);
        }
        
        this.totalTimeText = (TextView) view.findViewById(R.id.time);
        this.currentTimeText = (TextView) view.findViewById(R.id.time_current);
        this.formatBuilder = new StringBuilder();
        this.formatter = new Formatter(formatBuilder, Locale.getDefault());
        this.init();
    }
    
    private void init() {
    
    }
    
    public void setTitle(String title) {
        if (titleText != null) {
            titleText.setText(title);
        }
    }
    
    public void show() {
        this.showTimeout(3000);
    }
    
    /**
     * Can only disable the pause button, never re-enable it. The catch absorbs the linkage error
     * raised when the player implementation has no canPause, leaving the button as it was.
     */
    private void updatePauseEnabled() {
        if (this.mediaPlayer == null) {
            return;
        }
        
        try {
            if (this.pauseButton != null && !this.mediaPlayer.canPause()) {
                this.pauseButton.setEnabled(false);
            }
        } catch (IncompatibleClassChangeError ignored) {
        }
    }
    
    /**
     * The first call while hidden and anchored refreshes progress and adds this view full-size to
     * the anchor. Every call refreshes the buttons, restarts the progress loop and, for a nonzero
     * timeout, replaces any pending hide. Example: show() hides after 3000 ms unless another call
     * resets it. A zero timeout schedules no hide but keeps any hide already pending.
     */
    public void showTimeout(int timeout) {
        if (!this.shown && this.anchorView != null) {
            this.updateProgress();
            if (this.pauseButton != null) {
                this.pauseButton.requestFocus();
            }
            
            this.updatePauseEnabled();
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(-1, -1);
            anchorView.addView(this, params);
            this.shown = true;
        }
        
        this.updatePlayButton();
        this.updateFullscreenButton();
        this.handler.sendEmptyMessage(2);
        Message msg = this.handler.obtainMessage(1);
        if (timeout != 0) {
            this.handler.removeMessages(1);
            this.handler.sendMessageDelayed(msg, timeout);
        }
    }
    
    public boolean isShowing() {
        return this.shown;
    }
    
    /**
     * Closes the route panel, detaches from the anchor and stops the progress loop. shown is
     * cleared even when removal throws.
     */
    public void hide() {
        if (this.anchorView == null) {
            return;
        }
        
        try {
            if (routeRoot != null) {
                routeRoot.setVisibility(GONE);
            }
            this.anchorView.removeView(this);
            this.handler.removeMessages(2);
        } catch (IllegalArgumentException ex) {
            Log.w("MediaController", "already removed");
        }
        
        this.shown = false;
    }
    
    /**
     * Example: 3725000 ms is 3725 s, giving "1:02:05"; 65000 ms gives "01:05". The hours field is
     * dropped when it is zero.
     */
    public String formatTime(int timeMs) {
        int totalSeconds = timeMs / 1000;
        int seconds = totalSeconds % 60;
        int minutes = totalSeconds / 60 % 60;
        int hours = totalSeconds / 3600;
        this.formatBuilder.setLength(0);
        return hours > 0 ? this.formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString() : this.formatter.format("%02d:%02d", minutes, seconds).toString();
    }
    
    /**
     * Returns the position in milliseconds so the handler can time its next tick. The buffer
     * percentage (0–100) is multiplied by 10 to fit the 0–1000 bar. When the duration is not
     * positive, the main progress is left as it was.
     */
    private int updateProgress() {
        if (this.mediaPlayer != null && !this.dragging) {
            int position = this.mediaPlayer.getCurrentPosition();
            int duration = this.mediaPlayer.getDuration();
            if (this.progressBar != null) {
                int percent;
                if (duration > 0) {
                    percent = (int) (1000L * (long) position / (long) duration);
                    this.progressBar.setProgress(percent);
                }
                
                percent = this.mediaPlayer.getBufferPercentage();
                this.progressBar.setSecondaryProgress(percent * 10);
            }
            
            if (this.totalTimeText != null) {
                this.totalTimeText.setText(this.formatTime(duration));
            }
            
            if (this.currentTimeText != null) {
                this.currentTimeText.setText(this.formatTime(position));
            }
            
            return position;
        } else {
            return 0;
        }
    }
    
    final void onPlayClick(View view) {
        this.togglePlayback();
        this.showTimeout(3000);
    }
    
    final void onFullscreenClick(View view) {
        this.toggleFullscreen();
        this.showTimeout(3000);
    }
    
    final void onBackClick(View view) {
        if (callback != null) {
            callback.onBackPressed();
        }
    }
    
    /**
     * The panel opens only when the route list has an adapter, that is, after setRouteList
     * received a non-null list.
     */
    final void onRouteToggle(View view) {
        if (routeRoot.getVisibility() == View.VISIBLE) {
            routeRoot.setVisibility(View.GONE);
        } else {
            if (routeRoot != null) {
                if (routeList != null) {
                    if (routeList.getAdapter() != null) {
                        routeRoot.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }
    
    /**
     * Shows the pause icon while playing and the play icon otherwise.
     */
    public void updatePlayButton() {
        if (this.rootView == null || this.pauseButton == null || this.mediaPlayer == null) {
            return;
        }
        
        if (this.mediaPlayer.isPlaying()) {
            this.pauseButton.setImageResource(R.drawable.pause);
        } else {
            this.pauseButton.setImageResource(R.drawable.play);
        }
    }
    
    public void updateFullscreenButton() {
        if (this.rootView == null || this.fullscreenButton == null || this.callback == null) {
            return;
        }
        
        if (this.callback.isFullscreen()) {
            this.fullscreenButton.setImageResource(R.drawable.screen_narrow);
        } else {
            this.fullscreenButton.setImageResource(R.drawable.full_screen);
        }
    }
    
    private void togglePlayback() {
        if (this.mediaPlayer != null) {
            if (this.mediaPlayer.isPlaying()) {
                this.mediaPlayer.pause();
            } else {
                this.mediaPlayer.start();
            }
            
            this.updatePlayButton();
        }
    }
    
    /**
     * Needs both a player and a callback. The callback is expected to change isFullscreen, and the
     * showTimeout that follows swaps the icon through updateFullscreenButton.
     */
    private void toggleFullscreen() {
        if (this.mediaPlayer == null || callback == null) {
            return;
        }
        
        this.callback.onFullscreenToggle();
    }
    
    /**
     * updatePauseEnabled runs after the enable call, so a player that cannot pause keeps its
     * button disabled even when the controller is enabled.
     */
    public void setEnabled(boolean enabled) {
        if (this.pauseButton != null) {
            this.pauseButton.setEnabled(enabled);
        }
        
        if (this.progressBar != null) {
            this.progressBar.setEnabled(enabled);
        }
        
        this.updatePauseEnabled();
        super.setEnabled(enabled);
    }
    
    /**
     * selectRoute returns whether the player accepted the route switch.
     */
    public interface PlayerControl extends MediaController.MediaPlayerControl {
        
        boolean selectRoute(Route route);
    }
    
    public interface ActionCallback {
        
        void onRouteSelected(Route route);
        
        boolean isFullscreen();
        
        void onFullscreenToggle();
        
        void onBackPressed();
    }
    
    /**
     * Holds the controller only weakly, so delayed messages do not keep it alive; a message whose
     * controller is gone, or has no player, is dropped.
     */
    private static class ControllerHandler extends Handler {
        private final WeakReference<VideoController> controllerRef;
        
        ControllerHandler(VideoController controller) {
            this.controllerRef = new WeakReference<>(controller);
        }
        
        public void handleMessage(Message msg) {
            VideoController controller = this.controllerRef.get();
            if (controller == null || controller.mediaPlayer == null) {
                return;
            }
            
            int pos;
            switch (msg.what) {
                case 1:
                    controller.hide();
                    break;
                case 2:
                    pos = controller.updateProgress();
                    if (!controller.dragging && controller.shown && controller.mediaPlayer.isPlaying()) {
                        // Aligns the next refresh with the next whole second: position 12345 ms
                        // schedules it 655 ms later. The loop stops while dragging, hidden or
                        // paused, until showTimeout or the end of a drag sends message 2 again.
                        this.sendMessageDelayed(obtainMessage(2), (1000 - pos % 1000));
                    }
                    
                    return;
                default:
                    return;
            }
        }
    }
}
