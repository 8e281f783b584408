package com.tordaro.lib.msc.helper;

import com.tordaro.lib.msc.callback.IseAudioCallback;

/**
 * One evaluation session. ChoiceHelper always returns false from start.
 */
public interface IseRecorder{

    /**
     * 开始评测
     *
     * @param text     要评测的文本
     * @param callback 评测结果回调
     */
    boolean start(String text, EvalCallback callback);

    /**
     * 是否正在录音
     *
     * @return 正在录音是为true
     */
    boolean isRecording();

    /**
     * 取消录音
     */
    void cancel();

    /**
     * 停止录音
     */
    void stop();

    /**
     * 释放资源
     */
    void release();

    /**
     * 评测结果回调
     */
    interface EvalCallback extends IseAudioCallback{
        /**
         * 评测结果回调
         *
         * @param content     评测文字内容
         * @param overall     评测得分
         * @param resultJson  评测完整结果
         */
        void onResult(String content, int overall, String resultJson);

        /**
         * 评测出错回调
         * @param errorMsg  错误信息
         */
        void onError(String errorMsg);
    }
}
