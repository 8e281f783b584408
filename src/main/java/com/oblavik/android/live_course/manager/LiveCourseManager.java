package com.oblavik.android.live_course.manager;

import com.oblavik.android.api.model.live_course.info.LessonInfo;
import com.oblavik.android.api.model.live_course.info.PPTData;

/**
 * The one live VIP class that is open: its lesson and slides, the classroom socket and the
 * dispatchers that hand the socket's pushes to the screen's views. prepare() sets it up before
 * the classroom screen starts; release() ends it when the screen's window goes.
 */
public final class LiveCourseManager {

    /** Set on the network thread that loaded the slides, read on the main thread. */
    private static volatile LiveCourseManager instance;

    public final long userId;
    public final long courseId;
    /** The teacher's user id, from the lesson. */
    public final long teacherId;
    /** The chat room id sent with chat messages: the class has one room, named by the course. */
    public final long roomId;
    public final LessonInfo lessonInfo;
    public final PPTData pptData;

    /** Course status pushes (not started, live, ended and the video route). */
    public final CourseStatusDispatcher statusDispatcher = new CourseStatusDispatcher();
    /** Moving a view into the expanded area, and the springs of the screen. */
    public final CourseStatusRegistry expandController = new CourseStatusRegistry();
    /** Question, slide audio and slide video pushes. */
    public final CourseStatusListeners statusListeners = new CourseStatusListeners();
    /** Chat pushes. */
    public final CourseListeners chatListeners = new CourseListeners();
    /** Slide page pushes. */
    public final MessageHub messageHub = new MessageHub();
    public final TeacherStatusBus teacherStatusBus = new TeacherStatusBus();
    public final ZanBus zanBus = new ZanBus();
    public final DiceBus diceBus = new DiceBus();
    public final ExpressionBus expressionBus = new ExpressionBus();
    public final DrawingBoard drawingBoard = new DrawingBoard();
    public final StudentStatusBus studentStatusBus;
    /** The classroom socket. */
    public final CourseSocket socket;

    private LiveCourseManager(long userId, long courseId, LessonInfo lessonInfo, PPTData pptData) {
        this.userId = userId;
        this.courseId = courseId;
        this.roomId = courseId;
        this.teacherId = lessonInfo != null && lessonInfo.getTeacher() != null ? lessonInfo.getTeacher().getId() : 0L;
        this.lessonInfo = lessonInfo;
        this.pptData = pptData;
        this.studentStatusBus = new StudentStatusBus(this);
        this.socket = new CourseSocket(this);
    }

    /**
     * Sets up the class about to be entered; any class still open is released first. May run on
     * any thread.
     */
    public static void prepare(long userId, long courseId, LessonInfo lessonInfo, PPTData pptData) {
        if (instance != null) {
            release();
        }
        instance = new LiveCourseManager(userId, courseId, lessonInfo, pptData);
    }

    /** The open class; null before prepare() and after release(). */
    public static LiveCourseManager getInstance() {
        return instance;
    }

    /** Closes the socket and forgets every listener and the class. */
    public static void release() {
        LiveCourseManager manager = instance;
        instance = null;
        if (manager != null) {
            manager.socket.disconnect();
            manager.statusDispatcher.clear();
            manager.expandController.setExpandCallback(null);
            manager.statusListeners.clear();
            manager.chatListeners.clear();
            manager.messageHub.clear();
            manager.teacherStatusBus.clear();
            manager.zanBus.clear();
            manager.diceBus.clear();
            manager.expressionBus.clear();
            manager.drawingBoard.clear();
            manager.studentStatusBus.clear();
        }
    }

    public static boolean isReleased() {
        return instance == null;
    }
}
