/*
 * Gathers locale-related data for the SDK. Language codes come from the default Locale. The
 * advertising id is fetched on a background thread and then AuthInitializeTask is started, so
 * initialisation begins only after the lookup has finished or failed. onISOCountry joins the
 * static PHONE_CODES table with the countries in the platform's Locale list. It sorts them by
 * display name and publishes a CountryCodeBean with a first-letter index to DataCenter.
 */
package com.talvirio.overseas.center.sdk.utils;

import android.app.Application;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.talvirio.common.Logger;
import com.talvirio.common.StringUtils;
import com.talvirio.common.SPUtils;
import com.talvirio.overseas.center.sdk.DataCenter;
import com.talvirio.overseas.center.sdk.bean.CountryCodeBean;
import com.talvirio.overseas.center.sdk.common.Consts;
import com.talvirio.overseas.center.sdk.task.AuthInitializeTask;

import java.text.Collator;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 语言、advertisingId、国家区号
 */
public class SDKTools {

    /**
     * 国际电话区号（ITU-T E.164），key 为 ISO 3166 国家代码
     */
    private static final String[] PHONE_CODES = {
            "AD:376", "AE:971", "AF:93", "AG:1268", "AI:1264", "AL:355", "AM:374", "AO:244", "AR:54", "AS:1684",
            "AT:43", "AU:61", "AW:297", "AX:358", "AZ:994",
            "BA:387", "BB:1246", "BD:880", "BE:32", "BF:226", "BG:359", "BH:973", "BI:257", "BJ:229", "BL:590",
            "BM:1441", "BN:673", "BO:591", "BQ:599", "BR:55", "BS:1242", "BT:975", "BW:267", "BY:375", "BZ:501",
            "CA:1", "CC:61", "CD:243", "CF:236", "CG:242", "CH:41", "CI:225", "CK:682", "CL:56", "CM:237",
            "CN:86", "CO:57", "CR:506", "CU:53", "CV:238", "CW:599", "CX:61", "CY:357", "CZ:420",
            "DE:49", "DJ:253", "DK:45", "DM:1767", "DO:1809", "DZ:213",
            "EC:593", "EE:372", "EG:20", "EH:212", "ER:291", "ES:34", "ET:251",
            "FI:358", "FJ:679", "FK:500", "FM:691", "FO:298", "FR:33",
            "GA:241", "GB:44", "GD:1473", "GE:995", "GF:594", "GG:44", "GH:233", "GI:350", "GL:299", "GM:220",
            "GN:224", "GP:590", "GQ:240", "GR:30", "GT:502", "GU:1671", "GW:245", "GY:592",
            "HK:852", "HN:504", "HR:385", "HT:509", "HU:36",
            "ID:62", "IE:353", "IL:972", "IM:44", "IN:91", "IO:246", "IQ:964", "IR:98", "IS:354", "IT:39",
            "JE:44", "JM:1876", "JO:962", "JP:81",
            "KE:254", "KG:996", "KH:855", "KI:686", "KM:269", "KN:1869", "KP:850", "KR:82", "KW:965", "KY:1345",
            "KZ:7",
            "LA:856", "LB:961", "LC:1758", "LI:423", "LK:94", "LR:231", "LS:266", "LT:370", "LU:352", "LV:371",
            "LY:218",
            "MA:212", "MC:377", "MD:373", "ME:382", "MF:590", "MG:261", "MH:692", "MK:389", "ML:223", "MM:95",
            "MN:976", "MO:853", "MP:1670", "MQ:596", "MR:222", "MS:1664", "MT:356", "MU:230", "MV:960", "MW:265",
            "MX:52", "MY:60", "MZ:258",
            "NA:264", "NC:687", "NE:227", "NF:672", "NG:234", "NI:505", "NL:31", "NO:47", "NP:977", "NR:674",
            "NU:683", "NZ:64",
            "OM:968",
            "PA:507", "PE:51", "PF:689", "PG:675", "PH:63", "PK:92", "PL:48", "PM:508", "PN:64", "PR:1787",
            "PS:970", "PT:351", "PW:680", "PY:595",
            "QA:974",
            "RE:262", "RO:40", "RS:381", "RU:7", "RW:250",
            "SA:966", "SB:677", "SC:248", "SD:249", "SE:46", "SG:65", "SH:290", "SI:386", "SJ:47", "SK:421",
            "SL:232", "SM:378", "SN:221", "SO:252", "SR:597", "SS:211", "ST:239", "SV:503", "SX:1721", "SY:963",
            "SZ:268",
            "TC:1649", "TD:235", "TG:228", "TH:66", "TJ:992", "TK:690", "TL:670", "TM:993", "TN:216", "TO:676",
            "TR:90", "TT:1868", "TV:688", "TW:886", "TZ:255",
            "UA:380", "UG:256", "US:1", "UY:598", "UZ:998",
            "VA:39", "VC:1784", "VE:58", "VG:1284", "VI:1340", "VN:84", "VU:678",
            "WF:681", "WS:685",
            "XK:383",
            "YE:967", "YT:262",
            "ZA:27", "ZM:260", "ZW:263"
    };

