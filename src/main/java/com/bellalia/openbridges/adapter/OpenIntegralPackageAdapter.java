/*
 * Renders a list of point amounts as selectable cells. getView binds each string from the
 * inherited data set into a recycled row. It styles the row by comparing its position with the
 * index stored through setSeclection. The unit set through setUnit decides whether a points suffix
 * is appended to the label.
 */
package com.bellalia.openbridges.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellalia.openbridges.R;

public class OpenIntegralPackageAdapter extends BaseAdapter<String> {

    private ViewHolder holder;
    /**
     * Selected row index; -1 matches no position, so nothing is highlighted until a selection is
     * set.
     */
    private int clickTemp = -1;
    private Context mContext;
    private String unit;

    /**
     * Only stores the index; the highlight moves when rows are next bound by getView.
     */
    public void setSeclection(int position) {
        clickTemp = position;
    }
    public void setUnit(String unit) {
        this.unit = unit;
    }

    public OpenIntegralPackageAdapter(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    @SuppressLint("InflateParams")
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated and its child views cached in a holder tag only when no recycled
        // view is passed in; recycled views reuse the tagged holder.
        if (convertView == null) {
            // 获得ViewHolder对象
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.openintegral_item_layout, null);
            holder.tv_integral = (TextView) getViewById(convertView, R.id.tv_integral);
            holder.grid_lay = (LinearLayout) getViewById(convertView, R.id.grid_lay);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        String integral = dataSet.get(position);

        // With no unit set, the points suffix is appended, e.g. "100" shows as "100积分"; any
        // non-null unit leaves the raw value.
        if (unit == null) {
            holder.tv_integral.setText(integral + "积分");
        } else {
            holder.tv_integral.setText(integral);
        }

        holder.integral = integral;
        if (clickTemp == position) {
            holder.grid_lay.setBackgroundResource(R.drawable.open_corner_blue_line);
            holder.tv_integral.setTextColor(mContext.getResources().getColor(R.color.theme_color));
        } else {
            holder.grid_lay.setBackgroundResource(R.drawable.open_integralgridview_bg);
            holder.tv_integral.setTextColor(mContext.getResources().getColor(R.color.color_333333));
        }
        return convertView;
    }

    public class ViewHolder {
        TextView tv_integral;
        LinearLayout grid_lay;
        public String integral;
    }
}
