/*
 * Runs the screen for one open live class. It connects a Socket.IO client, sends the user's bearer
 * token on "connect", sends "init" once "authenticated" arrives, and waits once for the
 * course-status reply. That reply picks the layout: the live-player stub or the recorded-replay
 * stub. Socket handlers write counts, statuses and flags into the shared PlaybackState, which the
 * data-bound layout reads, and they post UI work through LifeHelper wrappers bound to the
 * lifecycle. Incoming chat and like events feed both the danmaku layer over the video and the
 * message list. A shared runnable shows a net-error dialog when no status arrives within 20 s or
 * the network is down.
 */
package com.oblavik.android.openlive.activity;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.databinding.BaseObservable;
import android.databinding.ObservableField;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.oblavik.android.Class100App;
import com.oblavik.android.R;
import com.oblavik.android.activity.BaseActivity;
import com.oblavik.android.api.ApiConfig;
import com.oblavik.android.api.model.LoginData;
import com.oblavik.android.api.model.openlive.ChatMsg;
import com.oblavik.android.api.model.openlive.LikedMsg;
import com.oblavik.android.api.model.openlive.OpenLiveClassInfo;
import com.oblavik.android.api.model.openlive.SenderInfo;
import com.oblavik.android.api.model.openlive.socket.BaseEvent;
import com.oblavik.android.api.model.openlive.socket.CourseStatus;
import com.oblavik.android.api.model.video.Route;
import com.oblavik.android.databinding.ActivityOpenliveBinding;
import com.oblavik.android.databinding.ItemOpenliveChatBinding;
import com.oblavik.android.databinding.ItemOpenliveLikedBinding;
import com.oblavik.android.databinding.OpenliveLiveBinding;
import com.oblavik.android.databinding.OpenliveReplayBinding;
import com.oblavik.android.design.lifeobserver.LifeHelper;
import com.oblavik.android.design.lifeobserver.func.FuncRunOnceOnUiThreadBeforeDestroy;
import com.oblavik.android.design.lifeobserver.func.FuncRunnableDestroyCancel;
import com.oblavik.android.design.lifeobserver.func.FuncUITimerSchedule;
import com.oblavik.android.dialog.NetErrorDialog;
import com.oblavik.android.live_course.view.ServerErrorView;
import com.oblavik.android.util.CountdownTicker;
import com.oblavik.android.util.NetworkUtils;
import com.oblavik.android.util.TimeFormatUtils;
import com.oblavik.android.view.BindingAdapter;
import com.oblavik.android.widget.TxVideoController;
import com.tordaro.lib.util.DensityUtil;
import com.tordaro.lib.util.AppUtils;
import com.tordaro.lib.util.ToastUtils;
import com.oblavik.lib.network.CommonParams;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.net.URISyntaxException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import io.socket.client.IO;
import io.socket.client.Socket;
import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.AndroidDisplayer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.model.android.SimpleTextCacheStuffer;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import master.flame.danmaku.ui.widget.DanmakuView;

import okhttp3.OkHttpClient;

import org.json.JSONException;
import org.json.JSONObject;

public class OpenliveActivity extends BaseActivity implements TxVideoController.ControllerListener {
    /**
     * MessageAdapter.getItemViewType uses these values to choose the row layout. Any entry that is
     * not a ChatMsg gets the liked layout.
     */
    private static final int MESSSAGE_TYPE_CHAT = 1;
    private static final int MESSSAGE_TYPE_LIKED = 2;

    /**
     * Created in onLaunch and stays null if onLaunch returns early, which is why onDestroy,
     * sendChatMessage and onClickLiked check it.
     */
    Socket socket;

    /**
     * Player type passed to every livePlayer.startPlay call. It is set from the course's live type
     * when the live stub inflates.
     */
    int playType;
    /**
     * Stream URL taken from the course status. It stays null until the live stub inflates, so the
     * dialog's dismiss listener checks it before restarting play.
     */
    String liveUrl;
    /**
     * Created only when the live stub inflates. In replay mode it stays null, so updatePlayback
     * and the dialog's dismiss listener leave playback alone.
     */
    TXLivePlayer livePlayer;
    /**
     * Created only in replay mode and stopped in onDestroy.
     */
    private TXVodPlayer vodPlayer;
    /**
     * Bound into the layout with binding.setState. Socket callbacks, the countdown and the control
     * handlers all write to it.
     */
    private final PlaybackState state = new PlaybackState();

