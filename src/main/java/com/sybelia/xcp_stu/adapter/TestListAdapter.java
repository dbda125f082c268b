/*
 * Shows each test's name and wrong-answer count in a list, with the first row drawn in a highlight
 * colour and every other row in grey.
 */
package com.sybelia.xcp_stu.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sybelia.xcp_stu.R;
import com.sybelia.xcp_stu.javabean.menu.StudentSituationTest;

import java.util.List;

public class TestListAdapter extends BaseAdapter {
    private Context mContext = null;
    private LayoutInflater mInflater;
    private List<StudentSituationTest> tests;

    public TestListAdapter(Context context, List<StudentSituationTest> tests) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        this.tests = tests;
    }

    @Override
    public int getCount() {
        // A null list shows zero rows.
        return tests == null ? 0 : tests.size();
    }

    @Override
    public Object getItem(int position) {
        return tests == null ? null : tests.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Reassigned on every getView and holds the last row drawn.
     */
    StudentSituationTest studentSituationTest = null;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        studentSituationTest = tests.get(position);
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.view_situation_list_item, null);
            holder.test_name = (TextView) convertView.findViewById(R.id.test_name);
            holder.test_number = (TextView) convertView.findViewById(R.id.test_number);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Row 0 gets #21B5B4 and the rest #555555. Both branches set colours, because a recycled
        // view may still carry the highlight from row 0.
        if(position == 0){
            holder.test_name.setTextColor(Color.parseColor("#21B5B4"));
            holder.test_number.setTextColor(Color.parseColor("#21B5B4"));

        }else{
            holder.test_name.setTextColor(Color.parseColor("#555555"));
            holder.test_number.setTextColor(Color.parseColor("#555555"));

        }
        holder.test_name.setText(studentSituationTest.getTest_name());
        holder.test_number.setText(studentSituationTest.getWrong_count());
        return convertView;
    }

    /**
     * Caches the two text views per inflated row.
     */
    class ViewHolder {
        TextView test_name, test_number;
    }
}
