/*
 * Drives the screen-to-screen flow of an evaluation, held in one shared instance. loadData splits
 * the fetched data into up to two sections, warm-up first and then the real questions, and numbers
 * their models. startFirst and startNext open the start screen of a section. Each later
 * startNextQuestion call first lets the handler registered for the current model's class launch a
 * sub-question or a tip, and only then opens the activity for the next model or the section's end
 * screen. The position travels between activities as a Parcelable ControllerInfo inside a Bundle,
 * while sections, sizes and handlers stay in this object, so loadData must run before any start
 * call.
 */
package com.oblavik.android.activity.helper.evaluate;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.util.ArrayMap;

import com.oblavik.android.R;
import com.oblavik.android.activity.BaseActivity;
import com.oblavik.android.activity.simpleevaluate.EvaluateEndActivity;
import com.oblavik.android.activity.simpleevaluate.EvaluateStartActivity;
import com.oblavik.android.activity.simpleevaluate.EvaluateTipsActivity;
import com.oblavik.android.activity.simpleevaluate.WarmUpEndActivity;
import com.oblavik.android.api.model.evaluate.BaseModel;
import com.oblavik.android.api.model.evaluate.EvaluateData;
import com.oblavik.android.api.model.evaluate.ListeningModel;
import com.oblavik.android.api.model.evaluate.answer.BaseAnswer;
import com.oblavik.android.api.model.evaluate.answer.EmptyAnswer;
import com.oblavik.android.api.model.evaluate.answer.PostAnswerData;
import com.quabevik.core.util.BundleBuilder;

import java.util.ArrayList;

/**
 * used to help general the flow(control jump) of evaluate and resolve. such as evaluate start -> evaluating, etc.
 */
public class EvaluateController {

    /**
     * Sections in launch order, indexed by ControllerInfo.infoIndex; after loadData a warm-up
     * section, when present, is index 0 and the questions follow it.
     */
    private final ArrayList<QuestionInfo> questionInfos = new ArrayList<>();
    /**
     * Handlers keyed by model class that take over launching for models with sub-questions; the
     * constructor registers one, for ListeningModel, and nothing else adds to this private map.
     */
    private final ArrayMap<Class, QuestionHandler> handlers = new ArrayMap<>(4);
    /**
     * Sums of getSize over the warm-up and question models, set by loadData; 0 when that section
     * is absent.
     */
    private int warmUpSize;
    private int questionSize;

    /**
     * Holder idiom: the JVM creates INSTANCE when this class is first used, which happens on the
     * first getInstance call.
     */
    private static class InstanceHolder {
        static final EvaluateController INSTANCE = new EvaluateController();
    }

    public static EvaluateController getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public EvaluateController() {
        handlers.put(ListeningModel.class, new ListeningSubQuestionHelper());
    }

    public int getSize(boolean warmUp) {
        return warmUp ? warmUpSize : questionSize;
    }

    /**
     * A null argument leaves everything as it was; otherwise earlier sections and sizes are
     * dropped before rebuilding. Each model's question index is the running total of getSize over
     * the models before it, e.g. sizes 1, 3, 2 give indices 0, 1, 4 and a section size of 6.
     */
    public void loadData(EvaluateData data) {
        if (data != null) {
            questionInfos.clear();
            warmUpSize = 0;
            questionSize = 0;
            //warm up
            if (!com.quabevik.java.a.a.Empty.isEmpty(data.getWarmup())) {
                // Added before the question section, so the warm-up becomes section 0 and the
                // questions section 1; without a warm-up the questions are section 0.
                questionInfos.add(new QuestionInfo(data.getId(), data.getWarmup(), true, data.getExtra()));
                int index = 0;
                for (BaseModel model : data.getWarmup()) {
                    model.setQuestionIndex(index);
                    index += model.getSize();
                }
                warmUpSize = index;
            }
            //question
            if (!com.quabevik.java.a.a.Empty.isEmpty(data.getQuestions())) {
                questionInfos.add(new QuestionInfo(data.getId(), data.getQuestions(), false, data.getExtra()));
                int index = 0;
                for (BaseModel model : data.getQuestions()) {
                    model.setQuestionIndex(index);
                    index += model.getSize();
                }
                questionSize = index;
            }
        }
    }

