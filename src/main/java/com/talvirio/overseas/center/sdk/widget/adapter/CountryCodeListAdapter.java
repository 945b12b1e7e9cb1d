/*
 * Supplies a list widget with one row per country phone code, showing the country's display name,
 * its dialing prefix as "+code", the country value in parentheses and an optional rank label. The
 * adapter keeps its own list: the constructor copies the entries in, and setAllLocale replaces the
 * whole contents and then asks the widget to redraw. getView builds the row layout, found by name,
 * only when no recycled view is passed in. It stores a ViewHolder as the view's tag, so a recycled
 * row skips the child lookups and is simply rebound to its new position.
 */
package com.talvirio.overseas.center.sdk.widget.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvirio.common.Logger;
import com.talvirio.overseas.center.sdk.bean.CountryCodeBean;
import com.talvirio.overseas.center.sdk.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

public class CountryCodeListAdapter extends BaseAdapter {

    private Activity context;

    /**
     * The adapter's own list, so later adds or removes on the caller's list do not show until
     * setAllLocale is called.
     */
    private List<CountryCodeBean.CountryPhoneCodeBean> AllLocale = new ArrayList<CountryCodeBean.CountryPhoneCodeBean>();

    public CountryCodeListAdapter(Activity context,List<CountryCodeBean.CountryPhoneCodeBean> first) {
        this.context = context;
        this.AllLocale.addAll(first);
    }

    /**
     * Clears and then copies, so the adapter never holds the caller's list itself; an empty
     * argument leaves zero rows, and notifyDataSetChanged makes the widget redraw.
     */
    public void setAllLocale(List<CountryCodeBean.CountryPhoneCodeBean> AllLocale) {
        this.AllLocale.clear();
        this.AllLocale.addAll(AllLocale);
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return AllLocale.size() ;
    }

    @Override
    public Object getItem(int position) {
        return AllLocale.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id names a slot rather than a country and changes
        // after setAllLocale.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        if(convertView == null){
            // The layout id is looked up by name at runtime, and the row is not attached here
            // because the list widget attaches the returned view itself.
            convertView = LayoutInflater.from(parent.getContext()).inflate(ResourceUtils.getLayoutId(parent.getContext(),"xianyugame_choice_country_code_item"),null);

            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else{
            // A recycled row already carries the holder stored with it when it was first inflated.
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.bindView(position);
        return convertView;
    }


    /**
     * Caches the row's five child views, with ids resolved by name against the activity.
     */
    private class ViewHolder{

        private TextView mTextViewCountryName;
        private TextView mTextViewCountryCode;
        private TextView mTextViewcode;
        private TextView mTextViewLast;
        private LinearLayout mLinearLayoutLast;

        public ViewHolder(View convertView){
            mTextViewCountryName = convertView.findViewById(ResourceUtils.getId(context,"tv_item_country_name"));
            mTextViewCountryCode = convertView.findViewById(ResourceUtils.getId(context,"tv_item_country_code"));
            mTextViewcode = convertView.findViewById(ResourceUtils.getId(context,"tv_item_country_code_name"));
            mTextViewLast = convertView.findViewById(ResourceUtils.getId(context,"tv_item_last"));
            mLinearLayoutLast = convertView.findViewById(ResourceUtils.getId(context,"ll_item_last"));
        }

        /**
         * Both branches set the visibility because holders are reused: a row with rank "" must
         * hide a label that a previous row with rank "1" made visible.
         */
        public void bindView(int position){
            CountryCodeBean.CountryPhoneCodeBean countryPhoneCodeBean = AllLocale.get(position);
            mTextViewCountryName.setText(countryPhoneCodeBean.getDisplayCountry());
            // For example, a phone code of 1 and a country of US show as "+1" and "(US)".
            mTextViewCountryCode.setText("+"+countryPhoneCodeBean.getPhoneCountryCode());
            mTextViewcode.setText("("+countryPhoneCodeBean.getCountry()+")");
            String last = countryPhoneCodeBean.getRankCode();
            if(TextUtils.isEmpty(last)){
                mLinearLayoutLast.setVisibility(View.GONE);
            }else{
                Logger.e("VISIBLE--rankCode-- : " + last );
                mLinearLayoutLast.setVisibility(View.VISIBLE);
                mTextViewLast.setText(last);
            }
        }
    }


}
