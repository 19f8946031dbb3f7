/*
 * Builds a drug card for a post. The constructor inflates the layout into this view, looks up its
 * child views, then fills them from a DrugBean. Tapping the card opens a drug detail web page in a
 * light-app activity and records a tracking event with the post id and the drug id. A null drug
 * leaves the layout unfilled and adds no click listener.
 */
package com.bellalia.patientcommunity.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.collection.ArrayMap;

import com.bellalia.common.AppConfig;
import com.bellalia.common.media.net.glide.GlideUtils;
import com.bellalia.dcuser.model.data.DcUserDB;
import com.bellalia.patientcommunity.R;
import com.bellalia.patientcommunity.model.DrugBean;
import com.bellalia.router.proxy.CommonPaths;

import bellalia.aspectjx.track.TrackProcessKt;

public class DrugViewForPost extends LinearLayout {
    RelativeLayout item_layout;
    ImageView drug_pic;
    TextView drug_name;
    TextView drugTypeTv;
    TextView drugPackage;
    TextView drugCompany;
    TextView drugMoney;
    TextView drugLook;
    TextView drugComment;
    TextView noStockTv;
    private Context context;
    private String articleId;//发帖id

    /**
     * The order matters here: inflate, then initView, then setData. setData writes to the fields
     * that initView assigns, so swapping the order would dereference null views.
     */
    public DrugViewForPost(Context context, DrugBean drug,String articleId) {
        super(context);
        this.context = context;
        this.articleId=articleId;
        // Passing this as the root attaches the layout to this LinearLayout, so root is this view
        // and the lookups search its new children.
        View root = inflate(context, R.layout.drug_view_for_post, this);
        initView(root);
        setData(drug);
    }

    private void initView(View root) {
        item_layout = root.findViewById(R.id.item_layout);
        drug_name = root.findViewById(R.id.tv_drug_name);
        drugTypeTv = root.findViewById(R.id.tv_drug_type);
        drugPackage = root.findViewById(R.id.tv_packages);
        drug_pic = root.findViewById(R.id.drug_pic);
        drugCompany = root.findViewById(R.id.tv_company);
        drugMoney = root.findViewById(R.id.tv_drug_money);
        drugLook = root.findViewById(R.id.tv_link);
        drugComment = root.findViewById(R.id.tv_comment);
        noStockTv = root.findViewById(R.id.tv_no_stock);
    }

    private void setData(DrugBean drug) {
        if (drug != null) {
            drug_name.setText(drug.title);
            String drugTypeStr = drug.getDrugType();
            if (TextUtils.isEmpty(drugTypeStr)) {//非处方药、处方药
                drugTypeTv.setVisibility(GONE);
            } else {
                drugTypeTv.setVisibility(VISIBLE);
                drugTypeTv.setText(drugTypeStr);
            }
            // Empty parts are written back into the bean as "" so the concatenation below never
            // prints "null". For example, specification "10mg" with a null packSpecification shows
            // "10mg " with a trailing space.
            if (TextUtils.isEmpty(drug.specification))
                drug.specification = "";
            if (TextUtils.isEmpty(drug.packSpecification))
                drug.packSpecification = "";
            drugPackage.setText(drug.specification + " " + drug.packSpecification);
            if (TextUtils.isEmpty(drug.indicationsDes)) {
                drugCompany.setVisibility(GONE);
            } else {
                drugCompany.setVisibility(VISIBLE);
                drugCompany.setText(drug.indicationsDes);
            }
            if (drug.thirdSupplierAvailable){//三方有购买代表有货
                drugMoney.setVisibility(VISIBLE);
                // The price is wrapped with the currency sign and a suffix: if getGoodsPrice gives
                // 12.5, the text is "¥12.5起". The link label also switches between the two
                // branches.
                drugMoney.setText("¥" +drug.getGoodsPrice()+"起");
                drugLook.setText("去购买");
            }else {
                drugMoney.setVisibility(GONE);
                drugLook.setText("去看看");
            }
            GlideUtils.loadPic(context, drug.imageUrl, drug_pic);
            // The listener captures drug and articleId, so a click always uses the values from
            // construction time.
            item_layout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The URL is built at click time from the current server base, the drug id, a
                    // fixed "patient" type and the token read at that moment. A token that changes
                    // after binding is therefore still picked up.
                    String  url = AppConfig.getCurIp().url+String.format("/doctor-choiceness-h5/web/dist/#/drugDetails/%1s?type=%2s&token=%3s", drug.id,"patient", DcUserDB.getToken());
                    CommonPaths.ActivityLightApp.create().setUrl(url).start(context);
                    ArrayMap<String, String> nArrayMap = new ArrayMap<>();
                    nArrayMap.put("articleId", articleId);
                    nArrayMap.put("drugId",drug.id);
                    // The tracking event is sent after navigation starts and tags the click with
                    // the post id and the drug id.
                    TrackProcessKt.trackInfo(v, "帖子详情页", "药品卡片", nArrayMap);
                }
            });
        }
    }

}
