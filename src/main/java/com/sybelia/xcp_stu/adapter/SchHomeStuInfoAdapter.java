/*
 * Binds students to the same row layout as the add screen, but mirrors the selection into
 * SchHomeEditActivity.add_stu_ed as a name list instead of a counter. Static classNameList and
 * posList on SchHomeEditActivity decide which row shows a class header, and the header head-count
 * is hidden. Each row stores its position in tv_pos. The listeners parse it, edit the shared
 * select_stus, rebuild the text field from the whole selection and redraw the list.
 */
package com.sybelia.xcp_stu.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sybelia.xcp_stu.R;
import com.sybelia.xcp_stu.prim_math.activity.SchHomeEditActivity;
import com.sybelia.xcp_stu.prim_math.javabean.schHome.CommunicateStuData;
import com.sybelia.xcp_stu.utils.LogUtil;
import com.sybelia.xcp_stu.widgets.RoundAndCircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.KJBitmap;

public class SchHomeStuInfoAdapter extends BaseAdapter {
    private Context mContext = null;
    private LayoutInflater mInflater;

    private
    List<CommunicateStuData> stus;
    private
    CommunicateStuData communicateStuData = null;

    private KJBitmap kjBitmap = null;
    String id = "";
    private boolean isCheck = false;
    /**
     * The caller's list, edited in place by the listeners; add/remove use
     * CommunicateStuData.equals, while isSelect matches by user id.
     */
    private ArrayList<CommunicateStuData> select_stus;

