/*
 * Maps integer question-type codes to the fragment class that shows that type and, optionally, to
 * a GuideInfo holding main-description, minor-description and icon resource ids. The constructor
 * fills one SparseArray with five entries, and the three lookup methods only read it, so an
 * instance never changes after construction. A null from getFragmentClass means an unknown code,
 * but getGuideInfo also returns null for known codes registered without guide data, so hasFragment
 * is the test for whether a code is known. GuideInfo is Parcelable, so it can be written to a
 * Parcel and rebuilt from one.
 */
package com.oblavik.android.evaluate.util;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;

import com.oblavik.android.R;
import com.oblavik.android.evaluate.fragment.BaseEvaluateFragment;
import com.oblavik.android.evaluate.fragment.EvaluateChoiceImage;
import com.oblavik.android.evaluate.fragment.EvaluateListening;
import com.oblavik.android.evaluate.fragment.EvaluateRepeat;
import com.oblavik.android.evaluate.fragment.EvaluateTextChoice;

public class EvaluateTypeHelper {
    /**
     * Keyed by type code; SparseArray keeps the int keys unboxed.
     */
    private final SparseArray<FragmentEntry> fragmentEntries = new SparseArray<>();

    /**
     * Keys are appended in rising order, 1001 to 1005, which lets SparseArray.append add each one
     * at the end; an out-of-order key would still be stored, through the slower sorted insert.
     */
    public EvaluateTypeHelper() {
        fragmentEntries.append(
                1001,
                new FragmentEntry(
                        EvaluateChoiceImage.class,
                        new GuideInfo(
                                R.string.select_image_main_desc,
                                R.string.select_image_minor_desc,
                                R.drawable.prepare_icon_01)
                )
        );
        fragmentEntries.append(
                1002,
                new FragmentEntry(
                        EvaluateListening.class,
                        new GuideInfo(
                                R.string.audio_single_select_main_desc,
                                R.string.select_image_minor_desc,
                                R.drawable.prepare_icon_02)
                )
        );
        // 1003 and 1005 carry no GuideInfo, so getGuideInfo(1003) finds the entry and still
        // returns null, the same result as getGuideInfo(999) for an unregistered code.
        fragmentEntries.append(1003, new FragmentEntry(EvaluateTextChoice.class, null));
        fragmentEntries.append(
                1004,
                new FragmentEntry(
                        EvaluateRepeat.EvaluateParaRepeat.class,
                        new GuideInfo(
                                R.string.audio_repeat_main_desc,
                                R.string.select_image_minor_desc,
                                R.drawable.prepare_icon_05)
                )
        );
        fragmentEntries.append(
                1005,
                new FragmentEntry(
                        EvaluateRepeat.EvaluateWordRepeat.class,
                        null
                )
        );
    }

    public Class<? extends BaseEvaluateFragment> getFragmentClass(int type) {
        FragmentEntry entry = fragmentEntries.get(type, null);
        return entry != null ? entry.fragmentClass : null;
    }

    public GuideInfo getGuideInfo(int type) {
        FragmentEntry entry = fragmentEntries.get(type, null);
        return entry != null ? entry.guideInfo : null;
    }

    /**
     * True for 1001 through 1005 only, including the entries whose GuideInfo is null.
     */
    public boolean hasFragment(int type) {
        return fragmentEntries.get(type, null) != null;
    }

    private static class FragmentEntry {
        final Class<? extends BaseEvaluateFragment> fragmentClass;
        final GuideInfo guideInfo;

        FragmentEntry(
                Class<? extends BaseEvaluateFragment> fragmentClass,
                GuideInfo guideInfo
        ) {
            this.fragmentClass = fragmentClass;
            this.guideInfo = guideInfo;
        }
    }

    /**
     * Holds three resource ids, set once in a constructor and exposed through getters.
     */
    public static class GuideInfo implements Parcelable{
        final int mainDescRes;
        final int minorDescRes;
        final int iconRes;

        GuideInfo(int mainDescRes, int minorDescRes, int iconRes) {
            this.mainDescRes = mainDescRes;
            this.minorDescRes = minorDescRes;
            this.iconRes = iconRes;
        }

        public int getMainDescRes() {
            return mainDescRes;
        }

        public int getMinorDescRes() {
            return minorDescRes;
        }

        public int getIconRes() {
            return iconRes;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes the three ints in a fixed order that the Parcel constructor reads back in the
         * same order; adding or reordering a field means changing both together.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.mainDescRes);
            dest.writeInt(this.minorDescRes);
            dest.writeInt(this.iconRes);
        }

        protected GuideInfo(Parcel in) {
            this.mainDescRes = in.readInt();
            this.minorDescRes = in.readInt();
            this.iconRes = in.readInt();
        }

        /**
         * Android's unparceling looks up the static CREATOR to rebuild a GuideInfo; newArray only
         * allocates an empty array of the requested size.
         */
        public static final Parcelable.Creator<GuideInfo> CREATOR = new Parcelable.Creator<GuideInfo>() {
            @Override
            public GuideInfo createFromParcel(Parcel source) {
                return new GuideInfo(source);
            }

            @Override
            public GuideInfo[] newArray(int size) {
                return new GuideInfo[size];
            }
        };
    }
}
