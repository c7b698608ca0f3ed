/*
 * Keeps the app's small persistent settings (login state, tokens, user and notice fields,
 * location) in one private SharedPreferences file, through a lazily created singleton. Each typed
 * setter writes one fixed key and commits at once, and each getter reads that key back with its
 * own default. String values pass through the same XOR routine on the way in and on the way out,
 * and that routine undoes itself; booleans and the other primitives are stored as they are. A
 * getter and its setter must use the same key and both go through putString/getString, or the text
 * read back will not match.
 */
package com.example.asus.gbzhitong;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * SharePreference处理
 * 字符串数据以异或方式存储
 */


public class HCFPreference {
    /**
     * Holder idiom: INSTANCE is built when getInstance first touches this class, and JVM class
     * initialisation makes that happen once even when several threads call at the same time.
     */
    private static class SingleTonHolder {
        private static final HCFPreference INSTANCE = new HCFPreference();
    }

    private final String PREFERENCES  = "szhcf_preferences";           // 默认文件名
    private final String PREFERENCE_TOKEN  = "token";                   // 用户token
    private final String PREFERENCE_TOKEN_TIME  = "tokenTime";           // 用户token有效时间
    private final String PREFERENCE_TIME  = "dkTime";               // 登录token有效时间
    private final String PREFERENCE_KEY_PUB  = "keypub";            // 服务器公钥
    private final String PREFERENCE_AES_KEY  = "keyaes";            //AES密钥对
    private final String PREFERENCE_AES_IV  = "keyIV";              // AES密钥对IV
    private final String PREFERENCE_USER_NUMBER  = "usernumber";    // 用户唯一编号
    private final String PREFERENCE_REGISTERATIONId  = "registrationId";    // 极光注册id
    private final String PREFERENCE_IS_LOGIN  = "login";                // 用户是否登录
    private final String PREFERENCE_IS_AGREE  = "agree";                // 用户是否同意服务协议
    private final String PREFERENCE_AGREE_PRIVACY  = "agree_privacy";    // 用户是否同意隐私权政策
    private final String PREFERENCE_LOGIN  = "admin_login";                // 物业是否登录
    private final String PREFERENCE_USER_ID  = "userId";            //用户id标识
    private final String PREFERENCE_VENDOR_ID  = "vendorId";        // 商户id标识
    private final String PREFERENCE_ID_CARD  = "userIdCard";        // 用户身份证号
    /**
     * The font size is stored under the key literal given here, so anything else written with that
     * literal overwrites it.
     */
    private final String PREFERENCE_FONT_SIZE  = "userName";        // 字体大小
    private final String PREFERENCE_USER_HEAD  = "head";           // 用户头像
    private final String PREFERENCE_AES_KEY_STATUE  = "isHadkey";   // aes 密钥对是否上传服务器
    private final String PREFERENCE_IS_VENDOR  = "isVendor";        // 是否是商户
    private final String PREFERENCE_SECOND_CHECK  = "second_check";        // 二次验证
    private final String PREFERENCE_LANUGAGE  = "lanugage";        // 语言
    private final String PREFERENCE_START  = "start";                // 是否第一次进入
    private final String PREFERENCE_DK_STATUS  = "dkStatus";         // 登录状态
    private final String PREFERENCE_LONGTIUDE  = "longitude";        // 经度
    private final String PREFERENCE_LATITUDE  = "latitude";            // 纬度
    /**
     * XOR mask for stored strings. The char cast in encryptDecrypt keeps only the low 16 bits of
     * each result, so bits of this value above bit 15 do not affect the stored text.
     */
    private final int KEY  = 0xd7311;
    private final String PREFERENCE_OWNER  = "owner";               // 业主cardId
    private final String PREFERENCE_OWNER_NAME  = "owner_name";     // 业主名称
    private final String PREFERENCE_WUYENAME ="wuyename";            // 物业名称
    private final String PREFERENCE_WUYE ="wuye";            // 用户是否为物业
    private final String PREFERENCE_WUYEADDRESS  = "owner_address";     // 物业公司地址
    private String mToken = "";
    private String mTokenTime = "";
    private String mPassword = "";
    private String mSecondCheck = "";
    private String mOwner = "";

    private final String PREFERENCE_OPENNUMBER  = "open_number";    // 房屋开门次数有关设置

