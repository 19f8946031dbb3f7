/*
 * Fills one list row per PayBridgeModel from the list handed to the base adapter.
 */
package com.bellalia.openbridges.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellalia.openbridges.R;
import com.bellalia.openbridges.entity.PayBridgeModel;

import java.util.List;

/**
 * The light apps paid without a password: name and the amount allowed.
 */
public class AdapterAuthenticationApp extends BaseAdapter<PayBridgeModel> {

    public AdapterAuthenticationApp(Context context, List<PayBridgeModel> infos) {
        super(context, infos);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflated only when there is no recycled row to reuse.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.open_item_authentication_app, parent, false);
        }
        PayBridgeModel info = getItem(position);
        TextView name = getViewById(convertView, R.id.tv_appname);
        TextView limit = getViewById(convertView, R.id.tv_authorizenum);
        name.setText(info.appName);
        // Adding "" turns the int into text; setText(int) would look it up as a string resource
        // id.
        limit.setText(info.limit + "");
        return convertView;
    }
}
