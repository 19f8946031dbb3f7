/*
 * Renders MedicineInfo rows in item_union_drug through the QuickRecyclerAdapter base, with
 * supplier, spec, title, manufacturer, image, a quantity editor and a collect star. Quantities are
 * read from drugIdNumMap by goodId on every bind, and edits are written into the MedicineInfo and
 * reported through DrugSelectCountChangeListener. Tapping the title or image opens
 * DrugDetailActivity. Tapping the star posts an add or remove request, then updates the star and
 * is_doctor_cb from the reply and posts a DrugEventType on EventBus. The context must be a
 * BaseActivity, because the collect request casts it to show and close a loading dialog.
 */
package com.bellalia.mediecinelibraryrealizedoctor.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bellalia.common.adapter.quickutil.QuickRecyclerAdapter;
import com.bellalia.common.adapter.quickutil.QuickRecyclerHolder;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.common.widget.CustomDialog;
import com.bellalia.medicine.common.utils.ToastUtils;
import com.bellalia.medicine.config.UserInfo;
import com.bellalia.mediecinelibraryrealizedoctor.R;
import com.bellalia.mediecinelibraryrealizedoctor.activity.BaseActivity;
import com.bellalia.mediecinelibraryrealizedoctor.activity.DrugDetailActivity;
import com.bellalia.mediecinelibraryrealizedoctor.entity.Constants;
import com.bellalia.mediecinelibraryrealizedoctor.entity.DrugCollectResponse;
import com.bellalia.mediecinelibraryrealizedoctor.entity.MedicineInfo;
import com.bellalia.mediecinelibraryrealizedoctor.model.event.DrugEventType;
import com.bellalia.mediecinelibraryrealizedoctor.widget.GoodsCarEditView;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class UnionMedicineAdapter extends QuickRecyclerAdapter<MedicineInfo> {

    private int color;

    /**
     * Maps goodId to the selected quantity. It starts empty, so every drug shows zero until a map
     * is supplied.
     */
    private HashMap<String, Integer> drugIdNumMap;

    private DrugSelectCountChangeListener drugSelectCountChangeListener;

    public UnionMedicineAdapter(Context context) {
        super(context, R.layout.item_union_drug);
        drugIdNumMap = new HashMap<>();
    }

    public void setDrugSelectCountChangeListener(DrugSelectCountChangeListener drugSelectCountChangeListener) {
        this.drugSelectCountChangeListener = drugSelectCountChangeListener;
    }

    /**
     * Stores the caller's map itself, so the caller's later changes show on the next bind. No
     * refresh is triggered here.
     */
    public void setDrugIdNumMap(HashMap<String, Integer> drugIdNumMap) {
        this.drugIdNumMap = drugIdNumMap;
    }

    @Override
    public void convert(QuickRecyclerHolder holder, final MedicineInfo media, final int position) {
        ImageView img_listview = (ImageView) holder.getView(R.id.img_listview);
        TextView tv_drug_platform = (TextView) holder.getView(R.id.tv_drug_platform);
        TextView tv_medicine_nane = (TextView) holder.getView(R.id.tv_medicine_name);
        TextView tv_company = (TextView) holder.getView(R.id.tv_company);
        GoodsCarEditView subview_add = (GoodsCarEditView) holder.getView(R.id.subview_add);
        TextView tv_name = (TextView) holder.getView(R.id.tv_name);
        TextView tv_packages = (TextView) holder.getView(R.id.tv_packages);
        ImageView iv_image = (ImageView) holder.getView(R.id.iv_image);
        tv_drug_platform.setText(media.supplierName);
        tv_packages.setText(media.getDrugSpec());
        tv_medicine_nane.setText(media.title);
        tv_company.setText(media.goods$manufacturer);
        String url = media.getDrugImageUrl();
        if (!TextUtils.isEmpty(url)) {
            // RESOURCE caching keeps the decoded, transformed image rather than the source bytes
            // that the similar-drug list caches.
            Glide.with(context)
                    .load(url)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .placeholder(R.drawable.image_download_fail_icon)
                    .error(R.drawable.image_download_fail_icon)
                    .dontAnimate()
                    .into(img_listview);
        } else {
            img_listview.setImageResource(R.drawable.image_download_fail_icon);
        }

        // The title and the image both open the detail screen with the row's bind-time position
        // and drug.
        tv_medicine_nane.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToDrugDetail(position, media);
            }
        });

        img_listview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToDrugDetail(position, media);
            }
        });

        // The count is reset from the map on every bind, overwriting any earlier media.num. For
        // example, with the map {"a": 3}, goodId "a" shows 3 and any other goodId shows 0.
        Integer integer = drugIdNumMap.get(media.goodId);
        if (integer == null) {
            media.num = 0;
        } else {
            media.num = integer.intValue();
        }
        subview_add.setNumber(media.num);
        // An edit changes only media.num and notifies the listener. The map is not touched here,
        // so a count survives a rebind only if the listener's owner writes it into drugIdNumMap.
        subview_add.setOnNumberChangeListener(new GoodsCarEditView.OnNumberChangerListener() {
            @Override
            public void onNumberChange(int number) {
                media.num = number;
                if (drugSelectCountChangeListener != null) {
                    drugSelectCountChangeListener.onNumChange(media);
                }
            }
        });

        // The star reflects is_doctor_cb at bind time. requestCollect flips that flag after a
        // successful reply, so a rebind draws the new state.
        if (media.is_doctor_cb) {
            iv_image.setBackgroundResource(R.drawable.icon_item_collect_s);
        } else {
            iv_image.setBackgroundResource(R.drawable.icon_item_collect_n);
        }

        iv_image.setOnClickListener(new CollectClickListener(iv_image, media));

    }

    /**
     * Holds one row's star view and drug, so the click acts on the pair captured at bind.
     */
    private class CollectClickListener implements View.OnClickListener {
        private ImageView ivStar;
        private MedicineInfo medicineInfo;

        public CollectClickListener(ImageView iv_image, MedicineInfo medicineInfo) {
            this.ivStar = iv_image;
            this.medicineInfo = medicineInfo;
        }

        @Override
        public void onClick(View view) {
            requestCollect(ivStar, medicineInfo);
        }
    }

    // Adds the drug to the collection, or removes it if it is already collected
    private void requestCollect(ImageView ivStar, MedicineInfo medicineInfo) {

        // The adapter's context must be a BaseActivity. The loading dialog opened here is closed
        // first in the callback, before the reply is inspected.
        final BaseActivity actContext = (BaseActivity) context;
        actContext.showLoadingDialog();
        // The request uses the nested goods id, not the goodId that keys quantities.
        String goodId = medicineInfo.goods.id;
        String url;
        HashMap map = new HashMap<>();
        // A drug that is not collected goes to the add endpoint with user type and id. A collected
        // drug goes to the delete endpoint with the user id only.
        if (!medicineInfo.is_doctor_cb) {
            url = Constants.ADD_STANDING_DRUG;
            map.put("goodsId", goodId);
            map.put("userType", UserInfo.getInstance(context).getUserType());
            map.put("userId", UserInfo.getInstance(context).getId());
        } else {
            url = Constants.DELETE_DRUG_BY_ID;
            map.put("userId", UserInfo.getInstance(context).getId());
            map.put("goodsId", goodId);
        }
        QuiclyHttpUtils.createMap(map).post().request(url, DrugCollectResponse.class, new QuiclyHttpUtils.Callback<DrugCollectResponse>() {
            @Override
            public void call(boolean success, DrugCollectResponse response, String jsonStr) {
                actContext.closeLoadingDialog();

                JSONObject jsonObject = JSONObject.parseObject(jsonStr);
                // If the raw body does not parse to a JSON object, the typed response goes to the
                // generic toast and nothing else changes.
                if (jsonObject == null) {
                    QuiclyHttpUtils.toast(context, response);
                    return;
                }
                // getIntValue yields 0 for a missing resultCode, which falls into the failure
                // branch.
                int resultCode = jsonObject.getIntValue("resultCode");
                String data = jsonObject.getString("data");
                if (resultCode == 1) {
                    // A data value equal to the string "success" is read as a removal. Any other
                    // data is read as an object from an add. The star and the flag flip to match,
                    // and the same DrugEventType is posted in both cases.
                    if ("success".equals(data)) {
                        ivStar.setBackgroundResource(R.drawable.icon_item_collect_n);
                        ToastUtils.showToast(context, context.getString(R.string.cancelcollection));
                        EventBus.getDefault().post(new DrugEventType(100101));
                        medicineInfo.is_doctor_cb = false;
                    } else {
                        JSONObject jsonObjData = jsonObject.getJSONObject("data");
                        String drugCollectionId = jsonObjData.getString("drugCollectionId");
                        ivStar.setBackgroundResource(R.drawable.icon_item_collect_s);
                        ToastUtils.showToast(context, context.getString(R.string.havecollection));
                        EventBus.getDefault().post(new DrugEventType(100101));
                        medicineInfo.is_doctor_cb = true;
                    }
                } else {
                    // Any resultCode other than 1 shows the server message and leaves the star and
                    // the flag unchanged.
                    ToastUtils.showToast(context, response.getResultMsg());
                }
            }
        });

    }

    private void goToDrugDetail(int position, MedicineInfo bean) {
        // The constant 200 is passed through to DrugDetailActivity.start together with the
        // bind-time position.
        DrugDetailActivity.start(context, position, bean, 200);
    }


    /**
     * Both the dismiss handler and the confirm handler only close the dialog.
     */
    private void showSettingDialog(final MedicineInfo media, final int position) {
        new CustomDialog.Builder(getContext(), new CustomDialog.CustomClickEvent() {
            @Override
            public void onDismiss(CustomDialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onClick(CustomDialog dialog) {
                dialog.dismiss();
            }
        }).setMessage("该服务尚未设置价格和服务次数，请先设置")
                .setPositive("去设置").create().show();
    }

    /**
     * Called with the drug after its num has already been set to the new quantity.
     */
    public interface DrugSelectCountChangeListener {
        void onNumChange(MedicineInfo medicineInfo);
    }

}
