/*
 * Shows the panel that comes before a level starts. bindLevels plays a countdown sound, fills the
 * icon, name and goal list from the PackageLevels, and starts a one-second Timer. Each tick
 * decrements countdown on the timer thread and posts to a main-looper Handler. The Handler either
 * refreshes the digit (message 100) or, once the count reaches zero, asks the host to advance
 * (message 101). release stops the sound, the timer and any queued messages before the base class
 * drops its view.
 */
package com.oblavik.android.activity.levelreport;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.oblavik.android.R;
import com.oblavik.android.api.model.PackageLevels;
import com.quabevik.android.util2.SoundPlayer;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

class StartCommonTips extends BaseReportTips {

    /**
     * The default number of seconds shown; bindLevels replaces it with levels.getTick() when that
     * value is zero or more.
     */
    private int countdown = 3;

    private Timer timer;

    @BindView(R.id.rv_goal)
    RecyclerView mRv;

    @BindView(R.id.iv_icon)
    ImageView mIcon;

    @BindView(R.id.tv_name)
    TextView mTitle;

    @BindView(R.id.tv_time)
    TextView timeLeftTv;

    private SoundPlayer soundPlayer;

    /**
     * Bound to the main looper because the timer ticks on a background thread, and views may only
     * be touched on the main thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 100) {
                timeLeftTv.setText(String.valueOf(countdown));
            } else if (msg.what == 101) {
                getHost().advance(0);
            }
        }
    };

    StartCommonTips(ReportHost host) {
        super(host);
    }

    @Override
    int getLayoutResId() {
        return R.layout.item_report_pass_new_level_tips;
    }

    @Override
    void initView(Context context) {
        mRv.setLayoutManager(new LinearLayoutManager(context));
        soundPlayer = new SoundPlayer(context);
    }

    @Override
    public void release() {
        // The timer is cancelled and queued 100 and 101 messages are cleared so that the countdown
        // stops updating the view and calling the host after release.
        soundPlayer.stopAll();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        handler.removeCallbacksAndMessages(null);
        super.release();
    }

    @Override
    public void bindLevels(PackageLevels levels) {
        soundPlayer.newSound().loadAndPlay(R.raw.audio_count_down);
        if (levels != null) {
            // A tick of 0 sets countdown to 0; the first run then decrements it to -1, which still
            // takes the <= 0 branch after one second.
            if (levels.getTick() >= 0) {
                countdown = levels.getTick();
            }
            final ArrayList<String> goals = levels.getGoals();

            // Cancelling any earlier timer lets bindLevels be called again without two countdowns
            // running.
            if (timer != null) timer.cancel();
            mIcon.setImageResource(iconForType(levels.getType()));
            mTitle.setText(levels.getName());
            timeLeftTv.setText(String.valueOf(countdown));
            timer = new Timer();
            // Example with countdown 3: after 1 s it becomes 2 (message 100), after 2 s it becomes
            // 1 (message 100), and after 3 s it reaches 0, so the task cancels itself and sends
            // 101.
            timer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    countdown--;
                    if (countdown <= 0) {
                        cancel();
                        handler.sendEmptyMessage(101);
                    } else {
                        handler.sendEmptyMessage(100);
                    }
                }
            }, 1000l, 1000l);
            mRv.setAdapter(new RecyclerView.Adapter() {
                @Override
                public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                    bindGoalViewHolder((GoalViewHolder) holder, position);
                }

                @Override
                public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                    return createGoalViewHolder(parent, viewType);
                }

                public GoalViewHolder createGoalViewHolder(ViewGroup parent, int type) {
                    return new GoalViewHolder(LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.item_report_goal, parent, false));
                }

                public void bindGoalViewHolder(GoalViewHolder holder, int position) {
                    holder.goalText.setText(goals.get(position));
                }

                @Override
                public int getItemCount() {
                    // A null goal list gives zero rows, so bindGoalViewHolder never reads it.
                    return goals != null ? goals.size() : 0;
                }
            });
        }
    }

    class GoalViewHolder extends RecyclerView.ViewHolder {

        TextView goalText;

        public GoalViewHolder(View itemView) {
            super(itemView);
            goalText = (TextView) itemView.findViewById(R.id.tv_goal);
        }
    }

    /**
     * Maps the level type to an icon: types 2, 4 and 5 have their own drawables, and every other
     * value falls back to levellist_icon_pronunce.
     */
    private int iconForType(int type) {
        int iconRes = R.drawable.levellist_icon_pronunce;
        switch (type) {
            case 2:
                iconRes = R.drawable.levellist_icon_dialogue;
                break;
            case 4:
                iconRes = R.drawable.levellist_icon_roleplay;
                break;
            case 5:
                iconRes = R.drawable.levellist_icon_listen;
                break;
        }

        return iconRes;
    }
}