    /**
     * Clears per-run state, then opens the start screen of section 0 with firstTime set; returns
     * false when no data is loaded.
     */
    public boolean startFirst(BaseActivity ac) {
        resetAll();
        return launchEvaluateStart(ac, 0, true);
    }

    /**
     * Opens the start screen of the section after info's, with firstTime false; returns false when
     * info was already in the last section.
     */
    public boolean startNext(BaseActivity ac, ControllerInfo info) {
        resetAll();
        return launchEvaluateStart(ac, info.infoIndex + 1, false);
    }

    public boolean startNextQuestion(BaseActivity ac, ControllerInfo info, boolean showTip) {
        // Works on a copy so the caller's ControllerInfo is not changed by the queIndex increment
        // below or by startInternal clearing firstTime.
        ControllerInfo controllerInfo = new ControllerInfo(info.infoIndex, info.queIndex, info.warmUp);
        controllerInfo.fromQuestion = info.fromQuestion;
        controllerInfo.firstTime = info.firstTime;
        com.quabevik.core.util.Logger.info("EvaluateController", "startNextQuestion", "" + controllerInfo);
        //handle subQuestion
        if (!startInternal(ac, controllerInfo, 1)) {
            // fromQuestion decides whether the second attempt looks at the following model or at
            // the same queIndex again.
            if (controllerInfo.fromQuestion) {
                controllerInfo.queIndex++;
            }
            //load next question.
            if (!startInternal(ac, controllerInfo, 1)) {
                // Neither handler attempt launched anything, so the model at queIndex is opened
                // directly, or the section's end screen when queIndex is past its last model.
                return startQuestion(ac, controllerInfo, showTip);
            }
        }
        return true;
    }

    /**
     * Returns false when queIndex is outside the section or the model's class has no handler;
     * otherwise the result comes from a tip screen or from the handler's launch.
     */
    private boolean startInternal(BaseActivity ac, ControllerInfo info, int type) {
        QuestionInfo q = getQuestionInfo(info.infoIndex);
        BaseModel model = findModel(q, info.queIndex, false);
        if (model == null) {
            com.quabevik.core.util.Logger.warn("", "startInternalSuccess", "question is null." + info.toString());
            return false;
        }
        // firstTime is read and then cleared on info, so a second call in the same
        // startNextQuestion, and the Bundle passed on, both see false.
        boolean firstTime = info.firstTime;
        info.firstTime = false;

        QuestionHandler handler = handlers.get(model.getClass());
        if (handler != null) {
            // A positive tip type shows the tips screen instead of the sub-question, with the tip
            // type added to the Bundle; getTipType marks the model so this happens once per model.
            int tip = EvaluateTypes.getTipType(model, handler, info, firstTime);
            if (tip > 0) {
                ac.getNavigator().start(EvaluateTipsActivity.class, new BundleBuilder(createBundle(info)).put("key_evaluate_type", tip).build());
                ac.overridePendingTransition(R.anim.subject_right_in_translate, R.anim.subject_left_out_translate);
                return true;
            }
            return handler.launch(model, ac, createBundle(info), type);
        }
        return false;
    }

    /**
     * Unlike the launch paths this passes convert=true, so a model with a handler comes back in
     * the form that handler's convertModel gives; null when the position is invalid.
     */
    public BaseModel getModel(ControllerInfo info) {
        return findModel(getQuestionInfo(info.infoIndex), info.queIndex, true);
    }

