package com.bellalia.mediecinelibraryrealize.model.results;

import com.bellalia.common.media.entity.Result;
import com.bellalia.mediecinelibraryrealize.entity.RecomendData;

/**
 * One drug shop with what it offers of a drug list.
 */
public class DrugShopResponse extends Result {
    public RecomendData data;
}
