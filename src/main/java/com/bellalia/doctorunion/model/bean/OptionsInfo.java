/*
 * Describes one selectable option: a title, a render mode string, the input items it shows, and
 * whether it is selected.
 */
package com.bellalia.doctorunion.model.bean;

import com.bellalia.common.http.BaseModel;

import java.util.List;

public class OptionsInfo extends BaseModel {
    public String title;
    public String renderMode;
    public List<ConsultationInputInfo> inputItems;
    /**
     * Starts false until set.
     */
    public boolean selected;
}
