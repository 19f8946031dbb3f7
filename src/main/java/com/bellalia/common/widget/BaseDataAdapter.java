package com.bellalia.common.widget;

import java.util.List;

/**
 * An adapter holding a data list, with a by-name hook (invoke) for calls its screen makes on it.
 */
public interface BaseDataAdapter<T> {

    void setData(List<T> data);

    List<T> getData();

    Object invoke(Object... args);
}
