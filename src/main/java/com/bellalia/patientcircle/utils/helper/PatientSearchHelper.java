package com.bellalia.patientcircle.utils.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.bellalia.patient.login.db.UserSp;
import com.bellalia.patientcircle.http.bean.SearchTagModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * The search history of one search screen, per user, newest first and at most maxCount words;
 * kept as JSON in the spName preferences under keyPrefix + user id.
 */
public class PatientSearchHelper {

    private final SharedPreferences mPreferences;
    private final String mKeyPrefix;
    private final int mMaxCount;

    public PatientSearchHelper(String spName, String keyPrefix, Context context, int maxCount) {
        mPreferences = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
        mKeyPrefix = keyPrefix;
        mMaxCount = maxCount;
    }

    private String key() {
        return mKeyPrefix + UserSp.getUserId("");
    }

    public List<SearchTagModel> getSearchHistory() {
        String json = mPreferences.getString(key(), null);
        List<SearchTagModel> list = TextUtils.isEmpty(json) ? null : JSON.parseArray(json, SearchTagModel.class);
        if (list == null) {
            return new ArrayList<>();
        }
        Collections.sort(list);
        return list;
    }

    /** Adds the word, or moves it to the front when it is already there. Empty words are not kept. */
    public void saveData(SearchTagModel model) {
        if (model == null || TextUtils.isEmpty(model.getHistory())) {
            return;
        }
        List<SearchTagModel> list = getSearchHistory();
        Iterator<SearchTagModel> iterator = list.iterator();
        while (iterator.hasNext()) {
            if (model.getHistory().equals(iterator.next().getHistory())) {
                iterator.remove();
            }
        }
        list.add(0, model);
        Collections.sort(list);
        while (list.size() > mMaxCount) {
            list.remove(list.size() - 1);
        }
        mPreferences.edit().putString(key(), JSON.toJSONString(list)).apply();
    }

    public void deleteAll() {
        mPreferences.edit().remove(key()).apply();
    }
}
