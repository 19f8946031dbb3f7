/*
 * Shows a bottom-anchored dialog where the user picks a province, city and area from three linked
 * wheels, and on confirm hands the chosen names to a listener. Loading starts in onCreate with a
 * request for parent code "0". Each accepted response fills one wheel, picks a row and requests
 * the next level with that row's code, so the levels load in the order province, city, area.
 * Scrolling a wheel selects its row through updateView and reloads only the levels below it. The
 * province, city and area fields hold the names last applied and are what confirm reports, while
 * requestTimes and latestPcode decide which wheel changes and responses are acted on.
 */
package com.bellalia.doctorunion.address.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellalia.common.widget.wheel.OnWheelChangedListener;
import com.bellalia.common.widget.wheel.WheelView;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.address.model.bean.AddressInfo;
import com.bellalia.common.widget.wheel.adapter.AbstractWheelTextAdapter;
import com.bellalia.net.DcNet;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.SimpleResponseCallback;

import bellalia.aspectjx.track.ViewTrack;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Implements OnClickListener itself so the cancel and confirm text views share one onClick.
 */
public class SelectAddressDialog extends Dialog implements android.view.View.OnClickListener {

    protected TextView cancelTxt;
    protected TextView sureTxt;

    protected WheelView provinceWv;
    protected WheelView cityWv;
    protected WheelView areaWv;

    protected LinearLayout addressLayout;

    private Context context;

    /*省、市、县*/
    private String province;
    private String city;
    private String area;

    /**
     * The three names are the initial selection, each matched against its level's first loaded
     * list; an empty or null name, or one not found, means the first row of that list is taken.
     */
    public SelectAddressDialog(Context context, String province, String city, String area) {
        super(context, R.style.bottom_dialog);

        this.context = context;
        this.province = province;
        this.city = city;
        this.area = area;
    }

