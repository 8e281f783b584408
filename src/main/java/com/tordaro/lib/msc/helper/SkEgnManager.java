/*
 * Owns one native evaluation engine and its recording session for the whole app. initEngine reuses
 * or fetches a provision file and creates the engine; startRecording, allowed only after that
 * succeeded, builds request parameters, opens an engine session and starts AIRecorder, whose
 * buffers are fed to the engine while recordStatus is RECORDING. Engine replies arrive in the
 * callback field, which stops recording on results, voice-activity end or errors and turns them
 * into IseCallback calls on the current listener. Failures become Analyse events, and UploadTask
 * posts the recorded audio and reply JSON for them.
 */
package com.tordaro.lib.msc.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;

import com.tordaro.analyse.Analyse;
import com.tordaro.lib.msc.callback.IseCallback;
import com.oblavik.lib.network.RetrofitHelper;
import com.tt.AIRecorder;
import com.tt.AiUtil;
import com.tt.SkEgn;
import com.tt.utils.MyUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 单例模式来管理Egn的初始化， 录音等操作。
 */
public class SkEgnManager {

    /**
     * Wall-clock ms of the last start and stop. The VAD branch compares now with startTime for its
     * 3000 ms limit, and reportError uses the gap in tenths of a second: start at 1000, stop at
     * 2500 gives 15.
     */
    private long startTime, stopTime;
    private static SkEgnManager instance;

    private Context context;

    private IseCallback listener;
    /**
     * volatile because stopRecording, cancelRecording and the engine callback write it while the
     * recorder callback reads it on every buffer, possibly on different threads; only RECORDING
     * lets buffers reach the engine.
     */
    volatile RecordStatus recordStatus = RecordStatus.IDLE;

    /**
     * Gates startRecording: IDLE, INITIALIZING and FAIL each reject the call with a message-only
     * error.
     */
    EngineInitStatus engineStatus = EngineInitStatus.IDLE;
    /**
     * null means no engine exists; initEngine compares it with the requested type to skip
     * rebuilding.
     */
    private String providerType;//评测引擎类型
    /**
     * 0 means no engine; skegn_new returns 0 on failure.
     */
    private long engineHandle = 0;

    private JSONObject engineParams = null;
    JSONObject requestParams = null;


    private String nativePathFormat = "%s/native.res";

    private SkEgnManager(Context context) {
        this.context = context;
    }

    /**
     * Lazily created; the context given on the first call is kept and later arguments are ignored.
     */
    public static SkEgnManager getInstance(Context context) {
        if (instance == null) {
            return instance = new SkEgnManager(context);
        }
        return instance;
    }

    public Context getContext(){
        return context;
    }

