package com.bellalia.patientcircle.utils;

import com.bellalia.patientcircle.entity.PoiSearchResult;

/**
 * Outcome of a place search: success carries the result, fail carries no detail.
 */
public interface IPoiSearchCallBack {
    void success(PoiSearchResult result);
    void fail();
    interface OnSuggestionResult{
        void OnResult(PoiSearchResult result);
    }
}
