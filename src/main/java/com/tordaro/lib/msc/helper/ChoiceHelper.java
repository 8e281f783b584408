/*
 * Adapts a RecorderHelper set to the CHOICE category to EvalCallback. start() passes an anonymous
 * listener that tracks whether any voice was heard, parses the final result JSON into recognized
 * text and confidence, forwards volume and saved-file events, and maps permission codes 11 and 12
 * to their own callbacks. The other methods delegate to the helper.
 */
package com.tordaro.lib.msc.helper;

import android.content.Context;

import com.tordaro.lib.msc.callback.EmptyIseCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class ChoiceHelper implements IseRecorder{

    private RecorderHelper recorder;

    public ChoiceHelper(Context context) {
        recorder = new RecorderHelper(context);
        recorder.setCategory(IseHelper.Category.CHOICE);
    }

    @Override
    public boolean start(String text, final EvalCallback callback) {
        recorder.startRecording(text, new EmptyIseCallback() {
            // Set true by onPermissionAudioError, which SkEgnManager fires once recording starts;
            // cleared for good by the first volume event whose first byte is positive.
            boolean noVoice;
            @Override
            public void onPermissionAudioError() {
                noVoice = true;
            }

            @Override
            public void onAudioSaved(String json) {
                if(noVoice){
                    callback.onNoVoice();
                }else {
                    String content = "";
                    int overall = 0;
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        // Absent keys keep the defaults: a result holding only recognition "B"
                        // yields onResult("B", 0, json).
                        if(jsonObject.has("result")){
                            JSONObject result = jsonObject.getJSONObject("result");
                            if(result.has("recognition")) {
                                content = result.getString("recognition");
                            }
                            if(result.has("confidence")){
                                overall = result.getInt("confidence");
                            }
                        }
                    } catch (JSONException e) {
                        callback.onError("数据解析错误");
                        return;
                    }
                    callback.onResult(content, overall, json);
                }
            }

            @Override
            public void onVolumeChanged(int volume, byte[] data) {
                callback.onVolumeChanged(volume, data);
                // data is the single VAD byte from SkEgnManager, or null if its parsing failed;
                // null, empty or non-positive keeps noVoice set.
                if(noVoice)
                    noVoice = (data == null || data.length <= 0 || data[0] <= 0);
            }

            @Override
            public void onSaveAudioError(String path) {
                // SkEgnManager sends the saved recording's path here, so it is forwarded as
                // onAudioSaved.
                callback.onAudioSaved(path);
            }

            @Override
            public void onResult(SkEgnError msg) {
                // Codes 11 and 12 come from RecorderHelper's permission checks; message-only
                // errors carry code 0 and go to onError.
                switch (msg.getCode()){
                    case 11:
                        callback.onPermissionSdError();
                        break;
                    case 12:
                        callback.onPermissionAudioError();
                        break;
                    default:
                        callback.onError(msg.getMessage());
                }
            }
        });
        return false;
    }

    @Override
    public boolean isRecording() {
        return recorder.isRecording();
    }

    @Override
    public void cancel() {
       recorder.cancelRecording();
    }

    @Override
    public void stop() {
        recorder.stopRecording();
    }

    @Override
    public void release() {
        recorder.release();
    }


}
