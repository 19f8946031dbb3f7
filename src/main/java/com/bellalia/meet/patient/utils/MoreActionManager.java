/*
 * Shows a dialog anchored to the bottom of the screen, holding a grid of actions built from the
 * platforms list. A tap hands the grid position to the CallBack, cancels the dialog and then
 * reports the click to ViewTrack. showShareDialog builds a fresh dialog on each call and reads
 * platforms as they are at that moment.
 */
package com.bellalia.meet.patient.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.bellalia.patientcircle.adapter.MoreActionAdapter;
import com.bellalia.meet.patient.R;

import bellalia.aspectjx.track.ViewTrack;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

public class MoreActionManager {

    /**
     * Upper limit used to shrink the grid. With 2 platforms the grid gets 2 columns; with 3 or
     * more, the layout's own column setting stays.
     */
    public static final int COLUMNS = 3;

    public final static String ACTION_SHARE_QQ = "action_share_qq";
    public final static String ACTION_SHARE_WECHAT_N = "action_share_wechat_n";
    public final static String ACTION_SHARE_WECHAT_CIRCLE_N = "action_share_wechat_circle_n";

    /**
     * The constructor always replaces this initial list with the one passed in.
     */
    List<String> platforms = new ArrayList<>();
    private Activity mActivity;
    private CallBack callBack;

    public MoreActionManager(Activity activity, List<String> platforms, CallBack callBack) {
        this.platforms = platforms;
        this.mActivity = activity;
        this.callBack = callBack;
    }

    /**
     * clear() empties the list held until now, which may be the one passed to the constructor,
     * before the new list replaces it, unless the same list is passed again.
     */
    public void setPlatforms(List<String> platforms) {
        if (this.platforms != platforms) {
            this.platforms.clear();
        }
        this.platforms = platforms;
    }

    public void showShareDialog() {
        Dialog dialog = new Dialog(mActivity, R.style.share_ad_dialog_WindowStyle);
        configDialog(dialog);
    }


    /**
     * Inflates the grid, wires up clicks, sizes the window and shows it. showShareDialog ignores
     * the returned view.
     */
    private View configDialog(final Dialog dialog) {
        View dialogView = mActivity.getLayoutInflater().inflate(R.layout.layout_meet_more_share_dialog, null);
        GridView gridView = (GridView) dialogView.findViewById(R.id.gridview_platform);

        if (platforms.size() < COLUMNS) {
            gridView.setNumColumns(platforms.size());
        }


        gridView.setAdapter(new MoreActionAdapter(mActivity, platforms));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Built once per listener and shared by every click, so each click only creates a
            // JoinPoint carrying its own arguments.
            private final JoinPoint.StaticPart itemClickPart = createItemClickPart();

            private JoinPoint.StaticPart createItemClickPart() {
                Factory factory = new Factory("MoreActionManager.java", getClass());
                return factory.makeSJP("method-execution",
                        factory.makeMethodSig("1", "onItemClick", "com.bellalia.meet.patient.utils.MoreActionManager$1",
                                "android.widget.AdapterView:android.view.View:int:long", "parent:view:position:id", "", "void"),
                        74);
            }

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // the click is reported to ViewTrack once handled
                JoinPoint point = Factory.makeJP(itemClickPart, this, this,
                        new Object[]{parent, view, Conversions.intObject(position), Conversions.longObject(id)});
                // The finally block reports the click to ViewTrack even if the callback throws.
                try {
                    if (callBack != null) {
                        callBack.onItemClick(position);
                    }

                    // isShowing is checked so that a dialog already dismissed is not cancelled
                    // again.
                    if (dialog != null && dialog.isShowing()) {
                        dialog.cancel();
                    }
                } finally {
                    ViewTrack.aspectOf().onItemClick(point);
                }

            }
        });
        dialog.setContentView(dialogView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.share_ad_dialog_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();

        wl.x = 0;
        // Setting y to the display height pushes the window to the bottom edge, with full width
        // and wrapped height applied through onWindowAttributesChanged.
        wl.y = mActivity.getWindowManager().getDefaultDisplay().getHeight();
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        dialog.onWindowAttributesChanged(wl);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        return dialogView;
    }

    /**
     * The argument passed to onItemClick is the tapped grid position.
     */
    public interface CallBack {
        void onItemClick(int id);
    }
}