    /**
     * 初始化引擎。引擎类型与当前引擎相同时直接回调完成。
     *
     * @param providerType 引擎类型，"cloud":云端引擎；其他值:本地引擎
     * @param listener     初始化的监听回调
     */
    public void initEngine(String providerType, IseHelper.IseListener listener) {

        // Runs before the same-type check, so a missing provision file is fetched even when the
        // existing engine is reused.
        String provisionPath = prepareProvisionFile(providerType);
        if(this.providerType != null && this.providerType.equals(providerType)){
            if (listener != null) {
                listener.onComplete();
            }
        }else {
            //删除旧的引擎
            if(this.providerType != null) {
                // Switching type destroys the old engine first, so one handle is held at a time.
                SkEgn.skegn_delete(engineHandle);
                engineHandle = 0;
                this.providerType = null;
            }
           //切换 引擎
            engineStatus = EngineInitStatus.INITIALIZING;
            // From the status change above until skegn_new returns, startRecording rejects calls
            // and errId 20014 does not start another rebuild.
            if (listener != null) {
                listener.onStart();
            }
            //--------------------------------------------------------------
            //Engine Parameters(引擎创建参数，必须为String类型的JSON字段)
            //--------------------------------------------------------------
            engineParams = new JSONObject();
            try {
                engineParams.put("appKey", "YOUR_APP_KEY");
                engineParams.put("secretKey", "YOUR_SECRET_KEY");
                JSONObject vadJson = new JSONObject();
                vadJson.put("enable", 1).put("seek", 300); // 是否启用vad
                engineParams.put("vad", vadJson);
                // Cloud engines get server and timeout settings; any other type gets an SDK log
                // file and native resources unzipped from native.zip, so a directory D becomes
                // D/native.res, or /native.res if unzipping returns null.
                if (providerType.equals("cloud")) {
                    JSONObject cloudJson = new JSONObject();
                    cloudJson.put("enable", 1).put("server", "ws://api.17kouyu.com:8080")
                            .put("serverList", "").put("connectTimeout", 5)
                            .put("serverTimeout", 8);
                    engineParams.put("cloud", cloudJson);
                } else {
                    JSONObject sdklogJson = new JSONObject();
                    String sdklogPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/its/log/sdklog.txt";
                    sdklogJson.put("enable",1).put("output", sdklogPath);
                    engineParams.put("sdkLog", sdklogJson);
                    File nativeResPath = AiUtil.unzipFile(context, "native.zip");
                    String tempPath = "";
                    if (nativeResPath != null)
                        tempPath = nativeResPath.toString();
                    String nativePath = String.format(nativePathFormat, tempPath);
                    engineParams.put("native", nativePath);
                }
                engineParams.put("provision", provisionPath);
            } catch (Exception e) {
                // A failure here is only reported; skegn_new still runs with whatever parameters
                // were set, and a zero handle then marks FAIL.
                reportException(e.getMessage());
            }
            //初始化引擎
            engineHandle = SkEgn.skegn_new(engineParams.toString(), context);
            //engineHandle为0时表示引擎创建失败
            if (engineHandle != 0) {
                this.providerType = providerType;
                engineStatus = EngineInitStatus.INITIALIZED;
                if (listener != null) {
                    listener.onStop();
                }
            } else{
                engineStatus = EngineInitStatus.FAIL;
                if (listener != null) {
                    listener.onError();
                }
            }

        }
    }

    /**
     * 创建音频上传的参数
     * @param coreType 请求类型，例如: sent.eval
     * @param refText 试题的文本
     * @param qType 题目类型，仅在 coreType 包含 open 时使用
     */
    public void buildRequestParams(String coreType,String refText,String qType){
         // Rebuilt on every startRecording so no fields carry over between sessions.
         requestParams = new JSONObject();
        try {
            // Audio is declared as 16 kHz mono wav with 2-byte samples, speex-compressed.
            JSONObject audio = new JSONObject("{\"audioType\": \"wav\",\"sampleBytes\": 2,\"sampleRate\": 16000,\"channel\": 1,\"compress\": \"speex\"}");
            JSONObject app = new JSONObject("{\"userId\":\"userId0\"}");
            requestParams.put("app",app);
            requestParams.put("coreProvideType", providerType);
            JSONObject request = new JSONObject();
            if(coreType.equals("word.eval")){
                request.put("dict_type","KK");
            }
            request.put("coreType",coreType);
            request.put("attachAudioUrl",1);
            request.put("getParam",0);
            // With a null refText neither refText nor the open-question fields are sent.
            if (refText != null) {
                if(coreType.contains("open")) {
                    request.put("qClass", 2);
                    // A null or non-numeric qType throws here; the catch below reports it and
                    // leaves requestParams without audio, request and serialNumber, yet
                    // startRecording still sends it.
                    request.put("qType",Integer.parseInt(qType));
                }
                request.put("refText",refText);
            }
            requestParams.put("audio",audio);
            requestParams.put("request",request);
            // Read from the preference that prepareProvisionFile stores; empty when no provision
            // was fetched.
            requestParams.put("serialNumber",context.getSharedPreferences("17kouyu", Context.MODE_PRIVATE)
                    .getString("serialNumber", ""));
        } catch (Exception e) {
            reportException(e.getMessage());

        }

        com.quabevik.core.util.Logger.info("SkEgnManager", "上传参数params===>"+requestParams.toString());
    }

