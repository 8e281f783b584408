/*
 * Full-screen countdown shown before a level starts. It plays a countdown sound, shows the current
 * level's icon, name and description from LevelManager, and counts down from 3 one second at a
 * time. run is rescheduled through runDelayed until the count reaches zero; then the level is
 * resumed through LevelManager and the screen closes.
 */
package com.oblavik.android.activity;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.oblavik.android.R;
import com.oblavik.android.activity.helper.level.LevelManager;
import com.oblavik.android.api.model.PackageLevels;
import com.oblavik.lib.image.option.ImageOptions;
import com.quabevik.android.util2.SoundPlayer;

public class StartLevelTipsActivity extends BaseActivity implements Runnable{

    @BindView(R.id.iv_icon) ImageView mIv_icon;
    @BindView(R.id.tv_title) TextView mTv_title;
    @BindView(R.id.tv_desc) TextView mTv_desc;
    @BindView(R.id.tv_left_time) TextView mTv_left;
    private SoundPlayer countDownPlayer;

    /**
     * Starting value of the countdown; with 3 the screen shows 3, 2, 1 and exits on the third
     * tick, about three seconds after launch.
     */
    private int countdown = 3;

    @Override
    public int getLayoutId() {
        return R.layout.ac_start_level_tips;
    }


    @Override
    public void onLaunch(Context context, Bundle savedInstanceState) {
        LevelManager.getInstance().attachDesign(this);

        countDownPlayer = new SoundPlayer(context);
        countDownPlayer.newSound().loadAndPlay(R.raw.audio_count_down);

        // Expects LevelManager to already hold a current level when this screen opens.
        PackageLevels level = LevelManager.getInstance().getCurrentLevel();
        ImageOptions options = new ImageOptions();
        options.setEnabled(true);
        options.load(level.getIcon(), mIv_icon);
        mTv_title.setText(level.getName());
        mTv_desc.setText(level.getDesc());
        mTv_left.setText(String.valueOf(countdown));
        mTv_left.setTypeface(Typeface.create("sans-serif-light",Typeface.NORMAL));
        runDelayed(1000, this);
    }


    @Override
    protected void onDestroy() {
        // Releases the sound player created in onLaunch.
        countDownPlayer.release();
        super.onDestroy();
    }
    /**
     * Back presses are ignored, so the countdown cannot be skipped.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void run() {
        --countdown;
        if(countdown <= 0 ){
            exitTips();
        }else{
            mTv_left.setText(String.valueOf(countdown));
            runDelayed(1000, this);
        }
    }

    private void exitTips() {
        LevelManager.getInstance().resumeHelper(this,false, false);
        finish();
    }
}
