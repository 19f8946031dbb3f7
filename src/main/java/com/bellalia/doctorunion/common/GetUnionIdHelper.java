/*
 * Lazily creates a single shared holder for one union id string. onDestroy blanks the id and drops
 * the instance, so the next getHelper call builds a fresh holder whose id is null.
 */
package com.bellalia.doctorunion.common;

public class GetUnionIdHelper {

    public static GetUnionIdHelper helper;
    private String unionId;

    public static GetUnionIdHelper getHelper() {
        if (helper == null) {
            synchronized (GetUnionIdHelper.class) {
                if (helper == null) {
                    helper = new GetUnionIdHelper();
                }
            }
        }
        return helper;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    public String getUnionId() {
        return unionId;
    }

    public void onDestroy() {
        unionId = "";
        helper = null;
    }
}
