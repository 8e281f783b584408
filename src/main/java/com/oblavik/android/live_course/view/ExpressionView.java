/*
 * Plays a remote expression, which pairs an audio clip with an animation downloaded as JSON. When
 * the shared expression bus delivers an expression, the media player is reset and prepared from
 * the audio source on the calling thread. The animation JSON is then fetched with OkHttp, and on
 * success it is loaded and played on the UI thread. The animator listener shows the view and
 * starts the audio when the animation starts. When the animation ends or is cancelled, the
 * listener hides the view and resets the player. The player is released on detach and recreated on
 * the next attach.
 */
package com.oblavik.android.live_course.view;

import android.animation.Animator;
import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
import com.tordaro.lib.util.ToastUtils;
import com.oblavik.android.api.model.live_course.socket.data.Expression;
import com.oblavik.android.design.lifeobserver.LifeHelper;
import com.oblavik.android.design.lifeobserver.func.FuncOkhttpCallDestroyCancel;
import com.oblavik.android.live_course.manager.ExpressionBus;
import com.oblavik.android.live_course.manager.LiveCourseManager;
import com.growingio.android.sdk.agent.VdsAgent;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class ExpressionView extends FrameLayout implements ExpressionBus.ExpressionListener {
    private LottieAnimationView animationView;
    /**
     * Created in initView, and again in onAttachedToWindow if it was released. It is null between
     * a detach and the next attach.
     */
    private MediaPlayer player;

    public ExpressionView(Context context) {
        super(context);
        initView();
    }

    public ExpressionView(Context context, AttributeSet attr) {
        super(context, attr);
        initView();
    }

    private void initView() {
        animationView = new LottieAnimationView(getContext());
        animationView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                setVisibility(VISIBLE);
                try {
                    // start throws IllegalStateException when the earlier prepare failed, for
                    // example on a bad audio source. The exception is only logged, so the
                    // animation still plays without sound.
                    player.start();
                }catch (IllegalStateException e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                setVisibility(GONE);
                // Reset returns the player to the idle state, so the next playExpression can set a
                // new data source.
                player.reset();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                setVisibility(GONE);
                player.reset();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        LayoutParams animationParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        animationParams.gravity = Gravity.CENTER;
        addView(animationView, animationParams);
        player = new MediaPlayer();
    }

    @Override
    public void playExpression(Expression expression) {
        // setDataSource is only legal in the idle state, so the player is reset before a new
        // expression is loaded, even when one is still playing.
        player.reset();
        try {
            player.setDataSource(expression.getAudio());
            // prepare blocks the calling thread until the source is ready. A failure is only
            // logged, and the download below still goes ahead.
            player.prepare();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Callback callback = new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // OkHttp callbacks run on a background thread, so the toast is posted to this
                // view's UI thread.
                post(() -> {
                    Toast toast = ToastUtils.makeText(getContext(),"动画加载失败！请检查网络设置！");
                    if (!(toast instanceof Toast)) {
                        toast.show();
                    } else {
                        VdsAgent.showToast(toast);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.body() != null){
                    // string() consumes the body, so it is read once here on the callback thread
                    // and the resulting string is captured by the posted task.
                    String responseString = response.body().string();
                    post(() -> {
                        try {
                            JSONObject json = new JSONObject(responseString);
                            animationView.cancelAnimation();
                            animationView.setAnimation(json);
                            animationView.playAnimation();
                        } catch (Exception e) {
                            Toast toast = ToastUtils.makeText(getContext(),"动画加载失败！请重试！");
                            if (!(toast instanceof Toast)) {
                                toast.show();
                            } else {
                                VdsAgent.showToast(toast);
                            }
                        }
                    });
                }else {
                    // HTTP status codes are not checked: any response with a body goes to the
                    // parse branch above. Only a response with no body reaches this
                    // network-failure message.
                    post(() -> {
                        Toast toast = ToastUtils.makeText(getContext(),"动画加载失败！请检查网络设置！");
                        if (!(toast instanceof Toast)) {
                            toast.show();
                        } else {
                            VdsAgent.showToast(toast);
                        }
                    });
                }
            }
        };
        // bind the download to the host lifecycle so it is cancelled on destroy
        if (getContext() instanceof android.arch.lifecycle.LifecycleOwner) {
            ((FuncOkhttpCallDestroyCancel) LifeHelper.bind(((android.arch.lifecycle.LifecycleOwner) getContext()).getLifecycle(),
                    new OkHttpClient().newCall(new Request.Builder().url(expression.getUrl()).build()))
                    .attach(new FuncOkhttpCallDestroyCancel())).enqueue(callback);
        } else {
            // Without a lifecycle owner, the call is not tied to the screen's lifecycle. Its
            // callback still posts to this view.
            new OkHttpClient().newCall(new Request.Builder().url(expression.getUrl()).build()).enqueue(callback);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Recreates the player released in onDetachedFromWindow, so a view that is re-attached can
        // play audio again.
        if (player == null) {
            player = new MediaPlayer();
        }
        LiveCourseManager.getInstance().expressionBus.addListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LiveCourseManager.getInstance().expressionBus.removeListener(this);
        if (player != null) {
            // release frees the native player. The field is nulled so that onAttachedToWindow
            // knows it must build a new one.
            player.release();
            player = null;
        }
    }
}
