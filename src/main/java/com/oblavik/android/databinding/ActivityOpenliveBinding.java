/*
 * Keeps the open-class screen's views in step with the class info, the playback state's observable
 * fields, the video size and the activity. Each setter stores its value and asks for a rebind,
 * except setActivity, whose value is read only inside click listeners at click time.
 * executeBindings then recomputes the bound views from the current values in one pass. The two
 * player stubs are bound lazily when inflated, and unbind releases their bindings before this one.
 */
package com.oblavik.android.databinding;

import android.content.res.Resources;
import android.databinding.ViewDataBinding;
import android.databinding.ViewStubProxy;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblavik.android.BR;
import com.oblavik.android.R;
import com.oblavik.android.api.model.openlive.OpenLiveClassInfo;
import com.oblavik.android.api.model.openlive.socket.CourseStatus;
import com.oblavik.android.openlive.activity.OpenliveActivity;

/**
 * Binding of layout activity_openlive: the video area (videoWidth x videoHeight, the whole
 * screen in landscape) with its two player stubs (openlive_live, openlive_replay), the cover and
 * countdown before the class, the loading sign, the controls (back, title, fullscreen, online
 * count); below it the class info, the chat list and the input bar with send and like.
 * Clicks go to the activity: video area → toggleControls, fullscreen → onFullscreen, back →
 * onBackPressed, description → toggleMaxLines, send → sendChatMessage, like → onClickLiked.
 * The like button follows the state's likedEnabled only when that value changes, so the
 * activity's own 3 s lock is not undone by other changes.
 */
public class ActivityOpenliveBinding extends ViewDataBinding {

    public final ViewStubProxy liveStub;
    public final ViewStubProxy replayStub;
    public final RecyclerView messageList;
    public final TextView descText;
    public final EditText chatInput;

    private final View videoArea;
    private final ImageView cover;
    private final TextView countdown;
    private final TextView liveState;
    private final View loading;
    private final View controls;
    private final TextView titleText;
    private final ImageView fullscreenButton;
    private final TextView onlineCount;
    private final View infoRoot;
    private final TextView nameText;
    private final ImageView teacherAvatar;
    private final TextView teacherName;
    private final View emptyHint;
    private final View bottomBar;
    private final View likeButton;
    private final TextView likeCount;

    private int videoWidth;
    private int videoHeight;
    private OpenliveActivity activity;
    private OpenLiveClassInfo info;
    private OpenliveActivity.PlaybackState state;
    /** likedEnabled as last applied to the like button; null before the first binding. */
    private Boolean boundLikedEnabled;

