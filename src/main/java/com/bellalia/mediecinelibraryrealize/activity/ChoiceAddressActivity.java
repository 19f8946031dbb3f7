/*
 * Shows the current user's addresses in a pull-to-refresh list and hands the chosen one back to
 * the calling screen as an "addressInfo" extra with result -1. Loading goes through
 * request(GET_ADDRESS_LIST): doInBackground fetches the list by user id, and onSuccess or
 * onFailure ends the refresh and the dialog. Adding or editing opens AddNewAddressActivity under
 * RETURN_ADDRESS, and a -1 result from it reloads the list. The back key and the title's left
 * button both return the type-2 address, or null.
 */
package com.bellalia.mediecinelibraryrealize.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.bellalia.common.http.HttpException;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.medicine.config.UserInfo;
import com.bellalia.mediecinelibraryrealize.R;
import com.bellalia.mediecinelibraryrealize.adapter.ChoiceAddressAdapter;
import com.bellalia.mediecinelibraryrealize.entity.AddressInfo;
import com.bellalia.mediecinelibraryrealize.model.results.AddressListResponse;
import com.bellalia.patientcommunity.view.NoDataView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

public class ChoiceAddressActivity extends HaveTitleBaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView>,AdapterView.OnItemClickListener{

    private ChoiceAddressAdapter adapter;
    private PullToRefreshListView listView;
    private Button add_address_btn;
    /**
     * Request code that doInBackground, onSuccess and onFailure switch on; it is a constant so it
     * can serve as a case label.
     */
    private final int GET_ADDRESS_LIST = 1001;
    /**
     * Shared by the add and the edit launches, so onActivityResult reloads the list after either
     * one.
     */
    private static final int RETURN_ADDRESS = 0x65;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mediec_choice_address_activity);
        // Views and adapter must exist before initData, because onSuccess and onFailure touch
        // listView and adapter.
        initView();
        initData();
    }

    private void initView() {
        setTitle(getResources().getString(R.string.choice_address));
        add_address_btn = (Button) getViewById(R.id.add_address_btn);
        add_address_btn.setOnClickListener(this);
        listView = (PullToRefreshListView) getViewById(R.id.listview);
        // Subclassed in place so a row's edit action opens the editor with flag 1 and the address
        // to edit, under RETURN_ADDRESS.
        adapter = new ChoiceAddressAdapter(this) {
            @Override
            public void editAddress(AddressInfo info) {
                super.editAddress(info);
                Intent intent = new Intent(ChoiceAddressActivity.this, AddNewAddressActivity.class);
                intent.putExtra("flag",1);
                intent.putExtra("addressInfo", info);
                ChoiceAddressActivity.this.startActivityForResult(intent, RETURN_ADDRESS);
            }
        };
        listView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
        // Only pulling down from the top refreshes, which is why onPullUpToRefresh is left empty.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listView.setOnRefreshListener(this);
        listView.setOnItemClickListener(this);
        listView.setAdapter(adapter);
        NoDataView.setViewData(this, listView);
    }

    private void initData() {
        // The dialog is shown only on this path and closed in onSuccess or onFailure; a pull-down
        // refresh calls requestData directly without it.
        showDialog();
        requestData();
    }

    private void requestData() {
        request(GET_ADDRESS_LIST);
    }

    private void returnPage(AddressInfo addressInfo){
        Intent intent = new Intent();
        intent.putExtra("addressInfo", addressInfo);
        // -1 equals Activity.RESULT_OK.
        setResult(-1, intent);
        finish();
    }

    // On back, hand the address of type 2 back to the caller, or null if there is none
    private void returnForKeyCodeBack() {
        if(adapter==null||adapter.getDataSet().size()==0){
            returnPage(null);
        }else{
            // The first type-2 entry in list order wins; with types [1, 2, 2], the item at index 1
            // is returned.
            for(int i=0;i<adapter.getDataSet().size();i++){
                AddressInfo info = adapter.getItem(i);
                if(2==info.getType()){
                    returnPage(info);
                    return;
                }
            }
            returnPage(null);
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if(view.getId()== R.id.add_address_btn){
            Intent intent = new Intent(this, AddNewAddressActivity.class);
            intent.putExtra("flag",2);
            // With no addresses loaded, the editor is told via "isfirst" that this will be the
            // first address.
            if(adapter==null||adapter.getDataSet()==null||adapter.getDataSet().size()==0){
                intent.putExtra("isfirst",true);
            }
            startActivityForResult(intent, RETURN_ADDRESS);
        }
    }

    @Override
    public void leftBack() {
        returnForKeyCodeBack();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode==event.KEYCODE_BACK){
            returnForKeyCodeBack();
            // The page is already finishing, so the default back handling in super is skipped.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The item comes from the adapter the AdapterView reports; a null item is ignored and the
        // page stays open.
        AddressInfo item = (AddressInfo) adapterView.getAdapter().getItem(i);
        if (item != null) {
            returnPage(item);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
        requestData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {

    }

    @Override
    public Object doInBackground(int requestCode) throws HttpException {
        switch(requestCode){
            case GET_ADDRESS_LIST :
                return mAction.getAddressList(UserInfo.getInstance(this).getId());
        }
        // Any other request code falls through to the base class.
        return super.doInBackground(requestCode);
    }
    @Override
    public void onSuccess(int requestCode, Object result) {
        super.onSuccess(requestCode, result);
        dismissDialog();
        switch (requestCode){
            case GET_ADDRESS_LIST :
                // Ends the pull-down animation for any result, including a null or failed
                // response.
                listView.onRefreshComplete();
                if (result != null){
                    AddressListResponse res = (AddressListResponse) result;
                    if(res.isSuccess()){
                        if(adapter!=null){
                            // Old rows are cleared before adding, so a reload replaces the list;
                            // an empty response leaves it empty.
                            adapter.removeAll();
                            adapter.notifyDataSetChanged();
                        }
                        if(res.getData()!=null&&res.getData().size()>0){
                            adapter.addData(res.getData());
                            adapter.notifyDataSetChanged();
                        }
                    }else{
                        ToastUtil.showToast(this, res.getResultMsg());
                    }
                }else{
                    // A null result is treated like a failed load.
                    ToastUtil.showToast(this, getResources().getString(R.string.data_failed));
                }
                break;
        }
    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {
        super.onFailure(requestCode, state, result);
        switch (requestCode){
            case GET_ADDRESS_LIST :
                dismissDialog();
                listView.onRefreshComplete();
                ToastUtil.showToast(this, getResources().getString(R.string.data_failed));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
        // Reloads only when the editor reports RESULT_OK; cancelling the editor keeps the current
        // list.
        if(requestCode==RETURN_ADDRESS&&resultCode==-1){
            initData();
        }
    }
}
