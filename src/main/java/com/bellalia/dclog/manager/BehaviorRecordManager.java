/*
 * Builds one behavior record from a set of parameter strings: they are copied to a list, the set
 * is emptied, the list is joined by StringUtils.spliceString into the module item ID, and the
 * filled BehaviorInfo goes to BehaviorRecord.addEventRecord. A null or empty set records nothing.
 */
package com.bellalia.dclog.manager;

import android.text.TextUtils;

import com.bellalia.common.utils.StringUtils;
import com.bellalia.dclog.BehaviorRecord;
import com.bellalia.dclog.data.BehaviorInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class BehaviorRecordManager {

    public void addRecord(String moduleName, String eventType, String pageStepDesc, HashSet<String> paramSet) {
        if (paramSet != null && !paramSet.isEmpty()) {
            //先将要拼接的字符转到list中
            List<String> stringList = new ArrayList<>();
            // HashSet iteration order is unspecified, so the item order inside the joined ID is
            // not fixed.
            Iterator<String> iterator = paramSet.iterator();
            while (iterator.hasNext()) {
                stringList.add(iterator.next());
            }
            // This empties the caller's own set; the values now live only in stringList.
            paramSet.clear();

            BehaviorInfo info = new BehaviorInfo();
            String moduleItemId = StringUtils.spliceString(stringList);
            // A blank joined value leaves the module item ID unset.
            if (!TextUtils.isEmpty(moduleItemId)) {
                info.setModuleItemID(moduleItemId);
            }
            info.setModuleName(moduleName);

            info.setEventType(eventType);

            info.setPageStepDesc(pageStepDesc);

            BehaviorRecord.addEventRecord(info);
        }
    }
}
