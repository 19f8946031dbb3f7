/*
 * Backs an Android list of standing drugs with a list the adapter owns, which addData replaces and
 * deleteItem shrinks, each notifying observers so the list redraws. getView binds each entry's
 * nested goods record to a recycled row, caching the row's child views in a ViewHolder kept as the
 * row's tag.
 */
package com.bellalia.mediecinelibraryrealize.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellalia.common.media.net.CustomImagerLoader;
import com.bellalia.common.utils.CommonUtils;
import com.bellalia.mediecinelibraryrealize.R;
import com.bellalia.mediecinelibraryrealize.model.results.StandingDrugResponse;
import com.bellalia.mediecinelibraryrealizedoctor.entity.DrugData;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class StandingDrugAdapter extends BaseAdapter {
    /**
     * Starts empty and is never reassigned, so getCount is zero until addData supplies entries.
     */
    private List<StandingDrugResponse.Data> mDataList = new ArrayList<>();
    private Context mContext;
    public StandingDrugAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Replaces rather than appends: the old entries are cleared first, and a null argument leaves
     * the list empty.
     */
    public void addData(List<StandingDrugResponse.Data> datas) {
        this.mDataList.clear();
        if(datas != null) mDataList.addAll(datas);
        notifyDataSetChanged();
    }

    //删除单个
    public void deleteItem(String id){
        // Only the first entry whose id matches is removed; observers are notified even when
        // nothing matched, but not when the list was already empty.
        if(  mDataList != null && mDataList.size()>0 ){
            for(int i=0 ; i<mDataList.size() ;i++){
                if ( id.equals( mDataList.get(i).id) ) {
                    mDataList.remove( mDataList.get(i) );
                    break;
                }
            }
            notifyDataSetChanged();
        }
    }



    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return  mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift after a deletion instead of staying tied to
        // an entry.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no row can be reused, so one is inflated and its child views
        // are looked up once and stored in the tag for later calls.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_stanging_drug, null);
            holder = new ViewHolder();
            holder.ivPicture = (ImageView) convertView.findViewById(R.id.ivPicture);
            holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
            holder.tvSpecification = (TextView) convertView.findViewById(R.id.tvSpecification);
            holder.tvCompany = (TextView) convertView.findViewById(R.id.tvCompany);
            holder.iv_no_sale = (ImageView) convertView.findViewById(R.id.iv_no_sale);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        StandingDrugResponse.Data  standingDrug = mDataList.get(position);
        DrugData  drug;

        // An entry without goods still gets a row, cleared in the else branch.
        if( standingDrug != null && standingDrug.goods != null){
            drug = standingDrug.goods;

            final String imageUrl = drug.imageUrl;
            String name = drug.title;

            String specification = drug.specification;
            String packSpecification = drug.packSpecification;
            String company = drug.manufacturer;
            int valid = drug.valid;

            holder.tvName.setText(name);
            holder.tvCompany.setText(company);

            // An empty specification shows the placeholder alone, without the pack specification.
            if (TextUtils.isEmpty(specification)) {
                holder.tvSpecification.setText("无");
            } else {
                try {
                    byte[] byt = specification.getBytes("GBK");
                    // Length is measured in GBK bytes, where a Chinese character takes two, so six
                    // Chinese characters (12 bytes) fit whole while seven (14 bytes) go to the
                    // shortening branch.
                    if (byt.length <= 12) {
                        holder.tvSpecification.setText(specification+"  "+packSpecification);
                    } else {
                        // The shortened specification is built with a limit of 11 GBK bytes, then
                        // gets an ellipsis before the pack specification.
                        String subName = CommonUtils.getSubString(specification, 11, "GBK") + "...";
                        holder.tvSpecification.setText(subName+"  "+packSpecification);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            //图片展示
            CustomImagerLoader.getInstance().loadImage(holder.ivPicture, imageUrl, R.drawable.image_download_fail_icon,
                    R.drawable.image_download_fail_icon);

            //是否售完
            if( valid==0){
                // A valid value of 0 hides the sold-out marker; any other value shows it.
                holder.iv_no_sale.setVisibility(View.GONE);
            }else{
                holder.iv_no_sale.setVisibility(View.VISIBLE);
            }

        } else {
            // A recycled row may still hold another drug's text, image and marker, so each is
            // reset here.
            holder.tvName.setText("");
            holder.tvSpecification.setText("");
            holder.tvCompany.setText("");
            holder.ivPicture.setImageDrawable(null);
            holder.iv_no_sale.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Holds the child views found at inflation so rebinding a recycled row skips findViewById.
     */
    private class ViewHolder {
        ImageView ivPicture;
        TextView tvName;
        TextView tvSpecification;
        TextView tvCompany;
        ImageView iv_no_sale;
    }
}
