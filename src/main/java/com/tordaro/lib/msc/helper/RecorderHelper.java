/*
 * Bridges one caller to the shared SkEgnManager singleton. It checks storage and microphone
 * permissions, picks the engine core type from a Category, and starts and stops recordings. On
 * release it detaches its wrapped listener, cancelling the manager's session only if that listener
 * still owns it.
 */
package com.tordaro.lib.msc.helper;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

import com.tordaro.lib.msc.callback.HandlerIseCallback;
import com.tordaro.lib.msc.callback.IseCallback;

public class RecorderHelper implements IseHelper {

    private SkEgnManager manager;
    private HandlerIseCallback listener;
    /**
     * Engine core type sent with each request; setCategory replaces it.
     */
    private String coreType = "sent.eval";
    private String refText = "";

    public RecorderHelper(Context context) {
        manager = SkEgnManager.getInstance(context);
    }

    @Override
    public void startRecording(String text, IseCallback listener) {
        this.listener = new HandlerIseCallback(listener);
        // Storage is checked before the microphone, so with both missing only code 11 is reported.
        if(ActivityCompat.checkSelfPermission(manager.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
            this.listener.onResult(new SkEgnError(11,"无SD卡权限，请检查权限后重试"));
        }else if(ActivityCompat.checkSelfPermission(manager.getContext(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            this.listener.onResult(new SkEgnError(12,"无录音权限，请检查权限后重试"));
        }else {
            // refText ("") fills the manager's questionType slot, which is parsed only for core
            // types containing "open"; none of the setCategory values do.
            manager.startRecording(coreType, text, refText, this.listener);
        }
    }

    @Override
    public boolean isRecording() {
        return manager.isRecording2();
    }

    @Override
    public void stopRecording() {
       manager.stopRecording();
    }

    @Override
    public void cancelRecording() {
       manager.cancelRecording();
    }

    @Override
    public void setCategory(Category category) {

        switch (category){
            case SENTANCE:
                coreType = "sent.eval";
                break;
            case CHOICE:
                coreType = "choice.rec";
                break;
            case PARAGRAPH:
                coreType = "para.eval";
                break;
        }
    }

    @Override
    public void release() {
        if(listener != null){
            listener.detach();
            // Comparing with the manager's current listener keeps this release from cancelling a
            // recording another helper started; clearing first means the cancel's onNoVoice
            // reaches no one.
            if(listener == manager.getListener()) {
                manager.clearListener();
                manager.cancelRecording();
            }
            listener = null;
        }
    }
}
