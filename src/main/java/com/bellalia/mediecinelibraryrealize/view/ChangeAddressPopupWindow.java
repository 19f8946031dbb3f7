/*
 * Shows a full-screen popup with three linked wheels for province, city and county, filled from a
 * nested AddressBean tree parsed from the "city_all.json" asset. Each constructor first fixes the
 * starting indices, either directly or by looking up names or codes in the tree, then builds the
 * views, then fills the wheels. That order matters because initData reads the indices and the
 * wheel fields. Turning the province wheel rebuilds the city and county lists, and turning the
 * city wheel rebuilds the county list. Confirming resolves the three wheel positions into codes
 * and a joined name, hands them to the listener and dismisses.
 */
package com.bellalia.mediecinelibraryrealize.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bellalia.common.json.JsonMananger;
import com.bellalia.common.widget.wheel.OnWheelChangedListener;
import com.bellalia.common.widget.wheel.WheelView;
import com.bellalia.mediecinelibraryrealize.R;
import com.bellalia.mediecinelibraryrealize.entity.AddressBean;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class ChangeAddressPopupWindow extends PopupWindow implements View.OnClickListener {
    // Change address
    private View lyChangeAddress, lyChangeAddressChild;

    private TextView btnSure, btnCancel;

    private WheelView wvProvince;

    private WheelView wvCitys;

    private WheelView wvArea;
    private Context context;
    /**
     * Root of the parsed tree: provinces, whose children are cities, whose children are counties;
     * stays null if the asset cannot be read.
     */
    private List<AddressBean> mAddressBeanList;

    private AddressTextAdapter provinceAdapter;
    private AddressTextAdapter cityAdapter;
    private AddressTextAdapter areaAdapter;
    private OnAddressListener mOnAddressListener;
    private String areaStr = "";
    /**
     * Starting wheel positions, read only once by initData; turning the wheels does not update
     * them.
     */
    public int mAreaFirstIndex, mAreaSecondIndex, mAreaThirdIndex;
    /**
     * Codes filled by the lookup helpers and overwritten by setResult when the user confirms.
     */
    public String areaProvince, areaCity, areaCounty;
    /**
     * Both sizes are passed unchanged to every adapter this class creates.
     */
    private int maxsize = 14;
    private int minsize = 14;

    /**
     * Looks up the start position by codes; the lookup loads the JSON early, so it can run before
     * initView.
     */
    public ChangeAddressPopupWindow(Context context, String code1, String code2, String code3, boolean code) {
        super(context);
        this.context = context;
        setCurrentLocalForCode(code1, code2, code3);
        initView();
        initData();
    }

    /**
     * Same as the code constructor, but the start position is found by matching names.
     */
    public ChangeAddressPopupWindow(Context context, String area1, String area2, String area3) {
        super(context);
        this.context = context;
        setCurrentLocal(area1, area2, area3);
        initView();
        initData();
    }

    public ChangeAddressPopupWindow(Context context) {
        // Opens at the first province, its first city and that city's first county.
        this(context, 0, 0, 0);
    }

    public ChangeAddressPopupWindow(Context context, int mAreaFirstIndex, int mAreaSecondIndex, int mAreaThirdIndex) {
        super(context);
        this.context = context;
        this.mAreaFirstIndex = mAreaFirstIndex;
        this.mAreaSecondIndex = mAreaSecondIndex;
        this.mAreaThirdIndex = mAreaThirdIndex;
        initView();
        initData();
    }

    private void initData() {
        // 初始化省份数据
        initJsonData();
        provinceAdapter = new AddressTextAdapter(context, mAddressBeanList, 4, maxsize, minsize);
        wvProvince.setVisibleItems(5);
        wvProvince.setViewAdapter(provinceAdapter);
        wvProvince.setCurrentItem(mAreaFirstIndex);

        cityAdapter = new AddressTextAdapter(context, mAddressBeanList.get(mAreaFirstIndex).children, 0, maxsize, minsize);
        wvCitys.setVisibleItems(5);
        wvCitys.setViewAdapter(cityAdapter);
        wvCitys.setCurrentItem(mAreaSecondIndex);

        List<AddressBean> addressBeans = new ArrayList<>();
        // Falls back to an empty county list when the province has no cities or the city index is
        // out of range; with the default indices 0, 0, 0 it shows the first city's counties.
        if (mAddressBeanList.size() > mAreaFirstIndex && mAddressBeanList.get(mAreaFirstIndex).children != null
                && mAddressBeanList.get(mAreaFirstIndex).children.size() > mAreaSecondIndex) {
            addressBeans = mAddressBeanList.get(mAreaFirstIndex).children.get(mAreaSecondIndex).children;
        }

        areaAdapter = new AddressTextAdapter(context, addressBeans, 0, maxsize, minsize);
        wvArea.setVisibleItems(5);
        wvArea.setViewAdapter(areaAdapter);
        wvArea.setCurrentItem(mAreaThirdIndex);

        wvProvince.addChangingListener(new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // newValue is the new province position, so its children become the city list and
                // the city wheel is reset to 0.
                AddressBean addressBean = mAddressBeanList.get(newValue);
                cityAdapter = new AddressTextAdapter(context, addressBean.children, 0, maxsize, minsize);
                wvCitys.setVisibleItems(5);
                wvCitys.setViewAdapter(cityAdapter);
                wvCitys.setCurrentItem(0);

                // The county list follows the first city, since the city wheel was just reset to
                // 0; a province with no cities gets an empty county wheel.
                if (addressBean.children != null && addressBean.children.size() > 0) {
                    AddressBean addressBeanLine = addressBean.children.get(0);
                    areaAdapter = new AddressTextAdapter(context, addressBeanLine.children, 0, maxsize, minsize);
                } else {
                    areaAdapter = new AddressTextAdapter(context, new ArrayList<AddressBean>(), 0, maxsize, minsize);
                }
                wvArea.setVisibleItems(5);
                wvArea.setViewAdapter(areaAdapter);
                wvArea.setCurrentItem(0);
            }
        });

        wvCitys.addChangingListener(new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Reads the province from the wheel itself so the county list matches the province
                // now showing, not the starting index.
                AddressBean addressBean = mAddressBeanList.get(wvProvince.getCurrentItem());

                if (addressBean.children != null && addressBean.children.size() > newValue) {
                    AddressBean addressBeanLine = addressBean.children.get(newValue);
                    areaAdapter = new AddressTextAdapter(context, addressBeanLine.children, 0, maxsize, minsize);
                } else {
                    areaAdapter = new AddressTextAdapter(context, new ArrayList<AddressBean>(), 0, maxsize, minsize);
                }
                wvArea.setVisibleItems(5);
                wvArea.setViewAdapter(areaAdapter);
                wvArea.setCurrentItem(0);
            }
        });
    }

    private void initView() {
        View mView = View.inflate(context, R.layout.mediec_edit_changeaddress_pop_layout, null);
        setContentView(mView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        // Semi-transparent dark fill behind the panel; with MATCH_PARENT size the popup covers the
        // whole screen.
        setBackgroundDrawable(new ColorDrawable(0xb0000000));
        wvProvince = mView.findViewById(R.id.wv_address_province);
        wvCitys = mView.findViewById(R.id.wv_address_city);
        wvArea = mView.findViewById(R.id.wv_address_area);
        lyChangeAddress = mView.findViewById(R.id.ly_myinfo_changeaddress);
        lyChangeAddressChild = mView.findViewById(R.id.ly_myinfo_changeaddress_child);
        btnSure = mView.findViewById(R.id.btn_myinfo_sure);
        btnCancel = mView.findViewById(R.id.btn_myinfo_cancel);

        // 添加onclick事件
        lyChangeAddress.setOnClickListener(this);
        lyChangeAddressChild.setOnClickListener(this);
        btnSure.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
    }

    public void setAddressListener(OnAddressListener onAddressListener) {
        mOnAddressListener = onAddressListener;
    }

    @Override
    public void onClick(View v) {
        // setResult runs first so the listener sees the current wheel positions; with no listener
        // set, confirming still dismisses.
        if (v == btnSure) {
            if (mOnAddressListener != null) {
                setResult();
                mOnAddressListener.onClick(areaProvince, areaCity, areaCounty, areaStr);
                mOnAddressListener.selectItem(wvProvince.getCurrentItem(), wvCitys.getCurrentItem(), wvArea.getCurrentItem());
            }
        } else if (v == btnCancel) {
            // cancel only dismisses
        } else if (v == lyChangeAddressChild) {
            // Taps inside the panel are consumed here without dismissing; only taps on other
            // views, such as the outer layout, close the popup.
            return;
        } else {
            dismiss();
            return;
        }
        dismiss();
    }

    /**
     * areaStr joins the names with no separator, so "A", "B", "C" become "ABC". When the city or
     * county level is absent, that code field is cleared to an empty string.
     */
    private void setResult() {
        int pCurrent = wvProvince.getCurrentItem();
        int cCurrent = wvCitys.getCurrentItem();
        int aCurrent = wvArea.getCurrentItem();

        AddressBean addressBeanPc = mAddressBeanList.get(pCurrent);
        areaStr = addressBeanPc.name;
        areaProvince = addressBeanPc.code;
        areaCity = "";
        areaCounty = "";

        // If the city index is out of range, for example a province with no cities, only the
        // province name and code are returned.
        if (addressBeanPc.children != null && addressBeanPc.children.size() > cCurrent) {
            AddressBean addressBeanCc = addressBeanPc.children.get(cCurrent);
            areaStr += addressBeanCc.name;
            areaCity = addressBeanCc.code;

            if (addressBeanCc.children != null && addressBeanCc.children.size() > aCurrent) {
                AddressBean addressBeanAc = addressBeanCc.children.get(aCurrent);
                areaStr += addressBeanAc.name;
                areaCounty = addressBeanAc.code;
            }
        }
    }

    // ---------------------------------------省市区三级联动-------------------------------------------
    // City code
    private void initJsonData() {
        // The asset is read as a resource, so the stream is closed even if parsing fails.
        try (InputStream in = context.getAssets().open("city_all.json")) {
            mAddressBeanList = JsonMananger.jsonToList(inputSteamToString(in), AddressBean.class);
        } catch (IOException e) {
            // On a read failure the list keeps its old value, which is null the first time; the
            // lookup helpers check for this.
            e.printStackTrace();
        }
    }

    public String inputSteamToString(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = -1;
        // Copies up to 1024 bytes at a time until read returns -1 at end of stream.
        while ((len = in.read(buffer, 0, 1024)) != -1) {
            out.write(buffer, 0, len);
        }
        // Decoding once over all bytes keeps multi-byte UTF-8 characters from being split at chunk
        // boundaries.
        return new String(out.toByteArray(), "UTF-8");
    }

    /**
     * Exposes one level of the tree to a wheel; each wheel change builds a new adapter, not a
     * changed list.
     */
    private class AddressTextAdapter extends AbstractWheelTextAdapter1 {
        List<AddressBean> list;

        public List<AddressBean> getList() {
            return list;
        }

        public void setList(List<AddressBean> list) {
            this.list = list;
        }

        protected AddressTextAdapter(Context context, List<AddressBean> list, int currentItem, int maxsize, int minsize) {
            super(context, R.layout.mediec_item_birth_year, 0, currentItem, maxsize, minsize);
            this.list = list;
            setItemTextResource(R.id.tempValue);
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            return super.getItem(index, cachedView, parent);
        }

        @Override
        public int getItemsCount() {
            // A null list counts as empty, so a wheel given a missing children list shows no rows.
            return list != null ? list.size() : 0;
        }

        @Override
        protected CharSequence getItemText(int index) {
            // Concatenation turns the name into a String; a null name shows as the text "null".
            return list != null ? list.get(index).name + "" : "";
        }

    }

    /**
     * Matches province and city by name and needs both non-empty; otherwise the indices stay as
     * they are, 0 by default.
     */
    public void setCurrentLocal(String province, String city, String area) {
        if (TextUtils.isEmpty(province) || TextUtils.isEmpty(city)) {
            return;
        }
        // Loads the tree itself because it runs from the constructor before initData.
        if (mAddressBeanList == null || mAddressBeanList.size() == 0) {
            initJsonData();
        }
        if (mAddressBeanList == null || mAddressBeanList.size() <= 0) {
            return;
        }

        for (int i = 0; i < mAddressBeanList.size(); i++) {
            AddressBean addressBean = mAddressBeanList.get(i);
            if (province.equals(addressBean.name)) {
                mAreaFirstIndex = i;
                areaProvince = addressBean.code;
                List<AddressBean> cityList = addressBean.children;
                // When the city name is not found, the province index is still kept and the city
                // and county indices stay unchanged.
                for (int j = 0; j < cityList.size(); j++) {
                    AddressBean cityBean = cityList.get(j);
                    if (city.equals(cityBean.name)) {
                        mAreaSecondIndex = j;
                        areaCity = cityBean.code;
                        // A city with no counties pins the county wheel to 0 with an empty county
                        // code.
                        boolean hasCounty = cityBean != null && cityBean.children != null && cityBean.children.size() > 0;
                        if (!hasCounty) {
                            mAreaThirdIndex = 0;
                            areaCounty = "";
                            return;
                        } else {
                            List<AddressBean> countyList = cityBean.children;
                            for (int k = 0; k < countyList.size(); k++) {
                                AddressBean county = countyList.get(k);
                                // TextUtils.equals allows a null area, which then matches no
                                // county and leaves mAreaThirdIndex as it was. Example: province
                                // at 3, city at 2, unknown county gives 3, 2, 0.
                                if (TextUtils.equals(area, county.name)) {
                                    mAreaThirdIndex = k;
                                    areaCounty = county.code;
                                    break;
                                }
                            }
                            return;
                        }
                    }
                }
                break;
            }
        }
    }

    /**
     * Same walk as setCurrentLocal, but compares code fields.
     */
    public void setCurrentLocalForCode(String province, String city, String area) {
        if (TextUtils.isEmpty(province) || TextUtils.isEmpty(city)) {
            return;
        }
        if (mAddressBeanList == null || mAddressBeanList.size() == 0) {
            initJsonData();
        }
        if (mAddressBeanList == null || mAddressBeanList.size() <= 0) {
            return;
        }

        for (int i = 0; i < mAddressBeanList.size(); i++) {
            AddressBean addressBean = mAddressBeanList.get(i);
            if (province.equals(addressBean.code)) {
                mAreaFirstIndex = i;
                areaProvince = addressBean.code;
                List<AddressBean> cityList = addressBean.children;
                for (int j = 0; j < cityList.size(); j++) {
                    AddressBean cityBean = cityList.get(j);
                    if (city.equals(cityBean.code)) {
                        mAreaSecondIndex = j;
                        areaCity = cityBean.code;
                        boolean hasCounty = cityBean != null && cityBean.children != null && cityBean.children.size() > 0;
                        if (!hasCounty) {
                            mAreaThirdIndex = 0;
                            areaCounty = "";
                            return;
                        } else {
                            List<AddressBean> countyList = cityBean.children;
                            for (int k = 0; k < countyList.size(); k++) {
                                AddressBean county = countyList.get(k);
                                // Here area is compared with equals, so it must be non-null
                                // whenever the matched city has counties.
                                if (area.equals(county.code)) {
                                    mAreaThirdIndex = k;
                                    areaCounty = county.code;
                                    break;
                                }
                            }
                            return;
                        }
                    }
                }
                break;
            }
        }
    }

    /**
     * onClick receives the three codes and the joined name; selectItem receives the wheel
     * positions, the same three values the index constructor takes.
     */
    public interface OnAddressListener {
        public void onClick(String province, String city, String area, String areaStr);

        public void selectItem(int pcurrent, int cCurrent, int aCurrent);
    }
}
