/*
 * Binds a search-result drug row in a RecyclerView from a SearchDrugBean's goods data. It fills
 * the name, type, package, indications, price and link labels, stock badge, joined tags and image.
 * Empty optional fields hide their views. A click opens a light-app web page for that drug and
 * sends a tracking event. The event uses the page and event names from setPointParam if they were
 * set before the click, or a built-in default pair otherwise.
 */
package com.bellalia.patientcommunity.adapter.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.common.AppConfig;
import com.bellalia.common.media.net.glide.GlideUtils;
import com.bellalia.common.utils.MiscUitl;
import com.bellalia.dcuser.model.data.DcUserDB;
import com.bellalia.patientcommunity.R;
import com.bellalia.patientcommunity.model.SearchDrugBean;
import com.bellalia.router.proxy.CommonPaths;

import bellalia.aspectjx.track.TrackProcessKt;

import java.util.List;

public class ViewHolderGood extends RecyclerView.ViewHolder {
    RelativeLayout item_layout;
    TextView drug_name;
    TextView drugTypeTv;
    TextView drugPackage;
    ImageView drug_pic;
    TextView drugCompany;
    TextView drugMoney;
    TextView drugLook;
    TextView drugComment;
    TextView noStockTv;
    /**
     * Tracking names read at click time, so setPointParam can be called before or after
     * setGoodData.
     */
    private String pageName;
    private String eventName;

    public ViewHolderGood(View itemView) {
        super(itemView);
        item_layout = itemView.findViewById(R.id.item_layout);
        drug_name = itemView.findViewById(R.id.tv_drug_name);
        drugTypeTv = itemView.findViewById(R.id.tv_drug_type);
        drugPackage = itemView.findViewById(R.id.tv_packages);
        drug_pic = itemView.findViewById(R.id.drug_pic);
        drugCompany = itemView.findViewById(R.id.tv_company);
        drugMoney = itemView.findViewById(R.id.tv_drug_money);
        drugLook = itemView.findViewById(R.id.tv_link);
        drugComment = itemView.findViewById(R.id.tv_comment);
        noStockTv = itemView.findViewById(R.id.tv_no_stock);
    }

    public void setPointParam(String pageName, String eventName) {
        this.pageName = pageName;
        this.eventName = eventName;
    }

    /**
     * Returns without touching any view when data is not a SearchDrugBean or its goods is null, so
     * a recycled row keeps whatever the previous binding left in it.
     */
    public void setGoodData(final Context context, final Object data,String status) {
        if(!(data instanceof SearchDrugBean))return;
        final SearchDrugBean item = (SearchDrugBean) data;
        if(item.goods == null)return;

        drug_name.setText(item.goods.title);
        String type = item.goods.getDrugType();
        if (TextUtils.isEmpty(type)) {
            drugTypeTv.setVisibility(View.GONE);
        } else {
            drugTypeTv.setVisibility(View.VISIBLE);
            drugTypeTv.setText(type);
        }
        // Null or empty specification parts are replaced with "" on the bean itself so the join
        // below never prints "null"; for example "10mg" with no pack spec shows "10mg " with a
        // trailing space.
        if (TextUtils.isEmpty(item.goods.specification))
            item.goods.specification = "";

        if (TextUtils.isEmpty(item.goods.packSpecification))
            item.goods.packSpecification = "";

        drugPackage.setText(item.goods.specification + " " + item.goods.packSpecification);

        if (TextUtils.isEmpty(item.goods.indicationsDes)){
            drugCompany.setVisibility(View.GONE);
        } else {
            drugCompany.setVisibility(View.VISIBLE);
            drugCompany.setText(item.goods.indicationsDes);
        }


        // The price label and the buy-style link text appear only when a third-party supplier is
        // available; otherwise the price is hidden and the link shows the browse-style text.
        if (item.goods.thirdSupplierAvailable) {
            drugMoney.setVisibility(View.VISIBLE);
            drugMoney.setText("¥" + item.goods.getGoodsPrice()+"起");
            drugLook.setText("去购买");
        } else {
            drugMoney.setVisibility(View.GONE);
            drugLook.setText("去看看");
        }
        // The no-stock badge is the inverse of stockAvailable and is reset on every bind, so
        // recycled rows never keep a stale badge.
        if (item.goods.stockAvailable) {
            noStockTv.setVisibility(View.GONE);
        } else {
            noStockTv.setVisibility(View.VISIBLE);
        }
        String tag = getDrugTag(item.goods.tags);
        if (TextUtils.isEmpty(tag)) {
            drugComment.setVisibility(View.GONE);

        } else {
            drugComment.setVisibility(View.VISIBLE);
            drugComment.setText(tag);
        }

        GlideUtils.loadPic(context, item.goods.imageUrl, drug_pic);


        // The listener captures this binding's item, and each bind replaces the previous listener
        // on the recycled view.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The URL is built when clicked, not when bound, so it uses the current server
                // address and the user token at that moment.
                String url = AppConfig.getCurIp().url + String.format("/doctor-choiceness-h5/web/dist/#/drugDetails/%1s?type=%2s&token=%3s", item.goods.id, "patient", DcUserDB.getToken());
                CommonPaths.ActivityLightApp.create()
                        .setUrl(url).start(context);
                ArrayMap<String, String> param = new ArrayMap<>();
                param.put("drugId", item.goods.id);
                // Without a page name, both event fields fall back to the fixed search-result
                // names, even if only eventName was set.
                if (TextUtils.isEmpty(pageName))
                    TrackProcessKt.trackInfo(view, "搜索结果页", "药品点评item", param);
                else
                    TrackProcessKt.trackInfo(view, pageName, eventName, param);

            }
        });
    }

    /**
     * Joins the tags with commas and no spaces, returning "" for a null or empty list; for example
     * ["a", "b", "c"] gives "a,b,c".
     */
    public String getDrugTag(List<String> tagList) {

        if (MiscUitl.isEmpty(tagList))
            return "";

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < tagList.size(); i++) {
            if (i > 0) {
                sb.append(",");
                sb.append(tagList.get(i));
            } else {
                sb.append(tagList.get(i));
            }
        }

        return sb.toString();
    }


}
