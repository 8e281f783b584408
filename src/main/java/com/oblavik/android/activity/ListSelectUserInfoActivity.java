/*
 * Lets the user pick one profile value from a list, chosen by the "key_type" extra: grade, class,
 * teaching material, age, gender or school type. Options come from intent extras, a fixed range or
 * a network request, and each becomes an OptionItem with a label and a value. Picking one either
 * sends an update, finishing with RESULT_OK on success, or opens another screen for a result. A
 * RESULT_OK from that screen is passed back and this one finishes too, so a grade-then-class chain
 * returns to the first caller.
 */
package com.oblavik.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.internal.DebouncingOnClickListener;

import com.tordaro.lib.util.DensityUtil;
import com.oblavik.android.R;
import com.oblavik.android.api.ApiCallback;
import com.oblavik.android.api.TokenCheckCallback;
import com.oblavik.android.api.UserInfoApi;
import com.oblavik.android.api.model.Result;
import com.oblavik.android.api.model.UserInfoData;
import com.oblavik.android.api.model.register.ClassData;
import com.oblavik.android.api.model.register.GradeData;
import com.oblavik.android.api.model.register.MaterialData;
import com.yqritc.recyclerviewflexibledivider.a.a_2;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class ListSelectUserInfoActivity extends BaseActivity {
    @BindView(R.id.rv)
    RecyclerView mRv;

    /**
     * Read from "key_type" and defaulting to 0. No case handles 0, so the options stay null and
     * the "数据异常" message is shown.
     */
    private int selectType;
    private UserInfoApi userApi;
    /**
     * The current profile from "key_data"; it is used only to skip an age update when the age has
     * not changed.
     */
    private UserInfoData userInfo;

    @Override
    public int getLayoutId() {
        return R.layout.activity_change_school;
    }

    @Override
    public void onLaunch(Context ctx, Bundle savedInstanceState) {
        userInfo = getIntent().getParcelableExtra("key_data");
        mRv.setLayoutManager(new LinearLayoutManager(ctx));
        // Adds a half-dp divider between rows.
        mRv.addItemDecoration(new a_2(this).d(DensityUtil.dp2px(ctx, 0.5F))
                .b(R.color.c_f3f3f3)
                .a()
                .c());

        selectType = getIntent().getIntExtra("key_type", 0);
        userApi = new UserInfoApi(this);
        loadOptions();
    }

    /**
     * A tap selects that row, refreshes all rows so only it shows the check mark, and then passes
     * the row's value to onOptionSelected.
     */
    private void showOptions(List<OptionItem> options) {
        mRv.setAdapter(new com.quabevik.adapter.BaseRecyclerAdapter<OptionItem>(R.layout.item_select_spcr, options) {
            @Override
            protected void onBindItem(Context ctx, final int position, final OptionItem t, int i,
                    com.quabevik.core.util.ViewFinder v) {
                v.setText(R.id.tv_text, t.label)
                        .setVisible(R.id.iv_select_state, t.isSelected())
                        .setOnClickListener(new DebouncingOnClickListener() {
                            @Override
                            public void doClick(View v) {
                                getDataManager().getSelection()
                                        .selectAndRefreshAll(position);
                                onOptionSelected(t.value);
                            }
                        });
            }
        });
    }

    /**
     * Cases that build options at once fall through to the check at the end. Network cases return
     * early and call showOptions from their callbacks.
     */
    private void loadOptions() {
        ArrayList<OptionItem> options = null;
        switch (selectType) {
            case 1: // grades of a school
                // Needs both the grade list and a school id of 0 or more. The school id is copied
                // into every GradeData so that picking a grade can pass it on.
                List<GradeData> callbacks = getIntent().getParcelableArrayListExtra("key_grade_list");
                int id = getIntent().getIntExtra("key_school_id", -1);
                if (callbacks != null && id >= 0) {
                    options = new ArrayList<>();
                    for (GradeData callback : callbacks) {
                        callback.school_id = id;
                        options.add(new OptionItem(callback.getGradeName(), callback));
                    }
                }
                break;
            case 2: // classes of a grade
                int sid = getIntent().getIntExtra("key_school_id", -1);
                int gid = getIntent().getIntExtra("key_grade_id", -1);
                // If either id is missing, the code falls through with null options and shows the
                // generic error.
                if (sid >= 0 && gid >= 0) {
                    userApi.loadClasses(sid, gid, new TokenCheckCallback<ArrayList<ClassData>>() {
                        @Override
                        public void onSuccess(ArrayList<ClassData> callback) {
                            // An empty class list gets its own message instead of an empty list.
                            if (callback != null && !callback.isEmpty()) {
                                ArrayList<OptionItem> items = new ArrayList<>();
                                for (ClassData data : callback) {
                                    items.add(new OptionItem(data.getClassName(), data));
                                }
                                showOptions(items);
                            } else {
                                getMessageHelper().show("暂无此年级班级数据！");
                            }
                        }

                        @Override
                        public void onResult(Response<Result<ArrayList<ClassData>>> response) {
                            getMessageHelper().show("班级数据请求失败，请检查网络！");
                        }
                    });
                    return;
                }
                break;
            case 3: // teaching materials
                userApi.loadMaterials(new TokenCheckCallback<ArrayList<MaterialData>>() {
                    @Override
                    public void onSuccess(ArrayList<MaterialData> callback) {
                        // A non-null but empty material list shows an empty list with no message.
                        if (callback != null) {
                            ArrayList<OptionItem> items = new ArrayList<>();
                            for (MaterialData data : callback) {
                                items.add(new OptionItem(data.getVersion(), data));
                            }
                            showOptions(items);
                        } else {
                            getMessageHelper().show("教材数据请求失败！");
                        }
                    }

                    @Override
                    public void onResult(Response<Result<ArrayList<MaterialData>>> response) {
                        // The superclass handling runs before the network-error message.
                        super.onResult(response);
                        getMessageHelper().show("教材数据请求失败，请检查网络！");
                    }
                });
                return;
            case 4: // age
                options = new ArrayList<>();
                // Ages run from 1 to 60 with Integer values. For example, i = 7 gives the label
                // "7岁" and the value 7.
                for (int i = 1; i <= 60; ++i) {
                    options.add(new OptionItem(i + "岁", i));
                }
                break;
            case 5: // gender
                options = new ArrayList<>();
                // Gender codes are 1 and 2, sent as they are by updateGender2.
                options.add(new OptionItem("男", 1));
                options.add(new OptionItem("女", 2));
                break;
            case 6: // school type
                options = new ArrayList<>();
                // School type codes are 1 to 3, passed to SelectSPCRActivity as "key_school_type".
                options.add(new OptionItem("小学", 1));
                options.add(new OptionItem("初中", 2));
                options.add(new OptionItem("高中", 3));
                break;
        }
        if (options == null) {
            getMessageHelper().show("数据异常");
        } else {
            showOptions(options);
        }
    }

    /**
     * Casts the value to the type that loadOptions stored for the same selectType, so the two
     * switches must stay in step.
     */
    private void onOptionSelected(Object t) {
        switch (selectType) {
            // Opens this same activity in class mode with the grade and school ids. Its RESULT_OK
            // is handled in onActivityResult.
            case 1:
                final GradeData callback = (GradeData) t;
                if (callback != null) {
                    Intent intent = new Intent();
                    intent.putExtra("key_type", 2);
                    intent.putExtra("key_grade_id", callback.getId());
                    intent.putExtra("key_school_id", callback.school_id);
                    intent.setClass(this, ListSelectUserInfoActivity.class);
                    startActivityForResult(intent, 0);
                }
                break;
            case 2:
                final ClassData data = (ClassData) t;
                if (data != null) {
                    userApi.updateClass2(data.getId(), createUpdateCallback());
                    return;
                }
                break;
            case 3:
                final MaterialData data2 = (MaterialData) t;
                if (data2 != null) {
                    // An id above 0 updates the material, and -1 opens the input screen. Any other
                    // id does nothing and the screen stays open.
                    if (data2.getId() > 0) {
                        userApi.updateMaterial2(data2.getId(), createUpdateCallback());
                    } else if (data2.getId() == -1) {
                        // no listed material: let the user type one in
                        Intent intent = new Intent();
                        intent.putExtra("key_type_change_name", 3);
                        intent.putExtra("key_is_register", false);
                        intent.setClass(this, InputUserInfoActivity.class);
                        startActivityForResult(intent, 0);
                        return;
                    }
                    return;
                }
                break;
            case 4:
                int age = (Integer) t;
                boolean nochange = false;
                // Picking the current age sends no request. For example, with a stored age of 12,
                // choosing "12岁" finishes with RESULT_CANCELED.
                if (userInfo != null && age == userInfo.getAge()) {
                    nochange = true;
                } else {
                    userApi.updateAge2(age, createUpdateCallback());
                }
                if (nochange) {
                    setResult(RESULT_CANCELED);
                    finish();
                }
                break;
            case 5:
                final int gender = (Integer) t;
                userApi.updateGender2(gender, createUpdateCallback());
                break;
            case 6:
                final int type = (Integer) t;
                Intent intent = new Intent();
                intent.putExtra("key_school_type", type);
                intent.putExtra("key_is_register", false);
                intent.setClass(this, SelectSPCRActivity.class);
                startActivityForResult(intent, 0);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any request code counts; only RESULT_OK is passed up and closes this screen, and other
        // results leave the list open.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Shared by every update call: success finishes with RESULT_OK, while a failure shows a
     * message and keeps the list open for another try.
     */
    private ApiCallback<String> createUpdateCallback() {
        return new TokenCheckCallback<String>() {
            @Override
            public void onSuccess(String callback) {
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onResult(Response<Result<String>> response) {
                getMessageHelper().show("更新失败，请检查网络！");
            }
        };
    }

    /**
     * The selectable base class supplies the selection flag that isSelected reads in showOptions.
     * The value is a GradeData, ClassData, MaterialData or Integer, depending on selectType.
     */
    private static class OptionItem extends com.quabevik.adapter.BaseSelectableItem {
        final String label;
        final Object value;

        public OptionItem(String label, Object value) {
            this.label = label;
            this.value = value;
        }
    }
}
