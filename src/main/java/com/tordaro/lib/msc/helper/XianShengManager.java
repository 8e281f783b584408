/*
 * Runs a speech evaluation engine through one shared manager: ensureInit or startRecording starts
 * a background thread that releases any earlier engine and configures a new one. The engine status
 * becomes INITIALIZED only when the ready handler l() runs. startRecording will not begin before
 * that; it reports the reason to the caller's IseCallback and starts reinitialization when the
 * status is IDLE or FAIL or the timeout changed. The overridden interface methods pass begin,
 * volume, result, error and record-stop events to the one stored callback. An end event with a
 * positive code starts a static AsyncTask that copies the recorded audio and posts it, with timing
 * information, through Retrofit.
 */
package com.tordaro.lib.msc.helper;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.tordaro.lib.msc.listener.IseCallback;
import com.tordaro.lib.util.LogUtils;
import com.oblavik.lib.api.ApiFactory;
import com.constraint.AudioTypeEnum;
import com.constraint.CoreProvideTypeEnum;
import com.xs.a_2;
import com.xs.b_2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class XianShengManager implements a_2.b{
    /**
     * Set once when the class loads, from the current milliseconds, and sent with every start
     * request.
     */
    public static String sessionId = System.currentTimeMillis()+"";
    private static XianShengManager instance = null;
    private final Context context;
    /**
     * Volatile because the init thread and the handler methods write these fields while caller
     * threads read them.
     */
    private volatile record_status recordStatus = record_status.IDLE;
    private volatile engine_init_status engineStatus = engine_init_status.IDLE;
    private IseCallback callback;
    private b_2 engine;
    /**
     * Timeout the current engine was built with; a call that passes a different timeout forces a
     * rebuild.
     */
    private int timeoutMs = 3000;
    /**
     * endTime minus startTime becomes the "time cost" text sent after an error end event.
     */
    private long endTime, startTime;

    private XianShengManager(Context context) {
        this.context = context;
    }

    public static XianShengManager getInstance(Context context) {
        if(instance == null){
            // Keeps the application context, so the manager does not hold on to a caller's context
            // that may be short-lived.
            instance = new XianShengManager(context.getApplicationContext());
        }
        return instance;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Does nothing while INITIALIZING with the same timeout, so repeated calls during a running
     * init do not start more threads.
     */
    void ensureInit(final int timeout) {
        if (engineStatus == engine_init_status.IDLE || engineStatus == engine_init_status.FAIL || this.timeoutMs != timeout)
            initAsync(timeout);
    }

    private void initAsync(final int timeout) {
        // Set before the thread starts, so the status checks in startRecording see INITIALIZING at
        // once.
        engineStatus = engine_init_status.INITIALIZING;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Locking on the manager makes overlapping init threads run release and doInit one
                // after the other instead of interleaving.
                synchronized (XianShengManager.this) {
                    release();
                    doInit(timeout);
                }
            }
        }).start();
    }

    private void doInit(int timeout) {
        // Needed again because release, just before this, reset the status to IDLE.
        engineStatus = engine_init_status.INITIALIZING;
        try {
            engine = b_2.c(context);

            engine.a(this);

            engine.a(CoreProvideTypeEnum.CLOUD);  //****注意不能为空***
            engine.a(true, "vad.0.1.bin");
            engine.b(timeout);
            engine.a(timeout);

            final JSONObject config = engine.a("YOUR_APP_KEY","YOUR_SECRET_KEY");
            engine.a(config);

            engine.a(AudioTypeEnum.WAV);

            engine.d(2L);
            engine.c(0L);
            engine.b(IseHelper.audioPath);

            engine.c();//初始化环境变量

            // Stored only if every setup call succeeded; the status stays INITIALIZING until l()
            // marks it ready. A failure sets FAIL and keeps the old timeout.
            this.timeoutMs = timeout;
        } catch (Exception e) {
            engineStatus = engine_init_status.FAIL;
        }
    }

    /**
     * Each branch but the last reports an error and returns without recording. For example, if the
     * engine is ready with 3000 ms and 5000 is passed, it rebuilds and the caller must retry after
     * l() runs.
     */
    void startRecording(String evaluatorType, String refText, IseCallback callback, final int timeout) {
        if (engineStatus == engine_init_status.IDLE) {
            initAsync(timeout);
            if (callback != null)
                callback.onError(new EvaluationError("评测引擎还未初始化，请稍后再试"));
        } else if (engineStatus == engine_init_status.INITIALIZING) {
            if (callback != null)
                callback.onError(new EvaluationError("评测引擎正在初始化，请稍后再试"));
        } else if (engineStatus == engine_init_status.FAIL) {
            initAsync(timeout);
            if (callback != null)
                callback.onError(new EvaluationError("评测引擎初始化失败，退出后重试"));
        } else if (this.timeoutMs != timeout) {
            initAsync(timeout);
            if (callback != null)
                callback.onError(new EvaluationError("评测引擎正在初始化，请稍后再试"));
        } else {

        // Stops any running evaluation while the previous callback is still stored, so that
        // callback, not the new one, gets onStopped.
        stopRecording();

        this.callback = callback;
        startTime = System.currentTimeMillis();
        // Keeps the cost at zero until an end event sets endTime.
        endTime = startTime;

        this.recordStatus = record_status.RECORDING;

        try {
            JSONObject params = new JSONObject();
            params.put("coreType", evaluatorType);
            // PHA 评测要求传递 lm 参数
            if (evaluatorType.equals("en.pcha.score")) {
                // Example: "apple|banana" becomes lm [{"text":"apple"},{"text":"banana"}]. A null
                // refText here, or a null evaluatorType above, throws inside the try and becomes a
                // start failure.
                String[] segmentedReferencePhrase = refText.split("\\|");
                JSONArray lm = new JSONArray();
                for (String element:
                     segmentedReferencePhrase) {
                    JSONObject ref = new JSONObject();
                    ref.put("text", element);
                    lm.put(ref);
                }
                params.put("lm", lm);
            } else {
                params.put("refText", refText);
            }
            params.put("rank", 100);
            JSONObject result = engine.a(sessionId, params);
            engine.b(result);

            engine.j(); //开始录音评测

            engine.e();
        } catch (Exception e) {
            e.printStackTrace();

            recordStatus = record_status.STOP;
            if (callback != null)
                callback.onError(new EvaluationError("评测启动失败，请稍后再试"));
        }
        }
    }

    void pauseRecording() {
        // Acts only while RECORDING and leaves recordStatus unchanged.
        if (engine != null && recordStatus == record_status.RECORDING) {
            engine.f();//停止原始音频录制
        }
    }

    boolean isRecording() {
        return recordStatus == record_status.RECORDING;
    }

    public void stopRecording() {
        // Always marks STOP, even if the engine is not ready; the engine call and onStopped happen
        // only once it is INITIALIZED.
        recordStatus = record_status.STOP;
        if (engine != null && engineStatus == engine_init_status.INITIALIZED) {
            engine.g();//结束评测，并根据最大录---音时长或最大余量时长取录音，然后再结束评测
            if (callback != null)
                callback.onStopped();
        }
    }

    public IseCallback getCallback() {
        return callback;
    }

    public void clearCallback() {
        callback = null;
    }

    public void release() {
        // The callback is cleared first, so the handler methods below find no callback to notify.
        callback = null;
        engineStatus = engine_init_status.IDLE;
        recordStatus = record_status.IDLE;
        if (engine != null) {
            engine.h();
            engine = null;
        }
    }

    @Override
    public void h() {
        // 开始录音初始化时，会触发此回调。
        LogUtils.debug("XianShengManager", "onBegin");
        if (this.callback != null)
            this.callback.onBegin();
    }

    @Override
    public void a(JSONObject jo) {
        // 结束录音转写时，会触发此回调，返回最终评测结果
        try {
            // Reads params.request.coreType from the result to tell which evaluation produced it.
            final JSONObject jsRequest = jo.getJSONObject("params").getJSONObject("request");
            final String evalCategory = jsRequest.getString("coreType");

            if ("en.pcha.score".equals(evalCategory) && !jo.getJSONObject("result").has("details") && callback != null) {
                // For en.pcha.score, a result with no "details" is reported as error code 4
                // instead of a result. This happens only when a callback is set.
                callback.onError(new EvaluationError(4, "声音有点小哦，请再试一次吧"));
                return;
            }
        } catch (JSONException e) {
            // Missing keys are only logged, and the full JSON is still delivered as a result.
            LogUtils.error("XianShengManager", e.getMessage());
        }

        String result = jo.toString();
        LogUtils.debug("XianShengManager", result);
        if (this.callback != null)
            this.callback.onResult(result);
    }

    @Override
    public void b(JSONObject jsonObject) {
        LogUtils.debug("XianShengManager", "onRealTimeEval:" + jsonObject);
    }

    @Override
    public void a(int code, String s) {
        // 结束时，会触发此回调，返回此次录音评测的最终回调
        LogUtils.debug("XianShengManager", "onEnd: code=" + code + ", s=" + s);
        // Non-positive codes only mark the recording stopped. Code 60001 marks the engine FAIL, so
        // the next ensureInit or startRecording rebuilds it; other positive codes go to the
        // callback.
        if (code > 0) {
            if (code == 60001) {
                engineStatus = engine_init_status.FAIL;
            } else if (this.callback != null)
                callback.onError(new EvaluationError(code, s));

            endTime = System.currentTimeMillis();

            // Array order must match uploadRecords: timestamp, info, message. Example: start 1000,
            // end 3500 gives "time cost:2500".
            new AudioUploadTask().execute(new String[]{endTime + "", "time cost:" + (endTime - startTime), s});

        }
        recordStatus = record_status.STOP;
    }

    @Override
    public void b(int volume) {
        LogUtils.debug("XianShengManager", "onUpdateVolume " + volume);
        if (this.callback != null)
            this.callback.onVolumeChanged(volume);
    }

    @Override
    public void i() {
        LogUtils.debug("XianShengManager", "onFrontVadTimeOut");
    }

    @Override
    public void j() {
        LogUtils.debug("XianShengManager", "onBackVadTimeOut");
    }

    @Override
    public void a(byte[] bytes, int i) {
        LogUtils.debug("XianShengManager", "onRecordingBuffer " + i);
    }

    @Override
    public void k() {
        LogUtils.debug("XianShengManager", "onRecordLengthOut");
    }

    @Override
    public void l() {
        LogUtils.debug("XianShengManager", "onReady");
        // The only place the engine is marked ready, which startRecording requires before it
        // records.
        engineStatus = engine_init_status.INITIALIZED;
    }

    @Override
    public void m() {
        LogUtils.debug("XianShengManager", "onRecordStop");
        if (this.callback != null) {
            // Delivers the data before onRecordStop, so the callback has it when it handles the
            // stop.
            callback.onRecordData(engine.b());
            callback.onRecordStop();
        }
    }

    private enum record_status {
        IDLE, RECORDING, STOP
    }

    private enum engine_init_status {
        IDLE, INITIALIZING, INITIALIZED, FAIL
    }

    /**
     * Static, so it holds no reference to the manager. execute receives a String[] as its varargs
     * array, which is why the cast in doInBackground succeeds.
     */
    private static class AudioUploadTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object[] params) {
            return uploadRecords((String[]) params);
        }

        /**
         * Any Throwable is printed and ignored, and the task always returns null.
         */
        protected Void uploadRecords(String... timestamps) {
            try {
                final String timestamp = timestamps[0];
                final String info = timestamps[1];
                final String message = timestamps[2];
                File file = null;
                if (new File(IseHelper.audioPath).exists()) {
                    // The copy is named recordDir followed by the end time in milliseconds, and
                    // the part's file name is that value plus ".wav".
                    String name = IseHelper.recordDir + timestamp;
                    copyFile(IseHelper.audioPath, name);
                    file = new File(name);
                }

                if (file != null && file.exists()) {
                    final File finalFile = file;
                    RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);

                    MultipartBody.Part part = MultipartBody.Part.createFormData("ant-upload", timestamp + ".wav", requestFile);
                    ApiFactory.create(ApiAudioRecord.class)
                            .postRecord(part)
                            .enqueue(new Callback<ResponseBody>() {
                                @Override
                                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                    try {
                                        // The copy is deleted whether the upload succeeds or
                                        // fails.
                                        finalFile.delete();
                                    } catch (Exception ignore) {
                                        ignore.printStackTrace();
                                    }
                                }

                                @Override
                                public void onFailure(Call<ResponseBody> call, Throwable t) {
                                    try {
                                        finalFile.delete();
                                    } catch (Exception ignore) {
                                        ignore.printStackTrace();
                                    }
                                }
                            });
                }

                // Sent even when no audio file existed, so the timing and message are posted in
                // both cases.
                ApiFactory.create(ApiAudioRecord.class).postRecordInfo(timestamp, info, message)
                        .enqueue(new Callback<ResponseBody>() {
                            @Override
                            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                            }

                            @Override
                            public void onFailure(Call<ResponseBody> call, Throwable t) {

                            }
                        });
            } catch (Throwable t) {
                t.printStackTrace();
            }
            return null;
        }

        private void copyFile(String source, String targetPath) {
            // Returns without copying if either path is empty; a missing source leaves the target
            // untouched.
            if (TextUtils.isEmpty(source) || TextUtils.isEmpty(targetPath))
                return;
            FileInputStream fosfrom = null;
            FileOutputStream fosto = null;
            try {
                File src = new File(source);
                if (src.exists()) {
                    File target = new File(targetPath);
                    if (target.exists()) {
                        // An existing target is deleted first, so an older copy with the same
                        // timestamp name is replaced.
                        target.delete();
                    }
                    fosfrom = new FileInputStream(src);
                    fosto = new FileOutputStream(target);
                    byte bt[] = new byte[1444];
                    int c;
                    while ((c = fosfrom.read(bt)) != -1) {
                        // Writes only the c bytes read, because the last chunk can be partial. For
                        // example, a 3000-byte file is copied as 1444, 1444 and 112 bytes.
                        fosto.write(bt, 0, c);
                    }
                }
                if (fosfrom != null)
                    fosfrom.close();
                if (fosto != null)
                    fosto.close();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Closing in finally also covers streams left open when the copy threw before the
                // close calls above.
                try {
                    if (fosfrom != null)
                        fosfrom.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    if (fosto != null)
                        fosto.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
