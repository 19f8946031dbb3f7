/*
 * Serializable cart holder that maps string keys to ToOrderVO2.DrugsBean lists, plus a
 * refererMessageId and a list of ToOrderVO2.PostInfosBean entries.
 */
package com.bellalia.doctorunion.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class ShoppingCartVO implements Serializable {

    public HashMap<String, List<ToOrderVO2.DrugsBean>> details;
    public String refererMessageId;
    public List<ToOrderVO2.PostInfosBean> postInfos;
}