    private ActivityOpenliveBinding(View root) {
        super(root);
        // The live player's binding receives none of this binding's variables here; inflating it
        // only triggers a rebind of this layout.
        liveStub = new ViewStubProxy((ViewStub) root.findViewById(R.id.live_stub), inflated -> {
            OpenliveLiveBinding binding = OpenliveLiveBinding.bind(inflated);
            requestRebind();
            return binding;
        });
        // The replay binding is seeded with the current activity, info and state at inflation. A
        // rebind then runs so that the controls, which depend on replayStub.isInflated(), get
        // hidden.
        replayStub = new ViewStubProxy((ViewStub) root.findViewById(R.id.replay_stub), inflated -> {
            OpenliveReplayBinding binding = OpenliveReplayBinding.bind(inflated);
            binding.setActivity(activity);
            binding.setInfo(info);
            binding.setState(state);
            requestRebind();
            return binding;
        });
        messageList = (RecyclerView) root.findViewById(R.id.message_list);
        descText = (TextView) root.findViewById(R.id.desc_text);
        chatInput = (EditText) root.findViewById(R.id.chat_input);
        videoArea = root.findViewById(R.id.video_area);
        cover = (ImageView) root.findViewById(R.id.cover);
        countdown = (TextView) root.findViewById(R.id.countdown);
        liveState = (TextView) root.findViewById(R.id.live_state);
        loading = root.findViewById(R.id.loading);
        controls = root.findViewById(R.id.controls);
        titleText = (TextView) root.findViewById(R.id.openlive_title);
        fullscreenButton = (ImageView) root.findViewById(R.id.openlive_fullscreen);
        onlineCount = (TextView) root.findViewById(R.id.online_count);
        infoRoot = root.findViewById(R.id.info_root);
        nameText = (TextView) root.findViewById(R.id.name);
        teacherAvatar = (ImageView) root.findViewById(R.id.teacher_avatar);
        teacherName = (TextView) root.findViewById(R.id.teacher_name);
        emptyHint = root.findViewById(R.id.empty_hint);
        bottomBar = root.findViewById(R.id.bottom_bar);
        likeButton = root.findViewById(R.id.like);
        likeCount = (TextView) root.findViewById(R.id.like_count);

        // Every listener checks activity for null, so clicks before setActivity are ignored.
        videoArea.setOnClickListener(v -> {
            if (activity != null) {
                activity.toggleControls();
            }
        });
        fullscreenButton.setOnClickListener(v -> {
            if (activity != null) {
                activity.onFullscreen();
            }
        });
        root.findViewById(R.id.openlive_back).setOnClickListener(v -> {
            if (activity != null) {
                activity.onBackPressed();
            }
        });
        descText.setOnClickListener(v -> {
            if (activity != null) {
                activity.toggleMaxLines();
            }
        });
        root.findViewById(R.id.send).setOnClickListener(v -> {
            if (activity != null) {
                activity.sendChatMessage();
            }
        });
        likeButton.setOnClickListener(v -> {
            if (activity != null) {
                activity.onClickLiked(v);
            }
        });
    }

    /**
     * Wraps an already inflated activity_openlive view; no view is filled until the variables are
     * set and a rebind runs.
     */
    public static ActivityOpenliveBinding bind(View root) {
        return new ActivityOpenliveBinding(root);
    }

