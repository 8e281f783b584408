/*
 * Walks a user through registration choices in order: school level, then a school picked in
 * SelectSPCRActivity and returned through onActivityResult, then grade and class, then textbook
 * material, ending by launching EnterActivity. setDetailStep swaps one content view into
 * mContentRoot for each fine-grained step. setStep shows a confirmation view for a school or
 * grade/class that is already chosen before moving on. Grade, class and material lists are cached
 * in fields; class and material lists are fetched on first use, and the step is re-entered once
 * they arrive. A title component shows chosen values in numbered slots, and onBackPressed maps
 * each detail step to an earlier one.
 */
package com.oblavik.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.oblavik.android.R;
import com.oblavik.android.adapter.DataSource;
import com.oblavik.android.api.TokenCheckCallback;
import com.oblavik.android.api.UserInfoApi;
import com.oblavik.android.api.model.Result;
import com.oblavik.android.api.model.register.ClassData;
import com.oblavik.android.api.model.register.GradeData;
import com.oblavik.android.api.model.register.MaterialData;
import com.oblavik.android.api.model.register.SchoolData;
import com.oblavik.android.view.callback.ActionCallback;
import com.oblavik.android.view.callback.ResultListener;
import com.oblavik.android.view.register.ConfirmTextView;
import com.oblavik.android.view.register.ContentView;
import com.oblavik.android.view.register.EditableTextView;
import com.oblavik.android.view.register.SchoolViewComponent;
import com.oblavik.android.view.register.SelectListView;
import com.oblavik.android.view.register.TagGroupView;
import com.quabevik.android.util2.LauncherIntent;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * 选择注册信息
 */
public class SelectRegisterInfoActivity extends BaseActivity {

	// step
	private static final int STEP_SCHOOL = 0x1;
	/**
	 * Coarse steps used only by setStep; each one resolves either to a detail step or to a
	 * confirmation view.
	 */
	private static final int STEP_GRADE = 0x2;
	private static final int STEP_MATERIAL = 0x3;

	// detail step
	private static final int DETAIL_STEP_LEVEL = 101;
	/**
	 * Each detail step value shares its hundreds digit with the coarse step it belongs to: 1xx
	 * school, 2xx grade and class, 3xx material. onBackPressed and updateStepTitle switch on these
	 * values.
	 */
	private static final int DETAIL_STEP_GRADE = 201;
	private static final int DETAIL_STEP_CLASS = 202;
	private static final int DETAIL_STEP_SELECT_MATERIAL = 301;
	private static final int DETAIL_STEP_INPUT_MATERIAL = 302;

	/**
	 * Request code for the SelectSPCRActivity opened from the level picker; onActivityResult reads
	 * the chosen school only for this code with RESULT_OK.
	 */
	private static final int REQ_SCHOOL = 0x65;

	/**
	 * Parallel arrays: the type at an index is the value sent as key_school_type, and the name at
	 * the same index is the tag title shown for it. getCount uses the names' length and getItem
	 * indexes the types, so both arrays must keep the same length.
	 */
	public static final int[] SCHOOL_LEVEL_TYPES = new int[]{1, 2, 3};
	public static final String[] SCHOOL_LEVEL_NAMES = new String[]{"小学", "初中", "高中"};

	@BindView(R.id.fl_title_root)
	FrameLayout mTitleRoot;
	@BindView(R.id.tv_select_info)
	TextView mSelectInfo;
	@BindView(R.id.fl_content_root)
	FrameLayout mContentRoot;

	/**
	 * The view currently placed in mContentRoot; it is replaced together with detailStep whenever
	 * a step builds a new view.
	 */
	ContentView contentComponent;
	private SchoolViewComponent titleComponent;
	private UserInfoApi api;
	/**
	 * The detail step whose view is showing. It stays unchanged while a step waits for data, so
	 * back navigation follows the last view actually shown.
	 */
	private int detailStep;

	//now data
	private SchoolData school;
	/**
	 * Current selections. A new school from onActivityResult resets grade and selectedClass.
	 */
	private GradeData grade;
	private ClassData selectedClass;
	private MaterialData selectedMaterial;

