/*
 * Shows a country list with phone codes from DataCenter's shared CountryCodeBean. The user can
 * filter the list by text through the search button, or jump to a letter through the side bar.
 * Tapping an entry hands its bean to the listener registered in DataCenter and closes the screen.
 * A search replaces the adapter's data and hides the side bar, because the side bar's letter
 * positions refer only to the full list. Clearing the text restores both the full list and the
 * side bar.
 */
package com.talvirio.overseas.center.sdk.widget;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talvirio.common.Logger;
import com.talvirio.overseas.center.sdk.DataCenter;
import com.talvirio.overseas.center.sdk.bean.CountryCodeBean;
import com.talvirio.overseas.center.sdk.listener.IChoiceCountryCodeListener;
import com.talvirio.overseas.center.sdk.utils.ResourceUtils;
import com.talvirio.overseas.center.sdk.widget.adapter.CountryCodeListAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ChoiceCountryCodeActivity extends Activity {
    private EditText mEtCountryCode;
    private ListView mListViewCountry;
    private Button mButCountryCodeSearch;
    private TextView mTextViewSearchdatahint;
    private SideBarView mSideBarView;
    private CountryCodeListAdapter adapter;  //选择国家
    private CountryCodeBean mAllLocale;
    /**
     * Maps a side-bar letter to an index in the full list, and is valid only while the unfiltered
     * list is shown.
     */
    private Map<String, Integer> maplocale;
    private IChoiceCountryCodeListener mListener;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResourceUtils.getLayoutId(this, "xianyu_activity_choice_country_code"));
        // DataCenter must already hold the locale data, since the code below uses it with no null
        // check.
        mAllLocale = DataCenter.getInstance().getAllLocale();
        mEtCountryCode = findViewById(ResourceUtils.getId(this, "et_country_code"));
        mButCountryCodeSearch = findViewById(ResourceUtils.getId(this, "but_country_code_search"));
        mListViewCountry = findViewById(ResourceUtils.getId(this, "lv_country_code_list"));
        mSideBarView = findViewById(ResourceUtils.getId(this, "sbv_letter_list"));
        ImageView ivBack = findViewById(ResourceUtils.getId(this, "pj_main_title_close"));
        mTextViewSearchdatahint = findViewById(ResourceUtils.getId(this, "tv_item_country_search_data"));

        // Filtering happens only on a button press, not while the user types.
        mButCountryCodeSearch.setOnClickListener(SearchListener);
        adapter = new CountryCodeListAdapter(this, mAllLocale.getListPhoneCodeBean());
        mListViewCountry.setAdapter(adapter);
        mListViewCountry.setOnItemClickListener(listener);
        Logger.d("----mAllLocale  : " + mAllLocale.getListPhoneCodeBean().size());
        adapter.notifyDataSetChanged();

        mSideBarView.addAll(mAllLocale.getLetters());
        maplocale = mAllLocale.getMapplace();
        mSideBarView.setOnLetterChangeListener(new SideBarView.OnLetterChangeListener() {
            @Override
            public void onReset() {

            }

            @Override
            public void onLetterChange(String letter) {
                Logger.e("----onLetterChange  : " + letter);
                // Assumes every letter from getLetters has a key in the map, because unboxing a
                // missing entry throws.
                int position = maplocale.get(letter);
                mListViewCountry.setSelection(position);
                Logger.e("----setSelection   position : " + position);
            }
        });

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mEtCountryCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Only an emptied field resets the list. Typing new text keeps the old filter
                // until search is pressed again.
                if (TextUtils.isEmpty(editable.toString())) {
                    if (mListViewCountry.getVisibility() == View.GONE) {
                        mListViewCountry.setVisibility(View.VISIBLE);
                    }
                    adapter.setAllLocale(mAllLocale.getListPhoneCodeBean());
                    mSideBarView.setVisibility(View.VISIBLE);
                    mTextViewSearchdatahint.setVisibility(View.GONE);
                }
            }
        });

        // The listener is read once here, so one registered later in DataCenter is not seen by
        // this screen.
        mListener = DataCenter.getInstance().getIChoiceCountryCodeListener();
    }

    /**
     * 搜索
     */
    private View.OnClickListener SearchListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            String str = mEtCountryCode.getText().toString();
            Logger.d("--mEtCountryCode--- str : " + str);
            // An empty query is ignored and leaves the current list as it is.
            if (!TextUtils.isEmpty(str)) {
                onSearch(str);
            }
        }
    };

    //对用户输入的文本进行搜索
    private void onSearch(String str) {
        List<CountryCodeBean.CountryPhoneCodeBean> list = new ArrayList<>();
        List<CountryCodeBean.CountryPhoneCodeBean> listPhoneCodeBean = mAllLocale.getListPhoneCodeBean();
        Iterator<CountryCodeBean.CountryPhoneCodeBean> iterator = listPhoneCodeBean.iterator();
        while (iterator.hasNext()) {
            CountryCodeBean.CountryPhoneCodeBean countryPhoneCodeBean = iterator.next();
            String country = countryPhoneCodeBean.getDisplayCountry();
            String countryCode = countryPhoneCodeBean.getCountry();
            Logger.e("--onSearch--  countryCode : " + countryCode);
            // A case-sensitive substring test on either the display name or the country code: "Ja"
            // matches "Japan", but "ja" does not.
            if (country.contains(str) || countryCode.contains(str)) {
                Logger.e("--onSearch--  country : " + country);
                Logger.e("--onSearch--  countryCode : " + countryCode);
                list.add(countryPhoneCodeBean);
            }
        }

        // With no matches, the list is hidden and the no-data hint is shown in its place.
        if (list.size() > 0) {
            adapter.setAllLocale(list);
            mListViewCountry.setVisibility(View.VISIBLE);
            mTextViewSearchdatahint.setVisibility(View.GONE);
        } else {
            mListViewCountry.setVisibility(View.GONE);
            mTextViewSearchdatahint.setVisibility(View.VISIBLE);
        }
        // Hidden in both cases, because the letter positions would point into the filtered list.
        mSideBarView.setVisibility(View.GONE);
    }

    private AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Reads from the adapter's current data, so a position in a filtered list maps to the
            // right bean.
            CountryCodeBean.CountryPhoneCodeBean countryPhoneCodeBean = (CountryCodeBean.CountryPhoneCodeBean) adapter.getItem(position);
            Logger.e("默认语言代码: " + countryPhoneCodeBean.getLanguage());
            Logger.e("默认地区代码: " + countryPhoneCodeBean.getCountry());
            Logger.e("---------------------------------------");
            Logger.e("默认语言描述: " + countryPhoneCodeBean.getDisplayLanguage());
            Logger.e("默认地区描述: " + countryPhoneCodeBean.getDisplayCountry());
            // With no listener registered, the tap still closes the screen but reports nothing.
            if (mListener != null) {
                mListener.onClickBack(countryPhoneCodeBean);
            }
            ChoiceCountryCodeActivity.this.finish();
        }
    };



}
