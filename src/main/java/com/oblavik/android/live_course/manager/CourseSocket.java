package com.oblavik.android.live_course.manager;

import android.os.Handler;
import android.os.Looper;

import com.oblavik.android.Class100App;
import com.oblavik.android.api.ApiConfig;
import com.oblavik.android.api.model.live_course.socket.data.ChatMessage;
import com.oblavik.android.api.model.live_course.socket.data.Expression;
import com.oblavik.android.api.model.live_course.socket.event.AnswerData;
import com.oblavik.android.api.model.live_course.socket.event.CourseIdEvent;
import com.oblavik.android.api.model.live_course.socket.event.DataEvent;
import com.oblavik.android.api.model.live_course.socket.init.GameInitData;
import com.oblavik.android.api.model.live_course.socket.init.InitData;
import com.oblavik.android.api.model.live_course.socket.status.BoardStatus;
import com.oblavik.android.api.model.live_course.socket.status.CourseStatus;
import com.oblavik.android.api.model.live_course.socket.status.DiceStatus;
import com.oblavik.android.api.model.live_course.socket.status.PPTAudioStatus;
import com.oblavik.android.api.model.live_course.socket.status.PPTStatus;
import com.oblavik.android.api.model.live_course.socket.status.PPTVideoStatus;
import com.oblavik.android.api.model.live_course.socket.status.QuestionState;
import com.oblavik.android.api.model.live_course.socket.status.StudentStatus;
import com.oblavik.android.api.model.live_course.socket.status.TeacherStatus;
import com.oblavik.android.util.NetworkUtils;
import com.oblavik.lib.network.CommonParams;
import com.google.gson.Gson;

import java.net.URISyntaxException;

import io.socket.client.IO;
import io.socket.client.Socket;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The classroom socket (socket.io) of the open class, at ApiConfig.SOCKET_URL with the query
 * course_id=&lt;id&gt;, websocket only and no automatic reconnection, set up like the open-live
 * socket. On connect it authenticates with the user's token; once authenticated it asks for the
 * class state ("init") and the game state ("game_init"), each answered on the random event name
 * it sends. After that the server pushes each state under its init key (course_status,
 * ppt_status, question_status, ppt_video_status, ppt_audio_status, teacher_status,
 * student_status, whiteboard_status, drawpen_status, dice_status) and the expression and
 * chat_message events. Everything is handed to the manager's dispatchers on the main thread.
 * The user sends chat_message, answer and raise_hand. With no answer from the server in 20 s, or
 * with the network down, the net-state listener hears onNetError; a refusal, or a failed connect
 * with the network up, gives onServerError.
 */
public class CourseSocket {

    private static final long CONNECT_TIMEOUT_MS = 20000;

    private final LiveCourseManager manager;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Gson gson = new Gson();
    private Socket socket;
    private TeacherStatusBus.NetStateListener netStateListener;
    private final Runnable timeoutTask = () -> {
        if (netStateListener != null) {
            netStateListener.onNetError();
        }
    };

    CourseSocket(LiveCourseManager manager) {
        this.manager = manager;
    }

    public void setNetStateListener(TeacherStatusBus.NetStateListener listener) {
        this.netStateListener = listener;
    }

    /** Connects, or connects again after an error; the 20 s answer time starts anew. */
    public void connect() {
        mainHandler.removeCallbacks(timeoutTask);
        mainHandler.postDelayed(timeoutTask, CONNECT_TIMEOUT_MS);
        if (socket == null) {
            socket = createSocket();
            if (socket == null) {
                return;
            }
        }
        if (!socket.connected()) {
            socket.connect();
        }
    }

    /** Closes the socket for good; nothing more is dispatched. */
    public void disconnect() {
        stop();
        if (socket != null) {
            socket.off();
            socket.disconnect();
            socket = null;
        }
    }

    /** Stops the session's timer (the answer time of a connect). */
    public void stop() {
        mainHandler.removeCallbacks(timeoutTask);
    }

    public boolean connected() {
        return socket != null && socket.connected();
    }

    /** Sends a chat message; false when the socket is not connected. */
    public boolean send(ChatMessage message) {
        if (!connected()) {
            return false;
        }
        socket.emit("chat_message", toJson(message));
        return true;
    }

    /** Sends the answer to a question; false when the socket is not connected. */
    public boolean submit(AnswerData answer) {
        if (!connected()) {
            return false;
        }
        socket.emit("answer", new DataEvent(answer).toJSON());
        return true;
    }

    void raiseHand() {
        if (connected()) {
            socket.emit("raise_hand", new CourseIdEvent(manager.courseId).toJSON());
        }
    }

