/*
 * Binds a list of students to rows that show name, phone, portrait and a selection checkbox,
 * grouped under class headers, and keeps a selection list shared with the caller. Rows read and
 * write static state on SchHomeAddActivity: classNameList and posList decide which row carries a
 * class header, classMap supplies header head-counts, and bottom_num_tv shows how many students
 * are chosen. Each row stores its position as text in tv_pos. The three listeners parse that text
 * to find the student, edit select_stus, update the counter and call notifyDataSetChanged so every
 * row redraws its checkboxes from the list.
 */
package com.sybelia.xcp_stu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sybelia.xcp_stu.R;
import com.sybelia.xcp_stu.prim_math.activity.SchHomeAddActivity;
import com.sybelia.xcp_stu.prim_math.javabean.schHome.CommunicateStuData;
import com.sybelia.xcp_stu.utils.LogUtil;
import com.sybelia.xcp_stu.widgets.RoundAndCircleImageView;

import java.util.List;

import org.kymjs.kjframe.KJBitmap;

public class SchHomePersonAdapter extends BaseAdapter {
    private Context mContext = null;
    private LayoutInflater mInflater;

    /**
     * Rows in display order; positions parsed from tv_pos index straight into this list.
     */
    private
    List<CommunicateStuData> stus;
    /**
     * Reassigned at the start of every getView, so it holds whichever row was drawn last; the
     * listeners therefore look students up through the parsed position rather than through this
     * field.
     */
    private
    CommunicateStuData communicateStuData = null;

    private KJBitmap kjBitmap = null;
    String id = "";

    /**
     * The caller's own list, mutated in place, so the caller sees the same selection.
     * contains/remove go through CommunicateStuData.equals, while drawing matches entries by user
     * id.
     */
    private List<CommunicateStuData> select_stus;

    public SchHomePersonAdapter(Context context, List<CommunicateStuData> stus, List<CommunicateStuData> select_stus) {
        mContext = context;
        this.stus = stus;
        this.select_stus = select_stus;
        mInflater = LayoutInflater.from(context);
        kjBitmap = new KJBitmap();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows instead of failing.
        return stus == null ? 0 : stus.size();
    }

    @Override
    public Object getItem(int position) {
        return stus == null ? null : stus.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        communicateStuData = stus.get(position);
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.view_home_person_item, null);
            holder.lay_class = (RelativeLayout) convertView.findViewById(R.id.lay_class);
            holder.tv_class_name = (TextView) convertView.findViewById(R.id.tv_class_name);
            holder.tv_sum_count= (TextView) convertView.findViewById(R.id.tv_sum_count);
            holder.view_center =  convertView.findViewById(R.id.view_center);

            holder.send_name = (TextView) convertView.findViewById(R.id.send_name);
            holder.tv_phone = (TextView) convertView.findViewById(R.id.tv_phone);
            holder.send_stu_img = (RoundAndCircleImageView) convertView.findViewById(R.id.send_stu_img);
            holder.select_ck = (CheckBox) convertView.findViewById(R.id.select_ck);
            holder.tv_pos = (TextView) convertView.findViewById(R.id.tv_pos);
            holder.check_layout = (RelativeLayout) convertView.findViewById(R.id.check_layout);
            holder.all_select_ck= (CheckBox) convertView.findViewById(R.id.all_select_ck);
            // The holder is kept as the view's tag so later recycled calls skip the findViewById
            // lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.send_name.setText(communicateStuData.getReal_name());
        holder.tv_phone.setText(communicateStuData.getPhone());
        kjBitmap.display(holder.send_stu_img, communicateStuData.getPortrait(), 48, 48);
        holder.select_ck.setVisibility(View.VISIBLE);
        // The listeners below read this text back to learn which student the row now shows, so it
        // must be written before any checkbox state is changed further down.
        holder.tv_pos.setText(position + "");

