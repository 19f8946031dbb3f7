/*
 * Orders members by sortLetters, putting "@" first and "#" last, with all other values in natural
 * String order, so "@" < "A" < "Z" < "#".
 */
package com.bellalia.im.utils;

import com.bellalia.imsdk.entity.GroupInfo2Bean;

import java.util.Comparator;

public class PinyinComparator implements Comparator<GroupInfo2Bean.Data.UserInfo> {

    @Override
    public int compare(GroupInfo2Bean.Data.UserInfo o1, GroupInfo2Bean.Data.UserInfo o2) {
        // Equal letters, including two "@" or two "#", return 0 before the special cases.
        // Otherwise "@" on the left or "#" on the right gives -1; for example, "A" against "#"
        // gives -1.
        if (o1.sortLetters.equals(o2.sortLetters)) {
            return 0;
        } else if (o1.sortLetters.equals("@")
                || o2.sortLetters.equals("#")) {
            return -1;
        } else if (o1.sortLetters.equals("#")
                || o2.sortLetters.equals("@")) {
            return 1;
        } else {
            return o1.sortLetters.compareTo(o2.sortLetters);
        }
    }

}