    /**
     * Builds the submission for the whole section at info.infoIndex, one answer per model in list
     * order. Unanswered models get an EmptyAnswer so the list still has one entry per model, and
     * only given answers add to costTime, e.g. costs 3 and 5 plus one unanswered model give three
     * entries and a total of 8.
     */
    public PostAnswerData getPostAnswerData(ControllerInfo info) {
        QuestionInfo q = getQuestionInfo(info.infoIndex);
        if (q == null) {
            return null;
        }
        ArrayList<BaseAnswer> answers = new ArrayList<BaseAnswer>();
        int costTime = 0;
        for (BaseModel model : q.models) {
            BaseAnswer answer = model.getAnswer();
            if (answer != null) {
                answers.add(answer);
                costTime += answer.getCostTime();
            } else {
                answers.add(new EmptyAnswer());
            }
        }
        return new PostAnswerData(q.id, costTime, answers, q.extra);
    }


    private boolean launchEvaluateStart(BaseActivity ac, int infoIndex, boolean firstTime) {
        if (!questionInfos.isEmpty() && infoIndex < questionInfos.size()) {
            // Each section starts at queIndex 0 and copies the section's warm-up flag.
            ControllerInfo controllerInfo = new ControllerInfo(infoIndex, 0, questionInfos.get(infoIndex).isWarmUp);
            controllerInfo.firstTime = firstTime;
            ac.getNavigator().start(EvaluateStartActivity.class, new BundleBuilder().put("key_evaluate_controller_info", controllerInfo).build());
            return true;
        }
        return false;
    }

    /**
     * Clears snapshot data on every model of every section and resets each handler, so a restarted
     * run does not carry over state kept in them.
     */
    private void resetAll() {
        for (QuestionInfo questionInfo : questionInfos) {
            for (BaseModel model : questionInfo.models) {
                model.clearShareSnapData();
            }
        }
        for (QuestionHandler handler : handlers.values()) {
            handler.reset();
        }
    }

    /**
     * Opens the activity registered for the model's type, or the tips screen in front of it when a
     * tip applies. Past the last model the section's end screen opens instead: the warm-up end
     * screen for a warm-up section, the evaluation end screen otherwise. Returns false when
     * infoIndex names no section or the model's type has no launch target.
     */
    private boolean startQuestion(BaseActivity ac, ControllerInfo info, boolean showTip) {
        QuestionInfo questionInfo = getQuestionInfo(info.infoIndex);
        BaseModel model = findModel(questionInfo, info.queIndex, false);
        if (questionInfo != null && model != null) {
            int type = model.getType();
            Class cls = EvaluateTypes.getActivityClass(type);
            QuestionHandler handler = handlers.get(model.getClass());
            // Uses the handler's converted model when a handler exists; a result of 0 means the
            // type is not known there and the launch is refused below.
            int tipType = EvaluateTypes.getWarmUpType(model, handler);
            if (type <= 0 || tipType <= 0 || cls == null) {
                com.quabevik.core.util.Logger.warn("EvaluateController", "startQuestion", "target class = null >>> "
                        + "evaluateType = " + type + " ,concreteType = " + tipType
                        + " ,showTip = " + showTip
                        + " ,questionInfo.isWarmUp = " + questionInfo.isWarmUp);
                return false;
            }
            Bundle bundle = createBundle(info);
            // Tips appear only when the caller asks, only in the warm-up section, and only for
            // types whose registry entry has showTip set.
            if (showTip && questionInfo.isWarmUp && EvaluateTypes.hasTip(type)) {
                bundle.putInt("key_evaluate_type", tipType);
                ac.getNavigator().start(EvaluateTipsActivity.class, bundle);
            } else {
                ac.getNavigator().start(cls, bundle);
            }
            ac.overridePendingTransition(R.anim.subject_right_in_translate, R.anim.subject_left_out_translate);
            return true;
        } else if (questionInfo != null) {
            if (questionInfo.isWarmUp) {
                Bundle bundle = new BundleBuilder().put("key_evaluate_controller_info", info).build();
                ac.getNavigator().start(WarmUpEndActivity.class, bundle);
            } else {
                Bundle bundle = new BundleBuilder().put("key_evaluate_controller_info", info).build();
                ac.getNavigator().start(EvaluateEndActivity.class, bundle);
            }
            ac.overridePendingTransition(R.anim.subject_right_in_translate, R.anim.subject_left_out_translate);
            return true;
        }
        return false;
    }