    private final String PREFERENCE_USER_JIFEN  = "jifen";            //用户积分
    private final String PREFERENCE_USER_TOKEN  = "usertoke";            //用户Token
    private final String PREFERENCE_ADMIN_TOKEN  = "wytoke";            //物业登录Token
    private final String PREFERENCE_ADMIN_OWNERWY  = "ownerwy";            //物业id
    private final String PREFERENCE_NOTICEId  = "hdsf";                //物业通知id
    private final String PREFERENCE_NOTICE_CONTENT  = "content";               //通知内容
    private final String PREFERENCE_NOTICE_TITLE  = "title";                   //通知标题
    private final String PREFERENCE_NOTICE_TIME  = "sendTime";                      //通知时间

    /**
     * 初始化SharedPreference文件名
     */
    public void init(Context context) {
        // Only obtains the preferences object and then discards it. Every accessor looks the file
        // up again, so calling init is not required before using them.
        getSharedPreferences(context);
    }

    private HCFPreference() {
    }

    public static HCFPreference getInstance() {
        return SingleTonHolder.INSTANCE;
    }

    // 清除所有内容，退出时
    public void clear(Context context ) {
        // Wipes every key in the file, including the agreement flag that App reads at startup, so
        // the next launch skips push setup until setIsAgree(true) is stored again. commit blocks
        // until the write has finished.
        getEditor(context).clear().commit();
    }

    // 物业登录Token
    public void setAdminToken(Context context ,String mToken) {
        this.mToken = mToken;
        putString(context,PREFERENCE_ADMIN_TOKEN, mToken);
    }
    public String getAdminToken(Context context) {
        // Defaults differ between getters: "0" here and for most ids and tokens, "1" for the
        // server key, "1.0f" for font size, a single space for the property fields and ""
        // elsewhere. Callers must compare against the matching default.
        return getString(context,PREFERENCE_ADMIN_TOKEN, "0");
    }

    // 物业id
    public void setAdminOwnerwy(Context context ,String mToken) {
        this.mToken = mToken;
        putString(context,PREFERENCE_ADMIN_OWNERWY, mToken);
    }
    public String getAdminOwnerwy(Context context) {
        return getString(context,PREFERENCE_ADMIN_OWNERWY, "0");
    }

    //二次验证
    public void setSecondCheck(Context context ,String mSecondCheck) {
        this.mSecondCheck = mSecondCheck;
        putString(context,PREFERENCE_SECOND_CHECK, mSecondCheck);
    }

    public String getSecondCheck(Context context) {
        return getString(context,PREFERENCE_SECOND_CHECK, "0");
    }

    // 用户Token
    public void setToken2(Context context ,String mToken) {
        this.mToken = mToken;
        putString(context,PREFERENCE_USER_TOKEN, mToken);
    }
    public String getToken2(Context context) {
        return getString(context,PREFERENCE_USER_TOKEN, "0");
    }

    // 设置token
    public void setToken(Context context ,String mToken) {
        // This setter and setToken2 write different keys ("token" and "usertoke"), so a value set
        // through one is not visible through the other's getter.
        this.mToken = mToken;
        putString(context, PREFERENCE_TOKEN, mToken);
    }
    // 获取token
    public String getToken(Context context) {
        return getString(context,PREFERENCE_TOKEN, "0");
    }
    //设置用户是否同意隐私权政策
    public void setAgree(Context context ,String mToken ) {
        this.mToken = mToken;
        // Writes the privacy-policy key as a string. It is separate from the boolean agreement
        // flag behind setIsAgree/getIsAgree, which is the one App checks.
        putString(context, PREFERENCE_AGREE_PRIVACY, mToken);
    }
    //获取用户用户是否同意隐私权政策
    public String gettAgree(Context context) {
        return getString(context,PREFERENCE_AGREE_PRIVACY, "0");
    }

    // 设置业主id号
    public void setOwner(Context context ,String mOwner) {
        this.mOwner = mOwner;
        putString(context,PREFERENCE_OWNER, mOwner);
    }

    public String getOwner(Context context ) {
        return getString(context,PREFERENCE_OWNER, "0");
    }

    public void setOwnerName(Context context ,String mOwner) {
        this.mOwner = mOwner;
        putString(context,PREFERENCE_OWNER_NAME, mOwner);
    }

    public String getOwnerName(Context context) {
        return getString(context,PREFERENCE_OWNER_NAME, "0");
    }

    // 设置token有效时间
    public void setTokenTime(Context context ,String mTokenTime) {
        this.mTokenTime = mTokenTime;

        putString(context,PREFERENCE_TOKEN_TIME, mTokenTime);
    }

    public String getTokenTime(Context context) {
        return getString(context,PREFERENCE_TOKEN_TIME, "0");
    }