	//cached data
	private ArrayList<GradeData> grades;
	/**
	 * Cached lists. classes is set to null whenever the grade or school changes, so
	 * DETAIL_STEP_CLASS refetches for the new pair; materials is fetched once and then reused.
	 */
	private ArrayList<ClassData> classes;
	private ArrayList<MaterialData> materials;

	@Override
	public int getLayoutId() {
		return R.layout.ac_select_register_info;
	}

	@Override
	public void onLaunch(Context context, Bundle savedInstanceState) {
		api = new UserInfoApi(this);
		titleComponent = new SchoolViewComponent();
		titleComponent.attach(context, mTitleRoot);
		mTitleRoot.addView(titleComponent.getRootView());
		// Every title slot starts hidden; slots are shown one by one as choices are made.
		titleComponent.hideAll();

		// Starts at the level picker, whose view needs no network data.
		setDetailStep(DETAIL_STEP_LEVEL);
	}

	//======================================  view model methods . ====================================

	public void setDetailStep(int step) {
		// Builds the content view for one detail step. When the step's data is not loaded yet, it
		// starts a request, leaves component null and returns without touching the screen. The
		// success callback stores the data and calls this method again with the same step, which
		// then takes the view-building branch.
		com.quabevik.core.util.Logger.info("SelectRegisterInfoActivity", "setDetailStep",
				"detailStep = " + stepName(step));
		ContentView component = null;
		switch (step) {
			case DETAIL_STEP_LEVEL:
				// The level picker lists the three school levels. Picking one opens
				// SelectSPCRActivity with that level type, and the result comes back to
				// onActivityResult under REQ_SCHOOL.
				TagGroupView<Integer> levelView = new TagGroupView<Integer>(this, new DataSource<Integer>() {

					@Override
					public Integer getItem(int index) {
						return SCHOOL_LEVEL_TYPES[index];
					}

					@Override
					public String getTitle(int index) {
						return SCHOOL_LEVEL_NAMES[index];
					}

					@Override
					public int getCount() {
						return SCHOOL_LEVEL_NAMES.length;
					}
				},true);
				levelView.setSelectListener(new ResultListener<Integer>() {
					@Override
					public void onResult(Integer type) {
						Intent intent = new Intent();
						intent.putExtra("key_school_type", type.intValue());
						intent.setClass(SelectRegisterInfoActivity.this, SelectSPCRActivity
								.class);
						startActivityForResult(intent, REQ_SCHOOL);
					}
				});
				component = levelView;
				break;

			case DETAIL_STEP_SELECT_MATERIAL:
				// The first visit fetches materials and re-enters this step; later visits reuse
				// the cached list. While the request runs, the current view stays on screen.
				if (materials == null) {
					api.loadMaterials(new TokenCheckCallback<ArrayList<MaterialData>>() {
						@Override
						public void onSuccess(ArrayList<MaterialData> materialDatas) {
							materials = materialDatas;
							setDetailStep(DETAIL_STEP_SELECT_MATERIAL);
						}
					});
				} else {
					TagGroupView<MaterialData> materialView = new TagGroupView<MaterialData>(this, new DataSource<MaterialData>() {
						@Override
						public MaterialData getItem(int index) {
							return materials.get(index);
						}

						@Override
						public String getTitle(int index) {
							return materials.get(index).getVersion();
						}

						@Override
						public int getCount() {
							return materials != null ? materials.size() : 0;
						}
					},false);
					// Choosing a material stores it and moves to the input step, which shows its
					// version for confirmation.
					materialView.setSelectListener(new ResultListener<MaterialData>() {
						@Override
						public void onResult(MaterialData data) {
							selectedMaterial = data;
							setDetailStep(DETAIL_STEP_INPUT_MATERIAL);
						}
					});
					component = materialView;
				}
				break;

			case DETAIL_STEP_GRADE:
				// Grades come from the list built in onActivityResult; getCount returns 0 when
				// that list is null.
				SelectListView<GradeData> gradeView = new SelectListView<GradeData>(this, new DataSource<GradeData>(){
					@Override
					public GradeData getItem(int index){
						return grades.get(index);
					}
					@Override
					public String getTitle(int index){
						return grades.get(index).getGradeName();
					}
					@Override
					public int getCount(){
						return grades != null? grades.size() : 0;
					}
				});
				gradeView.setSelectListener(new ResultListener<GradeData>() {
					@Override
					public void onResult(GradeData data) {
						// Choosing a grade clears the cached classes, so the class step loads them
						// for this grade instead of reusing another grade's list.
						grade = data;
						classes = null;
						setDetailStep(DETAIL_STEP_CLASS);
					}
				});
				component = gradeView;
				break;

			case DETAIL_STEP_INPUT_MATERIAL:
				// Puts the chosen version into title slot 2 before the editor is built.
				if(selectedMaterial != null){
					showTitleStep(2, selectedMaterial.getVersion());
				}
				// The text is editable when no material was picked or the picked one has id -1; in
				// that case the typed text is sent as a custom material. Example: picking a
				// material with id 7 gives autoEditable false, and confirming calls
				// updateMaterial2(7).
				boolean autoEditable = (selectedMaterial == null || selectedMaterial.getId() ==
						-1);
				EditableTextView et = new EditableTextView(this,
						selectedMaterial != null? selectedMaterial.getVersion() : "其他",
						autoEditable);
				et.setConfirmCallback(new ResultListener<String>() {
					@Override
					public void onResult(String data) {
						TokenCheckCallback<String> callback = new TokenCheckCallback<String>() {
							@Override
							public void onSuccess(String s) {
								// On success the flow ends: EnterActivity is launched, RESULT_OK
								// is set for the caller and this activity finishes.
								LauncherIntent.of(SelectRegisterInfoActivity.this,
										EnterActivity.class).start();
								setResult(RESULT_OK);
								finish();
							}

							// This override shows an update-failed message instead of advancing.
							@Override
							public void onResult(Response<Result<String>> response) {
								getMessageHelper().show("教材信息更新失败，请检查网络！");
							}
						};
						if(autoEditable){
							// A typed entry is wrapped in a MaterialData with id -1, so a later
							// visit to this step treats it as editable again.
							selectedMaterial = new MaterialData(-1, data);
							api.updateOtherMaterial2(selectedMaterial.getVersion(), callback);
						}else{
							api.updateMaterial2(selectedMaterial.getId(), callback);
						}
					}
				});
				// Tapping the text returns to the material list and clears title slot 2.
				et.setClickCallback(new ActionCallback(){
					@Override
					public void onAction() {
						setDetailStep(DETAIL_STEP_SELECT_MATERIAL);
						hideTitleStep(2);
					}
				});
				component = et;
				break;

			case DETAIL_STEP_CLASS:
				if(classes == null){
					// Without both a school and a grade, no class request can be made. The step is
					// abandoned and the current view stays.
					if (school == null || grade == null) {
						break;
					}
					// Classes are fetched for the current school and grade pair, then the step is
					// re-entered to build the list.
					api.loadClasses(school.getId(), grade.getId(), new TokenCheckCallback<ArrayList<ClassData>>() {
						@Override
						public void onSuccess(ArrayList<ClassData> classDatas) {
							classes = classDatas;
							setDetailStep(DETAIL_STEP_CLASS);
						}
						@Override
						public void onResult(Response<Result<ArrayList<ClassData>>> response) {
							getMessageHelper().show("班级数据请求失败，请检查网络！");
						}
					});
				}else{
					SelectListView<ClassData> classView = new SelectListView<ClassData>(this, new DataSource<ClassData>() {
						@Override
						public ClassData getItem(int index) {
							return classes.get(index);
						}

						@Override
						public String getTitle(int index) {
							return classes.get(index).getClassName();
						}

						@Override
						public int getCount() {
							return classes != null ? classes.size() : 0;
						}
					});
					classView.setSelectListener(new ResultListener<ClassData>() {
						@Override
						public void onResult(final ClassData data) {
							selectedClass = data;
							// The chosen class is sent to the server first. Only after success
							// does the title show the grade name plus the class name and the flow
							// move on to material selection.
							api.updateClass2(data.getId(), new TokenCheckCallback<String>() {
								@Override
								public void onSuccess(String msg) {
									String className;
									if(grade != null && selectedClass != null){
										className = grade.getGradeName() +
												selectedClass.getClassName();
										showTitleStep(1, className);
									}
									setDetailStep(DETAIL_STEP_SELECT_MATERIAL);
								}

								@Override
								public void onResult(Response<Result<String>> response) {
									getMessageHelper().show("班级数据更新失败，请检查网络！");
								}
							});
						}
					});
					component = classView;
				}
				break;
		}

		// Only a built view commits the step. detailStep, the heading and the content change
		// together, and the same animation runs on both the content and the heading.
		if (component != null) {
			this.detailStep = step;
			updateStepTitle(step);
			mContentRoot.removeAllViews();
			final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
			mContentRoot.addView(component.getView(), params);
			contentComponent = component;

			//anim
			Animation anim = AnimationUtils.loadAnimation(this, R.anim.anim_register_info);
			component.getView().startAnimation(anim);
			mSelectInfo.startAnimation(anim);
		}
	}