    private Bundle createBundle(ControllerInfo info) {
        return new BundleBuilder().put("key_evaluate_controller_info", info).build();
    }

    /**
     * Returns null, with a warning, for a negative index or one at or past the section count.
     */
    private QuestionInfo getQuestionInfo(int info_index) {
        QuestionInfo q = null;
        if (info_index < 0 || questionInfos.size() <= info_index) {
            com.quabevik.core.util.Logger.warn("EvaluateController", "getQuestionInfo", "wrong info_index = " + info_index);
            return null;
        }
        q = questionInfos.get(info_index);
        return q;
    }

    /**
     * Null for a null section or an index outside its models; with convert set, a registered
     * handler may replace the model with its converted form.
     */
    private BaseModel findModel(QuestionInfo q, int que_index, boolean convert) {
        BaseModel model = null;
        if (que_index >= 0 && q != null
                && q.models.size() > que_index) {
            model = q.models.get(que_index);
            if (convert) {
                QuestionHandler handler = handlers.get(model.getClass());
                if (handler != null) {
                    model = handler.convertModel(model, true);
                }
            }
        }
        return model;
    }

    /**
     * One section: the shared evaluation id and extra text, its models in order, and whether it is
     * the warm-up.
     */
    private static class QuestionInfo {
        String id;
        ArrayList<BaseModel> models;
        boolean isWarmUp;
        String extra;

        QuestionInfo(String id, ArrayList<BaseModel> models, boolean isWarmUp, String extra) {
            this.id = id;
            this.models = models;
            this.isWarmUp = isWarmUp;
            this.extra = extra;
        }
    }

    /**
     * Position in the flow, passed between activities in a Bundle under the controller-info key:
     * infoIndex picks the section, queIndex the model within it.
     */
    public static class ControllerInfo implements Parcelable {
        int infoIndex;
        int queIndex;
        boolean warmUp;
        /**
         * When true, startNextQuestion advances queIndex once the current model's handler has
         * nothing more to launch.
         */
        public boolean fromQuestion;
        /**
         * firstTime of evaluating.
         */
        public boolean firstTime;

        ControllerInfo(int info_index, int que_index, boolean warmUp) {
            this.infoIndex = info_index;
            this.queIndex = que_index;
            this.warmUp = warmUp;
        }

        public boolean isWarmUp() {
            return warmUp;
        }

        @Override
        public String toString() {
            return "ControllerInfo{" +
                    "info_index=" + infoIndex +
                    ", que_index=" + queIndex +
                    ", isWarmUp=" + warmUp +
                    ", fromQuestion=" + fromQuestion +
                    ", firstTime=" + firstTime +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Write order must match the Parcel constructor: two ints, then the three flags as one
            // byte each, 1 for true.
            dest.writeInt(this.infoIndex);
            dest.writeInt(this.queIndex);
            dest.writeByte(this.warmUp ? (byte) 1 : (byte) 0);
            dest.writeByte(this.fromQuestion ? (byte) 1 : (byte) 0);
            dest.writeByte(this.firstTime ? (byte) 1 : (byte) 0);
        }

        protected ControllerInfo(Parcel in) {
            this.infoIndex = in.readInt();
            this.queIndex = in.readInt();
            this.warmUp = in.readByte() != 0;
            this.fromQuestion = in.readByte() != 0;
            this.firstTime = in.readByte() != 0;
        }

        public static final Creator<ControllerInfo> CREATOR = new Creator<ControllerInfo>() {
            @Override
            public ControllerInfo createFromParcel(Parcel source) {
                return new ControllerInfo(source);
            }

            @Override
            public ControllerInfo[] newArray(int size) {
                return new ControllerInfo[size];
            }
        };
    }
}
