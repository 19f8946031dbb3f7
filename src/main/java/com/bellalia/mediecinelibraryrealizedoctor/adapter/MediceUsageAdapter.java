/*
 * Lists a medicine's usage options as selectable text chips, with each entry's isCheck flag
 * marking the choice. getView formats each GoodsUsagesGoods into a usage line, writes it back to
 * the entry's usageDes and styles the chip by isCheck. A tap that CommonUtils.isFastClick(200L)
 * does not flag clears the other entries, flips the tapped one and redraws. getCheckedUsage then
 * returns the checked entry, or the first entry when none is checked.
 */
package com.bellalia.mediecinelibraryrealizedoctor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bellalia.common.utils.CommonUtils;
import com.bellalia.mediecinelibraryrealizedoctor.R;
import com.bellalia.mediecinelibraryrealizedoctor.entity.GoodsUsagesGoods;

import java.util.List;

public class MediceUsageAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Kept by reference. The adapter changes the entries' isCheck and usageDes fields in place.
     */
    private List<GoodsUsagesGoods> mList;

    public MediceUsageAdapter(Context context,List<GoodsUsagesGoods> list) {
        this.mContext = context;
        this.mList = list;
    }

    public void setList(List<GoodsUsagesGoods> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size() ;
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup parent) {
        final ViewHolder holder;
        if(view == null){
            holder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.item_chose_medice_usage , null);
            holder.usage_txt = (TextView) view.findViewById(R.id.usage_txt);

            view.setTag(holder);
        }else{
            holder = (ViewHolder) view.getTag();
        }
        final TextView usage_txt = holder.usage_txt;
        final GoodsUsagesGoods goodsUsagesGoods = mList.get(i);
        if(goodsUsagesGoods != null){
            StringBuilder s = new StringBuilder("");
            String quantity = goodsUsagesGoods.quantity;
            String psdNumber = "" + goodsUsagesGoods.patients;
            int number = goodsUsagesGoods.period.number;
            String unit = goodsUsagesGoods.period.unit;
            String times = goodsUsagesGoods.times;
            String u = goodsUsagesGoods.period.medieUnit;
            //支持不同的单位展示
            String quantityUnitString = "";
            // A null or empty unit becomes an empty string, so nothing follows the quantity.
            if (!TextUtils.isEmpty(u)) {
                quantityUnitString = u;
            }
            // After the patients text and two spaces, number 1, unit 日, times 3, quantity 2 and
            // unit 片 yield 1日3次  每次2片.
            s.append(psdNumber + "  ").append(number).append(unit).append(times).append("次  每次").append(quantity).append(quantityUnitString);

            //一日3次   每次2片
            holder.usage_txt.setText(s.toString());
            goodsUsagesGoods.usageDes = s.toString();
        }

        holder.usage_txt.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if(!CommonUtils.isFastClick(200L)){
                            resetUsage(goodsUsagesGoods);
                            // resetUsage skips the tapped entry, so its flag is still the old one
                            // here. The toggle therefore lets a second tap uncheck it, leaving
                            // nothing checked.
                            if(goodsUsagesGoods.isCheck){
                                goodsUsagesGoods.isCheck = false;
                            }else{
                                goodsUsagesGoods.isCheck = true;
                            }
                            // Redraws all rows so the chips cleared by resetUsage lose their
                            // selected style too.
                            notifyDataSetChanged();
                        }

                    }
                }
        );
        // Both branches set background and colour, because a recycled chip may still carry the
        // other style.
        if(goodsUsagesGoods.isCheck){
            holder.usage_txt.setBackgroundResource(R.drawable.bg_usage_s);
            holder.usage_txt.setTextColor(Color.WHITE);
        }else{
            holder.usage_txt.setBackgroundResource(R.drawable.bg_usage_n);
            holder.usage_txt.setTextColor(Color.parseColor("#666666"));
        }
        return view;
    }

    class ViewHolder {
        TextView usage_txt;
    }

    public void resetUsage(GoodsUsagesGoods goodsUsagesGoods){
        if(mList != null && !mList.isEmpty()){
            for(int i = 0; i < mList.size(); i++){
                GoodsUsagesGoods g = mList.get(i);
                // Compares with equals, so every entry equal to the tapped one keeps its flag.
                if(!goodsUsagesGoods.equals(g)){
                    g.isCheck = false;
                }
            }
        }
    }

    public GoodsUsagesGoods getCheckedUsage(){
        if(mList != null && !mList.isEmpty()){
            GoodsUsagesGoods goodsUsagesGoods = null;
            // Stops at the first checked entry in list order.
            for(int i = 0; i < mList.size(); i++){
                GoodsUsagesGoods g = mList.get(i);
                if(g.isCheck){
                    goodsUsagesGoods = g;
                    break;
                }
            }
            // With none checked, the first entry is the default. A null or empty list returns
            // null.
            if(goodsUsagesGoods == null){//取第一个
                goodsUsagesGoods = mList.get(0);
            }
            return  goodsUsagesGoods;

        }

        return null;
    }

}
