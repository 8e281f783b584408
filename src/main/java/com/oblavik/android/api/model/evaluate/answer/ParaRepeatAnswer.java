/*
 * Stores a learner's raw evaluation result string, with the model and answer type passed to the
 * base answer.
 */
package com.oblavik.android.api.model.evaluate.answer;

import com.oblavik.android.api.model.evaluate.BaseModel;

public class ParaRepeatAnswer extends BaseAnswer {

	String para_repo = "";
	
	public ParaRepeatAnswer(BaseModel commonModel , int type, String para_repo) {
		super(commonModel, type);
		this.para_repo =  para_repo;
	}
}