	/**
	 * Sets the heading text for a detail step. Both material steps share one heading, and any
	 * other value leaves the text unchanged.
	 */
	private void updateStepTitle(int step) {
		switch (step){
			case DETAIL_STEP_LEVEL :
				mSelectInfo.setText(R.string.select_my_school);
				break;

			case DETAIL_STEP_GRADE :
				mSelectInfo.setText(R.string.select_my_grade);
				break;

			case DETAIL_STEP_CLASS:
				mSelectInfo.setText(R.string.select_my_class);
				break;

			case DETAIL_STEP_SELECT_MATERIAL :
			case DETAIL_STEP_INPUT_MATERIAL:
				mSelectInfo.setText(R.string.select_my_material);
				break;
		}
	}
	
	/**
	 * Writes text into a numbered title slot and shows the slot if it is hidden. The text is
	 * updated even when the slot is already visible.
	 */
	private void showTitleStep(int step, String text) {
		titleComponent.setText(step, text);
		if (!titleComponent.isVisible(step)) {
			titleComponent.show(step, null);
		}
	}

	/**
	 * Hides a title slot only when it is visible; calling it on a hidden slot does nothing.
	 */
	private void hideTitleStep(int step) {
		if (titleComponent.isVisible(step)) {
			titleComponent.hide(step);
		}
	}

