/*
 * Turns province, city and district codes into one concatenated place name by searching a
 * three-level tree read from the bundled asset city_all.json. getAddressList reads the asset into
 * a UTF-8 string through inputSteamToString and parses it into AddressBean lists. getAddress
 * rereads and reparses the asset on each call, then walks provinces, their children and their
 * grandchildren, matching on each node's code and appending names in that order.
 */
package com.bellalia.mediecinelibraryrealize.utils;

import android.content.Context;
import android.text.TextUtils;

import com.bellalia.common.json.JsonMananger;
import com.bellalia.mediecinelibraryrealize.entity.AddressBean;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class AddressUtils {
    public static List<AddressBean> getAddressList(Context context) {
        // Stays null if the asset cannot be opened or read, a case getAddress checks before
        // searching.
        List<AddressBean> addressList = null;
        try (InputStream is = context.getAssets().open("city_all.json")) {
            addressList = JsonMananger.jsonToList(inputSteamToString(is), AddressBean.class);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return addressList;
    }

    /**
     * Collects the whole stream in 1024-byte chunks and decodes once at the end, so multi-byte
     * UTF-8 characters split across chunk borders still decode correctly. The stream is not closed
     * here; the caller owns it.
     */
    public static String inputSteamToString(InputStream is) throws IOException {
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len;
        while((len = is.read(buffer, 0, buffer.length)) != -1){
            outStream.write(buffer, 0, len);
        }
        return new String(outStream.toByteArray(),"UTF-8");
    }

    public static String getAddress(Context context, String province, String city, String district){
        StringBuffer address = new StringBuffer();
        List<AddressBean> addressList = getAddressList(context);
        // An empty or missing list, or an empty province or city code, skips the search and yields
        // "".
        if (addressList != null && addressList.size() > 0
                && !TextUtils.isEmpty(province) && !TextUtils.isEmpty(city)){
            for (int i = 0; i < addressList.size(); i++){
                AddressBean provinceBean = addressList.get(i);
                if (province.equals(provinceBean.code)){
                    address.append(provinceBean.name);
                    List<AddressBean> cityList = provinceBean.children;
                    // 循环市确定是否有“区”
                    boolean flag = false;
                    for (int y = 0; y < cityList.size(); y++){
                        AddressBean cityBean = cityList.get(y);
                        // A matched city sets flag whether or not its district is found. For
                        // example, province P and city C match but district D is not among C's
                        // children: nothing returns inside the loop, flag is true, the fallback is
                        // skipped, and the result is P's name followed by C's name.
                        if (city.equals(cityBean.code)){
                            address.append(cityBean.name);
                            boolean isHaveDicts = false;
                            if (cityBean.children != null && cityBean.children.size() > 0){
                                isHaveDicts = true;
                            }
                            if (isHaveDicts){
                                List<AddressBean> districtList = cityBean.children;
                                for (int z = 0; z < districtList.size(); z++){
                                    AddressBean districtBean = districtList.get(z);
                                    if (district.equals(districtBean.code)){
                                        address.append(districtBean.name);
                                        return address.toString();
                                    }
                                }
                            }
                            flag = true;
                        }
                    }
                    //没有区 则取市遍历一遍
                    if (!flag){
                        for (int y = 0; y < cityList.size(); y++){
                            AddressBean cityBean = cityList.get(y);
                            if (district.equals(cityBean.code)){
                                address.append(cityBean.name);
                                return address.toString();
                            }
                        }
                    }
                }
            }
        }

        // An unmatched province gives "", and a matched province with nothing below it gives just
        // the province name.
        return TextUtils.isEmpty(address.toString()) ? "" : address.toString();
    }
}
