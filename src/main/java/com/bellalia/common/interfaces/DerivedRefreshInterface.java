package com.bellalia.common.interfaces;

/** A refreshable list that can also drop one item by id. */
public interface DerivedRefreshInterface extends RefreshInterface {
    void removeItemById(String id);
}