        // The class header is shown only on the row that first registered its class
        if (SchHomeAddActivity.classNameList.contains(communicateStuData.getClass_name())&&!SchHomeAddActivity.posList.contains(position)) {
            holder.lay_class.setVisibility(View.GONE);
            holder.view_center.setVisibility(View.GONE);
        }else {
            // Reached for a class not yet registered or for the row that registered it. Example:
            // rows 0–2 in class A; row 0 adds A and 0, rows 1 and 2 find A but not their own
            // position and hide the header, and a later redraw of row 0 still finds 0 in posList.
            holder.lay_class.setVisibility(View.VISIBLE);
            holder.tv_class_name.setText(communicateStuData.getClass_name());
            if (SchHomeAddActivity.classMap.containsKey(communicateStuData.getClass_name())){
                // Prefers the count from classMap, shown as "共N人"; otherwise the item's own
                // class_sum_person string is shown.
                holder.tv_sum_count.setText("共"+String.valueOf(SchHomeAddActivity.classMap.get(communicateStuData.getClass_name()))+"人");
            }else{
            holder.tv_sum_count.setText(communicateStuData.getClass_sum_person());
            }
            SchHomeAddActivity.posList.add(position);
            holder.view_center.setVisibility(View.VISIBLE);
            SchHomeAddActivity.classNameList.add(communicateStuData.getClass_name());

            // all_num counts the class's students in stus; sel_num counts, for each of them, the
            // selected entries of the same class with the same user id. Example: 3 students and 2
            // selected gives 3 vs 2, so the header box is unchecked.
            int sel_num=0;
            int all_num=0;

            for (int i =0;i<stus.size();i++){
                if (stus.get(i).getClass_name().equals(communicateStuData.getClass_name())){
                    all_num++;
                    for (int j=0;j<select_stus.size();j++){
                        if (select_stus.get(j).getClass_name().equals(communicateStuData.getClass_name())){
                            if (stus.get(i).getUser_id().equals(select_stus.get(j).getUser_id())){
                                sel_num++;
                            }
                        }
                    }
                }
            }

            if(sel_num==all_num){
                holder.all_select_ck.setChecked(true);
            }else{
                holder.all_select_ck.setChecked(false);
            }

        }

        // Row state is found by user id. The counter is refreshed only while the loop passes
        // non-matching entries, so with an empty selection the loop body never runs and the
        // counter keeps the value the listeners last gave it.
        boolean isSelect = false;
        for (int i = 0; i < select_stus.size(); i++) {
            if (select_stus.get(i).getUser_id().equals(communicateStuData.getUser_id())) {
                isSelect = true;
                break;
            } else {
                if (select_stus.size() == 0) {
                    SchHomeAddActivity.bottom_num_tv.setVisibility(View.GONE);
                } else {
                    SchHomeAddActivity.bottom_num_tv.setVisibility(View.VISIBLE);
                }
                SchHomeAddActivity.bottom_num_tv.setText("已选\n" + String.valueOf(select_stus.size()) + "个");
            }
        }
        // The box is changed only when it disagrees with the list. The listener still attached
        // from the view's previous binding then fires, reads the already updated tv_pos, and its
        // contains checks leave select_stus unchanged.
        if (isSelect && !holder.select_ck.isChecked()) {
            holder.select_ck.setChecked(true);
        } else if (!isSelect && holder.select_ck.isChecked()) {
            holder.select_ck.setChecked(false);
        }

        holder.select_ck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // tv_pos is looked up under the checkbox's direct parent, so both must share that
                // parent in the layout.
                int pos = Integer.parseInt(((TextView) ((View) buttonView.getParent()).findViewById(R.id.tv_pos)).getText().toString());

                SchHomeAddActivity.bottom_num_tv.setVisibility(View.VISIBLE);

