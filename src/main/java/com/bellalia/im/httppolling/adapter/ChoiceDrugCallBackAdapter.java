/*
 * Binds each MedicineInfo in the inherited dataSet to a list row that shows its image, title,
 * specification and a plus/minus counter. getView reads and writes the shared dataSet. A counter
 * change writes the new count back into the item. A count of zero removes the row and, if the list
 * is then empty, calls the listIsNull hook. resetData replaces dataSet and redraws, and image URLs
 * are built from the "ip" and "session" entries of the config map read once in the constructor.
 */
package com.bellalia.im.httppolling.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellalia.community.adapter.BaseAdapter;
import com.bellalia.common.media.utils.ImageUtil;
import com.bellalia.medicine.common.utils.MedicineApplication;
import com.bellalia.common.media.net.CustomImagerLoader;
import com.bellalia.medicine.view.AddAndSubView;
import com.bellalia.mediecinelibraryrealizedoctor.entity.MedicineInfo;
import com.bellalia.yhzj.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 选择药品弹出框回调Adapter
 */
public class ChoiceDrugCallBackAdapter extends BaseAdapter<MedicineInfo> {

    private Context context;
    /**
     * Holder of the row being bound. It is reassigned on every getView call, so a listener that
     * fires later must not read it.
     */
    private ViewHolder holder;
    /**
     * Config map read once at construction. Only its "ip" and "session" entries are used, to build
     * image URLs.
     */
    private HashMap<String, String> maps;

    public ChoiceDrugCallBackAdapter(Context context) {
        super(context);
        this.context = context;
        maps = MedicineApplication.getMapConfig();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A null convertView means there is no recycled row, so one is inflated and its views are
        // cached in a ViewHolder tag. Otherwise the tagged holder is reused.
        if (convertView == null) {

            holder = new ViewHolder();

            convertView = LayoutInflater.from(context).inflate(R.layout.choice_drug_callback_item, null);
            holder.total_txt = getViewById(convertView, R.id.total_txt);
            holder.drug_name_txt = getViewById(convertView, R.id.drug_name_txt);
            holder.durg_img = getViewById(convertView, R.id.durg_img);
            holder.subview_add = getViewById(convertView, R.id.subview_add);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final MedicineInfo item = dataSet.get(position);

        if (item != null) {
            // Prefers goods$image and falls back to goods$image_url. With neither, the row shows
            // the failure drawable.
            String url = item.goods$image;
            if(TextUtils.isEmpty(url)){
                url = item.goods$image_url;
            }

            if (!TextUtils.isEmpty(url)) {

                url = ImageUtil.getUrl(url, maps.get("ip"), maps.get("session"), 1);

                CustomImagerLoader.getInstance().loadImage(holder.durg_img, url);
            } else {
                holder.durg_img.setImageResource(com.bellalia.live.R.drawable.image_download_fail_icon);
            }

            //药品名
            if (!TextUtils.isEmpty(item.title)) {
                holder.drug_name_txt.setText(item.title);
            } else {
                // Cleared explicitly because a recycled row may still show the previous item's
                // title.
                holder.drug_name_txt.setText("");
            }
            holder.total_txt.setText(item.getDrugSpec());

            holder.subview_add.setButtonLayoutParm(34, 34);
            holder.subview_add.setViewListener();
            holder.subview_add.setButtonBgResource(R.drawable.imports, R.drawable.addpress);


            // Only items with a positive count show the counter. A count of zero or below hides
            // it.
            if (item.getNum() > 0) {
                holder.subview_add.setSubVisiAble();
                holder.subview_add.setVisibility(View.VISIBLE);
                holder.subview_add.setNum(item.getNum());
                // Captures this row's holder, because the holder field will point at another row
                // by the time the listener fires.
                final ViewHolder rowHolder = holder;

                holder.subview_add.setOnNumChangeListener(new AddAndSubView.OnNumChangeListener() {
                    @Override
                    public void onNumChange(View view, int num) {
                        //数量变化
                        if (item != null) {
                            // The new count is stored only while the item's count is non-negative.
                            // The counter then shows item.num, which stays unchanged otherwise.
                            if (item.num >= 0) {
                                item.num = num;
                                dataSet.set(position, item);
                            }
                        }
                        //更新显示数量
                        rowHolder.subview_add.setNum(item.num);

                        if (num > 0) {

                            rowHolder.subview_add.setVisibility(View.VISIBLE);
                            rowHolder.subview_add.setSubVisiAble();
                        } else {
                            // A count of zero or below drops the row at this position. If that
                            // empties the list, listIsNull lets a subclass react.
                            dataSet.remove(position);
                            if (dataSet.size() <= 0) {

                                listIsNull();
                            }
                        }
                        // Redraws all rows so that positions and counters match the changed
                        // dataSet.
                        notifyDataSetChanged();
                    }
                });

            } else {
                holder.subview_add.setVisibility(View.GONE);
            }


        }

        return convertView;
    }


    @Override
    public void resetData(List<MedicineInfo> mList) {
        // Null or empty input gives a fresh empty list. Otherwise the caller's list itself becomes
        // dataSet, so counter removals also change that list.
        if (mList == null || mList.isEmpty()) {
            dataSet = new ArrayList<MedicineInfo>();
        } else {
            dataSet = mList;
        }
        notifyDataSetChanged();
    }

    public class ViewHolder {

        //药品名
        TextView drug_name_txt;
        //规格
        TextView total_txt;
        //图片
        ImageView durg_img;

        AddAndSubView subview_add;
    }

    /**
     * Empty hook, called when the counter removes the last item. Override it to react to an empty
     * selection.
     */
    public void listIsNull() {

    }

}
