/*
 * Builds one tab of the class study overview as a bare ListView. The "pos" argument picks a mode,
 * the students come from the host activity's "bean" extra, and the mode string is passed to
 * ClassStudyInfoFragmentAdapter.
 */
package com.sybelia.xcp_stu.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.sybelia.xcp_stu.adapter.ClassStudyInfoFragmentAdapter;
import com.sybelia.xcp_stu.javabean.menu.UnitClassDataResult;
import com.sybelia.xcp_stu.javabean.menu.UnitClassSituation;

import java.util.ArrayList;
import java.util.List;

/**
 * 班级学习概况的一页：参数"pos"是标签(星标学生/全部学生/排行榜)，
 * 学生来自宿主界面的"bean"(UnitClassDataResult)
 */
public class ClassStudyInfoFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		String pos = getArguments().getString("pos");
		// Any pos other than 星标学生 or 排行榜, including a missing one, falls back to "all".
		String classStr = "all";
		if ("星标学生".equals(pos)) {
			classStr = "star";
		} else if ("排行榜".equals(pos)) {
			classStr = "rank";
		}
		List<UnitClassSituation> data = new ArrayList<UnitClassSituation>();
		UnitClassDataResult result = (UnitClassDataResult) getActivity().getIntent().getSerializableExtra("bean");
		if (result != null) {
			for (UnitClassSituation situation : result.getUnitClassSituations()) {
				// Only star mode filters, keeping students whose focused value is exactly "true".
				// The all and rank modes keep every student in the order received.
				if (!"star".equals(classStr) || "true".equals(situation.getFocused())) {
					data.add(situation);
				}
			}
		}
		ListView listView = new ListView(getActivity());
		listView.setAdapter(new ClassStudyInfoFragmentAdapter(getActivity(), data, classStr));
		return listView;
	}
}