    public void setVideoWidth(int videoWidth) {
        this.videoWidth = videoWidth;
        requestRebind();
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public void setVideoHeight(int videoHeight) {
        this.videoHeight = videoHeight;
        requestRebind();
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    /**
     * No rebind is requested, because executeBindings never reads activity.
     */
    public void setActivity(OpenliveActivity activity) {
        this.activity = activity;
    }

    public OpenliveActivity getActivity() {
        return activity;
    }

    public void setInfo(OpenLiveClassInfo info) {
        this.info = info;
        requestRebind();
    }

    public OpenLiveClassInfo getInfo() {
        return info;
    }

    /**
     * state must be non-null, since its fields are read straight away. Each of its ten fields is
     * watched for changes.
     */
    public void setState(OpenliveActivity.PlaybackState state) {
        this.state = state;
        observe(state.isLandscape);
        observe(state.currentTitle);
        observe(state.liveStatus);
        observe(state.streamStatus);
        observe(state.onlineCount);
        observe(state.likeCount);
        observe(state.likedEnabled);
        observe(state.unreadHint);
        observe(state.loading);
        observe(state.controlsVisible);
        requestRebind();
    }

    public OpenliveActivity.PlaybackState getState() {
        return state;
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // Values are cast as given. videoWidth and videoHeight must be non-null Integers because
        // they are unboxed, and an unknown id returns false without touching any field.
        switch (variableId) {
            case BR.videoWidth:
                setVideoWidth((Integer) value);
                return true;
            case BR.videoHeight:
                setVideoHeight((Integer) value);
                return true;
            case BR.activity:
                setActivity((OpenliveActivity) value);
                return true;
            case BR.info:
                setInfo((OpenLiveClassInfo) value);
                return true;
            case BR.state:
                setState((OpenliveActivity.PlaybackState) value);
                return true;
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        Resources res = getRoot().getResources();
        // Without info, the title, name, teacher, description and images keep whatever they showed
        // before; the state part below still runs.
        if (info != null) {
            titleText.setText(info.getName());
            nameText.setText(info.getName());
            teacherName.setText(info.getTeacherName());
            descText.setText(info.getIntro());
            Bindings.image(teacherAvatar, info.getTeacherAvatar(), R.drawable.image_avatar_teacher_30x30_gray);
            Bindings.image(cover, info.getCover(), R.drawable.image_vipclass_default);
        }
        // Until setState is called, only the info views above are bound.
        if (state == null) {
            return;
        }
        boolean landscape = Bindings.get(state.isLandscape, false);
        // In landscape the video area fills its parent and the info, chat list and input bar are
        // hidden. In portrait it takes videoWidth by videoHeight pixels, for example 1080 x 608.
        if (landscape) {
            Bindings.size(videoArea, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            Bindings.size(videoArea, videoWidth, videoHeight);
        }
        Bindings.visible(infoRoot, !landscape);
        Bindings.visible(messageList, !landscape);
        Bindings.visible(bottomBar, !landscape);
        // The fullscreen icon switches to the narrow-screen image in landscape.
        fullscreenButton.setImageResource(landscape ? R.drawable.screen_narrow : R.drawable.full_screen);

        // A missing live status reads as 0 and a missing loading value as true, so the cover and
        // loading sign stay visible until the state fills in. The cover also stays up before class
        // even after loading ends.
        int liveStatus = Bindings.get(state.liveStatus, 0);
        boolean beforeClass = liveStatus <= OpenLiveClassInfo.STATE_NOT_START;
        boolean loadingNow = Bindings.get(state.loading, true);
        Bindings.visible(cover, beforeClass || loadingNow);
        Bindings.visible(countdown, beforeClass);
        // The countdown text is set on every pass, whether visible or not, from currentTitle or an
        // empty string.
        countdown.setText(res.getString(R.string.openlive_countdown, Bindings.get(state.currentTitle, "")));
        // At most one message shows: an ended class first, then a started class whose stream
        // status is not online (a missing stream status counts as STREAM_DISABLE), otherwise none.
        if (liveStatus == OpenLiveClassInfo.STATE_END) {
            liveState.setText(R.string.live_end);
            Bindings.visible(liveState, true);
        } else if (liveStatus == OpenLiveClassInfo.STATE_START
                && !CourseStatus.isOnline(Bindings.get(state.streamStatus, CourseStatus.STREAM_DISABLE))) {
            liveState.setText(R.string.openlive_stream_waiting);
            Bindings.visible(liveState, true);
        } else {
            Bindings.visible(liveState, false);
        }
        Bindings.visible(loading, loadingNow);
        // Controls stay hidden while the replay player is inflated, even when controlsVisible is
        // true.
        Bindings.visible(controls, Bindings.get(state.controlsVisible, false) && !replayStub.isInflated());
        onlineCount.setText(res.getString(R.string.openlive_online_count, Bindings.get(state.onlineCount, 0)));
        likeCount.setText(String.valueOf(Bindings.get(state.likeCount, 0)));
        // The empty hint shows by default when unreadHint is unset, but never in landscape.
        Bindings.visible(emptyHint, !landscape && Bindings.get(state.unreadHint, true));
        Boolean likedEnabled = Bindings.get(state.likedEnabled, true);
        // On the first pass boundLikedEnabled is null, so equals fails and the button is set to
        // true. Later passes with true again skip setEnabled, and only a change to false, or back,
        // reaches the button.
        if (!likedEnabled.equals(boundLikedEnabled)) {
            boundLikedEnabled = likedEnabled;
            likeButton.setEnabled(likedEnabled);
        }
    }

    @Override
    public void unbind() {
        // The stub bindings exist only once inflated, hence the null checks. They are unbound
        // before super.unbind releases this binding's own.
        if (replayStub.getBinding() != null) {
            replayStub.getBinding().unbind();
        }
        if (liveStub.getBinding() != null) {
            liveStub.getBinding().unbind();
        }
        super.unbind();
    }
}
