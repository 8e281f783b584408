/*
 * Lists the screens the test menu can open, one MenuItem per screen, in the order they appear on
 * screen. A title is only the row's label; the class alone decides which activity the row opens.
 * Two rows get extras built with BundleBuilder. Every other row passes only a class and a title.
 */
package com.oblavik.android.test;

import com.oblavik.android.activity.AccountActivatorActivity;
import com.oblavik.android.activity.ChangePwdActivity;
import com.oblavik.android.activity.CommonWebActivity;
import com.oblavik.android.activity.EnterActivity;
import com.oblavik.android.activity.LevelReport_SubjectTalkAc;
import com.oblavik.android.activity.LoginActivity;
import com.oblavik.android.activity.ResetPwdActivity;
import com.oblavik.android.activity.SelectRegisterInfoActivity;
import com.oblavik.android.activity.SelectSPCRActivity;
import com.oblavik.android.activity.SettingActivity;
import com.oblavik.android.activity.Subject4ReadAc;
import com.oblavik.android.activity.SubjectChoiceBlankAc;
import com.oblavik.android.activity.SubjectImgChoiceAc;
import com.oblavik.android.activity.SubjectNew1ChoiceImgAc;
import com.oblavik.android.activity.SubjectNew2ChoiceAc;
import com.oblavik.android.activity.SyllabusActivity;
import com.oblavik.android.activity.TotalReportActivity;
import com.oblavik.android.activity.UserCenterActivity;
import com.oblavik.android.activity.UserInfoActivity;
import com.oblavik.android.activity.resolve.AnswerCardActivity;
import com.oblavik.android.activity.resolve.ResolveRepeatSentenceActivity;
import com.oblavik.android.activity.simpleevaluate.AudioAnswerActivity;
import com.oblavik.android.activity.simpleevaluate.AudioSingleSelectActivity;
import com.oblavik.android.activity.simpleevaluate.EnEvaluateRecordActivity;
import com.oblavik.android.activity.simpleevaluate.EvaluateStartActivity;
import com.oblavik.android.activity.simpleevaluate.SelectImageActivity;
import com.quabevik.core.util.BundleBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * Supplies the rows of the test menu. A row opens its activity with the extras the screen cannot
 * start without (the web page's url, the talk report's audio list and score, as their callers pass
 * them); the other rows carry no extras, so a screen that reads optional extras starts without
 * them.
 */
public class TestMainActivity extends AbsMainActivity {

    /**
     * Called once by the base onCreate with its empty list, so each add here becomes the next row.
     */
    @Override
    protected void populateItems(List<MenuItem> items) {
        // Added first, so the app's entry screen is the top row.
        items.add(new MenuItem(EnterActivity.class, "app entrance"));
        items.add(new MenuItem(SettingActivity.class, "start Setting"));
        items.add(new MenuItem(EvaluateStartActivity.class, "EvaluateStartActivity"));
        items.add(new MenuItem(AnswerCardActivity.class, "AnswerCardActivity"));
        items.add(new MenuItem(ResolveRepeatSentenceActivity.class, "ResolveRepeatSentenceActivity"));
        items.add(new MenuItem(UserCenterActivity.class, "UserCenterActivity"));
        items.add(new MenuItem(SelectRegisterInfoActivity.class, "SelectRegisterInfoActivity"));
        items.add(new MenuItem(Subject4ReadAc.class, "Subject4"));
        items.add(new MenuItem(TotalReportActivity.class, "TotalReportActivity"));
        // TestWaveActivity lives in this package and counts a score up in a TextView.
        items.add(new MenuItem(TestWaveActivity.class, "TestWave"));
        // The bundle holds two entries: key_urls maps to an empty ArrayList of strings, and
        // key_score maps to the int 0. Both keys are present, so a screen reading them gets these
        // values rather than missing extras.
        items.add(new MenuItem(LevelReport_SubjectTalkAc.class, "LevelReport_Subject3",
                new BundleBuilder().putStringList("key_urls", new ArrayList<String>()).put("key_score", 0).build()));
        items.add(new MenuItem(LoginActivity.class, "login"));
        items.add(new MenuItem(ResetPwdActivity.class, "Reset Pwd"));
        items.add(new MenuItem(ChangePwdActivity.class, "Change Pwd"));
        items.add(new MenuItem(AccountActivatorActivity.class, "Account Activator"));
        // TestUiActivity lives in this package; its binding routes a toggle button to
        // onClickShowToast and a switch to onClickSwitchCompat.
        items.add(new MenuItem(TestUiActivity.class, "test ui"));
        items.add(new MenuItem(UserInfoActivity.class, "UserInfoActivity"));
        items.add(new MenuItem(SubjectNew1ChoiceImgAc.class, "SubjectNew1ChoiceImgAc"));
        items.add(new MenuItem(SubjectNew2ChoiceAc.class, "SubjectNew2ChoiceAc"));
        items.add(new MenuItem(SubjectImgChoiceAc.class, "SubjectImgChoiceAc"));
        items.add(new MenuItem(SyllabusActivity.class, "Syllabus Activity"));
        // The one string extra, key_web_url, is a fixed course page address, so this row always
        // opens the same page.
        items.add(new MenuItem(CommonWebActivity.class, "CommonWebActivity",
                new BundleBuilder().put("key_web_url", "https://wx.learning.example/course").build()));
        items.add(new MenuItem(SubjectChoiceBlankAc.class, "SubjectChoiceBlankAc"));
        items.add(new MenuItem(SelectImageActivity.class, "SelectImageActivity"));
        items.add(new MenuItem(AudioSingleSelectActivity.class, "AudioSingleSelect"));
        items.add(new MenuItem(AudioAnswerActivity.class, "AudioAnswerActivity"));
        items.add(new MenuItem(EnEvaluateRecordActivity.class, "EnEvaluateRecordActivity"));
        items.add(new MenuItem(SelectSPCRActivity.class, "SelectSPCRActivity"));
        // Added last, so this row sits at the bottom; the activity lives in this package and hosts
        // a SchoolViewComponent.
        items.add(new MenuItem(TestSchoolPublicizeActivity.class, "TestSchoolPublicize"));
    }
}