    protected TextView loadingTxt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.address_show_address_popwindow);

        initView();
        initClick();

        // Level 1 with parent code "0" fetches the province list, and its response chains the city
        // and then the area requests.
        getData(1, "0");
    }


    @Override
    public void onClick(View v) {
        // The join point is built before the branch so the tracking call in finally receives it
        // for every click, including one whose listener throws.
        JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, v);
        try{
            if (v.getId() == R.id.cancel_txt) { //取消
                this.dismiss();
            } else if (v.getId() == R.id.sure_txt) { //确定
                if (onAddressListener != null) {
                    // Reports the names last applied to the fields, which can be "" if updateView
                    // was given an index outside its list.
                    onAddressListener.onClick(province, city, area);
                }
                this.dismiss();
            }
        } finally {
            ViewTrack.aspectOf().onClick(point);
        }

    }

    private void initView() {
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Assigning flags replaces any window flags from the theme with only FLAG_DIM_BEHIND, and
        // dimAmount 0.5 darkens the content behind to half.
        lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lp.dimAmount = 0.5f;
        window.setGravity(Gravity.BOTTOM);
        window.setAttributes(lp);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        cancelTxt = (TextView) findViewById(R.id.cancel_txt);
        cancelTxt.setOnClickListener(this);

        sureTxt = (TextView) findViewById(R.id.sure_txt);
        sureTxt.setOnClickListener(this);

        provinceWv = (WheelView) findViewById(R.id.province_wv);
        cityWv = (WheelView) findViewById(R.id.city_wv);
        areaWv = (WheelView) findViewById(R.id.area_wv);

        changeAddressChildLayout = (LinearLayout) findViewById(R.id.change_address_child_layout);
        changeAddressLayout = (LinearLayout) findViewById(R.id.change_address_layout);

        loadingTxt = (TextView) findViewById(R.id.loading_txt);
        addressLayout = (LinearLayout) findViewById(R.id.address_layout);

        // The wheels stay hidden behind the loading text until the first accepted response; if no
        // request succeeds they are never shown.
        loadingTxt.setVisibility(View.VISIBLE);
        addressLayout.setVisibility(View.GONE);
    }

    private void initClick() {
        provinceWv.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {

                // requestTimes is 1 only after the province list is applied and before the first
                // city list arrives, so province changes in that window are ignored, including any
                // fired by the callback's own setCurrentItem.
                if (requestTimes == 1) {
                    return;
                }

                // Type 2 makes updateView request the cities of the new province; the emptied city
                // and area adapters then make updateView on those wheels return "" until the new
                // lists replace them.
                province = updateView(newValue, provinceAdapter, provinceWv, 2);
                cityAdapter = new AddressTextAdapter(context, new ArrayList<AddressInfo>(), 0);
                areaAdapter = new AddressTextAdapter(context, new ArrayList<AddressInfo>(), 0);
            }
        });

        cityWv.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {

                // requestTimes is 2 right after the first city list is applied, which skips any
                // change fired by that callback's setCurrentItem on the city wheel.
                if (requestTimes == 2) {
                    return;
                }

                // Type 3 requests the areas of the new city, and the area adapter stays empty
                // until they arrive.
                city = updateView(newValue, cityAdapter, cityWv, 3);
                areaAdapter = new AddressTextAdapter(context, new ArrayList<AddressInfo>(), 0);
            }
        });

        areaWv.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {

                // Skips the change fired by the callback's own setCurrentItem on the area wheel.
                if (settingArea) {
                    return;
                }

                // Type 0 requests nothing further and only records the area name.
                area = updateView(newValue, areaAdapter, areaWv, 0);
            }
        });
    }


    /**
     * Each adapter owns the list shown on its wheel, and updateView reads the selected row from
     * it.
     */
    private AddressTextAdapter provinceAdapter;
    private AddressTextAdapter cityAdapter;
    private AddressTextAdapter areaAdapter;

    /**
     * Example: newValue 2 on a province list of 5 rebuilds the wheel's adapter with row 2 as
     * current item, sets the wheel to row 2, requests level 2 with that row's code and returns its
     * name. An index at or past the list size, or a null or empty list, changes nothing and
     * returns "".
     */
    private String updateView(int newValue, AddressTextAdapter adapter, WheelView wheelView, int type) {
        if (adapter != null && adapter.getList() != null && adapter.getList().size() != 0 && adapter.getList().size() > newValue){
            List<AddressInfo> list = adapter.getList();
            AddressInfo addressInfo = list.get(newValue);
            wheelView.setViewAdapter(new AddressTextAdapter(context, list, newValue));
            wheelView.setCurrentItem(newValue);
            if (type != 0) {
                getData(type, addressInfo.getCode());
            }

            return addressInfo.getName();
        }

        return "";
    }


    /**
     * Counts responses accepted across all levels; values 1, 2 and 3 mark the initial province,
     * city and area loads and enable the preset names and the listener skips.
     */
    private int requestTimes;

    /** Latest parent code requested for each level; older responses for a level are ignored. */
    private final String[] latestPcode = new String[4];

    /** True while the callback itself sets the area wheel's current item. */
    private boolean settingArea;

    /**
     * code is the level (1 province, 2 city, 3 area) and pcode the parent whose children are
     * fetched. Recording pcode before sending lets a later request for the same level supersede
     * this one: after two quick scrolls only the response whose pcode still equals
     * latestPcode[code] is applied.
     */
    private void getData(final int code, final String pcode) {
        latestPcode[code] = pcode;
        // onlyIfCached with a 24-hour maxStale tells OkHttp to answer from its cache without using
        // the network, accepting entries up to 24 hours past their freshness.
        DcNet.with(context)
            .doAsynRequest(
                RequestBean.<List<AddressInfo>>builder()
                    .setCacheControl(new CacheControl.Builder()
                        .onlyIfCached()
                        .maxStale(24, TimeUnit.HOURS)
                        .build())
                    .setMethod("GET")
                    .setUrl("health/group/hospital/area")
                    .<List<AddressInfo>>putParam("pcode", pcode),
                new SimpleResponseCallback<List<AddressInfo>>() {
                    @Override
                    public void onSuccessful(String resultUrl, ResponseBean<List<AddressInfo>> responseBean) {
                        // Null or empty data, or a response for a parent that is no longer the
                        // latest at this level, is dropped without touching the wheels or
                        // requestTimes.
                        if (responseBean != null && responseBean.data != null && responseBean.data.size() > 0 && TextUtils.equals(pcode, latestPcode[code])) {
                            loadingTxt.setVisibility(View.GONE);
                            addressLayout.setVisibility(View.VISIBLE);
                            requestTimes++;
                            switch (code) {
                                case 1: //刷新省
                                    cityAdapter = new AddressTextAdapter(context, new ArrayList<AddressInfo>(), 0);
                                    int  currentProvinceIndex = 0;

                                    // The preset province is honoured only on the first accepted
                                    // response; later province lists start at row 0. Example:
                                    // preset "B" in [A, B, C] gives index 1 and province B, while
                                    // preset "Z" gives index 0 and province A.
                                    boolean goProvinceRefresh = (!TextUtils.isEmpty(province) && requestTimes == 1);
                                    province = goProvinceRefresh ? province : responseBean.data.get(0).getName();
                                    // getCurrentIndex falls back to 0 when the name is not in the
                                    // list, and province then takes the name of that row.
                                    currentProvinceIndex = goProvinceRefresh ? getCurrentIndex(responseBean.data, province) : 0;
                                    province = responseBean.data.get(currentProvinceIndex).getName();

                                    provinceAdapter = new AddressTextAdapter(context, responseBean.data, currentProvinceIndex);
                                    provinceWv.setViewAdapter(provinceAdapter);
                                    provinceWv.setCurrentItem(currentProvinceIndex);

                                    provinceWv.setVisibleItems(5);
                                    // Requesting the cities of the selected province continues the
                                    // chain that fills the city wheel.
                                    getData(2, responseBean.data.get(currentProvinceIndex).getCode());
                                    break;

                                case 2: //刷新市
                                    areaAdapter = new AddressTextAdapter(context, new ArrayList<AddressInfo>(), 0);
                                    int  currentCityIndex = 0;

                                    // Same preset rule, applied only when this is the second
                                    // accepted response overall, which on the first load is the
                                    // first city list.
                                    boolean goCityRefresh = (!TextUtils.isEmpty(city) && requestTimes == 2);
                                    city = goCityRefresh ? city : responseBean.data.get(0).getName();
                                    currentCityIndex = goCityRefresh ? getCurrentIndex(responseBean.data, city) : 0;
                                    city = responseBean.data.get(currentCityIndex).getName();

                                    cityAdapter = new AddressTextAdapter(context, responseBean.data, currentCityIndex);
                                    cityWv.setViewAdapter(cityAdapter);
                                    cityWv.setCurrentItem(currentCityIndex);

                                    cityWv.setVisibleItems(5);
                                    // Continues the chain with the areas of the selected city.
                                    getData(3, responseBean.data.get(currentCityIndex).getCode());
                                    break;

                                case 3: //刷新县
                                    int  currentAreaIndex = 0;

                                    // The preset area applies only to the third accepted response,
                                    // the first area list of the initial load.
                                    boolean goAreaRefresh = (!TextUtils.isEmpty(area) && requestTimes == 3);
                                    area = goAreaRefresh ? area : responseBean.data.get(0).getName();
                                    currentAreaIndex = goAreaRefresh ? getCurrentIndex(responseBean.data, area) : 0;
                                    area = responseBean.data.get(currentAreaIndex).getName();

                                    areaAdapter = new AddressTextAdapter(context, responseBean.data, currentAreaIndex);
                                    areaWv.setViewAdapter(areaAdapter);
                                    // settingArea brackets setCurrentItem so the area listener
                                    // ignores any change this call fires; area was already set
                                    // from the list above.
                                    settingArea = true;
                                    areaWv.setCurrentItem(currentAreaIndex);
                                    settingArea = false;

                                    areaWv.setVisibleItems(5);
                                    break;
                            }
                        }
                    }

                    // Failures are ignored: the wheels keep what they showed, and before any
                    // success the loading text stays visible.
                    @Override
                    public void onFailure(int errorCode, String resultUrl, String errorMessage, ResponseBean<List<AddressInfo>> responseBean) {
                    }
                }
            );
    }

    /**带地址的*/
    protected LinearLayout changeAddressChildLayout;
    /**修改地址*/
    protected LinearLayout changeAddressLayout;

    /**
     * Wheel adapter over one level's AddressInfo list, showing each entry's name in the item_txt
     * view of the item layout.
     */
    private class AddressTextAdapter extends AbstractWheelTextAdapter {

        private List<AddressInfo> list;

        public List<AddressInfo> getList() {
            return list;
        }

        public void setList(List<AddressInfo> list) {
            this.list = list;
        }

        protected AddressTextAdapter(Context context, List<AddressInfo> list, int currentItem) {
            super(context, R.layout.address_selcet_item, 0, currentItem, 18, 16);
            this.list = list;
            setItemTextResource(R.id.item_txt);
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            return super.getItem(index, cachedView, parent);
        }

        @Override
        public int getItemsCount() {
            // A null list counts as zero rows.
            return list != null ? list.size() : 0;
        }

        @Override
        protected CharSequence getItemText(int index) {
            // Returns "" for a null or empty list; for a non-empty list the index must lie within
            // it.
            return list != null && list.size() > 0 ? list.get(index).getName() : "";
        }
    }


    /**
     * Set through setOnAddressListener; while null, confirm only dismisses the dialog.
     */
    private OnAddressListener onAddressListener;
    public interface OnAddressListener {
        void onClick(String province, String city, String area);
    }

    public void setOnAddressListener(OnAddressListener onAddressListener) {
        this.onAddressListener = onAddressListener;
    }

    /**
     * Linear search by exact name that returns 0 when nothing matches, so an unknown preset
     * selects the first row.
     */
    private int getCurrentIndex(List<AddressInfo> aInfoList, String addsName) {
        for (int i=0; i<aInfoList.size(); i++) {
            AddressInfo addressInfo = aInfoList.get(i);
            if (addressInfo.getName().equals(addsName)) {
                return i;
            }
        }

        return 0;
    }

    /**
     * Static descriptor of onClick, filled once by the static initializer and reused by each
     * Factory.makeJP call.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    static {
        ajc$preClinit();
    }

    /**
     * Builds the method-execution signature for onClick(View) that ViewTrack receives with each
     * click's join point.
     */
    private static void ajc$preClinit() {
        Factory factory = new Factory("SelectAddressDialog.java", SelectAddressDialog.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.bellalia.doctorunion.address.views.SelectAddressDialog", "android.view.View", "view", "", "void"), 74);
    }
}