                // Guarded by contains, so a student is never added twice or removed when absent.
                if (isChecked && !select_stus.contains(stus.get(pos))) {
                    LogUtil.showPrint("添加一个");
                    select_stus.add(stus.get(pos));
                    SchHomeAddActivity.bottom_num_tv.setText("已选\n" + String.valueOf(select_stus.size()) + "个");
                } else if (!isChecked && select_stus.contains(stus.get(pos))) {
                    LogUtil.showPrint("减少一个");
                    select_stus.remove(stus.get(pos));
                    SchHomeAddActivity.bottom_num_tv.setText("已选\n" + String.valueOf(select_stus.size()) + "个");

                    if (select_stus.size() == 0) {
                        SchHomeAddActivity.bottom_num_tv.setVisibility(View.GONE);
                    } else {
                        SchHomeAddActivity.bottom_num_tv.setVisibility(View.VISIBLE);
                    }
                }
                // Redraws all rows so the class header's select-all box and the other rows reflect
                // the change.
                notifyDataSetChanged();
            }
        });

        // Tapping the row area flips the student's membership whatever the box shows; tv_pos must
        // lie inside check_layout for this lookup.
        holder.check_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = Integer.parseInt(((TextView) v.findViewById(R.id.tv_pos)).getText().toString());

                SchHomeAddActivity.bottom_num_tv.setVisibility(View.VISIBLE);

                if (!select_stus.contains(stus.get(pos))) {
                    LogUtil.showPrint("添加一个");
                    select_stus.add(stus.get(pos));
                    SchHomeAddActivity.bottom_num_tv.setText("已选\n" + String.valueOf(select_stus.size()) + "个");
                } else if (select_stus.contains(stus.get(pos))) {
                    LogUtil.showPrint("减少一个");
                    select_stus.remove(stus.get(pos));
                    SchHomeAddActivity.bottom_num_tv.setText("已选\n" + String.valueOf(select_stus.size()) + "个");
                    if (select_stus.size() == 0) {
                        SchHomeAddActivity.bottom_num_tv.setVisibility(View.GONE);
                    } else {
                        SchHomeAddActivity.bottom_num_tv.setVisibility(View.VISIBLE);
                    }
                }
                notifyDataSetChanged();
            }
        });
        holder.all_select_ck.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                // The select-all box sits two levels below the view holding tv_pos.
                int pos = Integer.parseInt(((TextView) ((View) view.getParent().getParent()).findViewById(R.id.tv_pos)).getText().toString());
                String class_str= stus.get(pos).getClass_name();

                // A click listener runs after the box has toggled, so this reads the new state.
                // Checked adds every missing student of the class; unchecked removes each of them,
                // e.g. class A with 3 students and 1 selected goes to 3 or to 0.
                if (((CheckBox) view).isChecked()){
                    for (int i=0;i<stus.size();i++){
                        if (class_str.equals(stus.get(i).getClass_name())){
                            if (!select_stus.contains(stus.get(i))) {
                                select_stus.add(stus.get(i));
                            }
                        }
                    }

                }else{
                    for (int i =0;i<stus.size();i++){
                        if (class_str.equals(stus.get(i).getClass_name())){
                            select_stus.remove(stus.get(i));
                        }
                    }
                }
                // The counter is hidden when nothing is selected.
                SchHomeAddActivity.bottom_num_tv.setText("已选\n" + String.valueOf(select_stus.size()) + "个");
                if (select_stus.size() == 0) {
                    SchHomeAddActivity.bottom_num_tv.setVisibility(View.GONE);
                } else {
                    SchHomeAddActivity.bottom_num_tv.setVisibility(View.VISIBLE);
                }

                    notifyDataSetChanged();
            }
        });

        return convertView;
    }


    /**
     * Views found once per inflated row and reused on recycling.
     */
    class ViewHolder {
        RelativeLayout lay_class;
        TextView tv_class_name,tv_sum_count;
        View view_center;
        TextView send_name, tv_phone;
        RoundAndCircleImageView send_stu_img;
        CheckBox select_ck,all_select_ck;
        TextView tv_pos;
        RelativeLayout check_layout;

    }
}