	// ====================================== view model methods . end ===========================

	public void setStep(int step){
		// Shows a confirmation view for a school or grade/class that is already chosen, or falls
		// through to the matching detail step when it is not. The local detailStep records which
		// detail step the confirmation belongs to, so back navigation and the heading treat it as
		// that step.
		com.quabevik.core.util.Logger.info("SelectRegisterInfoActivity", "setStep", "step = " + stepName(step));

		ContentView component = null;
		int detailStep = 0;
		switch (step) {
			case STEP_MATERIAL:
				// The material step resumes at input when a material was already picked, otherwise
				// at the list.
				if (selectedMaterial == null) {
					setDetailStep(DETAIL_STEP_SELECT_MATERIAL);
				} else {
					setDetailStep(DETAIL_STEP_INPUT_MATERIAL);
				}
				break;

			case STEP_GRADE:
				//content : next click
				if (grade != null && selectedClass != null) {
					String className = grade.getGradeName() + selectedClass.getClassName();
					showTitleStep(1, className);
					ConfirmTextView gradeView = new ConfirmTextView(this, className,
							getResources().getString(R.string.my_grade_selected));
					gradeView.setConfirmCallback(new ResultListener<String>() {
						@Override
						public void onResult(String data) {
							setStep(STEP_MATERIAL);
						}
					});
					gradeView.setTextClickCallback(new ActionCallback() {
						@Override
						public void onAction() {
							hideTitleStep(1);
							setDetailStep(DETAIL_STEP_GRADE);
						}
					});
					component = gradeView;
					detailStep = DETAIL_STEP_GRADE;
				} else {
					setDetailStep(DETAIL_STEP_GRADE);
				}
				break;

			case STEP_SCHOOL:
				//content : next click
				if (school != null) {
					showTitleStep(4, school.getSchoolname());
					ConfirmTextView schoolView = new ConfirmTextView(this, school.getSchoolname(),
							getResources().getString(R.string.my_school_selected));
					schoolView.setConfirmCallback(new ResultListener<String>() {
						@Override
						public void onResult(String data) {
							setStep(STEP_GRADE);
						}
					});
					schoolView.setTextClickCallback(new ActionCallback() {
						@Override
						public void onAction() {
							hideTitleStep(4);
							setDetailStep(DETAIL_STEP_LEVEL);
						}
					});
					component = schoolView;
					detailStep = DETAIL_STEP_LEVEL;
				} else {
					setDetailStep(DETAIL_STEP_LEVEL);
				}
				break;
		}

		// The same commit as in setDetailStep, using the detail step tied to the confirmation
		// view.
		if (component != null) {
			this.detailStep = detailStep;
			updateStepTitle(detailStep);
			mContentRoot.removeAllViews();
			final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
			mContentRoot.addView(component.getView(), params);
			contentComponent = component;

			//anim
			Animation anim = AnimationUtils.loadAnimation(this, R.anim.anim_register_info);
			component.getView().startAnimation(anim);
			mSelectInfo.startAnimation(anim);
		}
	}

