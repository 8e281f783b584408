package com.oblavik.android.activity.helper;

import android.Manifest;

import com.oblavik.android.R;
import com.oblavik.android.api.model.QuestionItemBase;
import com.oblavik.android.activity.binder.WaveVolumeBinder;
import com.oblavik.android.common.CommonToast;
import com.oblavik.android.design.state.RecordController.RecordCallback;
import com.quabevik.core.util.Logger;
import com.quabevik.core.util.PermissionRequester;
import com.quabevik.core.util.ViewFinder;

import java.io.File;

/**
 * abstract evaluate callback.
 */
public abstract class AbsEvaluateCallback extends RecordCallback implements PermissionRequester.Callback {

    private final PermissionRequester permissionRequester;
    private final ViewFinder viewFinder;
    private final QuestionItemBase questionItem;

    public AbsEvaluateCallback(PermissionRequester permissionRequester, ViewFinder viewFinder,
                               QuestionItemBase questionItem) {
        this.questionItem = questionItem;
        this.viewFinder = viewFinder;
        this.permissionRequester = permissionRequester;
    }

    @Override
    public final void onPermissionResult(String permission, int requestCode, boolean success) {
        // The result is only passed to Logger.info; nothing else reacts to it here.
        Logger.info("AbsEvaluateCallback", "onRequestPermissionResult", "success = "+ success +" ,permission = " + permission);
    }

    @Override
    public final void onRecordStop() {
        // Called for a record-audio permission error: show the record-audio notice, notify the
        // subclass through onError, then ask for RECORD_AUDIO with request code 3.
        CommonToast.create(viewFinder.getContext()).show(R.string.notice_record_audio_error);
        onError();
        permissionRequester.request(new String[]{Manifest.permission.RECORD_AUDIO},
                new int[]{3}, this);
    }

    @Override
    public final void onRecordStart() {
        // Called for a storage permission error: show the SD-write notice, call onError, then ask
        // for WRITE_EXTERNAL_STORAGE with request code 2.
        CommonToast.create(viewFinder.getContext()).show(R.string.notice_write_sd_error);
        onError();
        permissionRequester.request(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{2}, this);
    }

    @Override
    public final void onFileSaved(File file) {
        // Stores the absolute path on the question item.
        questionItem.setMyAudioFile(file.getAbsolutePath());
    }

    @Override
    public final void onAudioData(int volume, byte[] data) {
        // Each audio chunk rebinds the wave with its volume. The data bytes are not used.
        viewFinder.bind(R.id.waveView, new WaveVolumeBinder(volume));
    }

    @Override
    public final void onCancel() {
        // Cancel resets the wave to a fixed volume of 5.
        viewFinder.bind(R.id.waveView, new WaveVolumeBinder(5));
    }

    @Override
    public abstract void onError();
}
