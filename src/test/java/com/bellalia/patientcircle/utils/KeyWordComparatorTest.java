/*
 * Checks the order that KeyWordComparator gives to group members for the keyword 张, given a
 * comparator by name: names that hold the keyword at an earlier position come first, and names
 * without it come last.
 */
package com.bellalia.patientcircle.utils;

import static org.junit.Assert.assertEquals;

import com.bellalia.imsdk.entity.GroupInfo2Bean;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class KeyWordComparatorTest {

    private static GroupInfo2Bean.Data.UserInfo member(String name) {
        GroupInfo2Bean.Data.UserInfo info = new GroupInfo2Bean.Data.UserInfo();
        info.name = name;
        return info;
    }

    @Test
    public void namesWhosePinyinHoldsTheKeywordEarlierComeFirst() {
        List<GroupInfo2Bean.Data.UserInfo> members = new ArrayList<>(Arrays.asList(
                member("王五"), member("李张"), member("张三")));
        List<GroupInfo2Bean.Data.UserInfo> sorted = new KeyWordComparator((a, b) -> a.name.compareTo(b.name))
                .compare(members, "张", 0);
        assertEquals(3, sorted.size());
        // 张三 holds 张 as its first character and 李张 as its second, so 张三 leads; 王五 holds none and
        // comes last.
        assertEquals("张三", sorted.get(0).name);
        assertEquals("李张", sorted.get(1).name);
        assertEquals("王五", sorted.get(2).name);
    }
}
