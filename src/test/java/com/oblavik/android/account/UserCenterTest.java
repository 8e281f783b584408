/*
 * Tests the user center of a logged-in pupil, where each profile row opens an editor for a result
 * and shows the saved value once the editor returns. Setup logs in, keeps the stored user and
 * waits for the profile to load. The helper row reads a value by its label, and edit taps a row
 * and opens the editor it started. Tests cover text and list editors, the chained class and school
 * pickers, the avatar upload, refusals and cancels, a typed textbook and a grade without classes,
 * each compared with the stored user.
 */
package com.oblavik.android.account;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.oblavik.android.R;
import com.oblavik.android.activity.InputUserInfoActivity;
import com.oblavik.android.activity.ListSelectUserInfoActivity;
import com.oblavik.android.activity.SelectSPCRActivity;
import com.oblavik.android.activity.SelectSchoolActivity;
import com.oblavik.android.activity.UserCenterActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import standin.backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UserCenterTest extends AccountTestBase {

    /**
     * Screen under test, opened anew before each test.
     */
    private UserCenterActivity center;
    /**
     * Stored record of the pupil, read directly to check what the editors saved.
     */
    private Store.User user;

    @Before
    public void openUserCenter() throws Exception {
        loginAsPupil();
        user = backend.store().userByName(PUPIL);
        center = open(new Intent(app, UserCenterActivity.class));
        // Waits until the profile has loaded and the real-name row shows its value.
        waitFor(() -> "王小明".equals(row(R.string.real_name)));
    }

    /** The value shown on the row with this label. */
    private String row(int label) {
        View content = null;
        // Scans every touchable view of the window; a row matches when its content text equals the
        // label string.
        for (View v : center.getWindow().getDecorView().getTouchables()) {
            TextView title = v.findViewById(R.id.content);
            if (title != null && center.getString(label).equals(title.getText().toString())) {
                // The loop does not stop at a match, so the last matching row wins.
                content = v;
            }
        }
        // With no matching row, content stays null and this line throws NullPointerException.
        return ((TextView) content.findViewById(R.id.tv_right_text)).getText().toString();
    }

    /** Taps the row and opens the editor it starts for a result. */
    private <T extends Activity> T edit(int label, Class<T> editor) {
        tap(center, center.getString(label));
        // The editor was started for a result, so returnResult later hands its answer back to the
        // center.
        return openForResult(center, editor);
    }

    @Test
    public void textAndListRowsChangeThroughTheirEditors() {
        assertEquals("Tom", row(R.string.english_name));
        assertEquals("9", row(R.string.age));
        assertEquals(center.getString(R.string.man), row(R.string.gender));
        assertEquals("人教版PEP", row(R.string.material));

        InputUserInfoActivity name = edit(R.string.real_name, InputUserInfoActivity.class);
        type(name, R.id.edit_text, "王大明");
        click(name, R.id.bt);
        // The new name reaches the row only after the result is returned.
        returnResult(name);
        waitFor(() -> "王大明".equals(row(R.string.real_name)));

        InputUserInfoActivity english = edit(R.string.english_name, InputUserInfoActivity.class);
        type(english, R.id.edit_text, "Tommy");
        click(english, R.id.bt);
        returnResult(english);
        waitFor(() -> "Tommy".equals(row(R.string.english_name)));

        ListSelectUserInfoActivity age = edit(R.string.age, ListSelectUserInfoActivity.class);
        tap(age, "8岁");
        // Tapping an age answers at once; the row shows the number without the suffix.
        returnResult(age);
        waitFor(() -> "8".equals(row(R.string.age)));

        ListSelectUserInfoActivity gender = edit(R.string.gender, ListSelectUserInfoActivity.class);
        tap(gender, "女");
        returnResult(gender);
        waitFor(() -> center.getString(R.string.male).equals(row(R.string.gender)));

        ListSelectUserInfoActivity book = edit(R.string.material, ListSelectUserInfoActivity.class);
        waitFor(() -> shows(book, "外研版"));
        tap(book, "外研版");
        returnResult(book);
        waitFor(() -> "外研版".equals(row(R.string.material)));

        assertEquals("王大明", user.realname);
        assertEquals("Tommy", user.englishName);
        assertEquals(8, user.age);
        assertEquals(2, user.gender);
        assertEquals(2, user.textbookId);
        center.onBackPressed();
        // Back after changes returns RESULT_OK.
        assertEquals("the home screen refreshes", Activity.RESULT_OK, shadowOf(center).getResultCode());
    }

    @Test
    public void classAndSchoolChangeThroughThePickers() {
        assertEquals("1班", row(R.string.class_name));
        ListSelectUserInfoActivity grades = edit(R.string.class_name, ListSelectUserInfoActivity.class);
        tap(grades, "三年级");
        // Picking a grade opens the class list for it as a further editor.
        ListSelectUserInfoActivity classes = openForResult(grades, ListSelectUserInfoActivity.class);
        waitFor(() -> shows(classes, "2班"));
        tap(classes, "2班");
        returnResult(classes);
        // Results are returned innermost first: class list, then grade list.
        returnResult(grades);
        waitFor(() -> "2班".equals(row(R.string.class_name)));
        assertEquals(1032, user.classId);

        // Changing school chains five editors: level, place, school, grade and class.
        ListSelectUserInfoActivity level = edit(R.string.school_position, ListSelectUserInfoActivity.class);
        tap(level, "小学");
        SelectSPCRActivity places = openForResult(level, SelectSPCRActivity.class);
        waitFor(() -> shows(places, "北京市"));
        tap(places, "北京市");
        // The city list also shows that name, so the wait reuses the same text.
        waitFor(() -> shows(places, "北京市"));
        tap(places, "北京市");
        waitFor(() -> shows(places, "朝阳区"));
        tap(places, "朝阳区");
        SelectSchoolActivity schools = openForResult(places, SelectSchoolActivity.class);
        waitFor(() -> shows(schools, "朝阳实验小学"));
        tap(schools, "朝阳实验小学");
        ListSelectUserInfoActivity schoolGrades = openForResult(schools, ListSelectUserInfoActivity.class);
        tap(schoolGrades, "三年级");
        ListSelectUserInfoActivity schoolClasses = openForResult(schoolGrades, ListSelectUserInfoActivity.class);
        waitFor(() -> shows(schoolClasses, "1班"));
        tap(schoolClasses, "1班");
        returnResult(schoolClasses);
        returnResult(schoolGrades);
        returnResult(schools);
        returnResult(places);
        // Each editor returns in reverse order of opening.
        returnResult(level);
        waitFor(() -> "朝阳实验小学".equals(row(R.string.school_position)));
        // The new school keeps the class name while the class id changes.
        assertEquals("1班", row(R.string.class_name));
        assertEquals(1331, user.classId);
    }

    @Test
    public void pickedAndCroppedAvatarIsUploaded() {
        click(center, R.id.rl_avatar);
        // The avatar row first asks for an image to be picked.
        ShadowActivity.IntentForResult pick = shadowOf(center).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(center).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        // A picked image leads straight to a crop request.
        ShadowActivity.IntentForResult crop = shadowOf(center).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertTrue(crop.intent.getIntExtra("outputX", 0) > 0);
        Bitmap cropped = Bitmap.createBitmap(52, 52, Bitmap.Config.ARGB_8888);
        // The crop answer carries a 52 by 52 bitmap as the data extra.
        shadowOf(center).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", cropped));

        // The profile is loaded again, and the home screen takes the new avatar from it.
        waitFor(() -> app.getLoginData().getAvatar().contains("/files/avatar/1.jpg"));
        // The stored avatar path starts with the uploaded file's path, and the stored file has
        // content.
        assertTrue(user.avatar.startsWith("/files/avatar/1.jpg"));
        assertTrue(backend.store().file("avatar/1.jpg").length > 0);
        center.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(center).getResultCode());
    }

    @Test
    public void editorsRefuseEmptyAndCancelWhenNothingChanges() {
        InputUserInfoActivity name = edit(R.string.real_name, InputUserInfoActivity.class);
        click(name, R.id.bt);
        // An empty name is refused locally and the editor stays open.
        assertEquals(center.getString(R.string.please_input_your_real_name), toast());
        assertFalse(name.isFinishing());
        type(name, R.id.edit_text, "王小明");
        click(name, R.id.bt);
        assertTrue(name.isFinishing());
        // Saving the unchanged name finishes with RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(name).getResultCode());

        ListSelectUserInfoActivity age = edit(R.string.age, ListSelectUserInfoActivity.class);
        ((RecyclerView) age.findViewById(R.id.rv)).scrollToPosition(8);
        tap(age, "9岁");
        assertTrue(age.isFinishing());
        // Picking the current age also cancels.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(age).getResultCode());
    }

    @Test
    public void textbookNotListedIsTypedIn() {
        ListSelectUserInfoActivity books = edit(R.string.material, ListSelectUserInfoActivity.class);
        waitFor(() -> shows(books, "其他"));
        tap(books, "其他");
        // Choosing other opens a text editor whose hint asks for a textbook name.
        InputUserInfoActivity typed = openForResult(books, InputUserInfoActivity.class);
        assertEquals(center.getString(R.string.please_input_your_material_name),
                ((TextView) typed.findViewById(R.id.edit_text)).getHint().toString());
        type(typed, R.id.edit_text, "牛津版");
        click(typed, R.id.bt);
        returnResult(typed);
        returnResult(books);
        waitFor(() -> "牛津版".equals(row(R.string.material)));
        // A typed textbook is stored with id -1.
        assertEquals(-1, user.textbookId);
    }

    @Test
    public void gradeWithoutClassesIsSaid() {
        ListSelectUserInfoActivity grades = edit(R.string.class_name, ListSelectUserInfoActivity.class);
        tap(grades, "一年级");
        ListSelectUserInfoActivity classes = openForResult(grades, ListSelectUserInfoActivity.class);
        // A grade without classes shows the server's message while the class list stays open.
        waitForToast("暂无此年级班级数据！");
        assertFalse(classes.isFinishing());
    }
}