    public void setDkTime(Context context ,String mTokenTime) {
        // Writes the "dkTime" key, not "tokenTime", so getTokenTime does not see this value.
        this.mTokenTime = mTokenTime;

        putString(context,PREFERENCE_TIME, mTokenTime);
    }

    public String getDkTime(Context context ) {
        return getString(context,PREFERENCE_TIME, "0");
    }

    // 保存服务器公钥
    public void setKeyPub(Context context ,String value) {
        putString(context, PREFERENCE_KEY_PUB, value);
    }
    // 取出服务器公钥
    public String getKeyPub(Context context ) {
        return getString(context,PREFERENCE_KEY_PUB, "1");
    }

    public void setAddressName(Context context ,String value) {
        // Uses an inline key literal rather than a field, so the getter below must use exactly the
        // same spelling.
        putString(context, "adressName", value);
    }

    public String getAddressName(Context context ) {
        return getString(context, "adressName", "");
    }

    public void setAddressPhone(Context context ,String value) {
        putString(context, "adressPhone", value);
    }

    public String getAddressPhone(Context context ) {
        return getString(context, "adressPhone", "");
    }

    public void setAddress(Context context ,String value) {
        putString(context, "address", value);
    }

    public String getAddress(Context context ) {
        return getString(context, "address", "");
    }

    // 保存aes 密钥
    public void setKeyAes(Context context ,String value) {
        putString(context, PREFERENCE_AES_KEY, value);
    }
    // 取出aes 密钥
    public String getKeyAes(Context context ) {
        return getString(context,PREFERENCE_AES_KEY, "");
    }

    public void setIV (Context context ,String value) {
        putString(context, PREFERENCE_AES_IV, value);
    }

    public String getIV (Context context ) {
        return getString(context,PREFERENCE_AES_IV, "");
    }

    // 设置积分
    public void setJifen(Context context ,String value) {
        putString(context,PREFERENCE_USER_JIFEN, value);
    }
    // 获取积分
    public String getJifen(Context context) {
        return getString(context,PREFERENCE_USER_JIFEN, "");
    }

    // 设置用户id号
    public void setUserId(Context context ,String value) {
        putString(context,PREFERENCE_USER_ID, value);
    }
    // 获取用户id号
    public String getUserId(Context context) {
        return getString(context,PREFERENCE_USER_ID, "");
    }

    //设置字体大小
    public void setFontSize(Context context ,String value) {
        putString(context,PREFERENCE_FONT_SIZE, value);
    }
    // 获取用户字体大小
    public String getFontSize(Context context) {
        // Returned as text for callers to parse themselves; they get "1.0f" until a size has been
        // stored.
        return getString(context,PREFERENCE_FONT_SIZE, "1.0f");
    }


    // 修改用户头像
    public void setUSERHEAD(Context context ,String value) {
        putString(context,PREFERENCE_USER_HEAD, value);
    }
    // 获取用户头像
    public String getUSERHEAD(Context context) {
        return getString(context,PREFERENCE_USER_HEAD, "");
    }

    // 设置用户编号
    public void setUserNumber(Context context ,String value) {
        putString(context,PREFERENCE_USER_NUMBER, value);
    }
    // 获取用户编号
    public String getUserNumber(Context context ) {
        return getString(context,PREFERENCE_USER_NUMBER, "");
    }

    // 设置用户身份证号
    public void setUserCard(Context context ,String value) {
        putString(context,PREFERENCE_ID_CARD, value);
    }
    // 获取用户身份证号
    public String getUserCard(Context context ) {
        return getString(context,PREFERENCE_ID_CARD, "");
    }


    // 设置极光注册传回的id号
    public void setRegistrationId(Context context ,String value) {
        putString(context,PREFERENCE_REGISTERATIONId, value);
    }
    // 获取极光注册传回的id号
    public String getRegistrationId(Context context ) {
        return getString(context,PREFERENCE_REGISTERATIONId, "");
    }

    //设置物业通知id
    public void setNoticeId(Context context ,String value) {
        putString(context,PREFERENCE_NOTICEId, value);
    }
    //获取物业通知id
    public String getNoticeId(Context context ) {
        return getString(context,PREFERENCE_NOTICEId, "");
    }

    //设置物业推送通知内容
    public void setNoticeContent(Context context ,String value) {
        putString(context,PREFERENCE_NOTICE_CONTENT, value);
    }
    //获取物业推送通知内容
    public String getNoticeContent(Context context ) {
        return getString(context,PREFERENCE_NOTICE_CONTENT, "");
    }
    //设置物业推送通知主题
    public void setNoticeTitle(Context context ,String value) {
        putString(context,PREFERENCE_NOTICE_TITLE, value);
    }
    //获取物业推送通知主题
    public String getNoticeTitle(Context context ) {
        return getString(context,PREFERENCE_NOTICE_TITLE, "");
    }

