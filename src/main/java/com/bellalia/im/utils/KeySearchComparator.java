/*
 * Orders members by name using the China-locale Collator instead of raw character codes, fetching
 * a Collator on each compare.
 */
package com.bellalia.im.utils;

import com.bellalia.imsdk.entity.GroupInfo2Bean;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

public class KeySearchComparator implements Comparator<GroupInfo2Bean.Data.UserInfo> {

    @Override
    public int compare(GroupInfo2Bean.Data.UserInfo lhs, GroupInfo2Bean.Data.UserInfo rhs) {
        return Collator.getInstance(Locale.CHINA).compare(lhs.name,rhs.name);
    }

}