    /**
     * 录音，并把录音的二进制数据传给引擎。录音结果通过{@link IseCallback}中回调
     * @param  coreType 请求类型，例如: word.eval、sent.eval、para.eval...
     * @param  refText  评测原文
     * @param  questionType 题目类型，仅在 coreType 包含 open 时使用
     * @param listener {@link IseCallback}
     */
    public void startRecording(String coreType, String refText, String questionType, IseCallback listener){
        // These message-only errors have code 0, so ChoiceHelper routes them to onError rather
        // than the permission callbacks.
        if (engineStatus == EngineInitStatus.IDLE) {
            if (listener != null)
                listener.onResult(new SkEgnError("请先初始化评测引擎再进行使用"));
        }else if(engineStatus == EngineInitStatus.INITIALIZING){
            if (listener != null)
                listener.onResult(new SkEgnError("评测引擎正在初始化，请稍后再试"));
        }else if(engineStatus == EngineInitStatus.FAIL){
            if (listener != null)
                listener.onResult(new SkEgnError("评测引擎初始化失败，退出后重试"));
        }else {
            // Ends any previous session first; since this.listener is replaced only afterwards,
            // the old listener receives that cancel's onNoVoice and the new one does not.
            cancelRecording();
            buildRequestParams(coreType,refText,questionType);
            this.listener = listener;
            byte[] recordId = new byte[64];

            // stopTime equals startTime until stopRecording runs, which lets reportError tell
            // whether a stop happened since the start.
            startTime = System.currentTimeMillis();
            stopTime = startTime;
            Analyse.onEvent(context,"ise_start");
            // A non-zero return means the session did not open; SkEgnError(1) then supplies the
            // connection-failed message.
            int ret = SkEgn.skegn_start(engineHandle, requestParams.toString(), recordId, callback, context);
            //返回0表示该次评测已经开始，接下来可以调用skegn_feed()传送音频数据
            if (ret != 0) {
                if (this.listener != null) {
                    reportError("启动失败","recordId is null");
                    this.listener.onResult(new SkEgnError(1));
                }
            } else {
            // Set before AIRecorder starts so its first buffers are already fed.
            recordStatus = RecordStatus.RECORDING;
            if (this.listener != null) {
                // Signals a started recording; ChoiceHelper uses this call to arm its no-voice
                // check.
                this.listener.onPermissionAudioError();
            }
                AIRecorder.getInstance().start(IseHelper.DEFAULT_CONFIG_NAME,
                        IseHelper.recordWavPath, new AIRecorder.Callback() {



                            @Override
                            public void onRecordFailed(String errorMsg, Exception e) {
                                // Cancels the session, reports the failure and uploads any saved
                                // audio under the placeholder id, then passes the message on as a
                                // code-0 error.
                                cancelRecording();
                                if (e != null) {
                                    Analyse.reportError(context, e);
                                }
                                reportException(errorMsg);

                                new UploadTask().execute("recordId is null", "", errorMsg);
                                if (SkEgnManager.this.listener != null) {
                                    SkEgnManager.this.listener.onResult(new SkEgnError(errorMsg));
                                }
                            }

                            @Override
                            public void onFileSaved(String file) {
                                // The saved wav path is handed over through onSaveAudioError.
                                if (SkEgnManager.this.listener != null){
                                    SkEgnManager.this.listener.onSaveAudioError(file);
                                }
                            }

                            @Override
                            public void run(byte[] buffer, int size) {
                                //录音中，把数据传给引擎
                                if (recordStatus == RecordStatus.RECORDING) {
                                    // Buffers arriving after a stop or cancel are dropped here.
                                    SkEgn.skegn_feed(engineHandle, buffer, size);
                                }
                            }
                        });
            }
        }
    }

    /**
     *  停止录音
     */
    public void stopRecording() {
        // Only a running session is ended in the engine and reported through onPermissionSdError;
        // the recorder stop and stopTime update happen on every call, repeated ones included.
        if (recordStatus == RecordStatus.RECORDING) {
            recordStatus = RecordStatus.STOP;
            SkEgn.skegn_stop(engineHandle);
            if(listener != null)
                listener.onPermissionSdError();
        }
        AIRecorder.getInstance().stop();
        stopTime = System.currentTimeMillis();
    }

    public boolean isRecording2(){
       return recordStatus == RecordStatus.RECORDING;
    }