    //推送通知时间
    public void setNoticeTime(Context context ,String value) {
        putString(context,PREFERENCE_NOTICE_TIME, value);
    }
    //推送通知时间
    public String getNoticeTime(Context context ) {
        return getString(context,PREFERENCE_NOTICE_TIME, "");
    }
    // 设置经度
    public void setLongtiude(Context context ,String value) {
        putString(context,PREFERENCE_LONGTIUDE, value);
    }
    // 获取经度
    public String getLongtiude(Context context ) {
        return getString(context,PREFERENCE_LONGTIUDE, "");
    }
    // 设置纬度
    public void setLatitude(Context context ,String value) {
        putString(context,PREFERENCE_LATITUDE, value);
    }
    // 获取纬度
    public String getLatitude(Context context ) {
        return getString(context,PREFERENCE_LATITUDE, "");
    }

    // 设置用户是否登录
    public void setIsLogin(Context context ,boolean value) {
        // Booleans are written without the XOR step and read with getBoolean. Reading this key
        // through getString would make SharedPreferences throw ClassCastException.
        putBoolean(context, PREFERENCE_IS_LOGIN, value);
    }
    // 获取用户是否登录
    public boolean getIsLogin(Context context ) {
        return getBoolean(context,PREFERENCE_IS_LOGIN, false);
    }

    // 设置用户是否同意服务协议
    public void setIsAgree(Context context ,boolean value) {
        putBoolean(context, PREFERENCE_IS_AGREE, value);
    }
    //获取用户是否同意服务协议
    public boolean getIsAgree(Context context ) {
        // Default false, so until the user agrees, App.onCreate leaves push uninitialised.
        return getBoolean(context,PREFERENCE_IS_AGREE, false);
    }

    // 设置物业登录是否登录
    public void setIsAdminLogin(Context context ,boolean value) {
        putBoolean(context, PREFERENCE_LOGIN, value);
    }
    // 获取物业登录是否登录
    public boolean getAdminIsLogin(Context context ) {
        return getBoolean(context,PREFERENCE_LOGIN, false);
    }

    // 设置是否是商户
    public void setIsVendor(Context context ,boolean value) {
        putBoolean(context, PREFERENCE_IS_VENDOR, value);
    }
    // 获取是否是商户
    public boolean getIsVendor(Context context ) {
        return getBoolean(context,PREFERENCE_IS_VENDOR, false);
    }

    // 设置是否是第一次登录
    public void setIsFirst(Context context ,boolean value) {
        putBoolean(context, PREFERENCE_START, value);
    }
    // 获取是否是第一次登录
    public boolean getIsFirst(Context context ) {
        return getBoolean(context,PREFERENCE_START, false);
    }



    // 设置登录状态
    public void setIsDkStatus(Context context ,String value) {
        putString(context,PREFERENCE_DK_STATUS, value);
    }
    // 获取登录状态
    public String getDkStatus(Context context ) {
        // Login status is kept as a string with default "0", unlike the boolean login flags above,
        // so it does go through the XOR step.
        return getString(context,PREFERENCE_DK_STATUS, "0");
    }
    // 设置密钥对生成状态
    public void setIsKeyStatue(Context context ,boolean value) {
        putBoolean(context, PREFERENCE_AES_KEY_STATUE, value);
    }

    //设置物业公司名称
    public void setWUYENAME(Context context ,String value) {
        putString(context,PREFERENCE_WUYENAME, value);
    }
    // 获取物业公司名称
    public String getWUYENAME(Context context ) {
        // The default is a single space rather than empty, so an isEmpty check on the result is
        // false even when nothing has been stored.
        return getString(context,PREFERENCE_WUYENAME, " ");
    }
    //设置用户物业属性（成为物业用户或者普通用户）
    public void setWUY(Context context ,String value) {
        putString(context,PREFERENCE_WUYE, value);
    }
    // 获取用户物业属性
    public String getWUYE(Context context ) {
        return getString(context,PREFERENCE_WUYE, " ");
    }

    //设置物业公司地址
    public void setWUYEADDRESS(Context context ,String value) {
        putString(context,PREFERENCE_WUYEADDRESS, value);
    }
    // 获取物业公司地址
    public String getWUYEADDRESS(Context context ) {
        return getString(context,PREFERENCE_WUYEADDRESS, " ");
    }

    // 获取开门次数设置
    public String getOPENNUBMER(Context context ) {
        return getString(context,PREFERENCE_OPENNUMBER, "0");
    }

