/*
 * Binds a list of test tasks to list rows and reuses row views through a holder of four text views
 * kept in the view's tag. Each row shows brand and series as its title, the car id, the creation
 * time as minutes-precision text, and a colored status label chosen from the task's status code.
 */
package cn.melbemex.ebto.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.melbemex.ebto.R;
import cn.melbemex.ebto.constant.Constants;
import cn.melbemex.ebto.db.TestTask;
import cn.melbemex.ebto.ui.adapter.common.CommonAdapter;
import cn.melbemex.ebto.utils.common.DateUtil;

public class TestTaskAdapter extends CommonAdapter<TestTask> {
    /**
     * Caches the row's text views so that a recycled row skips the findViewById lookups.
     */
    private class Holder {
        public TextView txtTitle;
        public TextView txtStatus;
        public TextView txtCarId;
        public TextView txtTime;
    }

    public TestTaskAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.view_listitem_test_task, null);
            holder.txtTitle = (TextView) convertView.findViewById(R.id.txt_brand);
            holder.txtStatus = (TextView) convertView.findViewById(R.id.txt_status);
            holder.txtCarId = (TextView) convertView.findViewById(R.id.txt_carid);
            holder.txtTime = (TextView) convertView.findViewById(R.id.txt_time);
            // The holder rides on the view's tag; the else branch reads it back when the list
            // hands in a recycled row.
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // Every text and the status color are set on each call, so a recycled row never keeps the
        // previous task's values.
        TestTask item = mData.get(position);
        // Brand "A" and series "B" give the title "A B".
        holder.txtTitle.setText(item.getBrand() + " " + item.getSeries());
        holder.txtCarId.setText("车辆ID : " + item.getCarId());
        holder.txtTime.setText(DateUtil.formatDate(item.getCreateTime(), "yyyy-MM-dd HH:mm"));
        // Status 0 is tested first and reads as unfinished in orange, even if it matched the OK
        // ordinal; a value equal to that ordinal is green with no fault, and any other value is
        // red with faults.
        if (item.getStatus() == 0) {
            holder.txtStatus.setText("检测未完成");
            holder.txtStatus.setTextColor(mContext.getResources().getColor(
                    R.color.orange_theme));
        } else {
            if (item.getStatus() == Constants.TestResultStatus.OK.ordinal()) {
                holder.txtStatus.setText("检测完成-无故障");
                holder.txtStatus.setTextColor(mContext.getResources().getColor(
                        R.color.green_theme));
            } else {
                holder.txtStatus.setText("有故障");
                holder.txtStatus.setTextColor(mContext.getResources().getColor(R.color.red_theme));
            }
        }

        return convertView;
    }
}
