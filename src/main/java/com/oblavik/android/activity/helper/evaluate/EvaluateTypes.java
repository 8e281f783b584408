/*
 * Maps numeric question type codes to the model class used for parsing, the activity that answers
 * the question, the activity that resolves it, and whether a warm-up tip applies, all through one
 * static registry filled once at class load. It also turns a model, or the model its handler
 * converts it to, into the tip type the tips screen receives.
 */
package com.oblavik.android.activity.helper.evaluate;

import android.app.Activity;
import android.util.SparseArray;

import com.oblavik.android.activity.resolve.ResolveAudioSingleSelectActivity;
import com.oblavik.android.activity.resolve.ResolveRepeatSentenceActivity;
import com.oblavik.android.activity.resolve.ResolveRepeatWordActivity;
import com.oblavik.android.activity.resolve.ResolveSelectImageActivity;
import com.oblavik.android.activity.resolve.ResolveSingleSelectActivity;
import com.oblavik.android.activity.simpleevaluate.RepeatActivity;
import com.oblavik.android.activity.simpleevaluate.SelectImageActivity;
import com.oblavik.android.activity.simpleevaluate.SingleSelectActivity;
import com.oblavik.android.api.model.evaluate.BaseModel;
import com.oblavik.android.api.model.evaluate.ChoiceImgModel;
import com.oblavik.android.api.model.evaluate.ListeningModel;
import com.oblavik.android.api.model.evaluate.RepeatModel;
import com.oblavik.android.api.model.evaluate.TextChoiceModel;

public class EvaluateTypes {

    /**
     * Keyed by type code; every lookup passes null as the default, so an unknown code gives null
     * or false from each accessor.
     */
    private static final SparseArray<TypeEntry> REGISTRY = new SparseArray<>();

    static {
        REGISTRY.append(1001, new TypeEntry(ChoiceImgModel.class,
                SelectImageActivity.class,
                ResolveSelectImageActivity.class, true));
        // Code 1002 has no answering activity, so getActivityClass returns null and startQuestion
        // refuses it; a ListeningModel question is launched through the handler the controller
        // registers for that class.
        REGISTRY.append(1002, new TypeEntry(ListeningModel.class,
                null,
                ResolveAudioSingleSelectActivity.class, true));
        REGISTRY.append(1003, new TypeEntry(TextChoiceModel.class,
                SingleSelectActivity.class,
                ResolveSingleSelectActivity.class, false));
        // Codes 1004 and 1005 share the model and the answering activity and differ only in the
        // resolve activity.
        REGISTRY.append(1004, new TypeEntry(RepeatModel.class,
                RepeatActivity.class,
                ResolveRepeatSentenceActivity.class, true));
        REGISTRY.append(1005, new TypeEntry(RepeatModel.class,
                RepeatActivity.class,
                ResolveRepeatWordActivity.class, true));
    }

    /**
     * Returns a positive tip type only on the first entry into a section or after coming from a
     * question, only in warm-up, and only once per model, since a positive result marks the
     * model's sub tip as shown. The type of the model from handler.convertModel(model, false)
     * picks the value: 1 gives 2, 2 gives 4, anything else 0.
     */
    static int getTipType(BaseModel model, QuestionHandler handler, EvaluateController.ControllerInfo info, boolean firstTime) {
        int showHint = 0;
        com.quabevik.core.util.Logger.warn("EvaluateController", "startInternalSuccess",
                "firstTime = " + firstTime + " ,info.fromQuestion = " + info.fromQuestion + " ,isWarm = " + info.isWarmUp());
        if ((firstTime || info.fromQuestion) && info.isWarmUp() && !model.isSubTipShowed()) {
            //the sub tip of a model is shown only once
            BaseModel subModel = handler.convertModel(model, false);
            if (subModel != null) {
                switch (subModel.getType()) {
                    case 1:
                        showHint = 2;
                        break;

                    case 2:
                        showHint = 4;
                        break;

                    default:
                        break;
                }
                if (showHint > 0) {
                    model.setSubTipShowed(true);
                }
            }
        }
        return showHint;
    }

    /**
     * Without a handler the model's own type is used. Types 1 and 2 and codes 1001, 1003, 1004 and
     * 1005 map to positive values; anything else, 1002 included, logs and returns 0, which makes
     * startQuestion refuse the launch.
     */
    static int getWarmUpType(BaseModel model, QuestionHandler handler) {
        int type = 0;
        if (handler != null) {
            model = handler.convertModel(model, false);
        }
        switch (model.getType()) {
            case 1:
                type = 2;
                break;

            case 2:
                type = 4;
                break;

            case 1001:
                type = 1;
                break;

            case 1003:
                type = 3;
                break;

            case 1004:
            case 1005:
                type = 5;
                break;

            default:
                com.quabevik.core.util.Logger.warn("EvaluateController", "getWarmUpType", "type = " + model.getType());
                break;
        }
        return type;
    }

    static Class<? extends BaseModel> getModelClass(int type) {
        TypeEntry entry = REGISTRY.get(type, null);
        return entry != null ? entry.modelClass : null;
    }

    static Class<? extends Activity> getActivityClass(int type) {
        TypeEntry entry = REGISTRY.get(type, null);
        return entry != null ? entry.activity : null;
    }

    public static Class<? extends Activity> getResolveActivityClass(int type) {
        TypeEntry entry = REGISTRY.get(type, null);
        return entry != null ? entry.resolveActivity : null;
    }

    static boolean hasTip(int type) {
        TypeEntry entry = REGISTRY.get(type, null);
        return entry != null ? entry.showTip : false;
    }

    public static boolean isSupported(int type) {
        return REGISTRY.get(type, null) != null;
    }

    /**
     * One registry row; activity may be null, as for code 1002.
     */
    private static class TypeEntry {
        Class<? extends BaseModel> modelClass;
        Class<? extends Activity> activity;
        Class<? extends Activity> resolveActivity;
        boolean showTip;

        TypeEntry(Class<? extends BaseModel> modelClass,
                  Class<? extends Activity> activity,
                  Class<? extends Activity> resolveActivity,
                  boolean showTip) {
            this.resolveActivity = resolveActivity;
            this.activity = activity;
            this.modelClass = modelClass;
            this.showTip = showTip;
        }
    }
}
