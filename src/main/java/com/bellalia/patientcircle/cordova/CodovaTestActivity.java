/*
 * Provides a debug screen that opens a light-app URL typed into a field, scanned from a barcode,
 * or picked from a history list. Every route ends in jumpToCodova. It puts new URLs at the top of
 * the in-memory history and, when the switch is off, starts WebActivity with the URL. The history
 * is read from SharedPreferences keys url0 to url9 in onStart and written back in onStop, which
 * also stops the camera and hides the scanner.
 */
package com.bellalia.patientcircle.cordova;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bellalia.common.BaseActivity;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.patientcircle.R;
import com.bellalia.patientcircle.ui.WebActivity;
import com.bellalia.common.widget.UISwitchButton;
import com.google.zxing.Result;

import java.util.ArrayList;
import java.util.List;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

public class CodovaTestActivity extends BaseActivity implements View.OnClickListener {
    /**
     * In-memory URL history, newest first. It is rebuilt from preferences on each onStart and is
     * the very list behind the ListView adapter, so changes need notifyDataSetChanged to show.
     */
    private List<String> historys = new ArrayList<>();
    private SharedPreferences sp;
    protected UISwitchButton switchButton;
    protected EditText edit;
    protected ListView history;
    protected Button jump;
    protected Button scanner;
    protected Button scannerClose;
    protected ZXingScannerView scannerUi;
    protected LinearLayout activityMain;
    private Button local_test;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_codova_test);
        // All history keys live in the private preferences file named def.
        sp = getSharedPreferences("def", Context.MODE_PRIVATE);
        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Clearing first keeps each return to the screen from appending the stored URLs a second
        // time.
        historys.clear();
        // Only ten slots are read, url0 to url9, and empty or missing ones are skipped, so gaps
        // close up. For example, url0=a, url1 empty and url2=b give the list [a, b].
        for (int i = 0; i < 10; i++) {
            String history = sp.getString("url" + i, "");
            if (!TextUtils.isEmpty(history))
                historys.add(history);
        }
        // A fresh adapter over the same list replaces the one set in initView.
        history.setAdapter(new ArrayAdapter(this, android.R.layout.simple_list_item_1, historys));
    }


    @Override
    protected void onStop() {
        super.onStop();
        SharedPreferences.Editor edit = sp.edit();
        // Entries are saved under url plus their index. A list longer than ten writes keys that
        // onStart never reads back.
        for (int i = 0; i < historys.size(); i++) {
            String t = historys.get(i);
            if (!TextUtils.isEmpty(t))
                edit.putString("url" + i, t);
        }
        // commit writes synchronously on the main thread; its boolean result is ignored.
        edit.commit();
        // Stopping the camera here releases it whenever the screen leaves the foreground, even if
        // the close button was never pressed.
        scannerUi.stopCamera();
        scannerUi.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.jump) {
            // Emptiness is checked after trimming. Input of only spaces does not call jumpToCodova.
            if (!TextUtils.isEmpty(edit.getText().toString().trim())) {
                jumpToCodova(edit.getText().toString().trim());
            }
        } else if (v.getId() == R.id.scanner) {
            scannerUi.setVisibility(View.VISIBLE);
            // A new handler is set on each scan press. ZXingScannerView calls it once a code is
            // decoded, and this one stops the camera and hides the view before jumping.
            scannerUi.setResultHandler(new ZXingScannerView.ResultHandler() {
                @Override
                public void handleResult(Result rawResult) {
                    Toast.makeText(CodovaTestActivity.this, " 扫描 " + rawResult, Toast.LENGTH_SHORT).show();
                    scannerUi.stopCamera();
                    scannerUi.setVisibility(View.GONE);
                    if (rawResult != null) {
                        jumpToCodova(rawResult.getText());
                    }

                }
            });
            scannerUi.startCamera();
        } else if (v.getId() == R.id.scanner_close) {
            scannerUi.stopCamera();
            scannerUi.setVisibility(View.GONE);
        }

    }

    private void initView() {
        edit = (EditText) this.findViewById(R.id.edit);
        jump = (Button) this.findViewById(R.id.jump);
        jump.setOnClickListener(this);
        jump.requestFocus();
        scanner = (Button) this.findViewById(R.id.scanner);
        scanner.setOnClickListener(this);
        history = (ListView) this.findViewById(R.id.lv_history);
        activityMain = (LinearLayout) this.findViewById(R.id.activity_main);
        local_test = (Button)findViewById(R.id.local_test);
        local_test.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        history.setAdapter(new ArrayAdapter(this, android.R.layout.simple_list_item_1, historys));
        history.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes historys directly because the adapter wraps that same list.
                String url = historys.get(position);
                jumpToCodova(url);
            }
        });
        scannerClose = (Button) this.findViewById(R.id.scanner_close);
        scannerClose.setOnClickListener(this);
        scannerUi = (ZXingScannerView) this.findViewById(R.id.scanner_ui);
        switchButton = (UISwitchButton)findViewById(R.id.cb_select_type);
        this.setTitle("测试");
        // hideSoftInputFromWindow needs the field's window token, which a view has only once
        // attached. The call is therefore posted 300 ms later on the main looper instead of run
        // inline.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                hideSystemKeyBoard(edit);
            }
        }, 300);

        // The switch only shows a toast here; jumpToCodova reads its checked state when a URL is
        // opened.
        switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ToastUtil.showToast(buttonView.getContext(), isChecked?"Cordava测试":"轻量桥测试");
            }
        });
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView)findViewById(R.id.title)).setText("轻应用调试");
    }

    /**
     * The view is used only for its window token, and the keyboard is hidden with no flags.
     */
    public void hideSystemKeyBoard(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    public void jumpToCodova(String url) {
        // A URL already in the list is neither re-added nor moved. A new one goes to index 0, so
        // on the next onStop it is saved as url0 and the older ones shift up one key.
        if (!historys.contains(url)) {
            historys.add(0, url);
            ((ArrayAdapter) history.getAdapter()).notifyDataSetChanged();
        }
        // When the switch is on, nothing is launched and the URL is only recorded in the history.
        if (!switchButton.isChecked()) {
            Intent intent = new Intent(this, WebActivity.class);
            intent.putExtra("url", url);
            startActivity(intent);
        }
    }

}