	/**
	 * Log label for both coarse and detail step values. An unknown value gives null, which string
	 * concatenation logs as the text null.
	 */
	private static String stepName(int step) {
		switch (step) {
			case STEP_SCHOOL:
				return "STEP_SCHOOL";
			case STEP_GRADE:
				return "STEP_GRADE";
			case STEP_MATERIAL:
				return "STEP_MATERIAL";

			case DETAIL_STEP_LEVEL:
				return "DETAIL_STEP_LEVEL";
			case DETAIL_STEP_SELECT_MATERIAL:
				return "DETAIL_STEP_SELECT_MATERIAL";
			case DETAIL_STEP_INPUT_MATERIAL:
				return "DETAIL_STEP_INPUT_MATERIAL";
			case DETAIL_STEP_GRADE:
				return "DETAIL_STEP_GRADE";
			case DETAIL_STEP_CLASS:
				return "DETAIL_STEP_CLASS";
		}
		return null;
	}

	@Override
	protected void onDestroy() {
		// The title component is released before the base class tears down the activity.
		titleComponent.release();
		super.onDestroy();
	}

	@Override
	@OnClick
	public void onBackPressed() {
		// Back walks one step earlier. Grade goes to the school confirmation, class goes to the
		// grade list, and either material step goes to the grade confirmation, hiding the title
		// slot of the choice being left. The level picker and unknown steps leave the activity.
		switch (detailStep){
			case DETAIL_STEP_LEVEL:
				super.onBackPressed();
				break;

			case DETAIL_STEP_GRADE:
				hideTitleStep(1);
				setStep(STEP_SCHOOL);
				break;

			case DETAIL_STEP_CLASS:
				hideTitleStep(1);
				setDetailStep(DETAIL_STEP_GRADE);
				break;

			case DETAIL_STEP_SELECT_MATERIAL:
			case DETAIL_STEP_INPUT_MATERIAL:
				hideTitleStep(2);
				setStep(STEP_GRADE);
				break;

			default:
				super.onBackPressed();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful school pick is handled. It replaces the school and clears the grade,
		// class and cached classes that belonged to the old one.
		if(requestCode == REQ_SCHOOL && resultCode == RESULT_OK){
			school = data.getParcelableExtra("key_data");
			classes = null;
			grade = null;
			selectedClass = null;
			if(school != null){
				String[] sa;
				List<Integer> ga;
				// Grade names come from a comma-separated string and grade ids from a parallel
				// list; a null or empty source counts as empty.
				if(TextUtils.isEmpty(school.getGrades())){
					sa = new String[0];
				}else{
					sa = school.getGrades().split(",");
				}
				if(school.getGradesList() == null){
					ga = new ArrayList<>();
				}else{
					ga = school.getGradesList();
				}

				// Pairs are built up to the shorter of the two, so extra names or ids are dropped.
				// Example: names A,B,C with ids [1, 2] give grades (1, A) and (2, B).
				int max = Math.min(sa.length, ga.size());
				grades = new ArrayList<>(max);
				for(int i = 0 ; i < max ; i++){
					grades.add(new GradeData(ga.get(i), sa[i]));
				}
				// The grade list is shown first, then slot 4 gets the school name.
				setDetailStep(DETAIL_STEP_GRADE);
				showTitleStep(4, school.getSchoolname());
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}
}
