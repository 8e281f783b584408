package com.oblavik.android.live_course.manager;

import com.oblavik.android.api.model.live_course.info.StudentInfo;
import com.oblavik.android.api.model.live_course.socket.status.StudentStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps every student's status of the class, merging the partial pushes by student id, and tells
 * its listeners on the main thread: the user's own status, one student's status (keyed
 * listeners), the count of students online, a student's new like (through the ZanBus) and whether
 * the whiteboard is showing. Listeners added later get the current values at once.
 */
public class StudentStatusBus {

    public interface ScreenListener {
        void onStudentStatus(StudentStatus status);
    }

    public interface LoadingListener {
        void onBoardShow();

        void onBoardHide();
    }

    public interface OnlineListener {
        void updateOnlineCount(int count);
    }

    private final LiveCourseManager manager;
    private final Map<Long, StudentStatus> statuses = new HashMap<>();
    private final List<ScreenListener> ownListeners = new ArrayList<>();
    private final Map<Long, List<ScreenListener>> studentListeners = new HashMap<>();
    private final List<LoadingListener> loadingListeners = new ArrayList<>();
    private final List<OnlineListener> onlineListeners = new ArrayList<>();
    /** Null until the first whiteboard status. */
    private Boolean boardShowing;

    StudentStatusBus(LiveCourseManager manager) {
        this.manager = manager;
    }

    /** Listens to the user's own status. */
    public void addListener(ScreenListener listener) {
        if (!ownListeners.contains(listener)) {
            ownListeners.add(listener);
        }
        StudentStatus own = statuses.get(manager.userId);
        if (own != null) {
            listener.onStudentStatus(own);
        }
    }

    public void removeListener(ScreenListener listener) {
        ownListeners.remove(listener);
    }

    /** Listens to one student's status. */
    public void addListener(long studentId, ScreenListener listener) {
        List<ScreenListener> list = studentListeners.get(studentId);
        if (list == null) {
            list = new ArrayList<>();
            studentListeners.put(studentId, list);
        }
        if (!list.contains(listener)) {
            list.add(listener);
        }
        StudentStatus status = statuses.get(studentId);
        if (status != null) {
            listener.onStudentStatus(status);
        }
    }

    public void removeListener(long studentId, ScreenListener listener) {
        List<ScreenListener> list = studentListeners.get(studentId);
        if (list != null) {
            list.remove(listener);
        }
    }

    public void addListener(LoadingListener listener) {
        if (!loadingListeners.contains(listener)) {
            loadingListeners.add(listener);
        }
        if (boardShowing != null) {
            if (boardShowing) {
                listener.onBoardShow();
            } else {
                listener.onBoardHide();
            }
        }
    }

    public void removeListener(LoadingListener listener) {
        loadingListeners.remove(listener);
    }

    public void addListener(OnlineListener listener) {
        if (!onlineListeners.contains(listener)) {
            onlineListeners.add(listener);
        }
        if (!statuses.isEmpty()) {
            listener.updateOnlineCount(onlineCount());
        }
    }

    public void removeListener(OnlineListener listener) {
        onlineListeners.remove(listener);
    }

    /** Puts the user's hand up; the server answers with the user's status, hand_status 1. */
    public void raiseHand() {
        manager.socket.raiseHand();
    }

    void dispatch(StudentStatus status) {
        StudentStatus old = statuses.get(status.getStudentId());
        status.attachOldStatus(old);
        statuses.put(status.getStudentId(), status);

        // A like number that rises is a like from the teacher.
        if (old != null && old.getLikeNumber() >= 0 && status.getLikeNumber() > old.getLikeNumber()) {
            String name = studentName(status.getStudentId());
            if (name != null) {
                manager.zanBus.dispatch(name);
            }
        }
        if (status.getStudentId() == manager.userId) {
            for (ScreenListener listener : new ArrayList<>(ownListeners)) {
                listener.onStudentStatus(status);
            }
        }
        List<ScreenListener> list = studentListeners.get(status.getStudentId());
        if (list != null) {
            for (ScreenListener listener : new ArrayList<>(list)) {
                listener.onStudentStatus(status);
            }
        }
        int count = onlineCount();
        for (OnlineListener listener : new ArrayList<>(onlineListeners)) {
            listener.updateOnlineCount(count);
        }
    }

    void dispatchBoard(boolean showing) {
        boardShowing = showing;
        for (LoadingListener listener : new ArrayList<>(loadingListeners)) {
            if (showing) {
                listener.onBoardShow();
            } else {
                listener.onBoardHide();
            }
        }
    }

    void clear() {
        ownListeners.clear();
        studentListeners.clear();
        loadingListeners.clear();
        onlineListeners.clear();
        statuses.clear();
        boardShowing = null;
    }

    /** Students whose user_status is 1 (in class). */
    private int onlineCount() {
        int count = 0;
        for (StudentStatus status : statuses.values()) {
            if (status.getUserStatus() == 1) {
                count++;
            }
        }
        return count;
    }

    /** The student's English name from the lesson, or null when he is not in it. */
    private String studentName(long studentId) {
        if (manager.lessonInfo != null && manager.lessonInfo.getStudents() != null) {
            for (StudentInfo student : manager.lessonInfo.getStudents()) {
                if (student.getId() == studentId) {
                    return student.getEnglish_name();
                }
            }
        }
        return null;
    }
}