    /**
     * 语言代码，如 "en"（用于 Accept-Language 和 languageCode）
     */
    public static String getLanguageHead() {
        return Locale.getDefault().getLanguage();
    }

    /**
     * 完整语言代码，如 "en-US"
     */
    public static String getLanguage() {
        Locale locale = Locale.getDefault();
        // A locale without a region gives the bare language, e.g. "fr"; with one, the parts are
        // joined by a hyphen, e.g. "fr-CA", not Locale's underscore form.
        if (StringUtils.isEmpty(locale.getCountry())) {
            return locale.getLanguage();
        }
        return locale.getLanguage() + "-" + locale.getCountry();
    }

    /**
     * 在子线程中获取 google advertisingId，缓存并设置到 DataCenter，然后开始初始化接口。
     * 取不到时 advertisingId 为 ""，初始化接口照常开始。
     */
    public static void getGoogleID(final Application application) {
        // getAdvertisingIdInfo blocks on a service call and may not run on the main thread, so the
        // whole lookup runs on a new thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Starts as "", so a thrown lookup or a null id reaches DataCenter as an empty
                // string; catching Throwable also sends Errors such as a failed class load down
                // this path.
                String adId = "";
                try {
                    AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(application);
                    if (info != null && info.getId() != null) {
                        adId = info.getId();
                    }
                } catch (Throwable e) {
                    Logger.e("getGoogleID : " + e.toString());
                }
                // Only a non-empty id is cached, so a value cached earlier under
                // GOOGLE_ADVERTISINGID survives a failed lookup.
                if (!StringUtils.isEmpty(adId)) {
                    SPUtils.setStringParam(application, Consts.GOOGLE_ADVERTISINGID, adId);
                }
                // Set before the task starts, so the id is already in DataCenter when
                // AuthInitializeTask begins.
                DataCenter.getInstance().setAdvertisingId(adId);
                //调用总接口开始（start 切到主线程）
                new AuthInitializeTask(application).start();
            }
        }).start();
    }

    /**
     * 由 Locale 的可用地区生成国家区号列表，按国家显示名排序，设置到 DataCenter
     */
    public static void onISOCountry() {
        // Turns each "ISO:code" entry into a lookup, e.g. "CN:86" gives CN -> 86.
        Map<String, String> phoneCodes = new HashMap<String, String>();
        for (String item : PHONE_CODES) {
            String[] pair = item.split(":");
            phoneCodes.put(pair[0], pair[1]);
        }

        // Sorting by toString fixes which locale represents each country, because the first one
        // reaching a country wins: if de_CH, fr_CH and it_CH are present, de_CH comes first and
        // German is stored.
        Locale[] locales = Locale.getAvailableLocales();
        Arrays.sort(locales, new Comparator<Locale>() {
            @Override
            public int compare(Locale l1, Locale l2) {
                return l1.toString().compareTo(l2.toString());
            }
        });
        Map<String, CountryCodeBean.CountryPhoneCodeBean> countries = new HashMap<String, CountryCodeBean.CountryPhoneCodeBean>();
        for (Locale locale : locales) {
            String country = locale.getCountry();
            String phoneCode = phoneCodes.get(country);
            // Skips locales with no country or one missing from the table (lookup gives null),
            // countries already taken, and countries without a display name.
            if (phoneCode == null || countries.containsKey(country) || StringUtils.isEmpty(locale.getDisplayCountry())) {
                continue;
            }
            CountryCodeBean.CountryPhoneCodeBean bean = new CountryCodeBean.CountryPhoneCodeBean();
            bean.setCountry(country);
            // Display names come from the device's default locale, so both the order and the
            // letters follow the user's language.
            bean.setDisplayCountry(locale.getDisplayCountry());
            bean.setLanguage(locale.getLanguage());
            bean.setDisplayLanguage(locale.getDisplayLanguage());
            bean.setPhoneCountryCode(phoneCode);
            countries.put(country, bean);
        }

        final Collator collator = Collator.getInstance();
        List<CountryCodeBean.CountryPhoneCodeBean> list = new ArrayList<CountryCodeBean.CountryPhoneCodeBean>(countries.values());
        Collections.sort(list, new Comparator<CountryCodeBean.CountryPhoneCodeBean>() {
            @Override
            public int compare(CountryCodeBean.CountryPhoneCodeBean b1, CountryCodeBean.CountryPhoneCodeBean b2) {
                // Orders by group letter first, then by collation within a group; "#" sorts before
                // "A" because its char value is lower.
                int result = getLetter(b1.getDisplayCountry()).compareTo(getLetter(b2.getDisplayCountry()));
                if (result != 0) {
                    return result;
                }
                return collator.compare(b1.getDisplayCountry(), b2.getDisplayCountry());
            }
        });

        //每个首字母第一次出现的位置；该位置的 rankCode 为首字母，其余为空
        List<String> letters = new ArrayList<String>();
        Map<String, Integer> mapplace = new LinkedHashMap<String, Integer>();
        // The sort keeps each letter's entries contiguous, so mapplace holds where each block
        // starts, e.g. A -> 0 and B -> 15 when fifteen names start with A.
        for (int i = 0; i < list.size(); i++) {
            CountryCodeBean.CountryPhoneCodeBean bean = list.get(i);
            String letter = getLetter(bean.getDisplayCountry());
            if (mapplace.containsKey(letter)) {
                bean.setRankCode("");
            } else {
                mapplace.put(letter, i);
                letters.add(letter);
                bean.setRankCode(letter);
            }
        }

        CountryCodeBean countryCodeBean = new CountryCodeBean();
        countryCodeBean.setListPhoneCodeBean(list);
        countryCodeBean.setLetters(letters);
        countryCodeBean.setMapplace(mapplace);
        DataCenter.getInstance().setAllLocale(countryCodeBean);
    }

    /**
     * 显示名的首字母（去掉重音，大写），不是字母时为 "#"
     */
    private static String getLetter(String displayCountry) {
        // Needs a non-empty name. NFD splits an accented first character into base letter plus
        // combining mark, and the first char of that is kept, so "Éire" gives "E".
        String first = Normalizer.normalize(displayCountry.substring(0, 1), Normalizer.Form.NFD).substring(0, 1);
        // Letters of any script pass, so a Chinese display name groups under its own first
        // character rather than "#".
        if (!Character.isLetter(first.charAt(0))) {
            return "#";
        }
        return first.toUpperCase(Locale.getDefault());
    }
}
