/*
 * Keeps two capped histories as JSON strings under separate keys in one private preferences file.
 * Each save reads the whole list, removes entries that match the new one, puts the new one first,
 * trims the list and writes it back. Each read parses the stored string again, so the caller gets
 * a fresh list it may change.
 */
package com.bellalia.mediecinelibraryrealize.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.bellalia.common.BellaLiaApplication;
import com.bellalia.mediecinelibraryrealize.entity.LocationModel;
import com.bellalia.mediecinelibraryrealize.entity.RecomendData;

import java.util.ArrayList;
import java.util.List;

/**
 * The history of the address search and of the drug shop search, newest first, kept in the
 * app's preferences. Picking an entry again moves it to the top.
 */
public class SearchAddressHelper {
    private static final String PREFS = "mediec_search_history";
    private static final String KEY_ADDRESS = "address";
    private static final String KEY_SHOP = "shop";
    /**
     * write drops entries from the end, so the oldest go first: with 11 entries, the last one is
     * removed.
     */
    private static final int MAX_SIZE = 10;

    private final SharedPreferences prefs;

    public SearchAddressHelper() {
        prefs = BellaLiaApplication.getUniqueInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public List<LocationModel> getSearchHistory() {
        return read(KEY_ADDRESS, LocationModel.class);
    }

    public void saveData(LocationModel model) {
        List<LocationModel> list = getSearchHistory();
        // Walks backward so that a removal does not shift indexes that are still to be checked.
        for (int i = list.size() - 1; i >= 0; i--) {
            LocationModel old = list.get(i);
            // Two addresses match only when both the name and the address are equal;
            // TextUtils.equals counts two nulls as equal.
            if (TextUtils.equals(old.getName(), model.getName()) && TextUtils.equals(old.getAddress(), model.getAddress())) {
                list.remove(i);
            }
        }
        list.add(0, model);
        write(KEY_ADDRESS, list);
    }

    public void deleteAll() {
        // Removes only the address key; the shop history stays.
        prefs.edit().remove(KEY_ADDRESS).apply();
    }

    public List<RecomendData> getSearchShopHistory() {
        return read(KEY_SHOP, RecomendData.class);
    }

    public void saveShopData(RecomendData shop) {
        List<RecomendData> list = getSearchShopHistory();
        for (int i = list.size() - 1; i >= 0; i--) {
            // Shops match on id alone.
            if (TextUtils.equals(list.get(i).id, shop.id)) {
                list.remove(i);
            }
        }
        list.add(0, shop);
        write(KEY_SHOP, list);
    }

    public void deleteShopAll() {
        prefs.edit().remove(KEY_SHOP).apply();
    }

    private <T> List<T> read(String key, Class<T> type) {
        String json = prefs.getString(key, null);
        List<T> list = TextUtils.isEmpty(json) ? null : JSON.parseArray(json, type);
        // A missing or empty value gives a new empty list. The parsed list is copied into an
        // ArrayList so that saveData and saveShopData can insert into it and remove from it.
        return list == null ? new ArrayList<T>() : new ArrayList<>(list);
    }

    private <T> void write(String key, List<T> list) {
        while (list.size() > MAX_SIZE) {
            list.remove(list.size() - 1);
        }
        // apply updates the in-memory preferences at once and writes to disk in the background.
        prefs.edit().putString(key, JSON.toJSONString(list)).apply();
    }
}