    /**
     *  取消录音，取消后会回调{@link IseCallback#onNoVoice()}
     */
    public void cancelRecording() {
        // Unconditional: it marks STOP even from IDLE and calls onNoVoice each time a listener is
        // set, including from startRecording and the engine callback.
        recordStatus = RecordStatus.STOP;
        SkEgn.skegn_cancel(engineHandle);
        AIRecorder.getInstance().stop();
        if (listener != null) {
            listener.onNoVoice();
        }
    }


    public IseCallback getListener() {
        return listener;
    }

    /**
     * Used by RecorderHelper.release before cancelling, so that cancel notifies no one.
     */
    public void clearListener(){
        listener = null;
    }

    /**
     * 释放引擎资源
     */
    public void release() {
        // Clearing providerType forces the next initEngine to build a new engine; the status
        // fields reset only when a handle existed.
        providerType = null;
        if(engineHandle != 0) {
            recordStatus = RecordStatus.IDLE;
            SkEgn.skegn_delete(engineHandle);
            engineHandle = 0;
            engineStatus = EngineInitStatus.IDLE;
        }
        AIRecorder.getInstance().stop();
    }


    private enum RecordStatus {
        IDLE, RECORDING, STOP
    }
    private enum EngineInitStatus {
        IDLE, INITIALIZING, INITIALIZED, FAIL
    }