    public SchHomeStuInfoAdapter(Context context, List<CommunicateStuData> stus, ArrayList<CommunicateStuData> select_stus) {
        mContext = context;
        this.stus = stus;
        this.select_stus = select_stus;
        mInflater = LayoutInflater.from(context);
        kjBitmap = new KJBitmap();
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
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
        // Holds the row being drawn; listeners use stus and the parsed position instead, since
        // this field changes with each getView.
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
            holder.all_select_ck = (CheckBox)convertView.findViewById(R.id.all_select_ck);
            holder.check_layout = (RelativeLayout) convertView.findViewById(R.id.check_layout);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Set before any checkbox is touched, because listeners left on a recycled view read this
        // text when setChecked fires them.
        holder.tv_pos.setText(position + "");
        boolean isSelect = false;
        for (int i = 0; i < select_stus.size(); i++) {
            if (select_stus.get(i).getUser_id().equals(communicateStuData.getUser_id())) {
                isSelect = true;
                break;
            }

        }
        // The class header is shown only on the row that first registered its class
        if (SchHomeEditActivity.classNameList.contains(communicateStuData.getClass_name())&&!SchHomeEditActivity.posList.contains(position)) {
            holder.lay_class.setVisibility(View.GONE);
            holder.view_center.setVisibility(View.GONE);
        }else {
            holder.view_center.setVisibility(View.VISIBLE);
            holder.tv_class_name.setText(communicateStuData.getClass_name());
            holder.lay_class.setVisibility(View.VISIBLE);
            // This screen shows no head-count, so the field is hidden on every header row.
            holder.tv_sum_count.setVisibility(View.GONE);
            SchHomeEditActivity.posList.add(position);
            SchHomeEditActivity.classNameList.add(communicateStuData.getClass_name());

        }
        // setChecked runs only on a mismatch, and it fires the listener left from the view's
        // previous binding, which then acts on the new position; its contains guards keep the list
        // unchanged.
        if (isSelect && !holder.select_ck.isChecked()) {
            holder.select_ck.setChecked(true);
        } else if (!isSelect && holder.select_ck.isChecked()) {
            holder.select_ck.setChecked(false);
        }
        holder.send_name.setText(communicateStuData.getReal_name());
        holder.tv_phone.setText(communicateStuData.getPhone());
        // Portraits load at 72x72 here, not 48x48 as on the add screen.
        kjBitmap.display(holder.send_stu_img, communicateStuData.getPortrait(), 72, 72);
        holder.select_ck.setVisibility(View.VISIBLE);

        holder.select_ck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                int pos = Integer.parseInt(((TextView) ((View) buttonView.getParent()).findViewById(R.id.tv_pos)).getText().toString());
                isCheck = isChecked;
                // Both branches check membership first, so duplicates are never added.
                if (isChecked) {
                    if (!select_stus.contains(stus.get(pos))) {
                        select_stus.add(stus.get(pos));
                    }
                } else {
                    if (select_stus.contains(stus.get(pos))) {
                        select_stus.remove(stus.get(pos));
                    }
                }

                // Each name is followed by "、", e.g. A and B give "A、B、"; an empty selection gives
                // "" and clears the field.
                StringBuffer buffer = new StringBuffer("");

                for (int i = 0; i < select_stus.size(); i++) {
                    buffer.append(select_stus.get(i).getReal_name() + "、");
                }
                String buf_str = buffer.toString();
                String edit_str = SchHomeEditActivity.add_stu_ed.getText().toString();

                    LogUtil.showPrint(buf_str + ".............." + edit_str);
                // Text is set only when it differs, and the cursor moves to the end so typing
                // continues after the names.
                if (!buf_str.equals(edit_str)) {
                    SchHomeEditActivity.add_stu_ed.setText(buf_str);

                    if (!TextUtils.isEmpty(buf_str)) {
                        SchHomeEditActivity.add_stu_ed.setSelection(buf_str.length());
                    }

                }
            }
        });


        // Tapping the row area leaves select_stus as it is; it only rewrites add_stu_ed from the
        // current selection and redraws the list.
        holder.check_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int pos = Integer.parseInt(((TextView) v.findViewById(R.id.tv_pos)).getText().toString());
                stus.get(pos).getUser_id();
                StringBuffer buffer = new StringBuffer("");

                for (int i = 0; i < select_stus.size(); i++) {
                    buffer.append(select_stus.get(i).getReal_name() + "、");
                }
                String buf_str = buffer.toString();
                String edit_str = SchHomeEditActivity.add_stu_ed.getText().toString();

                LogUtil.showPrint(buf_str + ".............." + edit_str);
                if (!buf_str.equals(edit_str)) {
                    SchHomeEditActivity.add_stu_ed.setText(buf_str);

                    if (!TextUtils.isEmpty(buf_str)) {
                        SchHomeEditActivity.add_stu_ed.setSelection(buf_str.length());
                    }

                }
                notifyDataSetChanged();
            }
        });

        // The old listener is removed first so the programmatic setChecked below cannot run the
        // select-all logic and add or remove a whole class.
        holder.all_select_ck.setOnCheckedChangeListener(null);
        // False as soon as one student of this row's class is missing from the selection. The
        // current row always belongs to its own class, so there is at least one student to check.
        boolean allSelect = true;
        for (int i = 0; i < stus.size(); i++) {
            if (TextUtils.equals(communicateStuData.getClass_name(), stus.get(i).getClass_name())
                    && !select_stus.contains(stus.get(i))) {
                allSelect = false;
                break;
            }
        }
        holder.all_select_ck.setChecked(allSelect);

        holder.all_select_ck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // Here tv_pos is found one level up from the select-all box, unlike the add
                // screen's two.
                int pos = Integer.parseInt(((TextView) ((View) buttonView.getParent()).findViewById(R.id.tv_pos)).getText().toString());
                String class_str= stus.get(pos).getClass_name();

                    // Checked adds every missing student of the class; unchecked removes each one
                    // of them.
                    if (isChecked){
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
                // Rebuilds the name text from the whole selection, as in the row listener.
                StringBuffer buffer = new StringBuffer("");

                for (int i = 0; i < select_stus.size(); i++) {
                    buffer.append(select_stus.get(i).getReal_name() + "、");
                }

                String buf_str = buffer.toString();
                String edit_str = SchHomeEditActivity.add_stu_ed.getText().toString();

                LogUtil.showPrint(buf_str + ".............." + edit_str);
                if (!buf_str.equals(edit_str)) {
                    SchHomeEditActivity.add_stu_ed.setText(buf_str);

                    if (!TextUtils.isEmpty(buf_str)) {
                        SchHomeEditActivity.add_stu_ed.setSelection(buf_str.length());
                    }
                }
                // Redraws so row boxes and other headers follow the class-wide change.
                notifyDataSetChanged();
            }
        });

        return convertView;
    }


    class ViewHolder {
        CheckBox all_select_ck,select_ck;
        RelativeLayout lay_class;
        TextView tv_class_name,tv_sum_count;
        View view_center;
        TextView send_name, tv_phone;
        RoundAndCircleImageView send_stu_img;
        TextView tv_pos;
        RelativeLayout check_layout;

    }
}
