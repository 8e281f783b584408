/*
 * Holds one sentence-repeat item: the sentence text, reference audio URL and type code, all
 * read-only. The BaseModel parameter fixes ParaRepeatAnswer as its answer type.
 */
package com.oblavik.android.api.model.evaluate;

import com.oblavik.android.api.audio.AudioInfo;
import com.oblavik.android.api.model.evaluate.answer.ParaRepeatAnswer;

public class ParaRepeatModel extends BaseModel<ParaRepeatAnswer> implements AudioInfo {

    private String content;

    private String audio_url;

    private int type;

    public String getContent() {
        return content;
    }

    @Override
    public String getAudioUrl() {
        return audio_url;
    }

    @Override
    public int getType() {
        return type;
    }
}
