/*
 * A dialog pinned to the bottom of the screen, with a dimmed backdrop and a show/hide toggle that
 * closes the dialog. Callers chain the setters, which store platform type, id, role, margins and
 * tracking strings, before calling show(). onCreate then sets the window attributes and wires the
 * toggle. show() copies any stored margins onto the root view.
 */
package com.bellalia.patientcommunity.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellalia.patientcommunity.R;

public class QADialog extends Dialog implements View.OnClickListener{

    private RelativeLayout composerButtonsWrapper;
    public static final int PLATEFORM_TYPE_PLATEFORM=1;
    public static final int PLATEFORM_TYPE_CIRCLE=2;
    /**
     * -1 means unset for bottom and right; show() leaves a margin alone when its value is -1, and
     * skips the layout work entirely when both are.
     */
    private int bottom=-1;
    private int right=-1;
    private int plateformType=PLATEFORM_TYPE_PLATEFORM;
    private String plateformId="";
    private boolean isDept;
    private String mRole="";
    private String[] mobclickAgent;

    /**
     * Returns this for chaining; unlike the four-argument overload, this one leaves mRole as it
     * was, initially empty.
     */
    public QADialog setPlateformType(int plateformType, String plateformId,boolean isDept){

        this.plateformType=plateformType;
        this.plateformId=plateformId;
        this.isDept=isDept;

        return  this;
    }

    public QADialog setPlateformType(int plateformType, String plateformId,boolean isDept,String role){

        this.plateformType=plateformType;
        this.plateformId=plateformId;
        this.isDept=isDept;
        this.mRole = role;

        return  this;
    }

    /**
     * Call before show(), since margins are applied only there; pass -1 to keep a side unchanged,
     * so (200, -1) sets bottomMargin to 200 and keeps rightMargin.
     */
    public QADialog setBottomAndRight(int bottom,int right){
        this.bottom=bottom;
        this.right=right;
        return this;
    }


    private TextView composer_button_reward;
    private TextView composer_button_ask;
    private TextView composer_button_send;
    private RelativeLayout composerButtonsShowHideButton;
    private ImageView composerButtonsShowHideButtonIcon;
    /**
     * Starts false, so the first toggle click sets it true and the next click dismisses the
     * dialog.
     */
    private boolean areButtonsShowing;
    private Context mContext;
    private String mColumnId;
    private String mTitle;

    public QADialog(Context context) {
        super(context, R.style.AlertActivity_AlertStyle);
        this.mContext = context;
    }

    public QADialog(Context context,String columnId,String title) {
        super(context, R.style.AlertActivity_AlertStyle);
        this.mContext = context;
        this.mColumnId = columnId;
        this.mTitle = title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        composerButtonsWrapper.setOnClickListener(this);
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Plain assignment replaces every existing window flag with FLAG_DIM_BEHIND, which lets
        // the 0.5 dim amount take effect and drops any other flags.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        layoutParams.dimAmount = 0.5f;
        window.setGravity(Gravity.BOTTOM);
        window.setAttributes(layoutParams);
        // Full width and content height, held at the screen bottom by the gravity set above.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setListener();

        // This must run after setListener so the click reaches the listener, which flips
        // areButtonsShowing to showing; a later click hides the buttons and dismisses this dialog.
        composerButtonsShowHideButton.performClick();

    }

    private void setListener(){
        composerButtonsShowHideButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                areButtonsShowing = !areButtonsShowing;
                if(!areButtonsShowing){
                    QADialog.this.dismiss();
                }
            }
        });
    }

    @Override
    public void show() {
        super.show();
        // With no margins stored, the root layout keeps the margins from its XML.
        if(bottom==-1&&right==-1){
            return;
        }

        // findViewById can find the root here because super.show() has already created the
        // content.
        View view = findViewById(R.id.root_layout);

        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Margins are applied only when the root's params are FrameLayout.LayoutParams; any other
        // params type is left untouched.
        if(layoutParams instanceof FrameLayout.LayoutParams){
            FrameLayout.LayoutParams frameLayout = (FrameLayout.LayoutParams)layoutParams;

            if(bottom!=-1){
                frameLayout.bottomMargin=this.bottom;
            }
            if(right!=-1){
                frameLayout.rightMargin=this.right;
            }
            // Setting the params again requests a new layout pass that uses the changed margins.
            view.setLayoutParams(frameLayout);
        }
    }

    /**
     * The varargs array is stored as given; a call with no arguments stores an empty array.
     */
    public QADialog setMobclickAgent(String... mobclickAgent) {
        this.mobclickAgent = mobclickAgent;
        return this;
    }

    @Override
    public void onClick(View view) {
        view.getId();
        Activity activity = (Activity) mContext;
    }
}