    //控制栏隐藏任务
    private Runnable hideControlsTask = this::toggleControls;

    /**
     * Kept as a field because the dialog's dismiss listener and the live player's event listener
     * use it after onLaunch has returned.
     */
    FuncRunnableDestroyCancel connectTimeoutTask;
    //倒计时
    private FuncUITimerSchedule countdownTimer;

    /**
     * Becomes non-null once a connect_error arrives while the network is up. After that, back
     * press closes the screen directly.
     */
    private ServerErrorView errorView;

    /**
     * Stays null if onLaunch finishes before binding, so onDestroy checks it before unbinding.
     */
    private ActivityOpenliveBinding binding;

    //DanmuView
    private DanmakuContext danmakuContext;
    /**
     * Taken from whichever stub inflated. Until then, incoming chat and like events are dropped
     * from both the danmaku layer and the list, because both handlers check it first.
     */
    private DanmakuView danmakuView;
    private TXCloudVideoView videoView;

    /**
     * 15 dp converted to pixels in setupDanmaku and used as padding for every danmaku.
     */
    private int danmakuMargin;

    /**
     * One dp in pixels, taken from the display density. For example, a density of 3.0 gives a 3 px
     * outline.
     */
    private float strokeWidth;
    /**
     * Identity attached to outgoing chat and like messages. Its id is compared with incoming
     * sender ids to mark the user's own messages.
     */
    private SenderInfo senderInfo;
    /**
     * Holds ChatMsg and LikedMsg entries in arrival order. It is only appended through
     * appendMessage on the UI thread.
     */
    private List<Object> messages = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_openlive;
    }

    @Override
    protected boolean useStatusBarColor() {
        return false;
    }

    @Override
    public void onLaunch(Context context, Bundle savedInstanceState) {
        // Both the course extra and a logged-in user are required. Without either, the screen
        // shows a toast and closes before any socket is created.
        OpenLiveClassInfo openLiveClassInfo = getIntent().getParcelableExtra("key_data");

        if (openLiveClassInfo == null || Class100App.getInstance().getLoginData() == null) {
            ToastUtils.makeText(this, R.string.data_exception).show();
            finish();
            return;
        }

        // Keeps the display awake while the class plays.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        //保持全屏幕
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        LoginData loginData = Class100App.getInstance().getLoginData();
        String englishName = loginData.getEnglishName();
        // An empty English name falls back to the account's username.
        englishName = TextUtils.isEmpty(englishName) ? loginData.getUsername() : englishName;
        senderInfo = new SenderInfo(loginData.getUid(), englishName, loginData.getAvatar());

        // Seeds the landscape flag from the requested orientation so onFullscreen flips from the
        // correct side.
        state.isLandscape.set(getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        state.liveStatus.set(openLiveClassInfo.getLiveStatus());
        // The title shows a formatted zero duration until the countdown ticks.
        state.currentTitle.set(TimeFormatUtils.formatDuration(0));

        binding = ActivityOpenliveBinding.bind(getRootView());
        binding.setVideoWidth(AppUtils.getDisplayMetrics(this).widthPixels);
        // The video area is three quarters as tall as the screen is wide; for example, 1080 px
        // wide gives 810 px high.
        binding.setVideoHeight((int) (binding.getVideoWidth() * 0.75f));
        binding.setActivity(this);
        binding.setInfo(openLiveClassInfo);
        binding.setState(state);
        // The adapter is installed before the socket exists, so appendMessage always finds one.
        setupChatList();

        IO.Options socketOptions = createSocketOptions();
        // The live_id query tells the server which class this connection joins.
        socketOptions.query = "live_id=" + openLiveClassInfo.getLiveId();

        try {
            // This only builds the client. No connection is attempted until socket.connect()
            // below.
            socket = IO.socket(ApiConfig.SOCKET_URL, socketOptions);
        } catch (URISyntaxException e) {
            // An unparsable socket URL ends the screen with a toast.
            ToastUtils.makeText(this, "\u94fe\u63a5\u5efa\u7acb\u5931\u8d25\uff01").show();
            finish();
            return;
        }

        // Shared timeout and net-error handler. The dialog is created on first use and reused
        // afterwards. Every path that calls socket.connect() again first removes and re-posts this
        // task, so at most one 20 s timeout is pending.
        connectTimeoutTask = LifeHelper.bind(getLifecycle(), (Runnable) new Runnable() {
            private NetErrorDialog netErrorDialog;

            @Override
            public void run() {
                // The dialog is built on the first run and reused afterwards, so its dismiss
                // listener is registered only once.
                if (netErrorDialog == null) {
                    netErrorDialog = new NetErrorDialog(OpenliveActivity.this);
                    netErrorDialog.setCanceledOnTouchOutside(false);
                    netErrorDialog.setOnConfirmListener((dialog, which) -> dialog.dismiss());
                    // Dismissing the dialog retries: it reconnects with a fresh 20 s timeout if
                    // the socket is down, and restarts the live stream if it should be playing but
                    // is not.
                    netErrorDialog.setOnDismissListener(di -> {
                        if (!socket.connected()) {
                            connectTimeoutTask.removeCallbacks();
                            connectTimeoutTask.postDelayed(20000);
                            socket.connect();
                        }
                        if (livePlayer != null && !livePlayer.isPlaying() && isLiveInProgress() && !TextUtils.isEmpty(liveUrl)) {
                            livePlayer.startPlay(liveUrl, playType);
                        }
                    });
                }
                netErrorDialog.show();
            }
        }).attach(new FuncRunnableDestroyCancel());
        //20超时
        connectTimeoutTask.postDelayed(20000);
        socket.connect();
        // A rejected token cancels the timeout and shows a toast on the UI thread. No reconnect is
        // attempted.
        socket.on("unauthorized", (args) -> {
            connectTimeoutTask.removeCallbacks();

            LifeHelper.bind(getLifecycle(), (Runnable) () -> {
                ToastUtils.makeText(getBaseContext(), "\u8ba4\u8bc1\u5931\u8d25\uff01\u8bf7\u91cd\u8bd5\uff01").show();
            }).attach(new FuncRunOnceOnUiThreadBeforeDestroy()).post();
        });
        // With the network up, a failed connection shows the server error view; without it, the
        // net-error dialog is shown at once instead of waiting 20 s.
        socket.on("connect_error", (args) -> {
            connectTimeoutTask.removeCallbacks();

            LifeHelper.bind(getLifecycle(), (Runnable) () -> {
                //如果网络可用，显示直播服务器连接失败错误，否则显示网络错误
                if (NetworkUtils.isConnected(this)) {
                    errorView = new ServerErrorView(this);
                    errorView.show();
                } else {
                    connectTimeoutTask.post();
                }
            }).attach(new FuncRunOnceOnUiThreadBeforeDestroy()).post();
        });
        socket.on("disconnect", (args) -> {
            // A drop with the network still up restarts the timeout and calls socket.connect()
            // again. Without network, the net-error dialog is shown right away.
            if (NetworkUtils.isConnected(this)) {
                connectTimeoutTask.removeCallbacks();
                connectTimeoutTask.postDelayed(20000);
                socket.connect();
            } else {
                connectTimeoutTask.post();
            }
        });
        // After authentication, an "init" carrying a new BaseEvent is sent, and the reply is
        // expected under that event's own name.
        socket.on("authenticated", (args) -> {
            BaseEvent event = new BaseEvent();
            socket.emit("init", toJsonObject(event));
            // once() handles only the first reply. A later authentication registers a fresh
            // one-shot listener along with a new init.
            socket.once(event.getEVENT(), (args1) -> {
                if (args1 == null || args1.length <= 0 || args1[0] == null)
                    return;

                CourseStatus courseStatus = null;
                try {
                    courseStatus = gson.fromJson(args1[0].toString(), CourseStatus.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                // A reply that fails to parse leaves the timeout running, so the net-error dialog
                // can still appear.
                if (courseStatus != null) {
                    connectTimeoutTask.removeCallbacks();
                    state.likeCount.set(courseStatus.getLikeCount());
                    state.onlineCount.set(courseStatus.getOnlineCount());
                    state.liveStatus.set(courseStatus.getLiveStatus());
                    state.likedEnabled.set(courseStatus.isLikedEnable());
                    state.streamStatus.set(courseStatus.getStreamStatus());

                    // Statuses up to 3 open the live player, where 1 or lower runs a countdown and
                    // 2 can play. Higher statuses, such as 4, open the replay.
                    if (courseStatus.getLiveStatus() <= 3) {
                        showLivePlayer(courseStatus);
                    } else {
                        showReplay(courseStatus);
                    }
                }
            });
        });
        // Sends the stored token as "Bearer <token>". If building the object fails, an empty
        // object is emitted.
        socket.on("connect", args -> {
            JSONObject jsonObject = new JSONObject();

            try {
                jsonObject.put("token", "Bearer " + CommonParams.getToken());
            } catch (Exception e) {
                e.printStackTrace();
            }

            socket.emit("authentication", jsonObject);
        });
        // Each parsed chat reply becomes a right-to-left scrolling danmaku and a row in the
        // message list.
        socket.on("chat_message_reply", args -> {
            if (args == null || args.length <= 0 || args[0] == null) {
                return;
            }

            ChatMsg chatMsg = null;
            try {
                chatMsg = gson.fromJson(args[0].toString(), ChatMsg.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }

            if (chatMsg != null && danmakuContext != null && danmakuView != null) {
                BaseDanmaku danmaku = danmakuContext.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL);
                if (danmaku == null) {
                    return;
                }
                danmaku.text = chatMsg.getMsg();
                danmaku.isLive = false;
                // Stamping the danmaku with the view's current time makes it enter the screen
                // straight away.
                danmaku.setTime(danmakuView.getCurrentTime());
                danmaku.padding = danmakuMargin;
                danmaku.textColor = Color.WHITE;
                // Only the sender's own messages get a non-null tag, and DanmakuDrawer draws its
                // outline only when tag is non-null. The text is then padded with two spaces on
                // each side.
                if (chatMsg.getSenderId() == senderInfo.getSenderId()) {
                    danmaku.tag = "";
                    danmaku.text = "  " + danmaku.text + "  ";
                }
                danmakuView.addDanmaku(danmaku);
                appendMessage(chatMsg);
            }
        });
        // Mirrors the chat handler, but the danmaku text comes from the liked_message string
        // filled with the sender's name.
        socket.on("liked_message_reply", args -> {
            if (args == null || args.length <= 0 || args[0] == null)
                return;
            LikedMsg liked = null;
            try {
                liked = gson.fromJson(args[0].toString(), LikedMsg.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }

            if (liked != null && danmakuContext != null && danmakuView != null) {
                BaseDanmaku danmaku = danmakuContext.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL);
                if (danmaku == null) {
                    return;
                }
                danmaku.text = getResources().getString(R.string.liked_message, liked.getSenderName());
                danmaku.isLive = false;
                danmaku.setTime(danmakuView.getCurrentTime());
                danmaku.padding = danmakuMargin;
                danmaku.textColor = Color.WHITE;
                if (liked.getSenderId() == senderInfo.getSenderId()) {
                    danmaku.tag = "";
                    danmaku.text = "  " + danmaku.text + "  ";
                }
                danmakuView.addDanmaku(danmaku);

                appendMessage(liked);
            }
        });
        socket.on("liked_enable_response", args -> {
            if (args == null || args.length <= 0 || args[0] == null)
                return;
            try {
                JSONObject jsonObject = new JSONObject(args[0].toString());
                // A liked_enable value of 1 enables liking; any other number disables it.
                state.likedEnabled.set(jsonObject.getInt("liked_enable") == 1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        });
        // A stream change can start or pause playback, so the playback rule is re-checked after
        // storing the new status.
        socket.on("stream_change", args -> {
            if (args == null || args.length <= 0 || !(args[0] instanceof JSONObject))
                return;
            JSONObject jsonObject = (JSONObject) args[0];
            try {
                state.streamStatus.set(jsonObject.getInt("stream_status"));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            updatePlayback();
        });
        // Only payloads that arrive as a JSONObject are read; anything else is ignored.
        socket.on("liked_count_change", args -> {
            if (args == null || args.length <= 0 || !(args[0] instanceof JSONObject))
                return;
            JSONObject jsonObject = (JSONObject) args[0];
            try {
                state.likeCount.set(jsonObject.getInt("like_count"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        });
        socket.on("online_count_change", args -> {
            if (args == null || args.length <= 0 || !(args[0] instanceof JSONObject))
                return;
            JSONObject jsonObject = (JSONObject) args[0];

            try {
                state.onlineCount.set(jsonObject.getInt("online_count"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        });
        // Like stream_change, a new live status re-runs updatePlayback, which is how a countdown
        // turns into playback once the server reports the class live.
        socket.on("live_status_change", (args) -> {
            if (args == null || args.length <= 0 || !(args[0] instanceof JSONObject))
                return;
            JSONObject jsonObject = (JSONObject) args[0];
            try {
                state.liveStatus.set(jsonObject.getInt("live_status"));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            updatePlayback();
        });
    }

    /**
     * Re-applies the playback rule on the UI thread. This only matters in live mode: while
     * isLiveInProgress holds it stops the countdown and starts the stream if idle; otherwise it
     * pauses a playing stream.
     */
    private void updatePlayback() {
        LifeHelper.bind(getLifecycle(), (Runnable) () -> {
            if (livePlayer != null) {
                if (isLiveInProgress()) {
                    if (countdownTimer != null) {
                        countdownTimer.unschedule();
                    }
                    if (!livePlayer.isPlaying()) {
                        livePlayer.startPlay(liveUrl, playType);
                    }
                } else {
                    if (livePlayer.isPlaying()) {
                        livePlayer.pause();
                    }
                }
            }
        }).attach(new FuncRunOnceOnUiThreadBeforeDestroy()).post();
    }

    /**
     * Turns a model into the org.json form the socket emits by passing it through Gson. If that
     * fails, an empty object is sent.
     */
    private JSONObject toJsonObject(Object object) {
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(gson.toJson(object));
        } catch (JSONException e) {
            e.printStackTrace();
            jsonObject = new JSONObject();
        }
        return jsonObject;
    }

    /**
     * The inflate listener is set before inflating because it wires the replay views, creates the
     * VOD player, starts the record URL and then sets up danmaku. getViewStub() is null once
     * inflated, so a second call does not inflate again.
     */
    private void showReplay(final CourseStatus courseStatus) {
        LifeHelper.bind(getLifecycle(), (Runnable) () -> {
            binding.replayStub.setOnInflateListener((stub, view) -> {
                OpenliveReplayBinding videoBinding = (OpenliveReplayBinding) binding.replayStub.getBinding();
                danmakuView = videoBinding.danmakuView;
                videoView = videoBinding.videoView;
                videoView.setRenderMode(1);

                // The controller receives its binding before the player so it can drive that
                // player's views.
                TxVideoController videoController = (TxVideoController) videoBinding.videoController.getRoot();
                videoController.setBinding(videoBinding.videoController);
                vodPlayer = new TXVodPlayer(OpenliveActivity.this);
                vodPlayer.setPlayerView(videoView);
                videoController.setupPlayer(vodPlayer);
                vodPlayer.startPlay(courseStatus.getRecordUrl());

                setupDanmaku();
            });

            if (binding.replayStub.getViewStub() != null) {
                binding.replayStub.getViewStub().inflate();
            }

            state.loading.set(false);
        }).attach(new FuncRunOnceOnUiThreadBeforeDestroy()).post();
    }

    //正在倒计时，打开直播
    private void showLivePlayer(final CourseStatus courseStatus) {
        // Live-mode counterpart of showReplay. On inflation it creates the live player, picks the
        // play type and chooses between countdown, immediate play or waiting, then sets up
        // danmaku. Loading is cleared in every case.
        LifeHelper.bind(getLifecycle(), (Runnable) () -> {
            binding.liveStub.setOnInflateListener((stub, view) -> {
                OpenliveLiveBinding viewBinding = (OpenliveLiveBinding) binding.liveStub.getBinding();
                danmakuView = viewBinding.danmakuView;
                videoView = viewBinding.videoView;
                videoView.setRenderMode(1);

                livePlayer = new TXLivePlayer(OpenliveActivity.this);
                livePlayer.setRenderMode(1);
                livePlayer.setPlayerView(videoView);
                liveUrl = courseStatus.getLiveUrl();

                final int type;

                //直播类型对应播放类型
                switch (courseStatus.getLiveType()) {
                    // Each live type from 0 to 5 keeps the same number as its play type. Any other
                    // value, such as 7, falls back to 0.
                    case 0:
                        type = 0;
                        break;
                    case 1:
                        type = 1;
                        break;
                    case 2:
                        type = 2;
                        break;
                    case 3:
                        type = 3;
                        break;
                    case 4:
                        type = 4;
                        break;
                    case 5:
                        type = 5;
                        break;
                    default:
                        type = 0;
                        break;
                }
                playType = type;

                livePlayer.setPlayListener(new ITXLivePlayListener() {
                    @Override
                    public void onPlayEvent(int event, Bundle param) {
                        //网络断连
                        if (event == -2301) {
                            // On this event the stream is restarted only if the network is up and
                            // the class is live with an online stream. Without network the
                            // net-error dialog appears.
                            if (NetworkUtils.isConnected(getBaseContext())) {
                                if (isLiveInProgress()) {
                                    livePlayer.startPlay(liveUrl, playType);
                                }
                            } else {
                                connectTimeoutTask.post();
                            }
                        }
                    }

                    @Override
                    public void onNetStatus(Bundle bundle) {

                    }
                });
                // For status 1 or lower, a countdown to the class start time replaces the title on
                // each tick. For example, a start time of 1000 and a tick at 970 shows a delta of
                // 30; at 1001 the delta is negative and the timer stops. Playback itself starts
                // later, through updatePlayback.
                if (state.liveStatus.get() <= 1) {
                    // The timer is reused if one exists, so updatePlayback can always stop the
                    // same instance.
                    if (countdownTimer == null) {
                        countdownTimer = new FuncUITimerSchedule();
                    }
                    LifeHelper.bind(getLifecycle(), (CountdownTicker.TickListener) currentTime -> {
                        long delta = binding.getInfo().getStartTime() - currentTime;
                        if (delta < 0) {
                            if (countdownTimer != null) {
                                countdownTimer.unschedule();
                            }
                        } else {
                            state.currentTitle.set(TimeFormatUtils.formatDuration(delta));
                        }
                    }).attach(countdownTimer).schedule();
                } else if (isLiveInProgress()) {
                    // Status 2 with an online stream starts playing at once. Status 3, or an
                    // offline stream, waits for a later status event.
                    livePlayer.startPlay(liveUrl, playType);
                }

                // Danmaku setup must follow the assignment of danmakuView above, because
                // setupDanmaku calls methods on it.
                setupDanmaku();
            });

            // getViewStub() returns null once the stub has inflated, which prevents a second
            // inflation.
            if (binding.liveStub.getViewStub() != null) {
                binding.liveStub.getViewStub().inflate();
            }

            state.loading.set(false);
        }).attach(new FuncRunOnceOnUiThreadBeforeDestroy()).post();
    }

    /**
     * True only when the live status is 2 and CourseStatus.isOnline accepts the current stream
     * status. Every play, resume and restart decision relies on it.
     */
    final boolean isLiveInProgress() {
        return state.liveStatus.get() == 2 && CourseStatus.isOnline(state.streamStatus.get());
    }

    /**
     * Builds the socket options. TLS uses the system's default trust store when it can be set up;
     * if any step throws, the library's default transport is kept. Reconnection is off, so
     * reconnects come only from this activity's disconnect handler and the dialog's dismiss
     * listener.
     */
    private IO.Options createSocketOptions() {
        IO.Options options = new IO.Options();

        SSLSocketFactory sslSocketFactory = null;
        X509TrustManager trustManager = null;
        try {
            //使用系统默认的证书校验
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init((KeyStore) null);
            // The first trust manager the factory returns is used and cast to X509TrustManager.
            trustManager = (X509TrustManager) trustManagerFactory.getTrustManagers()[0];
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, new TrustManager[]{trustManager}, null);
            sslSocketFactory = sslContext.getSocketFactory();
        } catch (Exception ignored) {
        }

        options.reconnection = false;
        options.secure = true;
        options.transports = new String[]{"websocket"};
        // forceNew gives this screen its own connection instead of a shared one.
        options.forceNew = true;
        options.timeout = -1;

        if (sslSocketFactory != null) {
            OkHttpClient okkHttpClient = new OkHttpClient.Builder()
                    .sslSocketFactory(sslSocketFactory, trustManager)
                    .build();
            // The same client is assigned to both callFactory and webSocketFactory.
            options.callFactory = okkHttpClient;
            options.webSocketFactory = okkHttpClient;
        }
        return options;
    }

    private void setupChatList() {
        binding.messageList.setLayoutManager(new LinearLayoutManager(this));
        // The gray color is passed in for sender names in chat rows.
        binding.messageList.setAdapter(new MessageAdapter(getResources().getColor(R.color.c_a7a7a7)));
    }

    /**
     * One Gson instance is used both to parse incoming events and to serialize outgoing messages.
     */
    private Gson gson = new Gson();

    /**
     * Called from a stub's inflate listener after danmakuView is set. Each call builds a new
     * context with the outline drawer, and the view is prepared with an empty parser, so only
     * danmaku added at runtime ever appear.
     */
    private void setupDanmaku() {
        strokeWidth = getResources().getDisplayMetrics().density;

        danmakuMargin = DensityUtil.dp2px(this, 15);

        danmakuContext = DanmakuContext.create().setCacheStuffer(new DanmakuDrawer(), null);

        danmakuView.setCallback(new DrawHandler.Callback() {
            @Override
            public void updateTimer(DanmakuTimer timer) {

            }

            @Override
            public void drawingFinished() {

            }

            @Override
            public void danmakuShown(BaseDanmaku danmaku) {

            }

            @Override
            public void prepared() {
                // Drawing starts only once the view reports that it is prepared.
                danmakuView.start();
            }
        });
        danmakuView.prepare(new BaseDanmakuParser() {
            @Override
            protected IDanmakus parse() {
                return new Danmakus();
            }
        }, danmakuContext);
        danmakuView.showFPS(false);
        danmakuView.enableDanmakuDrawingCache(false);
    }

    /**
     * Draws the normal danmaku text, then a white rounded outline around danmaku that carry a tag.
     */
    private class DanmakuDrawer extends SimpleTextCacheStuffer {

        @Override
        public void drawDanmaku(BaseDanmaku danmaku, Canvas canvas, float left, float top, boolean fromWorkerThread,
                AndroidDisplayer.DisplayerConfig displayer) {
            super.drawDanmaku(danmaku, canvas, left, top, fromWorkerThread, displayer);
            // The outline is drawn only for danmaku whose tag was set, which happens only for the
            // user's own chat or like messages.
            if (danmaku.tag != null) {
                // The displayer's border paint is recolored white and given the one-dp stroke
                // before drawing.
                Paint strokePaint = displayer.getBorderPaint(danmaku);
                strokePaint.setColor(Color.WHITE);
                strokePaint.setStrokeWidth(strokeWidth);
                // Corner radius is a fifth of the height. For example, 50 px gives 10 px corners.
                float radius = danmaku.paintHeight / 5.0F;
                RectF rectF = new RectF(left, top, left + danmaku.paintWidth, top + danmaku.paintHeight);
                canvas.drawRoundRect(rectF, radius, radius, strokePaint);
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (binding != null) {
            binding.unbind();
        }
        if (socket != null) {
            // Listeners are removed before disconnecting, so the disconnect handler cannot call
            // connect() again while the screen closes.
            socket.off();
            socket.disconnect();
        }

        if (danmakuView != null) {
            danmakuView.release();
        }
        super.onDestroy();

        // The players and the video view are stopped after super.onDestroy. Each is checked for
        // null, because only the inflated mode creates them.
        if (livePlayer != null) {
            livePlayer.stopPlay(true);
        }

        if (vodPlayer != null) {
            vodPlayer.stopPlay(true);
        }

        if (videoView != null) {
            videoView.onDestroy();
        }
    }

    //显示隐藏控制栏
    public void toggleControls() {
        // Removing any pending hide first keeps at most one hide scheduled. Showing the controls
        // schedules a hide after 3000 ms, and that task calls this method again while the controls
        // are visible, which hides them.
        getRootView().removeCallbacks(hideControlsTask);
        if (state.controlsVisible.get()) {
            state.controlsVisible.set(false);
        } else {
            state.controlsVisible.set(true);
            getRootView().postDelayed(hideControlsTask, 3000);
        }
    }

    @Override
    public void onFullscreen() {
        // Requests the opposite orientation, then flips the stored flag to match.
        if (state.isLandscape.get()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        state.isLandscape.set(!state.isLandscape.get());
    }

    @Override
    public void onRouteSelected(Route route) {
    }

    /**
     * Toggles the description between 1 line and 20 lines. Any count other than 1 collapses it to
     * 1.
     */
    public void toggleMaxLines() {
        if (binding.descText.getMaxLines() == 1) {
            binding.descText.setMaxLines(20);
        } else {
            binding.descText.setMaxLines(1);
        }
    }

    @Override
    public void onBackPressed() {
        // Once the server error view is shown, back closes the screen. Otherwise back first leaves
        // landscape, and only portrait goes through the default handling.
        if (errorView != null) {
            finish();
            return;
        }
        if (state.isLandscape.get()) {
            onFullscreen();
        } else {
            super.onBackPressed();
        }
    }

    public void sendChatMessage() {
        // Blank input sends nothing. The list is not updated here: rows come only from
        // chat_message_reply events.
        CharSequence content = binding.chatInput.getText();
        if (socket != null && !TextUtils.isEmpty(content)) {
            socket.emit("chat_message", toJsonObject(new ChatMsg(senderInfo, content.toString())));
            binding.chatInput.setText("");
        }
    }

    public void onClickLiked(View v) {
        if (socket != null) {
            // The tapped view stays disabled for 3000 ms after each like is sent.
            socket.emit("liked_message", toJsonObject(new LikedMsg(senderInfo)));
            v.setEnabled(false);
            v.postDelayed(() -> {
                v.setEnabled(true);
            }, 3000);
        }
    }

    private void appendMessage(Object object) {
        // Runs on the UI thread. It clears the unread hint, appends at the old size, notifies that
        // single insertion and scrolls to it.
        LifeHelper.bind(getLifecycle(), (Runnable) () -> {
            state.unreadHint.set(false);
            int position = messages.size();
            messages.add(object);
            binding.messageList.getAdapter().notifyItemInserted(position);
            binding.messageList.smoothScrollToPosition(position);
        }).attach(new FuncRunOnceOnUiThreadBeforeDestroy()).post();
    }


    /**
     * Observable screen state read by the layout. Fields without an initial value stay null until
     * the first set.
     */
    public static class PlaybackState extends BaseObservable {
        public final ObservableField<Boolean> isLandscape = new ObservableField<>();
        public final ObservableField<String> currentTitle = new ObservableField<>();
        public final ObservableField<Integer> liveStatus = new ObservableField<>(0);
        public final ObservableField<Integer> streamStatus = new ObservableField<>();
        public final ObservableField<Integer> onlineCount = new ObservableField<>();
        public final ObservableField<Integer> likeCount = new ObservableField<>();
        public final ObservableField<Boolean> likedEnabled = new ObservableField<>(true);
        public final ObservableField<Boolean> unreadHint = new ObservableField<>(true);
        public final ObservableField<Boolean> loading = new ObservableField<>(true);
        public final ObservableField<Boolean> controlsVisible = new ObservableField<>(false);
    }

    /**
     * Inner class that reads the outer messages list directly, so the count and each row always
     * reflect that list.
     */
    public class MessageAdapter extends BindingAdapter {
        private int textColor;

        MessageAdapter(int textColor) {
            this.textColor = textColor;
        }

        @Override
        public BindingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            BindingViewHolder viewHolder;
            if (viewType == MESSSAGE_TYPE_CHAT) {
                viewHolder = new BindingViewHolder(ItemOpenliveChatBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
            } else {
                viewHolder = new BindingViewHolder(ItemOpenliveLikedBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
            }
            //adapter 变量
            viewHolder.binding.setVariable(10, this);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(BindingViewHolder holder, int position) {
            //msg 变量
            holder.binding.setVariable(8, messages.get(position));
            // Bindings are executed at once so the row shows the new message before it is laid
            // out.
            holder.binding.executePendingBindings();
        }

        @Override
        public int getItemViewType(int position) {
            return messages.get(position) instanceof ChatMsg ? MESSSAGE_TYPE_CHAT : MESSSAGE_TYPE_LIKED;
        }

        @Override
        public int getItemCount() {
            return messages.size();
        }

        /**
         * Colors the sender name and the full-width colon with textColor and the rest black. For
         * example, "Amy" and "hi" give "Amy：hi" with the first 4 characters colored.
         */
        public CharSequence buildChatText(ChatMsg chatMsg) {
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
            stringBuilder.append(chatMsg.getSenderName()).append("：").append(chatMsg.getMsg());
            int boundSender = chatMsg.getSenderName().length() + 1;
            stringBuilder.setSpan(new ForegroundColorSpan(textColor), 0, boundSender, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            stringBuilder.setSpan(new ForegroundColorSpan(0xff000000), boundSender, stringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return stringBuilder;
        }

        /**
         * Uses the same string resource as the like danmaku, so the list row and the on-video text
         * match.
         */
        public CharSequence buildLikedText(LikedMsg liked) {
            return getResources().getString(R.string.liked_message, liked.getSenderName());
        }
    }
}
