/*
 * Shows a list of drugs in a centered dialog and reports the user's choice to a
 * DrugNotEnoughStockListener, passing on the isDirectBuy flag given at construction. The
 * constructor stores each drug's getOtherValidSupplier() result in its otherSupplier field.
 * onCreate then binds a RecyclerView through DrugNotEnoughStockAdapter and sizes the window.
 * Cancel and the back key run noNeed(), which zeroes and clears those suppliers. The sure button
 * calls addCart. The drugs list is the caller's own instance, so everything noNeed() changes is
 * visible to the caller afterwards.
 */
package com.bellalia.doctorunion.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.model.ToOrderVO2;
import com.bellalia.doctorunion.views.adapters.DrugNotEnoughStockAdapter;
import com.bellalia.imsdk.utils.DensityUtil;

import java.util.List;

public class DrugNotEnoughStockDialog extends Dialog implements View.OnClickListener {

    protected RecyclerView drugRv;

    private Context context;
    private DrugNotEnoughStockAdapter adapter;
    /**
     * Not read by the dialog itself; it is passed unchanged to whichever listener callback fires.
     */
    private boolean isDirectBuy;

    /**
     * Same list reference the caller passed in, shared with the adapter; noNeed() mutates its
     * elements in place.
     */
    private List<ToOrderVO2.DrugsBean> drugs;

    private DrugNotEnoughStockListener drugNotEnoughStockListener;
    public void setDrugNotEnoughStockListener(DrugNotEnoughStockListener drugNotEnoughStockListener) {
        this.drugNotEnoughStockListener = drugNotEnoughStockListener;
    }

    /**
     * drugs must be non-null, since its size is read immediately.
     */
    public DrugNotEnoughStockDialog(@NonNull Context context,List<ToOrderVO2.DrugsBean> drugs,boolean isDirectBuy) {
        super(context, R.style.union_dialog);
        this.context = context;
        this.drugs = drugs;
        // Resolves otherSupplier for every drug up front, so the adapter and noNeed() both see the
        // same supplier object for a drug.
        for(int i = 0; i < drugs.size(); i++){
            ToOrderVO2.DrugsBean drug = drugs.get(i);
            drug.otherSupplier = drug.getOtherValidSupplier();
        }
        this.isDirectBuy = isDirectBuy;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.drug_not_enough_stock_dialog);
        View v = getWindow().getDecorView();
        initView(v);
        setCancelable(true);
        initWindow();

        // onKey fires for both key down and key up, so noNeed() and dismiss can run twice; the
        // second noNeed() finds otherSupplier already null and changes nothing. Returning true
        // consumes the back key, so the default cancel path never runs. Unlike the cancel button,
        // this path resets the drugs but does not call the listener.
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode,
                                 KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    noNeed();
                    DrugNotEnoughStockDialog.this.dismiss();
                    return true;
                }
                return false;
            }
        });

    }

    /**
     * Returning true consumes every touch that reaches the dialog itself, so Dialog's default
     * touch-outside cancel never runs.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

    @Override
    public void onClick(View v) {
        // The dialog dismisses first either way; the drug reset and the listener's noNeed run only
        // when a listener is set.
        if(v.getId() == R.id.cancel){
            dismiss();
            if(drugNotEnoughStockListener != null){
                noNeed();
                drugNotEnoughStockListener.noNeed(isDirectBuy);
            }
        }else if(v.getId() == R.id.sure){
            dismiss();
            if(drugNotEnoughStockListener != null){
                drugNotEnoughStockListener.addCart(isDirectBuy);
            }
        }
    }

    /**
     * For each drug that has an otherSupplier, sets its toBuyNumber to 0 and its otherCheck to
     * true, then drops the reference. Drugs without one are skipped, so repeated calls are
     * harmless.
     */
    private void noNeed(){
        for(int i = 0; i < drugs.size(); i++){
            ToOrderVO2.DrugsBean drug = drugs.get(i);
            if(drug.otherSupplier != null){
                drug.otherSupplier.toBuyNumber = 0;
                drug.otherSupplier.otherCheck = true;
                drug.otherSupplier = null;
            }
        }
    }

    private void initView(View v){
        drugRv = (RecyclerView)v.findViewById(R.id.rv_drug);
        drugRv.setLayoutManager(new LinearLayoutManager(getContext()));

        // With two or more drugs the list height is fixed at 272dp converted to pixels, so the
        // list scrolls instead of stretching the dialog; a single drug keeps the height to its
        // content.
        if(drugs.size() > 1) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(context, 272));
            drugRv.setLayoutParams(layoutParams);
        }else{
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            drugRv.setLayoutParams(layoutParams);
        }

        adapter = new DrugNotEnoughStockAdapter(getContext());
        drugRv.setAdapter(adapter);
        adapter.setList(drugs);

        findViewById(R.id.cancel).setOnClickListener(this);
        findViewById(R.id.sure).setOnClickListener(this);
    }

    private void initWindow() {
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Plain assignment replaces all existing window flags with FLAG_DIM_BEHIND alone;
        // dimAmount 0.5 darkens the content behind by half.
        lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lp.dimAmount = 0.5f;
        window.setGravity(Gravity.CENTER);
        window.setAttributes(lp);
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Both callbacks receive the isDirectBuy value the dialog was built with.
     */
    public interface DrugNotEnoughStockListener
    {
        void addCart(boolean isDirectBuy);
        void noNeed(boolean isDirectBuy);
    }
}
