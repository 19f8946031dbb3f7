/*
 * Keeps the last column list in a static field shared by all instances, so it lasts as long as the
 * process. Reads and saves both copy the list, so adding or removing items on either side does not
 * change the held list, though the column objects themselves are shared.
 */
package com.bellalia.community.data.impl.local;

import com.bellalia.community.data.CommunityHomeSource;
import com.bellalia.community.model.results.CommunityHomeResult;

import java.util.ArrayList;
import java.util.List;

/**
 * The columns last loaded, kept for the running app.
 */
public class CmmHomeLocalImpl implements CommunityHomeSource {

    private static List<CommunityHomeResult.Data> sPrograms;

    @Override
    public void getProgramData(CallBack callBack) {
        // A null copy tells the caller there is nothing held yet.
        callBack.call(sPrograms == null ? null : new ArrayList<>(sPrograms));
    }

    public void saveProgramData(List<CommunityHomeResult.Data> data) {
        sPrograms = data == null ? null : new ArrayList<>(data);
    }

    /** Whether a loaded column has this id. */
    public static boolean isContainId(String columnId) {
        // Reads the field once into a local so a save during the loop cannot swap the list being
        // walked.
        List<CommunityHomeResult.Data> programs = sPrograms;
        if (programs == null || columnId == null) {
            return false;
        }
        for (CommunityHomeResult.Data program : programs) {
            if (columnId.equals(program.getId())) {
                return true;
            }
        }
        return false;
    }
}
