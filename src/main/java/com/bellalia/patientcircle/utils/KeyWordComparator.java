/*
 * Orders group members for a keyword search by pinyin. Members whose name pinyin holds the keyword
 * pinyin at offset index are removed from the caller's list, sorted with the given comparator and
 * placed first, and the search then repeats one offset later. Unmatched members follow in their
 * remaining order.
 */
package com.bellalia.patientcircle.utils;

import com.bellalia.imsdk.entity.GroupInfo2Bean;
import com.bellalia.pinyin.PinyinHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class KeyWordComparator {

    Comparator<GroupInfo2Bean.Data.UserInfo> comparator = null;

    public KeyWordComparator(Comparator<GroupInfo2Bean.Data.UserInfo> comparator){
        this.comparator = comparator;
    }


    public  List<GroupInfo2Bean.Data.UserInfo> compare(List<GroupInfo2Bean.Data.UserInfo> datas, String keyword, int index) {
        List<GroupInfo2Bean.Data.UserInfo> startWithKeywordList = new ArrayList<>();
        boolean haveConstanKeyWord = false;
        boolean haveStartWithKeywordList = false;
        String py_keyword = PinyinHelper.convertToPinyinString(keyword, "#").toLowerCase();

        int kwlength = py_keyword.length();
        List<GroupInfo2Bean.Data.UserInfo> resultList = new ArrayList<>();
        int size = datas.size();
        // Walking from the end lets datas.remove(i) drop a match without shifting the members not
        // yet visited.
        for (int i = size - 1; i >= 0; i--) {
            GroupInfo2Bean.Data.UserInfo info = datas.get(i);
            String py_name = PinyinHelper.convertToPinyinString(info.name, "#").toLowerCase();

            // Guards both substrings: a keyword pinyin of length 2 at index 3 needs a name pinyin
            // of at least 5 characters.
            if ((index + kwlength) <= py_name.length()) {
                if (py_keyword.equals(py_name.substring(index, index + kwlength))) {
                    haveStartWithKeywordList = true;
                    startWithKeywordList.add(info);
                    datas.remove(i);
                }

                String ttt = py_name.substring(index + 1, py_name.length()).toLowerCase();
                if (ttt.indexOf(py_keyword) != -1) {
                    haveConstanKeyWord = true;
                }

            }
        }

        Collections.sort(startWithKeywordList, comparator);
        resultList.addAll(startWithKeywordList);

        // The search goes on while this offset matched or some name holds the keyword further
        // right; otherwise the leftovers end the list.
        if (haveConstanKeyWord || haveStartWithKeywordList) {
            resultList.addAll(compare(datas, keyword, index + 1));
        } else {
            resultList.addAll(datas);
            return resultList;
        }
        return resultList;

    }
}
