/*
 * Checks the class screen of a logged-in pupil: the header shows school, class and teacher, and
 * the classmate list loads. The detail button then hands the classmates on as a parcelable list to
 * a screen that shows the same names.
 */
package com.oblavik.android.account;

import android.content.Intent;

import com.oblavik.android.R;
import com.oblavik.android.activity.MyClassmatesActivity;
import com.oblavik.android.activity.UserInfoActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MyClassTest extends AccountTestBase {

    @Test
    public void classHeaderAndClassmatesThenTheDetailList() throws Exception {
        loginAsPupil();
        UserInfoActivity myClass = open(new Intent(app, UserInfoActivity.class));
        assertEquals("海淀实验小学", textOf(myClass, R.id.tv_school_name));
        assertEquals("1班", textOf(myClass, R.id.tv_class_name));
        assertEquals("李老师", textOf(myClass, R.id.tv_teacher_name));
        // Classmates arrive after the header, so the first name is waited for before the second is
        // asserted.
        waitFor(() -> shows(myClass, "李华"));
        assertTrue(shows(myClass, "张伟"));

        click(myClass, R.id.iv_classmate_detail);
        Intent toList = next(myClass, MyClassmatesActivity.class);
        // Both classmates are carried in the intent under key_parcelable_list.
        assertEquals(2, toList.getParcelableArrayListExtra("key_parcelable_list").size());
        MyClassmatesActivity list = open(toList);
        assertEquals(app.getString(R.string.classmate), textOf(list, R.id.title));
        assertTrue(shows(list, "李华"));
        assertTrue(shows(list, "张伟"));
    }
}