    private Socket createSocket() {
        IO.Options options = new IO.Options();
        options.query = "course_id=" + manager.courseId;
        options.reconnection = false;
        options.transports = new String[]{"websocket"};
        options.forceNew = true;
        options.timeout = -1;
        final Socket s;
        try {
            s = IO.socket(ApiConfig.SOCKET_URL, options);
        } catch (URISyntaxException e) {
            mainHandler.post(this::serverError);
            return null;
        }
        s.on(Socket.EVENT_CONNECT, args -> {
            JSONObject auth = new JSONObject();
            try {
                auth.put("token", "Bearer " + CommonParams.getToken());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            s.emit("authentication", auth);
        });
        s.on("authenticated", args -> {
            mainHandler.removeCallbacks(timeoutTask);
            CourseIdEvent init = new CourseIdEvent(manager.courseId);
            s.once(init.getEVENT(), reply -> {
                InitData data = parse(reply, InitData.class);
                if (data != null) {
                    mainHandler.post(() -> dispatchInit(data));
                }
            });
            s.emit("init", init.toJSON());
            CourseIdEvent gameInit = new CourseIdEvent(manager.courseId);
            s.once(gameInit.getEVENT(), reply -> {
                GameInitData data = parse(reply, GameInitData.class);
                if (data != null && data.getDiceStatus() != null) {
                    mainHandler.post(() -> manager.diceBus.dispatch(data.getDiceStatus()));
                }
            });
            s.emit("game_init", gameInit.toJSON());
        });
        s.on("unauthorized", args -> mainHandler.post(this::serverError));
        s.on(Socket.EVENT_CONNECT_ERROR, args -> mainHandler.post(() -> {
            if (isNetworkConnected()) {
                serverError();
            } else {
                netError();
            }
        }));
        s.on(Socket.EVENT_DISCONNECT, args -> mainHandler.post(() -> {
            // Only a drop of the socket still in use; closing it (disconnect) removes it first.
            if (socket == s) {
                if (isNetworkConnected()) {
                    connect();
                } else {
                    netError();
                }
            }
        }));

        on(s, "course_status", CourseStatus.class, status -> manager.statusDispatcher.dispatch(status));
        on(s, "ppt_status", PPTStatus.class, status -> manager.messageHub.dispatch(status));
        on(s, "question_status", QuestionState.class, state -> manager.statusListeners.dispatch(state));
        on(s, "ppt_video_status", PPTVideoStatus.class, status -> manager.statusListeners.dispatch(status));
        on(s, "ppt_audio_status", PPTAudioStatus.class, status -> manager.statusListeners.dispatch(status));
        on(s, "teacher_status", TeacherStatus.class, status -> manager.teacherStatusBus.dispatch(status));
        on(s, "whiteboard_status", BoardStatus.class, this::dispatchWhiteboard);
        on(s, "drawpen_status", BoardStatus.class, status -> manager.drawingBoard.dispatch(DrawingBoard.DRAWPEN, status));
        on(s, "dice_status", DiceStatus.class, status -> manager.diceBus.dispatch(status));
        on(s, "expression", Expression.class, expression -> manager.expressionBus.dispatch(expression));
        on(s, "chat_message", ChatMessage.class, message -> manager.chatListeners.dispatch(message));
        // One student's status, or a list of them.
        s.on("student_status", args -> {
            if (args.length > 0 && args[0] instanceof JSONArray) {
                StudentStatus[] list = parse(args, StudentStatus[].class);
                if (list != null) {
                    mainHandler.post(() -> {
                        for (StudentStatus status : list) {
                            manager.studentStatusBus.dispatch(status);
                        }
                    });
                }
            } else {
                StudentStatus status = parse(args, StudentStatus.class);
                if (status != null) {
                    mainHandler.post(() -> manager.studentStatusBus.dispatch(status));
                }
            }
        });
        return s;
    }

    private interface Dispatch<T> {
        void dispatch(T value);
    }

    /** Parses the event's payload on the socket's thread and dispatches it on the main thread. */
    private <T> void on(Socket s, String event, Class<T> type, Dispatch<T> dispatch) {
        s.on(event, args -> {
            T value = parse(args, type);
            if (value != null) {
                mainHandler.post(() -> dispatch.dispatch(value));
            }
        });
    }

    /** The first argument as a T; null when there is none or it does not parse. */
    private <T> T parse(Object[] args, Class<T> type) {
        if (args == null || args.length == 0 || args[0] == null) {
            return null;
        }
        try {
            return gson.fromJson(args[0].toString(), type);
        } catch (RuntimeException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** The whole class state: course first, so the video route is set up before the rest. */
    private void dispatchInit(InitData data) {
        if (data.getCourseStatus() != null) {
            manager.statusDispatcher.dispatch(data.getCourseStatus());
        }
        if (data.getTeacherStatus() != null) {
            manager.teacherStatusBus.dispatch(data.getTeacherStatus());
        }
        if (data.getStudentStatus() != null) {
            for (StudentStatus status : data.getStudentStatus()) {
                manager.studentStatusBus.dispatch(status);
            }
        }
        if (data.getPptStatus() != null) {
            manager.messageHub.dispatch(data.getPptStatus());
        }
        if (data.getQuestionStatus() != null) {
            manager.statusListeners.dispatch(data.getQuestionStatus());
        }
        if (data.getPptAudioStatus() != null) {
            manager.statusListeners.dispatch(data.getPptAudioStatus());
        }
        if (data.getPptVideoStatus() != null) {
            manager.statusListeners.dispatch(data.getPptVideoStatus());
        }
        if (data.getWhiteboardStatus() != null) {
            dispatchWhiteboard(data.getWhiteboardStatus());
        }
        if (data.getDrawpenStatus() != null) {
            manager.drawingBoard.dispatch(DrawingBoard.DRAWPEN, data.getDrawpenStatus());
        }
    }

    private void dispatchWhiteboard(BoardStatus status) {
        manager.studentStatusBus.dispatchBoard(manager.drawingBoard.dispatch(DrawingBoard.WHITEBOARD, status));
    }

    private void netError() {
        mainHandler.removeCallbacks(timeoutTask);
        if (netStateListener != null) {
            netStateListener.onNetError();
        }
    }

    private void serverError() {
        mainHandler.removeCallbacks(timeoutTask);
        if (netStateListener != null) {
            netStateListener.onServerError();
        }
    }

    private JSONObject toJson(Object value) {
        try {
            return new JSONObject(gson.toJson(value));
        } catch (JSONException e) {
            e.printStackTrace();
            return new JSONObject();
        }
    }

    private static boolean isNetworkConnected() {
        return NetworkUtils.isConnected(Class100App.getInstance());
    }
}
