/*
 * Backs a country-code picker: one sorted list of countries plus an index from initial letters to
 * positions in that list. The three collections agree only if they are filled together, because
 * the mapplace values are indexes into listPhoneCodeBean.
 */
package com.talvirio.overseas.center.sdk.bean;

import java.util.List;
import java.util.Map;

/**
 * 国家区号列表（按国家显示名排序）、首字母列表和每个首字母在列表中第一次出现的位置
 */
public class CountryCodeBean {

    /**
     * Entries are in display-name order, so all countries sharing an initial letter sit next to
     * each other.
     */
    private List<CountryPhoneCodeBean> listPhoneCodeBean;
    private List<String> letters;
    /**
     * Maps a letter to the index of its group's first entry; for example, if the A group holds
     * entries 0 to 11, B maps to 12, so a letter yields a list position directly.
     */
    private Map<String, Integer> mapplace;

    public List<CountryPhoneCodeBean> getListPhoneCodeBean() {
        return listPhoneCodeBean;
    }

    public void setListPhoneCodeBean(List<CountryPhoneCodeBean> listPhoneCodeBean) {
        this.listPhoneCodeBean = listPhoneCodeBean;
    }

    public List<String> getLetters() {
        return letters;
    }

    public void setLetters(List<String> letters) {
        this.letters = letters;
    }

    public Map<String, Integer> getMapplace() {
        return mapplace;
    }

    public void setMapplace(Map<String, Integer> mapplace) {
        this.mapplace = mapplace;
    }

    /**
     * 一个国家：字段与 Locale 同名，另有电话区号和 rankCode（分组首项为首字母，其余为空）
     */
    public static class CountryPhoneCodeBean {

        private String country;
        private String displayCountry;
        private String language;
        private String displayLanguage;
        /**
         * Area code digits: BindMobileDialog shows them after a '+' and sends them as the area
         * code.
         */
        private String phoneCountryCode;
        /**
         * Non-empty only on a group's first entry, which marks where that letter's header belongs.
         */
        private String rankCode;

        public String getCountry() {
            return country;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public String getDisplayCountry() {
            return displayCountry;
        }

        public void setDisplayCountry(String displayCountry) {
            this.displayCountry = displayCountry;
        }

        public String getLanguage() {
            return language;
        }

        public void setLanguage(String language) {
            this.language = language;
        }

        public String getDisplayLanguage() {
            return displayLanguage;
        }

        public void setDisplayLanguage(String displayLanguage) {
            this.displayLanguage = displayLanguage;
        }

        public String getPhoneCountryCode() {
            return phoneCountryCode;
        }

        public void setPhoneCountryCode(String phoneCountryCode) {
            this.phoneCountryCode = phoneCountryCode;
        }

        public String getRankCode() {
            return rankCode;
        }

        public void setRankCode(String rankCode) {
            this.rankCode = rankCode;
        }
    }
}
