/*
 * Covers new-account registration and the setup wizard that follows it, driving each screen and
 * following the intents it starts. The main test goes phone, code and password, then real name,
 * then school level, place, school, grade, class and textbook, and ends on home, checking the
 * backend store after each step. Later tests check refusals, the password eye, the wizard's back
 * step with a typed textbook, and how back moves through the place picker. Pickers answer through
 * openForResult and returnResult, so results are returned innermost first.
 */
package com.oblavik.android.account;

import android.app.Activity;
import android.content.Intent;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.EditText;

import com.oblavik.android.MainActivity;
import com.oblavik.android.R;
import com.oblavik.android.activity.EnterActivity;
import com.oblavik.android.activity.InputUserInfoActivity;
import com.oblavik.android.activity.LoginActivity;
import com.oblavik.android.activity.RegisterActivity;
import com.oblavik.android.activity.SelectRegisterInfoActivity;
import com.oblavik.android.activity.SelectSPCRActivity;
import com.oblavik.android.activity.SelectSchoolActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

import standin.backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RegisterTest extends AccountTestBase {

    /**
     * Phone with no account yet; the refusal test also expects no user for it afterwards.
     */
    private static final String PHONE = "13900000009";

    @Test
    public void registerThenNameThenWizardEndsOnHome() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.tv_new_account);
        RegisterActivity register = open(next(login, RegisterActivity.class));

        // A phone of the wrong length gets no code.
        type(register, R.id.et_phone, "1390000000");
        click(register, R.id.tv_get_code);
        // The length check is local, so the toast is read at once.
        assertEquals(app.getString(R.string.please_input_right_phone), toast());
        assertNull(backend.store().lastCode("1390000000", "app_register"));

        type(register, R.id.et_phone, PHONE);
        click(register, R.id.tv_get_code);
        // The countdown showing 60 marks that the server accepted the phone and stored a code.
        waitFor(() -> "60".equals(textOf(register, R.id.tv_get_code)));
        type(register, R.id.et_code, backend.store().lastCode(PHONE, "app_register"));
        type(register, R.id.et_passport, "abcdef");
        // With a code and a six-character password filled in, the submit button is enabled.
        assertTrue(register.findViewById(R.id.bt).isEnabled());
        click(register, R.id.bt);
        Intent toName = next(register, InputUserInfoActivity.class);
        // Type 1 and the register flag tell the name screen it edits a real name during
        // registration.
        assertEquals(1, toName.getIntExtra("key_type_change_name", 0));
        assertTrue(toName.getBooleanExtra("key_is_register", false));
        // The register screen closes once the account exists, and the store already holds the
        // hashed password.
        assertTrue(register.isFinishing());
        Store.User user = backend.store().userByName(PHONE);
        assertEquals(com.quabevik.core.util.Md5.hex("abcdef"), user.password);

        InputUserInfoActivity name = open(toName);
        type(name, R.id.edit_text, "林小雨");
        click(name, R.id.bt);
        // Saving the name opens the wizard for a result and stores the real name on the server.
        SelectRegisterInfoActivity wizard = openForResult(name, SelectRegisterInfoActivity.class);
        assertEquals("林小雨", user.realname);

        assertEquals(app.getString(R.string.select_my_school), textOf(wizard, R.id.tv_select_info));
        tap(wizard, "小学");
        SelectSPCRActivity places = openForResult(wizard, SelectSPCRActivity.class);
        // The tapped level reaches the place picker as key_school_type 1.
        assertEquals(1, places.getIntent().getIntExtra("key_school_type", 0));
        waitFor(() -> shows(places, "北京市"));
        assertTrue(shows(places, "江苏省"));
        tap(places, "北京市");
        // Tapping a province replaces the province list with its cities, so another province
        // disappears.
        waitFor(() -> !shows(places, "江苏省"));
        tap(places, "北京市");
        waitFor(() -> shows(places, "朝阳区"));
        // Picking the district opens the school picker with the district as key_region.
        tap(places, "海淀区");

        // The schools come grouped under their pinyin initials.
        SelectSchoolActivity schools = openForResult(places, SelectSchoolActivity.class);
        assertEquals("海淀区", schools.getIntent().getStringExtra("key_region"));
        waitFor(() -> shows(schools, "中关村第一小学"));
        assertEquals(Arrays.asList("H", "海淀实验小学", "Z", "中关村第一小学"), texts(schools.findViewById(R.id.hlv)));
        tap(schools, "海淀实验小学");
        // The school goes back to the place picker, which passes it on to the wizard.
        returnResult(schools);
        returnResult(places);

        assertEquals(app.getString(R.string.select_my_grade), textOf(wizard, R.id.tv_select_info));
        assertTrue(shows(wizard, "海淀实验小学"));
        tap(wizard, "三年级");
        waitFor(() -> shows(wizard, "2班"));
        assertEquals(app.getString(R.string.select_my_class), textOf(wizard, R.id.tv_select_info));
        tap(wizard, "2班");
        waitFor(() -> shows(wizard, "外研版"));
        // Class and school ids are saved as soon as the class is picked, before any textbook.
        assertEquals(1032, user.classId);
        assertEquals(101, user.schoolId);
        assertTrue(shows(wizard, "三年级2班"));
        tap(wizard, "外研版");
        tap(wizard, app.getString(R.string.confirm));
        Intent toEnter = next(wizard, EnterActivity.class);
        // The textbook is stored when confirm is tapped and the wizard heads for the enter screen.
        assertEquals(2, user.textbookId);
        returnResult(wizard);
        // Returning the wizard's result lets the name screen close as well.
        assertTrue("the name screen closes with the wizard", name.isFinishing());

        EnterActivity enter = open(toEnter);
        next(enter, MainActivity.class);
    }

    @Test
    public void registerRefusesATakenPhoneAWrongCodeAndAShortPassword() {
        RegisterActivity register = open(new Intent(app, RegisterActivity.class));
        type(register, R.id.et_phone, PUPIL);
        click(register, R.id.tv_get_code);
        waitForToast("This phone number is already registered");

        type(register, R.id.et_phone, PHONE);
        click(register, R.id.tv_get_code);
        waitFor(() -> "60".equals(textOf(register, R.id.tv_get_code)));
        String code = backend.store().lastCode(PHONE, "app_register");
        // Builds a four-digit code that differs from the real one by adding one and wrapping: 0427
        // gives 0428, 9999 gives 0000. Its last three characters serve as a too-short code.
        String wrong = String.format("%04d", (Integer.parseInt(code) + 1) % 10000);
        type(register, R.id.et_code, wrong.substring(1));
        type(register, R.id.et_passport, "123456");
        // With three characters the button stays disabled.
        assertFalse("the code has 4 characters", register.findViewById(R.id.bt).isEnabled());
        type(register, R.id.et_code, wrong);
        type(register, R.id.et_passport, "12345");
        // A five-character password also keeps it disabled.
        assertFalse("the password has at least 6", register.findViewById(R.id.bt).isEnabled());
        type(register, R.id.et_passport, "123456");
        click(register, R.id.bt);
        waitForToast("The verification code is wrong or has expired");
        // A refused code creates no account.
        assertNull(backend.store().userByName(PHONE));
        assertFalse(register.isFinishing());
    }

    @Test
    public void thePasswordShowsOnlyWhileTheEyeIsHeld() {
        RegisterActivity register = open(new Intent(app, RegisterActivity.class));
        EditText password = register.findViewById(R.id.et_passport);
        password.setText("abcdef");
        // Press point just left of the right padding, at half the height: width 200 and right
        // padding 40 give x 159.
        float eyeX = password.getWidth() - password.getPaddingRight() - 1;
        float y = password.getHeight() / 2f;
        // Down time and event time are 0 and no meta state is set.
        password.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, eyeX, y, 0));
        assertFalse("shown while the eye is held", password.getTransformationMethod() instanceof PasswordTransformationMethod);
        // A scrolling parent takes the gesture over: the press ends in a cancel, not a release.
        password.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_CANCEL, eyeX, y, 0));
        assertTrue("masked again", password.getTransformationMethod() instanceof PasswordTransformationMethod);
    }

    @Test
    public void wizardStepsBackAndSendsATypedTextbook() throws Exception {
        loginAsPupil();
        SelectRegisterInfoActivity wizard = open(new Intent(app, SelectRegisterInfoActivity.class));
        tap(wizard, "初中");
        // Captures the wizard's request to the place picker, so its result can be delivered
        // directly.
        ShadowActivity.IntentForResult toPlaces = shadowOf(wizard).getNextStartedActivityForResult();
        // The school picker as the place picker opens it after 北京市 / 北京市 / 海淀区.
        Intent toSchools = new Intent(app, SelectSchoolActivity.class)
                .putExtra("key_school_type", 2).putExtra("key_province", "北京市")
                .putExtra("key_city", "北京市").putExtra("key_region", "海淀区")
                .putExtra("key_is_register", true);
        SelectSchoolActivity schools = open(toSchools);
        waitFor(() -> shows(schools, "海淀实验中学"));
        tap(schools, "海淀实验中学");
        // The school picker's result is handed to the wizard as the answer to the place request,
        // skipping the place picker.
        shadowOf(wizard).receiveResult(toPlaces.intent, Activity.RESULT_OK, shadowOf(schools).getResultIntent());

        tap(wizard, "七年级");
        waitFor(() -> shows(wizard, "1班"));
        tap(wizard, "1班");
        waitFor(() -> shows(wizard, "其他"));
        Store.User user = backend.store().userByName(PUPIL);
        // Picking the class already saves it.
        assertEquals(2071, user.classId);

        // Back from the textbooks goes to the grade confirmation, which leads on to them again.
        wizard.onBackPressed();
        // Lets the back step finish before the confirmation is checked.
        settle();
        assertTrue(shows(wizard, "七年级1班"));
        // Confirming the grade leads on to the textbook list again.
        tap(wizard, app.getString(R.string.my_grade_selected));
        tap(wizard, "其他");
        EditText typed = wizard.findViewById(R.id.edit_text);
        typed.setText("牛津版");
        // The Enter key submits the typed name without a tap.
        typed.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        next(wizard, EnterActivity.class);
        // A typed textbook is stored with id -1 together with its name.
        assertEquals(-1, user.textbookId);
        assertEquals("牛津版", user.textbookName);
    }

    @Test
    public void placePickerBackDropsTheListOfTheLevelLeft() {
        // Level 1 is passed as in the main flow, so the province list loads.
        SelectSPCRActivity places = open(new Intent(app, SelectSPCRActivity.class).putExtra("key_school_type", 1));
        waitFor(() -> shows(places, "江苏省"));
        tap(places, "北京市");
        // After a province is tapped, its cities replace the provinces.
        waitFor(() -> shows(places, "北京市") && !shows(places, "江苏省"));
        // Back returns to the province list.
        places.onBackPressed();
        waitFor(() -> shows(places, "江苏省"));
        tap(places, "江苏省");
        waitFor(() -> shows(places, "南京市"));
        // The list of the level left is dropped, so the first province's cities do not reappear.
        assertFalse(shows(places, "北京市"));
        places.onBackPressed();
        // The first back leaves the city list, the second closes the picker.
        places.onBackPressed();
        assertTrue(places.isFinishing());
    }
}
