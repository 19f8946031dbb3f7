/*
 * Builds a loading indicator. initConfig inflates the layout, keeps its two image children, starts
 * a spinning animation on the whole view and returns that view for the caller to add. Each call
 * inflates and animates a new view, replacing the stored references.
 */
package com.bellalia.patientcommunity.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.bellalia.patientcommunity.R;

public class Loading {
    private View view;
    private Context context;
    private ImageView blue;
    private ImageView green;
    public Loading(Context context){
        this.context=context;
    }
    public View initConfig(){
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm= (WindowManager) context.getSystemService(context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        view= View.inflate(context, R.layout.loadview,null);
        blue= (ImageView) view.findViewById(R.id.blue);
        green=(ImageView) view.findViewById(R.id.green);
        startAnimation();
        return view;
    }
    private void startAnimation(){
        AnimatorSet set=new AnimatorSet();
        // The animation targets view, not blue or green, so both images turn together. It ends at
        // 359 because 360 is the same pose as 0, and repeating it would hold that frame twice.
        ObjectAnimator animator_Y=  ObjectAnimator.ofFloat(view,"rotation",0,359);
        // Endless, at one turn every 1.5 s.
        animator_Y.setRepeatCount(ObjectAnimator.INFINITE);
        animator_Y.setDuration(1500);
        // A linear interpolator keeps the speed constant, so the spin does not ease in and out at
        // every turn.
        set.setInterpolator(new LinearInterpolator());
        set.play(animator_Y);
        set.start();

    }
}
