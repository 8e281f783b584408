/*
 * Read-aloud question exposing its type, text, audio URL and image URL as read-only values, and
 * keeping BaseModel's defaults for validity, clearing and size.
 */
package com.oblavik.android.api.model.evaluate;

import com.oblavik.android.api.audio.AudioInfo;
import com.oblavik.android.api.model.evaluate.answer.RepeatAnswer;

/**
 * 跟读
 * 存在Audio信息
 *
 * */
public class RepeatModel extends BaseModel<RepeatAnswer> implements AudioInfo {

    private int type;

    private String content;

    public String getContent() {
        return content;
    }

    @Override
    public String getAudioUrl() {
        return audio_url;
    }

    public String getImageUrl(){
        return image_url;
    }

    private String audio_url;
    /**
     * 图片路径
     */
    private String image_url;

    @Override
    public int getType() {
        return type;
    }

}
