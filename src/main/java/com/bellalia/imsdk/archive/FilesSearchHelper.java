/*
 * Keeps a per-user search history in the private SharedPreferences file "my_files" as one JSON
 * object string. Each key is a search text and each value is a two-element array of that text and
 * its timestamp. saveData adds or re-stamps an entry, getSearchHistory parses the entries back
 * into sorted SearchFilesTagModel items and trims storage to 20, and deleteAll blanks the string.
 * All three go through getSpKey, so the history follows whatever user id JumpHelper.method reports
 * at each call.
 */
package com.bellalia.imsdk.archive;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.bellalia.common.Cts;
import com.bellalia.common.utils.JumpHelper;
import com.bellalia.imsdk.archive.entity.SearchFilesTagModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FilesSearchHelper {

    public static FilesSearchHelper helper;
    private SharedPreferences sp = Cts.getContext().getSharedPreferences("my_files", Context.MODE_PRIVATE);
    public static final String searchHistoryDataStr= "search_history_data";

    /**
     * Adds the entry for info's text, or replaces it if that text is already a key, then writes
     * the whole object back with a synchronous commit. Saving "report" at 100 and again at 200
     * leaves one entry, "report" -> ["report", 200]. If the stored string fails to parse, the
     * JSONException is printed and nothing is written.
     */
    public void saveData(SearchFilesTagModel info) {
        String searchData = sp.getString(getSpKey(), null);

        try {
            if (!TextUtils.isEmpty(searchData)) {
                JSONObject searchJson = new JSONObject(searchData);

                boolean isHasData =false;
                // On a match, key holds the same text, so the put below overwrites the old array
                // instead of adding a second one.
                Iterator iterator =searchJson.keys();
                String key ="";
                while (iterator.hasNext()){

                    key = (String) iterator.next();
                    if(key.equals(info.getHistory())){

                        isHasData = true;
                        break;
                    }
                }
                JSONArray array;
                if(!isHasData){

                   array = new JSONArray();
                    array.put(0, info.getHistory());
                    array.put(1, info.getTimeStamp());
                    searchJson.put(info.getHistory(), array);

                }else{  //重复就改时间戳

                    array = new JSONArray();
                    array.put(0, info.getHistory());
                    array.put(1, info.getTimeStamp());
                    searchJson.put(key, array);

                }

                sp.edit().putString(getSpKey(), searchJson.toString()).commit();

            } else {

                JSONObject searchJson = new JSONObject();
                JSONArray array = new JSONArray();
                array.put(0, info.getHistory());
                array.put(1, info.getTimeStamp());
                searchJson.put(info.getHistory(), array);
                sp.edit().putString(getSpKey(), searchJson.toString()).commit();

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when nothing is stored or the string is empty, otherwise every parsed entry in
     * SearchFilesTagModel's natural order. If parsing fails partway, the entries read so far are
     * returned.
     */
    public List<SearchFilesTagModel> getSearchHistory() {
        List<SearchFilesTagModel> searchHistoryList = null;

        String searchHistory = sp.getString(getSpKey(), null);

        try {
            if (!TextUtils.isEmpty(searchHistory)) {
                JSONObject searchJson = new JSONObject(searchHistory);
                Iterator iterator = searchJson.keys();

                searchHistoryList = new ArrayList<>();

                while (iterator.hasNext()) {

                    String key = (String) iterator.next();
                    JSONArray jsonArray = searchJson.getJSONArray(key);

                    if( jsonArray!=null && jsonArray.length()>0){
                        SearchFilesTagModel searchInfo = new SearchFilesTagModel();
                        // Index 0 is the text and index 1 the timestamp, the layout saveData
                        // writes.
                        searchInfo.setHistory(jsonArray.getString(0));
                        searchInfo.setTimeStamp(jsonArray.getLong(1));

                        searchHistoryList.add(searchInfo);

                    }

                }

                // Sorting comes before the cut, so the kept entries are the first 20 in the
                // model's ordering.
                Collections.sort(searchHistoryList);

                // Over 20 entries, the first 20 are rewritten as a new object and the rest are
                // removed from storage. For example, 25 stored entries leave 20 stored and 20
                // returned.
                if(searchHistoryList.size()>20){   //只以20个为限

                    JSONObject desJson = new JSONObject();
                    List<SearchFilesTagModel> tempList = new ArrayList<>();

                    for (int i = 0; i <20 ; i++) {
                        JSONArray array = new JSONArray();
                        SearchFilesTagModel searchInfo= searchHistoryList.get(i);
                        array.put(0, searchInfo.getHistory());
                        array.put(1, searchInfo.getTimeStamp());
                        desJson.put(searchInfo.getHistory(), array);

                        tempList.add(searchInfo);
                    }

                    sp.edit().putString(getSpKey(), desJson.toString()).commit();
                    searchHistoryList.clear();
                    searchHistoryList.addAll(tempList);

                }


            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return searchHistoryList;
    }

    public void deleteAll() {
        // The empty string counts as no history for both readers through TextUtils.isEmpty.
        sp.edit().putString(getSpKey(), "").commit();
    }

    private String getSpKey(){

        // Each user id gets its own key, search_history_data_ followed by that id.
        return searchHistoryDataStr +"_"+ JumpHelper.method.getUserId();
    }
}