    //设置开门次数设置
    public void setOPENNUBMER(Context context ,String value) {
        putString(context,PREFERENCE_OPENNUMBER, value);
    }



    /**
     * 以默认方式获取SharedPreferences类实例
     *
     * @return SharedPreferences实例对象
     */
    private SharedPreferences getSharedPreferences(Context context) {
        // Looked up on every call instead of being cached. MODE_PRIVATE keeps the file readable
        // only by this app.
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * 获取Editor实例，保存数据的时候用
     */
    public SharedPreferences.Editor getEditor(Context context) {
        // Public so callers can batch writes. Strings put through this editor skip the XOR step,
        // so getString would scramble them on the way out.
        return getSharedPreferences(context).edit();
    }

    /**
     * 存储String类型的SharedPreference
     *
     * @return 是否存储成功
     */
    public boolean putString(Context context,String key, String value) {
        // commit writes synchronously and returns false if the write failed. A null or empty value
        // is stored as an empty string.
        return getEditor(context).putString(key, encodeStr(value)).commit();
    }


    /**
     * 存储Int类型的SharedPreference
     *
     * @return 是否存储成功
     */
    public boolean putInt(Context context,String key, int value) {
        // Ints, floats and longs are committed as they are, with no XOR, and must be read back
        // with the matching typed getter.
        return getEditor(context).putInt(key, value).commit();
    }

    /**
     * 存储boolean类型的SharedPreference
     *
     * @return 是否存储成功
     */
    public boolean putBoolean(Context context,String key, boolean value) {
        return getEditor(context).putBoolean(key, value).commit();
    }

    /**
     * 存储float类型的SharedPreference
     *
     * @return 是否存储成功
     */
    public boolean putFloat(Context context,String key, float value) {
        return getEditor(context).putFloat(key, value).commit();
    }

    /**
     * 存储Long类型的SharedPreference
     *
     * @return 是否存储成功
     */
    public boolean putLong(Context context,String key, long value) {
        return getEditor(context).putLong(key, value).commit();
    }

    /**
     * @param key          key
     * @param defaultValue 默认值
     * @return value值
     */
    public String getString(Context context,String key, String defaultValue) {
        SharedPreferences sharedPreferences = getSharedPreferences(context);
        if(sharedPreferences.contains(key))
        {
            // The contains check keeps the default out of decodeStr, which would otherwise XOR it
            // into different characters. Example: with no "token" entry, getToken returns "0"
            // unchanged; after setToken(ctx, "") it returns "" because the key now exists.
            return decodeStr(sharedPreferences.getString(key, defaultValue));
        }
        return defaultValue;
    }

    public int getInt(Context context,String key, int defaultValue) {
        return getSharedPreferences(context).getInt(key, defaultValue);
    }

    public boolean getBoolean(Context context,String key, boolean defaultValue) {
        return getSharedPreferences(context).getBoolean(key, defaultValue);
    }

    public float getFloat(Context context,String key, float defaultValue) {
        return getSharedPreferences(context).getFloat(key, defaultValue);
    }

    public long getLong(Context context,String key, long defaultValue) {
        return getSharedPreferences(context).getLong(key, defaultValue);
    }

    public void clearCache() {

    }

    /**
     * 简单的异或解密
     *
     * @param sourChar 待解密字符
     * @return 解密后的字符
     */
    private String decodeStr(String sourChar) {
        // Decoding and encoding share one routine because XOR with a fixed mask is its own
        // inverse.
        return encryptDecrypt(sourChar);
    }

    /**
     * 简单的异或加密
     *
     * @param sourChar 待加密字符
     * @return 加密后的字符
     */
    private String encodeStr(String sourChar) {
        return encryptDecrypt(sourChar);
    }

    /**
     * 异或解密(即加密),自行调用
     */
    private String encryptDecrypt(String sourChar) {
        int SourCharLength = 0;
        StringBuffer desString = new StringBuffer();
        // Null and empty input both give an empty string, so the two cannot be told apart after a
        // round trip.
        if (TextUtils.isEmpty(sourChar)) {
            return desString.toString();
        }

        SourCharLength = sourChar.length();

        for (int i = 0; i < SourCharLength; i++) {
            // Each char is widened to int, XORed with KEY and cast back, one output char per input
            // char. The cast drops the same high bits every time, so applying this twice returns
            // the original: "ab" becomes two scrambled chars, and those decode back to "ab".
            desString.append((char) (sourChar.charAt(i) ^ KEY));
        }

        return desString.toString();
    }
}