    /**
     * Receives every engine message. With no listener, such as after a helper released, the
     * session is cancelled and the message is ignored.
     */
    private SkEgn.skegn_callback callback = new SkEgn.skegn_callback() {
        @Override
        public int run(byte[] recordId, int messageType, byte[] message, int size) {

            if (listener == null) {
                cancelRecording();
                return 0;
            }
            com.quabevik.core.util.Logger.debug("SkEgnManager", new String(recordId).trim());

            // Only JSON messages are interpreted; other types are just logged below.
            if (messageType == SkEgn.SKEGN_MESSAGE_TYPE_JSON) {
                String record =  new String(message, 0, size).trim();
                JSONObject msgJson = null;
                // Sentinel id used when the reply has none; UploadTask swaps it for and_ plus a
                // timestamp.
                String msgRecordId = "recordId is null";
                try {
                    msgJson = new JSONObject(record);
                    if (msgJson.has("recordId")){
                        msgRecordId = msgJson.getString("recordId");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // This if governs the whole if-else chain below, so unparseable JSON is only
                // logged.
                if (msgJson != null)
                if (msgJson.has("result")) {
                    // A final result ends recording at once; a result.error_msg turns it into an
                    // error, otherwise the whole reply string goes to onAudioSaved.
                    recordStatus = RecordStatus.STOP;
                    //结果出来后自动停止录音
                    AIRecorder.getInstance().stop();

                    //获取评测结果
                    try {
                        JSONObject result = msgJson.getJSONObject("result");

                        if(result.has("error_msg")){
                            String errorMsg = msgJson.getJSONObject("result").getString("error_msg");
                            //上报错误并上传录音数据
                            listener.onResult(new SkEgnError("获取结果出错，请再试一次"));
                            com.quabevik.core.util.Logger.error("SkEgnManager",  errorMsg);
                            reportError(errorMsg, msgRecordId);
                            new UploadTask().execute(msgRecordId, record, errorMsg);
                        }else {
                            listener.onAudioSaved(record);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        listener.onResult(new SkEgnError("评测数据异常"));
                    }
                }else if(msgJson.has("vad_status")){
                    int volume = 0;
                    byte[] data = null;
                    try {
                        JSONObject vad_status = new JSONObject(record);
                        int vad = vad_status.getInt("vad_status");
                        // vad_status 0 stops recording only once more than 3000 ms passed since
                        // start, 2 stops it at once, and other values just report volume.
                        if(vad == 0) {
                            //没有声音且距开始录音超过3秒时，停止录音
                            if ((System.currentTimeMillis() - startTime) > 3000L) {
                                stopRecording();
                            }
                        }else if (vad == 2){
                            stopRecording();
                        }
                        // Truncated then halved below, so 80.7 becomes 40; if parsing failed
                        // before data was set, data stays null and volume 0.
                        volume = (int)msgJson.getDouble("sound_intensity");
                        data = new byte[]{(byte) vad};
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    listener.onVolumeChanged(volume/2, data);
                }else if(msgJson.has("error")){
                    recordStatus = RecordStatus.STOP;
                    AIRecorder.getInstance().stop();
                    String errorMsg = "";
                    // errId stays -1 when absent, so only the message-text checks below apply.
                    int errId = -1;
                    try {
                        errorMsg = msgJson.getString("error");
                        com.quabevik.core.util.Logger.error("SkEgnManager", errorMsg);
                        reportError(msgJson.getString("error"), msgRecordId);
                        errId = msgJson.getInt("errId");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // For errId 20014 the provision file is deleted and, unless an init is
                    // running, a new thread releases the engine and builds a cloud engine, which
                    // makes prepareProvisionFile fetch a new file; the rebuild uses cloud whatever
                    // type was active.
                    if(errId == 20014){
                        listener.onResult(new SkEgnError("更新证书中，请稍后后重试"));
                        //删除证书文件后重新初始化云端引擎
                        if(engineStatus != EngineInitStatus.INITIALIZING){
                            File provlisionFile = new File(context.getFilesDir(), "skegn.provision");
                            if(provlisionFile.exists()){
                                provlisionFile.delete();
                            }
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    release();
                                    initEngine("cloud", null);
                                }
                            }).start();
                        }
                    }else if(errorMsg.contains("Network abnormal.") || errorMsg.contains("Server timeout.")){
                        listener.onResult(new SkEgnError("网络出错啦，请检查网络后再试一次吧"));
                    }else if(errorMsg.contains("Audio too short or not enough data")){
                        listener.onResult(new SkEgnError("录音时间有点短哦，请再试一次吧"));
                    }else {
                        listener.onResult(new SkEgnError("出错了，请再试一次"));
                    }
                    //错误统计
                    new UploadTask().execute(msgRecordId, record, errorMsg);
                }else {
                    // Replies with none of result, vad_status or error cancel the session and
                    // report a generic error.
                    cancelRecording();
                    reportError("未知格式" , msgRecordId);
                    listener.onResult(new SkEgnError("出错了，请再试一次"));
                }
            }

            com.quabevik.core.util.Logger.debug("SkEgnManager", new String(message, 0, size).trim());
            return 0;
        }
    };

    /**
     * Runs in the background with three strings: record id, reply JSON and error message. It
     * uploads a copy of the last recording, or logs an event if none exists, and posts the info
     * record either way.
     */
    private class UploadTask extends AsyncTask<String, Void, Void>{

        @Override
        protected Void doInBackground(String... strings) {
            try{
                // Waits 50 ms once if the recorder is still running; it does not loop.
                if (AIRecorder.getInstance().isRecording()) {//如果当前正在录音中，延迟一会
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                String msgRecordId = strings[0];
                String json = strings[1];
                String errorMsg = strings[2];
                if ("recordId is null".equals(msgRecordId)) {
                    msgRecordId = "and_" + System.currentTimeMillis();
                }
                // Marks uploads taken while a recording was still active.
                if (AIRecorder.getInstance().isRecording()) {
                    msgRecordId = msgRecordId + ":isRecording";
                }
                File temp = null;
                File recordFile = new File(IseHelper.recordWavPath);
                if (recordFile.exists()) {
                    // The wav is copied under the record id so a new recording can overwrite the
                    // original while the copy uploads; the copy is deleted on response or failure.
                    String tempPath = IseHelper.tempDir + msgRecordId;
                    AIRecorder.copyFile(IseHelper.recordWavPath, tempPath);
                    temp = new File(tempPath);
                }

                if (temp != null && temp.exists()) {
                    RequestBody requestFile =
                            RequestBody.create(MediaType.parse("multipart/form-data"), temp);
                    MultipartBody.Part body = MultipartBody.Part.createFormData("ant-upload", msgRecordId + ".wav", requestFile);
                    final File up = temp;
                    RetrofitHelper.create(ApiAudioRecord.class).postRecord(body).enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            try {
                                up.delete();
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {

                            try {
                                up.delete();
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    });
                } else {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("file_not_exists", msgRecordId + ":" + errorMsg);
                    Analyse.onEventWithParams(context, "ise_error", map);
                }

                // Sent whether or not audio was found; the response is ignored.
                RetrofitHelper.create(ApiAudioRecord.class).postRecordInfo(msgRecordId, json, errorMsg).enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {


                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {

                    }
                });
            }catch (Throwable e){
                // Catches every Throwable, so a failure in the upload work stays inside
                // doInBackground.
                e.printStackTrace();
            }
            return null;
        }
    }


    /**
     * 获取配置文件，如果本地已经有了，就直接返回。没有的话，就重新获取ID和配置文件
     */
    private String prepareProvisionFile(String providerType) {
        // An existing provision file is reused as is; otherwise it fetches a serial number and
        // Base64 provision, writes the file and stores the serial. The same path is returned even
        // when the fetch failed and no file exists.
        SharedPreferences sp = context.getSharedPreferences("17kouyu", Context.MODE_PRIVATE);
        File f = new File(context.getFilesDir(), "skegn.provision");
        if (f.exists()) {
            return f.getAbsolutePath();
        }
        try {
            String resultStr = "";
            JSONObject json = new JSONObject();
            try {
                json.put("appKey", "YOUR_APP_KEY")
                        .put("secretKey", "YOUR_SECRET_KEY");

            }catch(JSONException e){
                e.printStackTrace();
            }
            if(providerType.equals("cloud")) {
                resultStr = MyUtil.getSerialNumber(context, json.toString(), 5);
            }else{
                resultStr = MyUtil.getSerialNumber(context, json.toString(), 6);
                //本地引擎时清除旧的证书文件
                File provlisionFile = new File(context.getFilesDir(), "skegn.provision");
                if(provlisionFile.exists()){
                    provlisionFile.delete();
                }
            }
            // An empty reply, or below one with an error, is reported and leaves no file.
            if(TextUtils.isEmpty(resultStr)){
                reportError("getSerialNumber is null","recordId is null");
                return f.getAbsolutePath();
            }
            JSONObject result = new JSONObject(resultStr);
            com.quabevik.core.util.Logger.info("SkEgnManager","result===>"+result.toString() );
            if(result.has("error")){
                reportError(result.getString("error"), "recordId is null");
                return f.getAbsolutePath();
            }

            String serialNumber = result.getString("serialNumber");
            // provision 为BASE64格式的配置文件内容
            byte[] content = Base64.decode(result.getString("provision").getBytes(), Base64.DEFAULT);
            FileOutputStream fos = new FileOutputStream(f);
            fos.write(content);
            fos.close();
            // commit writes synchronously, so buildRequestParams can read the serial right away.
            sp.edit().putString("serialNumber", serialNumber).commit();
        } catch (Exception e) {
            reportException(e.getMessage());
        }
        return f.getAbsolutePath();
    }

    /**
     * Sends an ise_error event classifying the message. Short-audio errors add the duration in
     * tenths of a second: after a stop, stopTime - startTime, so 1200 ms gives id:12; otherwise
     * time since start under short_time_vad. Concurrency errors add the id, others id:msg; an
     * empty msg adds only msg.
     */
    private void reportError(String msg, String recordId){
        HashMap<String, String> map = new HashMap<>();
        map.put("msg", msg);
        if(!TextUtils.isEmpty(msg)) {
            if(msg.contains("Audio too short or not enough data")){
                if(stopTime > startTime)
                    map.put("short_time", recordId + ":" + (stopTime - startTime) / 100);
                else
                    map.put("short_time_vad", recordId + ":" + (System.currentTimeMillis() - startTime) / 100);
            }else if(msg.contains("record concurrency is full")){
                map.put("concurrency_full", recordId);
            }else {
                map.put("other_errors", recordId + ":" + msg);
            }
        }
        Analyse.onEventWithParams(context,"ise_error", map);
    }

    /**
     * Records an exception message under the exception key in the same ise_error event.
     */
    private void reportException(String msg){
        HashMap<String, String> map = new HashMap<>();
        map.put("exception", msg);
        Analyse.onEventWithParams(context,"ise_error", map);
    }
}
