/*
 * Base screen for one resolved question opened from the answer card. onLaunch reads the
 * AnswerCardItem from the intent and sets up the progress title, the audio player, the list and
 * the optional bottom-sheet fade. It then lets the subclass build its content through
 * onSetupContent and requests the question detail. When the detail arrives it is stored as the
 * subject, option states are derived from answer and selection, and the description is shown.
 * onSubjectReady then hands control back to the subclass. The navigation buttons go back, to the
 * answer card or to the next item through AnswerCardManager.
 */
package com.oblavik.android.activity.resolve;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Optional;

import com.tordaro.lib.util.AppUtils;
import com.tordaro.lib.util.DensityUtil;
import com.oblavik.android.R;
import com.oblavik.android.activity.BaseAnalyseActivity;
import com.oblavik.android.activity.helper.FeedbackSoundListener;
import com.oblavik.android.api.ActivityApiCallback;
import com.oblavik.android.api.ApiRequestBuilder;
import com.oblavik.android.api.audio.AudioInfo;
import com.oblavik.android.api.interfaces.ApiResolveSubject;
import com.oblavik.android.api.model.Result;
import com.oblavik.android.api.model.resolve.AnswerCardItem;
import com.oblavik.android.api.model.resolve.ResolveSubjectData;
import com.oblavik.android.common.CommonDialogHelper;
import com.oblavik.android.util.CachedPathResolver;
import com.oblavik.lib.network.RetrofitHelper;
import com.quabevik.android.util2.AudioPlayer;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * base resolve activity.
 */
public abstract class BaseEvaluateResolveActivity extends BaseAnalyseActivity {

     @BindView(R.id.vg_top)
     ViewGroup mVg_top;

    @BindView(R.id.iv_back)
    ImageView mIv_back;

    @BindView(R.id.tv_answer_card)
    TextView mTv_answer_card;

    @BindView(R.id.tv_next)
    TextView mTv_next;

    @BindView(R.id.tv_audios)
    TextView mTv_audio;

    @BindView(R.id.rv)
    RecyclerView mRv;

    @BindView(R.id.title)
    TextView mTv_progress;

    @BindView(R.id.iv_answer_state)
    ImageView mIv_answer_state;

    @BindView(R.id.tv_desc)
    TextView mTv_desc;

    /**
     * Set only after a successful detail request and null until then, so getSubject and
     * getOptionItems2 can return null early on.
     */
    private SubjectInfo subject;

    /**
     * Created only when the layout has an audio view. It is paused in onPause and released in
     * onDestroy.
     */
    protected AudioPlayer audioPlayer;

    private BottomSheetBehavior bottomSheet;
    /**
     * Root background whose alpha follows the bottom-sheet slide. It starts fully transparent.
     */
    private Drawable rootBackground;

    /**
     * show the progress on Title bar.
     * @param item current item.
     */
    public static void showProgress(TextView title, int item) {
        // Renders the position in two colours. Item 3 of 10 shows "3" in green followed by " / 10"
        // in grey, with the total taken from AnswerCardManager.
        Resources res = title.getResources();
        title.setTextSize(16);
        title.getPaint().setFakeBoldText(true);
        title.setText(new com.quabevik.util.extra.ColoredTextBuilder()
                .appendWithColor(item + "", res.getColor(R.color.c_1bc47e))
                .appendWithColor(" / " + AnswerCardManager.getInstance().getItemCount(), res.getColor(R.color.c_5e5e5e))
        );
    }

    /**
     * Item this screen shows, read from the launch intent.
     */
    protected AnswerCardItem currentItem;

