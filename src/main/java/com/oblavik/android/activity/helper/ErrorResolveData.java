/*
 * Describes what the error-resolve dialog shows: a word, phonetic, sentence, translation and
 * selectable options. SelectImageData builds this from a QuestionItemChoice. setChoice sorts the
 * choice's items by type into hint, blank, choice and sentence fields plus an options list, and
 * the getters read those fields. Only the choice is written to a Parcel, and reading it back runs
 * setChoice again to rebuild everything else.
 */
package com.oblavik.android.activity.helper;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.oblavik.android.api.model.QuestionItemChoice;
import com.quabevik.java.a.a.Checks;

import java.util.ArrayList;
import java.util.List;

/**
 * the data of error resolve to show.it may be a question item convert to. such as {@link SelectImageData}.
 */
public interface ErrorResolveData extends Parcelable {

    String getWord();

    String getPhonetic();

    String getSentence();

    String getTranslation();

    List<? extends ErrorResolveItem> getOptions();

    /**
     * the error item for resolve.
     */
    interface ErrorResolveItem extends com.quabevik.adapter.SelectableItem {

        String getTitle();

        String getContent();
    }

    /**
     * the select image data.
     */
    class SelectImageData implements ErrorResolveData {

        private String text;
        private QuestionItemChoice.ConcreteItem hintItem;
        private QuestionItemChoice.ConcreteItem blankItem;
        private QuestionItemChoice.ConcreteItem choiceItem;
        private List<QuestionItemChoice.ConcreteItem> items = new ArrayList<>();
        private QuestionItemChoice choice;

        public SelectImageData() {
        }

        /**
         * resolves the content, falling back from type 1 to 2 to 3.
         *
         * @param type   the type to start from (1, 2 or 3).
         * @param result the result to store the final type if find the content
         * @return the resolved content.
         */
        public String pickText(int type, int[] result) {
            // Each empty content falls through to the next type. With type 1, an empty choice and
            // a blank of "cat", the result is "cat" and result[0] becomes 2. Type 3 always sets
            // result[0] to 3 even if the hint is empty. Any other type returns null without
            // writing result. result needs at least one element.
            String text;
            switch (type) {

                case 1:
                    text = getChoiceContent();
                    if (TextUtils.isEmpty(text)) {
                        text = pickText(2, result);
                    } else {
                        result[0] = 1;
                    }
                    break;

                case 2:
                    text = getBlankContent();
                    if (TextUtils.isEmpty(text)) {
                        text = pickText(3, result);
                    } else {
                        result[0] = 2;
                    }
                    break;

                case 3:
                    result[0] = 3;
                    text = getHintContent();
                    break;

                default:
                    text = null;
                    break;
            }
            return text;
        }

        /**
         * The three content getters return an empty string rather than null when the item is
         * missing, which pickText's isEmpty test relies on.
         */
        public String getChoiceContent() {
            return choiceItem != null ? choiceItem.getContent() : "";
        }

        public String getBlankContent() {
            return blankItem != null ? blankItem.getContent() : "";
        }

        public String getHintContent() {
            return hintItem != null ? hintItem.getContent() : "";
        }

        /**
         * items is only appended to, so calling this again on the same instance adds the options a
         * second time.
         */
        public void setChoice(QuestionItemChoice choice) {
            Checks.notNull(choice);
            this.choice = choice;
            List<QuestionItemChoice.ConcreteItem> concreteItems = choice.getItems();
            Checks.notNull((Object) concreteItems);
            for (QuestionItemChoice.ConcreteItem concreteItem : concreteItems) {
                // Types 4 and 5 each fill a single field and also join the options. Type 3 is kept
                // only as the hint, type 2 supplies only the sentence text, and 0 and 1 are
                // dropped. All other types become options. A later item of a repeated single-field
                // type replaces the earlier one.
                switch (concreteItem.type) {
                    case 4:
                        blankItem = concreteItem;
                        items.add(concreteItem);
                        break;

                    case 5:
                        choiceItem = concreteItem;
                        items.add(concreteItem);
                        break;

                    case 2:
                        text = concreteItem.text;
                        break;

                    case 3:
                        hintItem = concreteItem;
                        break;

                    case 0:
                    case 1:
                        break;

                    default:
                        items.add(concreteItem);
                        break;
                }
            }
        }

        @Override
        public String getWord() {
            return choice.getContent();
        }

        @Override
        public String getPhonetic() {
            return choice.getPhonetic();
        }

        @Override
        public String getSentence() {
            return text;
        }

        @Override
        public String getTranslation() {
            // Returns the same value as getHintContent.
            return hintItem != null ? hintItem.getContent() : "";
        }

        @Override
        public List<? extends ErrorResolveItem> getOptions() {
            // Returns the internal list itself, so changes a caller makes to it show up here.
            return items;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Only choice is written; the Parcel constructor below rebuilds the other fields from
            // it.
            dest.writeParcelable(this.choice, flags);
        }

        protected SelectImageData(Parcel in) {
            this.choice = in.readParcelable(QuestionItemChoice.class.getClassLoader());
            setChoice(choice);
        }

        public static final Parcelable.Creator<SelectImageData> CREATOR = new Parcelable.Creator<SelectImageData>() {
            @Override
            public SelectImageData createFromParcel(Parcel source) {
                return new SelectImageData(source);
            }

            @Override
            public SelectImageData[] newArray(int size) {
                return new SelectImageData[size];
            }
        };
    }
}
