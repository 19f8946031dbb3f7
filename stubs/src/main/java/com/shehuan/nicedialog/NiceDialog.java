// Stand-in for com.shehuan.nicedialog.NiceDialog: a BaseNiceDialog built from a layout id and a
// ViewConvertListener.
package com.shehuan.nicedialog;

public class NiceDialog extends BaseNiceDialog {

    /**
     * Kept only in this field; NiceDialog also saves it to the instance state.
     */
    private ViewConvertListener convertListener;

    public static NiceDialog init() {
        return new NiceDialog();
    }

    @Override
    public int intLayoutId() {
        return layoutId;
    }

    @Override
    public void convertView(ViewHolder holder, BaseNiceDialog dialog) {
        if (convertListener != null) {
            convertListener.convertView(holder, dialog);
        }
    }

    public NiceDialog setLayoutId(int layoutId) {
        this.layoutId = layoutId;
        return this;
    }

    public NiceDialog setConvertListener(ViewConvertListener convertListener) {
        this.convertListener = convertListener;
        return this;
    }
}