    @Override
    public final void onLaunch(Context ctx, Bundle savedInstanceState) {
        currentItem = getIntent().getParcelableExtra("key_data");
        // A missing item leaves the screen without content and skips the detail request.
        if(currentItem == null){
            getMessageHelper().show(R.string.notice_unexpect_error);
            return;
        }
        showProgress(mTv_progress, currentItem.getIndex());
        // The audio view is optional in subclass layouts, so the player exists only when that view
        // is present.
        if(mTv_audio != null) {
            audioPlayer = new CachedPathResolver(new FeedbackSoundListener(mTv_audio, R.drawable.drawable_list_audio));
        }
        setupRecyclerView();

        final View v2 = findViewById(R.id.cl_root);
        final View v3 = findViewById(R.id.rl_bottom_sheet);
        //make the alpha work (if in bottom sheet state).
        if(v2 != null && v3 != null){
            rootBackground = v2.getBackground();
            // BottomSheetBehavior.from throws when the view has no such behavior. The error is
            // only printed, bottomSheet stays null, and the fade is skipped.
            try {
                bottomSheet = BottomSheetBehavior.from(v3);
            }catch (Exception e){
                e.printStackTrace();
            }
            if(rootBackground != null && bottomSheet != null) {
                bottomSheet.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                    @Override
                    public void onStateChanged(View bottomSheet, int newState) {
                    }

                    @Override
                    public void onSlide(View bottomSheet, float slideOffset) {
                        // Offsets below zero occur while the sheet moves below its collapsed
                        // height. Clamping keeps the alpha at 0 there, and an offset of 0.5 gives
                        // an alpha of 127.
                        if (slideOffset < 0) {
                            slideOffset = 0;
                        }
                        rootBackground.setAlpha((int) (slideOffset * 255));
                    }
                });
                v2.setOnTouchListener(new View.OnTouchListener() {
                    @SuppressLint("ClickableViewAccessibility")
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Touches reaching the root are consumed only while the sheet is fully
                        // expanded.
                        return bottomSheet.getState() == BottomSheetBehavior.STATE_EXPANDED;
                    }
                });
                // Starts transparent to match the sheet's state before any slide.
                rootBackground.setAlpha(0);
            }
        }

        mRv.setNestedScrollingEnabled(false);
        //set the next button invisible if is last.
        mTv_next.setVisibility(AnswerCardManager.getInstance().isLast() ? View.GONE : View.VISIBLE);

        // The subclass sets up its views before the request is made, so they already exist when
        // onSubjectReady runs.
        onSetupContent(ctx, savedInstanceState);
        //load the subject info. eg: subject text, listeningUrl, image , stems.
        loadSubject();
    }



    @Override
    protected void onPause() {
        if(audioPlayer != null) {
            audioPlayer.pause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if(audioPlayer != null){
            audioPlayer.release();
        }
        super.onDestroy();
    }

    private void loadSubject(){
        // The item is read again from the intent, and its id and extra select the detail to
        // request.
        final AnswerCardItem item = getIntent().getParcelableExtra("key_data");
        ApiRequestBuilder.from2(ApiResolveSubject.class, ResolveSubjectData.class)
                .setLoadingHost(this)
                .setListener(new CommonDialogHelper(this))
                .setFactory(new ApiRequestBuilder.RequestFactory<ApiResolveSubject, ResolveSubjectData>() {
                    @Override
                    public Call<Result<ResolveSubjectData>> createCall(Class<ApiResolveSubject> apiClass, String methodName) {
                        return RetrofitHelper.create(apiClass).getResolveDetail(item.getId(), item.getExtra());
                    }
                }).setCallback(new ActivityApiCallback(this) {
            @Override
            protected void onData(Object o) {
                handleResult((ResolveSubjectData) o);
            }
            protected void handleResult(ResolveSubjectData result) {
                // A null body counts as an error, and the subject stays unset.
                if (result == null){
                    BaseEvaluateResolveActivity.this.getMessageHelper().show(R.string.notice_unexpect_error);
                }else {
                    subject = result;
                    onSubjectLoaded();
                }
            }

            @Override
            public void onFailResponse(Call call, Response response) {
                // After the default failure handling, the generic error notice is also shown.
                super.onFailResponse(call, response);
                BaseEvaluateResolveActivity.this.getMessageHelper().show(R.string.notice_unexpect_error);
            }
        }).execute();
    }

    private void onSubjectLoaded(){
        // The update is queued through post instead of running inside the response callback.
        post(new Runnable() {
            @Override
            public void run() {
                //update answer state.
                updateOptionStates();
                //desc
                mTv_desc.setText(AppUtils.toSpanned(getSubject().getDescription()));
                //template method
                onSubjectReady(BaseEvaluateResolveActivity.this);
            }
        });
    }

    /**
     * call on subject done successfully.
     * @param act the activity instance.
     */
    protected abstract void onSubjectReady(Context act);

    @OnClick(R.id.iv_back)
    public void onClickBack(View v){
        finish();
    }
    @OnClick(R.id.tv_answer_card)
    public void onClickAnswerCard(View v){
        // Both this button and the next button finish this screen after handing off, so these
        // screens do not pile up on the back stack.
        AnswerCardManager.getInstance().openCurrentReport(this);
        finish();
    }
    @OnClick(R.id.tv_next)
    public void onClickNext(View v){
        AnswerCardManager.getInstance().startNext(this);
        finish();
    }
    @Optional
    @OnClick(R.id.tv_audios)
    public void onClickAudio(View v){
        // Plays only once the subject is loaded and has an audio URL. The click is wired only when
        // the audio view exists, which is also when audioPlayer was created.
        if(getSubject() != null && !TextUtils.isEmpty(getSubject().getAudioUrl())){
            audioPlayer.play(getSubject().getAudioUrl());
        }
    }

    protected abstract void onSetupContent(Context ctx, Bundle savedInstanceState);

    private void setupRecyclerView() {
        // Options are laid out in a vertical list with an item decoration built from a colour and
        // 10dp converted to pixels.
        mRv.setLayoutManager(new LinearLayoutManager(this));
        mRv.addItemDecoration(new com.yqritc.recyclerviewflexibledivider.a.a_2(this)
                .b(R.color.c_f2f5f9)
                .d(DensityUtil.dpToPx(this, 10))
                .c());
    }
    //set the option states by answer and selection.
    private boolean updateOptionStates() {
        // State 2 marks a correct answer whether or not it was selected, 1 a wrong selection, and
        // 0 an untouched option. For options A (answer, selected), B (selected) and C, the states
        // are 2, 1 and 0, and the result is true because a selected option is an answer.
        List<? extends OptionItem> list = getSubject().getOptionItems();

        boolean match = false;
        for(int  i = 0, size = list.size() ; i < size ;i ++ ){
            final BaseEvaluateResolveActivity.OptionItem item = list.get(i);
            if(item.isAnswer()){
                //answer
                item.setOptionState((byte) 2);
                if(item.isSelectItem()){
                    match = true;
                }
            }else{
                item.setOptionState(item.isSelectItem() ? (byte) 1 : (byte) 0);
            }
        }
        return match;
    }
    /**
     * Option row data used by updateOptionStates. getOptionState returns the 0, 1 or 2 written
     * there.
     */
    public interface OptionItem extends com.quabevik.adapter.SelectableItem {
        String getText();
        boolean isAnswer();
        boolean isSelectItem();
        byte getOptionState();
        void setOptionState(byte state);

        /**
         * get the label if has .
         * @return the label for this option item. may be null.
         */
        String getLabel();
        /**
         * get the image url if has . may be null
         * @return the image url.
         */
        String getImageUrl();
    }

    /**
     * Question detail; the ResolveSubjectData response is stored as this type.
     */
    public interface SubjectInfo extends AudioInfo {
        String getSubjectText();
        /** may be null if no image */
        String getImageUrl();

        String getDescription();

        List<? extends OptionItem> getOptionItems();

        @Override
        String getAudioUrl();
    }

    protected SubjectInfo getSubject(){
        return subject;
    }

    protected List<OptionItem> getOptionItems2() {
        SubjectInfo info = getSubject();
        // Null until the detail arrives. The wildcard list is cast to a plain OptionItem list for
        // callers.
        return info != null ? (List<OptionItem>) info.getOptionItems() : null;
    }


}
