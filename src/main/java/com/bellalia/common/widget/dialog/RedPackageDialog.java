/*
 * Plays an opening animation for a money packet, then shows either a result panel with the amount
 * or a failure panel. Only the money constructor builds the views through init; the other two
 * constructors leave every view field unset. A tap on the open button hides it and its background,
 * starts the frame animation and, after 1.2 seconds, swaps in the panel chosen by the stored
 * amount string.
 */
package com.bellalia.common.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bellalia.common.R;

public class RedPackageDialog extends Dialog implements View.OnClickListener{


    private ImageView open_iv;
    private AnimationDrawable animationDrawable;
    private RelativeLayout red_package_ray;
    private ImageView open_anim_iv;
    private RelativeLayout get_redpackage_success_ray;
    private TextView txt_money;
    private RelativeLayout get_redpackage_fail_ray;
    /**
     * Amount text to display. The value "-2" selects the failure panel.
     */
    private String mMoney;
    private ImageView open_bg_iv;

    public RedPackageDialog(@NonNull Context context) {
        super(context);
    }

    public RedPackageDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public RedPackageDialog(@NonNull Context context,String money){
        super(context);
        mMoney=money;
        // init runs inside the constructor, so the views exist as soon as the dialog is created.
        init();
    }
    
    public void init(){
        // Changes the theme on the Context the dialog was created with, not only on this dialog.
        getContext().setTheme(android.R.style.Theme_InputMethod);
        super.setContentView(R.layout.common_redpackage_dialog);
        open_anim_iv = (ImageView) findViewById(R.id.open_anim_iv);
        get_redpackage_success_ray = (RelativeLayout) findViewById(R.id.get_redpackage_success_ray);
        txt_money = (TextView) findViewById(R.id.txt_money);
        get_redpackage_fail_ray=(RelativeLayout)findViewById(R.id.get_redpackage_fail_ray);
        open_bg_iv=(ImageView)findViewById(R.id.open_bg_iv);
        red_package_ray=(RelativeLayout)findViewById(R.id.red_package_ray);
        red_package_ray.setOnClickListener(this);
        open_iv=(ImageView)findViewById(R.id.open_iv);
        open_iv.setOnClickListener(this);
        // The image in the layout must be an AnimationDrawable, or this cast throws.
        animationDrawable = (AnimationDrawable) open_anim_iv.getDrawable();
        Window win = getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        // Assignment replaces all other window flags with dim-behind alone.
        lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lp.dimAmount = 0.5f;
        win.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onClick(View v) {
                // Only open_iv is handled. Clicks on red_package_ray also reach onClick but match
                // no branch, so they do nothing.
                if (v.getId()==R.id.open_iv){
                    open_iv.setVisibility(View.GONE);
                    open_bg_iv.setVisibility(View.GONE);
                    open_anim_iv.setVisibility(View.VISIBLE);
                    animationDrawable.start();
                    // The Handler binds to the looper of the thread that runs onClick, which is
                    // the UI thread, so the delayed block may touch the views.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            animationDrawable.stop();
                            open_anim_iv.setVisibility(View.GONE);
                            // Written as a constant-first comparison, so a null mMoney takes the
                            // success branch and shows empty text instead of throwing.
                            if ("-2".equals(mMoney)){
                                get_redpackage_fail_ray.setVisibility(View.VISIBLE);
                                get_redpackage_success_ray.setVisibility(View.GONE);
                            }else {
                                get_redpackage_success_ray.setVisibility(View.VISIBLE);
                                get_redpackage_fail_ray.setVisibility(View.GONE);
                                txt_money.setText(mMoney);
                            }
                        }
                    },1200);

                }

    }
}
