/*
 * Presents one list in two sections: category header rows (Pharmacological.Data) first, then
 * medicine rows, with positions below the header count mapping to headers and the rest offset into
 * the medicine list. Each medicine row shows name, shortened specification, picture and a star;
 * tapping the star sends the drug id and row position to the SetStandingDrugInterface as an add or
 * a delete, and tapping the row opens a detail dialog. Callers fill the two lists through the add
 * methods, and can redraw a single visible row in place with updateSingleRow. The context must be
 * an Activity, because each medicine row casts it to build the detail dialog.
 */
package com.bellalia.mediecinelibraryrealizedoctor.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellalia.common.media.net.CustomImagerLoader;
import com.bellalia.common.utils.CommonUtils;
import com.bellalia.medicine.common.utils.ToastUtils;
import com.bellalia.mediecinelibraryrealizedoctor.R;
import com.bellalia.mediecinelibraryrealizedoctor.activity.GetMedieDetaiInfo;
import com.bellalia.mediecinelibraryrealizedoctor.entity.MedicineInfo;
import com.bellalia.mediecinelibraryrealizedoctor.entity.Pharmacological;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class ChoiceMedicineSetStangDrugAdapter extends BaseAdapter {

    /**
     * Medicine rows; addData and addEntityAndDrug replace them, addMediciePageData appends to
     * them.
     */
    private List<MedicineInfo> mMedicineInfoList = new ArrayList<>();
    /**
     * Header rows shown before all medicine rows; only addEntityAndDrug changes them, so addData
     * leaves earlier headers in place.
     */
    private List<Pharmacological.Data> mEntityList = new ArrayList<>();
    private Context             mContext;
    /**
     * Called on every star tap without a null check, so it has to be supplied.
     */
    private SetStandingDrugInterface mInterface ;

    public ChoiceMedicineSetStangDrugAdapter(Context mContext , SetStandingDrugInterface mInterface){
        this.mContext = mContext;
        this.mInterface = mInterface;
    }

    public void addData(List<MedicineInfo> medicineInfoList ){
        this.mMedicineInfoList.clear();
        this.mMedicineInfoList.addAll(medicineInfoList);
        notifyDataSetChanged();
    }

    /**
     * Both lists are cleared and refilled with the given elements, so headers and medicines are
     * replaced together in one refresh.
     */
    public void addEntityAndDrug(List<MedicineInfo> medicineInfoList , List<Pharmacological.Data> mEntityList){
        mMedicineInfoList.clear();
        this.mEntityList.clear();
        this.mEntityList.addAll(mEntityList);
        this.mMedicineInfoList.addAll(medicineInfoList);
        notifyDataSetChanged();
    }

    /**
     * Appends a further page after the existing rows, keeping the headers as they are.
     */
    public void addMediciePageData(List<MedicineInfo> medicineInfoList ){
        this.mMedicineInfoList.addAll(medicineInfoList);
        notifyDataSetChanged();
    }

    public List<MedicineInfo> getMedicineInfoList(){
        // The field is only assigned at its declaration, so this returns the adapter's live list;
        // changing it changes the rows without a refresh.
        return mMedicineInfoList == null ? new ArrayList<MedicineInfo>() : mMedicineInfoList;
    }

    public int getParentsSize(){
        return mEntityList == null  ? 0 : mEntityList.size();
    }

    @Override
    public int getCount() {
        // Headers plus medicines, e.g. 2 headers and 5 drugs give 7 rows.
        return mMedicineInfoList.size() + mEntityList.size();
    }

    @Override
    public Object getItem(int i) {
        if(i < mEntityList.size() ){
            return mEntityList.get(i);
        }else {
            // A position past the end falls back to the first medicine instead of indexing out of
            // range; e.g. with 2 headers, position 3 gives medicine 1.
            if (i - mEntityList.size() >= mMedicineInfoList.size()) {
                return mMedicineInfoList.get(0);
            } else {
                return mMedicineInfoList.get(i - mEntityList.size());
            }
        }
    }

    @Override
    public long getItemId(int i) {
        // Ids equal positions, which updateSingleRow relies on to find a row.
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_set_stand_drug, null);
            viewHolder = new ViewHolder();
            viewHolder.ivPicture = (ImageView) view.findViewById(R.id.ivPicture);
            viewHolder.ivSelected = (ImageView) view.findViewById(R.id.ivSelected);
            viewHolder.tvName = (TextView) view.findViewById(R.id.tvName);
            viewHolder.tvSpecification = (TextView) view.findViewById(R.id.tvSpecification);
            viewHolder.tvCompany = (TextView) view.findViewById(R.id.tvCompany);
            viewHolder.vAll = (RelativeLayout) view.findViewById(R.id.vAll);
            viewHolder.ll_childern = (LinearLayout) view.findViewById(R.id.vChlidren);
            viewHolder.ll_diviver = (LinearLayout) view.findViewById(R.id.vDiviver);
            viewHolder.ll_parent = (LinearLayout) view.findViewById(R.id.ll_parent);
            viewHolder.tv_department = (TextView) view.findViewById(R.id.tv_department);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // A recycled view may come from either section, so each branch sets the visibility of all
        // three containers.
        if(position < mEntityList.size() ){
            Pharmacological.Data  data = (Pharmacological.Data) getItem(position);
            viewHolder.tv_department.setText(data.name);
            viewHolder.ll_parent.setVisibility(View.VISIBLE);
            viewHolder.ll_childern.setVisibility(View.GONE);
            viewHolder.ll_diviver.setVisibility(View.GONE);
        }else{
            viewHolder.ll_parent.setVisibility(View.GONE);
            viewHolder.ll_childern.setVisibility(View.VISIBLE);
            // The divider appears only on the first medicine row, e.g. position 2 when there are 2
            // headers.
            if(position == mEntityList.size() ){
                viewHolder.ll_diviver.setVisibility(View.VISIBLE);
            }else{
                viewHolder.ll_diviver.setVisibility(View.GONE);
            }
            final  MedicineInfo medicineInfo = (MedicineInfo) getItem(position);
            if(medicineInfo == null ){
                return view ;
            }
            final   String pictureUrl = medicineInfo.goods$image_url;
            String name = medicineInfo.title;
            String specification = medicineInfo.goods$specification;
            String mPackSpecfication = medicineInfo.goods$pack_specification;
            String company = medicineInfo.goods$manufacturer;
            final boolean isSetted = medicineInfo.is_doctor_cb;


            viewHolder.tvName.setText(name);
            viewHolder.tvCompany.setText(company);
            if (TextUtils.isEmpty(specification)) {
                viewHolder.tvSpecification.setText("无");
            } else {
                try {
                    // Length is counted in GBK bytes, where a Chinese character takes two, so 12
                    // bytes is six Chinese or twelve ASCII characters; longer text is cut to 11
                    // bytes and "..." is added before the pack specification.
                    int length = specification.getBytes("GBK").length;
                    if (length <= 12) {
                        viewHolder.tvSpecification.setText(specification + "  " + mPackSpecfication);
                    } else {
                        String prefix = CommonUtils.getSubString(specification, 11, "GBK");
                        prefix += "...";
                        viewHolder.tvSpecification.setText(prefix + "  " + mPackSpecfication);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The same drawable serves as placeholder and as error image.
            CustomImagerLoader.getInstance().loadImage(viewHolder.ivPicture, pictureUrl, R.drawable.image_download_fail_icon, R.drawable.image_download_fail_icon);

            // The star reflects is_doctor_cb as it was when this row was bound.
            if (isSetted) {
                viewHolder.ivSelected.setBackgroundResource(R.drawable.star_gr);
            } else {
                viewHolder.ivSelected.setBackgroundResource(R.drawable.no_pared);
            }

            // The listener is replaced on every bind so it captures this row's medicine and
            // position rather than those of the row the view showed before.
            viewHolder.ivSelected.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Any nonzero valid value blocks the change with a toast; only 0 lets it
                    // through.
                    if(medicineInfo.valid != 0){
                        ToastUtils.showToast(mContext , "该药品已被禁用，请重新选择");
                    }else {
                        String goodId = medicineInfo.goodId;
                        // The flag is read at click time; this adapter never changes it, so the
                        // star redraws only after the data changes or updateSingleRow is called.
                        if (!medicineInfo.is_doctor_cb) {
                            // The position counts header rows too, so it is not an index into the
                            // medicine list.
                            mInterface.addDrug(goodId, position);
                        } else {
                            mInterface.deleteDrug(goodId, position);
                        }
                    }

                }
            });
            // A new detail helper is built on each bind, and the cast throws if the context is not
            // an Activity.
            final GetMedieDetaiInfo info = new GetMedieDetaiInfo((Activity) mContext,medicineInfo);
            viewHolder.vAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    info.ShowDialog();
                }
            });
        }
        return view;
    }

    private class ViewHolder {
        RelativeLayout vAll;
        ImageView ivPicture;
        ImageView ivSelected;
        TextView tvName;
        TextView tvSpecification;
        TextView tvCompany;
        LinearLayout ll_childern ;
        LinearLayout ll_diviver ;
        LinearLayout ll_parent ;
        TextView tv_department ;
    }

    /**
     * Scans only the visible rows and rebinds the matching child view in place without
     * notifyDataSetChanged; since ids are positions, id 12 with the first visible position 10
     * rebinds child 2.
     */
    public void updateSingleRow(ListView lv, long id) {
        if (lv != null) {
            int start = lv.getFirstVisiblePosition();
            for (int i = start; i <= lv.getLastVisiblePosition(); i++)
                if (id == lv.getItemIdAtPosition(i)) {
                    View view = lv.getChildAt(i - start);
                    getView(i, view, lv);
                }
        }
    }
}
