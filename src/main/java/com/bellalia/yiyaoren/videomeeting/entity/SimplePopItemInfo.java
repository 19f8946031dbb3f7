/*
 * Describes one pop-up menu entry: its label, an int id, text color, enabled flag, icon resource
 * and a mark count, set through overloaded constructors or setters.
 */
package com.bellalia.yiyaoren.videomeeting.entity;

import com.bellalia.agoravideo.R;
import com.bellalia.yiyaoren.videomeeting.utils.Utils;

public class SimplePopItemInfo {

    /**
     * 菜单item文字
     */
    private CharSequence name;
    /**
     * 菜单id
     */
    private int type;
    /**
     * 选项字体颜色
     */
    private int textColor = Utils.getColor(R.color.color_333333);
    /**
     * 是否启用
     */
    private boolean isEnabled = true;
    /**
     * 资源图标
     */
    private int iconRes;
    /**
     * 标记
     */
    private int markNum;

    /**
     * The shortest form keeps iconRes and markNum at 0 and uses the default color and enabled
     * state.
     */
    public SimplePopItemInfo(CharSequence name, int type) {
        this.name = name;
        this.type = type;
    }
    public SimplePopItemInfo(CharSequence name, int type, int iconRes) {
        this.name = name;
        this.type = type;
        this.iconRes = iconRes;
    }
    /**
     * The field initializer has already looked up the default color before this body runs; this
     * constructor then replaces it with the given value.
     */
    public SimplePopItemInfo(CharSequence name, int type, int iconRes, int textColor) {
        this.name = name;
        this.type = type;
        this.iconRes = iconRes;
        this.textColor = textColor;
    }

    public SimplePopItemInfo(CharSequence name, int type, int iconRes, int textColor, boolean isEnabled) {
        this.name = name;
        this.type = type;
        this.iconRes = iconRes;
        this.textColor = textColor;
        this.isEnabled = isEnabled;
    }

    /**
     * Takes no icon, so iconRes stays 0. The third int here is the color, whereas in the three-int
     * constructor it is the icon.
     */
    public SimplePopItemInfo(CharSequence name, int type, int textColor, boolean isEnabled) {
        this.name = name;
        this.type = type;
        this.textColor = textColor;
        this.isEnabled = isEnabled;
    }

    public CharSequence getName() {
        return name;
    }

    public void setName(CharSequence name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public boolean isEnabled() {
        return isEnabled;
    }

    public void setEnabled(boolean enabled) {
        isEnabled = enabled;
    }

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public int getMarkNum() {
        return markNum;
    }

    /**
     * markNum has no constructor parameter; this setter is the only way to change it from 0.
     */
    public void setMarkNum(int markNum) {
        this.markNum = markNum;
    }
}
