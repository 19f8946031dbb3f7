/*
 * Binds one row in the list of unions a doctor's service pack can be granted to. It shows the
 * union's round logo and name, the server's allowed price range in yuan, a switch, and an optional
 * warning. The constructor looks up every child view once. bindEmpowerServicePack must run on
 * every bind because rows are recycled: it chooses between three cases (service not enabled, no
 * price region, price region) and then sets the switch's enabled state, the overlay and the
 * warning. The switch's listener is always detached before the checked state is set from data.
 * showLastLine only toggles the divider.
 */
package com.bellalia.servicespack.doctor.adapter.holder;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.common.media.net.glide.GlideUtils;
import com.bellalia.common.utils.CommonUtils;
import com.bellalia.servicespack.R;
import com.bellalia.servicespack.doctor.bean.PackSettingUnion;

/**
 * 授权医生团包页viewholder
 */

public class EmpowerPackHolder extends RecyclerView.ViewHolder
{

    /**
     * Used only to load the head image through GlideUtils.
     */
    private Context mContext;
    ImageView head_img;
    TextView name_text;
    TextView price_tip_text;
    TextView price_text;
    /**
     * Public so callers can read or change the switch directly. Its listener is swapped on every
     * bind.
     */
    public Switch check_btn;
    TextView warn_text;
    private View divider_line;
    /**
     * Overlay shown over the row whenever the switch is disabled.
     */
    View mDisableLayout;

    public EmpowerPackHolder(Context context, View itemView)
    {
        super(itemView);
        mContext = context;
        head_img = (ImageView) itemView.findViewById(R.id.head_img);
        name_text = (TextView) itemView.findViewById(R.id.name_text);
        price_tip_text = (TextView) itemView.findViewById(R.id.price_tip_text);
        price_text = (TextView) itemView.findViewById(R.id.price_text);
        check_btn = (Switch) itemView.findViewById(R.id.check_btn);
        warn_text = (TextView) itemView.findViewById(R.id.warn_text);
        divider_line = itemView.findViewById(R.id.divider_line);
        mDisableLayout = itemView.findViewById(R.id.disable_layout);
    }

    /**
     * union must be non-null, but union.union and union.region may be null. localPrice is compared
     * in the same unit as the server bounds after they are divided by 100. Example: min "5000",
     * max "20000" gives ¥50-200. A localPrice of 30 is below the range, so the warning shows and
     * the switch stays usable only if union.open is already true.
     */
    public void bindEmpowerServicePack(PackSettingUnion union, int localPrice, String serviceName,
                                       CompoundButton.OnCheckedChangeListener listener)
    {
        // Stays empty when union.union is null. loadCircleHead is still called in that case, so a
        // recycled row's image is replaced too.
        String logoUrl = "";
        if( union.union != null )
        {
            logoUrl = union.union.logoUrl;
            name_text.setText(union.union.name);
        }
        else
        {
            // Clears a name left over from the previous item shown in this recycled row.
            name_text.setText("");
        }
        GlideUtils.loadCircleHead(mContext, logoUrl, head_img,
                R.drawable.union_icon_default_image);
        String warnTextStr = "";
        boolean isEnable = true;
        // 如果后台返回不支持当前服务，则显示该服务不可用，不可开通
        if (!union.enable)
        {
            price_text.setText("-");
            price_text.setTextColor(Color.LTGRAY);
            // The listener is cleared first, so a listener left from an earlier bind does not see
            // the change.
            check_btn.setOnCheckedChangeListener(null);
            check_btn.setChecked(false);
            isEnable = false;
            warnTextStr = "该医患之家未开启" + serviceName + "，不可开通";
        }
        else
        {
            if (union.region == null)
            {
                // 没有价格区间时清空价格，并按当前数据重置开关状态
                price_text.setText("");
                // Detaching before setChecked and reattaching after means a state change made from
                // data never reaches the listener. Only later user toggles do.
                check_btn.setOnCheckedChangeListener(null);
                check_btn.setChecked(union.open);
                check_btn.setOnCheckedChangeListener(listener);
                // The switch, overlay and warning are reset here for this item before returning.
                setCheckEnable(true);
                setWarnTextStr("");
                return;
            }
            else
            {
                // Same detach, set, reattach order as the branch above.
                check_btn.setOnCheckedChangeListener(null);
                check_btn.setChecked(union.open);
                check_btn.setOnCheckedChangeListener(listener);
                // Integer division by 100 truncates. For example "12345" becomes 123, so a local
                // price of 123 counts as inside a range whose minimum is 12345.
                int serverMaxPrice = CommonUtils.parseInt(union.region.max);
                int serverMinPrice = CommonUtils.parseInt(union.region.min);
                serverMaxPrice /= 100;
                serverMinPrice /= 100;
                price_text.setText("¥" + serverMinPrice + "-" + serverMaxPrice);
                price_text.setTextColor(0xfff85d5d);
                // Both bounds are inclusive: a localPrice equal to min or max takes the last
                // branch and enables the switch.
                if( localPrice < serverMinPrice ){
                    isEnable = union.open;
                    warnTextStr = "提示：您的价格低于医患之家设置，不可开通";
                }else if (localPrice > serverMaxPrice){
                    isEnable = union.open;
                    warnTextStr = "提示：您的价格高于医患之家设置，不可开通";
                }else {
                    isEnable = true;
                }
            }
        }
        // Reached by the not-enabled branch and the region branch. The region-null branch returns
        // before this point.
        setCheckEnable(isEnable);
        setWarnTextStr(warnTextStr);
    }

    /**
     * Keeps the overlay's visibility the inverse of the switch's enabled state.
     */
    private void setCheckEnable(boolean isEnable) {
        check_btn.setEnabled(isEnable);
        if( isEnable ){
            mDisableLayout.setVisibility(View.GONE);
        }else {
           mDisableLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Null or empty hides the warning without clearing it, so old text stays in the view but is
     * not visible.
     */
    private void setWarnTextStr(String str){
        if( TextUtils.isEmpty(str) ){
            warn_text.setVisibility(View.GONE);
        }else {
            warn_text.setText(str);
            warn_text.setVisibility(View.VISIBLE);
        }
    }

    public void showLastLine(boolean isShow)
    {
        if (isShow)
        {
            divider_line.setVisibility(View.VISIBLE);
        }
        else
        {
            // INVISIBLE keeps the divider's space, so the row height does not change whether or
            // not the line is shown.
            divider_line.setVisibility(View.INVISIBLE);
        }
    }

}
