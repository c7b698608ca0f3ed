/*
 * Holds the application's network endpoints as string constants, and every field is public, static
 * and final, so callers read them directly without creating an instance. Most addresses share one
 * host: some spell it out as a literal, and others are built by concatenating BASE_URL with a
 * script path and a rec query value that picks the server action. A second group points at a
 * separate plain-http host, and two entries point at other plain-http hosts. Because every
 * initializer is a constant expression, the compiler inlines these values into calling classes, so
 * after an edit any class that uses them must be recompiled.
 */
package com.example.asus.gbzhitong.http.model;

/**
 * The class declares no behavior or state beyond these constants, and nothing here changes at run
 * time.
 */
public class HttpConstantApi {
    /**
     * This version string is appended only by QUERY_OSS_PARAM_URL; no other address in this class
     * includes it.
     */
    public static final String VERSION_API="v1.0.0";
    /*
    正式机
     */

    public static final String BASE_URL="https://mall.example";
    public static final String GET_PRODUCT_URL="https://mall.example/beer/banjia/api.php/?rec=carry";
    public static final String GET_QUERRY_PRODUCT_URL="https://mall.example/beer/banjia/api.php/?rec=cat_carry";
    /**
     * Addresses ending in a bare question mark carry no parameters yet, so the caller appends the
     * full query, and the first appended pair must not start with an ampersand.
     */
    public static final String DB_HOME_URL="https://mall.example/beer/app/treasure.php?";
    public static final String QHS_HOME_URL="https://mall.example/beer/app/qhs.php?";
    public static final String QHS_HOME_CATEGORY_URL="https://mall.example/beer/app/category.php?";
    public static final String QHS_GET_PRODUCT_DETAIL_URL="https://mall.example/beer/app/goodsDetail.php?";
    public static final String QHS_GET_CAR_URL="https://mall.example/beer/app/cart.php?";
    public static final String QHS_CHECK_CAR_URL="https://mall.example/beer/app/cart.php?rec=is_check";
    public static final String QHS_DELTE_CAR_URL="https://mall.example/beer/app/cart.php?rec=del";
    public static final String QHS_EDIT_CAR_URL="https://mall.example/beer/app/cart.php?rec=edit_num";
    public static final String QHS_ADD_CAR_URL="https://mall.example/beer/app/cart.php?rec=add";
    public static final String QHS_GET_DB_DETAIL_URL="https://mall.example/beer/app/treasureDetail.php?";
    public static final String QHS_GET_DB_CALCULAT_URL="https://mall.example/beer/app/calculation.php?";
    /**
     * This and QHS_GET_DB_CHOSE_URL reuse the detail script of QHS_GET_DB_DETAIL_URL and only add
     * a rec value.
     */
    public static final String QHS_GET_DB_COLLECT_URL="https://mall.example/beer/app/treasureDetail.php?rec=saveShoucang";
    public static final String QHS_GET_DB_CHOSE_URL="https://mall.example/beer/app/treasureDetail.php?rec=sku";
    public static final String QHS_GET_COUPON_URL="https://mall.example/beer/app/coupon.php?rec=claimCoupon";
    public static final String QHS_COUPON_LIST_URL="https://mall.example/beer/app/coupon.php?";
    public static final String QHS_Db_RESULT_URL="https://mall.example/beer/app/announcement.php?";
    public static final String QHS_ZG_CHOSE_URL="https://mall.example/beer/app/keywords.php?";
    public static final String QHS_CATE_URL="https://mall.example/beer/app/qhs.php?rec=cate";
    public static final String QHS_SEARCH_URL="https://mall.example/beer/app/qhs.php?rec=searchList";


    /**
     * This is built from BASE_URL, a fixed path segment, a trailing slash and VERSION_API, so the
     * last path segment becomes v1.0.0. It compiles only because both referenced constants are
     * declared above it, since Java rejects a simple-name forward reference in a field
     * initializer.
     */
    public static final String QUERY_OSS_PARAM_URL = BASE_URL + "/api/util/aliyunOssGetParameter/" + VERSION_API;


    public static final String LOGIN_URL="https://mall.example/beer/zhoubianshop/api.php?rec=login";
    public static final String ADD_CAR_URL="https://mall.example/beer/zhoubianshop/api_v2.php?rec=addToCart";
    /**
     * This uses the banjia script path, while CREATE_ORDER_PAY_URL uses a different script with
     * the same rec value, so the two are separate endpoints.
     */
    public static final String CREATE_MOVE_ORDER_PAY_URL="https://mall.example/beer/banjia/api.php/?rec=active_pay";
    public static final String ADD_PRODUCT_URL="https://mall.example/beer/banjia/api.php/?rec=addCarry";
    public static final String CAR__LIST_URL="https://mall.example/beer/zhoubianshop/api_v2.php?rec=checkout";
    public static final String EDIT_URL="https://mall.example/beer/zhoubianshop/api_v2.php?rec=editCart";
    /**
     * Unlike the s= selectors further down, this query has no key, only the bare text after the
     * question mark.
     */
    public static final String ADVERT_TYPE_BANNER_URL="https://mall.example/?Product.advertType";
    public static final String MOVE_SUBMITE_ORDER_URL="https://mall.example/beer/banjia/api.php/?rec=saveOder";
    public static final String MOVE_ORDER_DETAIL_URL="https://mall.example/beer/banjia/api.php/?rec=order_detail";
    public static final String CONFIRM_URL="https://mall.example/beer/banjia/api.php/?rec=confirm";
    public static final String GET_PRODUCT_DETAIL_URL="https://mall.example/?s=Product.detail";
    public static final String DETAIL_URL="https://mall.example/beer/banjia/api.php/?rec=detailed";
    public static final String MOVE_GET_HOME_URL="https://mall.example/beer/banjia/api.php/?rec=default";
    public static final String MOVE_ORDER_LIST_URL="https://mall.example/beer/banjia/api.php/?rec=order";
    /**
     * These two hold the same literal as BASE_URL but are not derived from it, so editing BASE_URL
     * leaves them unchanged and the reverse is also true.
     */
    public static final String BASE_URL_TEST="https://mall.example";
    public static final String BASE_URL_ONLINE="https://mall.example";
    /**
     * From here on, BASE_URL-based entries concatenate a path that starts with a slash, because
     * BASE_URL itself has no trailing slash, which avoids both a missing and a doubled separator.
     */
    public static final String UPDATE_USER_INFOR_URL=BASE_URL+"/?s=User.edit";
    public static final String GET_USER_INFOR_URL=BASE_URL+"/?s=User.userInfo";
    public static final String REGISTER_URL=BASE_URL+"/?s=User.register";
    public static final String CHECK_CODE_URL=BASE_URL+"/?s=User.verifycode";
    /**
     * The selector here is written user.password with a lowercase first letter, while the
     * neighbouring selectors use User with a capital; the code joins the text exactly as written.
     */
    public static final String UPDATE_PASSWORD_URL=BASE_URL+"/?s=user.password";
    public static final String CANCEL_ORDER_URL=BASE_URL+"/beer/zhoubianshop/api_v2.php?rec=cancel";
    public static final String DELETE_ORDER_URL=BASE_URL+"/beer/zhoubianshop/api_v2.php?rec=remove";
    public static final String RECEIPT_ORDER_URL=BASE_URL+"/beer/zhoubianshop/api_v2.php?rec=receiptOrder";
    public static final String ORDER_PAY_URL=BASE_URL+"/beer/zhoubianshop/api_v2.php?rec=pay";
    public static final String CREATE_ORDER_PAY_URL=BASE_URL+"/beer/zhoubianshop/api_v2.php?rec=active_pay";
    public static final String SUBMITE_ORDER_URL=BASE_URL+"/beer/zhoubianshop/api_v2.php?rec=saveEvaluate";
    public static final String COMMENT_LIST_URL=BASE_URL+"/beer/zhoubianshop/api_v2.php?rec=evaluate";
    public static final String USER_CENTER_URL=BASE_URL+"/beer/zhoubianshop/api_v2.php?rec=user";
    public static final String CLAIM__COUPON_URL=BASE_URL+"/beer/zhoubianshop/api_v2.php?rec=claimCoupon";
    public static final String USER_COUPON_LIST_URL=BASE_URL+"/beer/zhoubianshop/api_v2.php?rec=couponList";
    public static final String GOODS_CLASS_URL=BASE_URL+"/beer/zhoubianshop/api_v2.php?rec=shopCategory";
    public static final String GOODS_DETAIL_URL=BASE_URL+"/beer/zhoubianshop/api_v2.php?rec=commodity";
    public static final String COLLECT_LIST_URL=BASE_URL+"/beer/zhoubianshop/api_v2.php?rec=collection";
    public static final String SHOP_COMMENT_URL=BASE_URL+"/beer/zhoubianshop/api_v2.php?rec=whole";
    public static final String SHOP_COMMENT_NEXT_URL=BASE_URL+"/beer/zhoubianshop/api_v2.php?rec=whole_next";
    public static final String SHOP_CLASS_URL=BASE_URL+"/beer/zhoubianshop/api_v2.php?rec=cateShop";
    public static final String SHOP_DETAIL_URL=BASE_URL+"/beer/zhoubianshop/api_v2.php?rec=shopDetail";
    public static final String SEARCH_LIST_URL=BASE_URL+"/beer/zhoubianshop/api_v2.php?rec=searchList";
    public static final String SEARCH_URL=BASE_URL+"/beer/zhoubianshop/api_v2.php?rec=search";
    public static final String USER_ADDRESS_URL=BASE_URL+"/beer/zhoubianshop/api_v2.php?rec=user_address";
    /**
     * GET_CHOSE_USE_COUPON_URL is built from the same parts and resolves to the identical address,
     * so both names reach one endpoint.
     */
    public static final String CHOSE_COUPON_URL=BASE_URL+"/beer/zhoubianshop/api_v2.php?rec=chooseCoupon";
    public static final String CREATE_COUPON_URL=BASE_URL+"/beer/zhoubianshop/api_v2.php?rec=createCoupon";
    public static final String COLLECT_SHOP_URL=BASE_URL+"/beer/zhoubianshop/api_v2.php?rec=collectShop";
    /**
     * SUBMITE_SHOP_ORDER_URL resolves to the same address as this constant.
     */
    public static final String CREATE_ORDER_URL=BASE_URL+"/beer/zhoubianshop/api_v2.php?rec=saveOrder";
    public static final String FOOD_LIST_URL=BASE_URL+"/beer/zhoubianshop/api_v2.php?rec=foodList";
    public static final String GOOD_LIST_URL=BASE_URL+"/beer/zhoubianshop/api_v2.php?rec=goodsList";
    public static final String SUBMITE_SHOP_ORDER_URL=BASE_URL+"/beer/zhoubianshop/api_v2.php?rec=saveOrder";
    /**
     * The type=4 parameter is fixed inside the constant, so every request through this name
     * carries it, and any extra parameter must follow with an ampersand.
     */
    public static final String UPDATE_APP_URL=BASE_URL+"/beer/zhoubianshop/api_v2.php?rec=version&type=4";
    /**
     * This and PUSH_URL use a different host from BASE_URL and differ in scheme, with https here
     * and http there.
     */
    public static final String SEND_USER_URL="https://notify.example/push/jpush_help.php";
    public static final String PRODUCT_DELETE_BANNER_URL=BASE_URL+"/?";
    public static final String PRODUCT_EDIT_URL=BASE_URL+"/?";
    public static final String PRODUCT_ADVERT_URL=BASE_URL+"/?";
    public static final String GET_CODE_URL=BASE_URL+"/beer/zhoubianshop/api_v2.php?rec=send";
    public static final String LOGOUT_APP_URL=BASE_URL+"/beer/zhoubianshop/api_v2.php?rec=logout";
    public static final String DELETE_CAR_GOOD_URL=BASE_URL+"/beer/zhoubianshop/api_v2.php?rec=deleteCart";
    public static final String GET_COULD_USE_COUPON_URL=BASE_URL+"/beer/zhoubianshop/api_v2.php?rec=countCoupon";
    public static final String RECEIVING_GOODS_URL=BASE_URL+"/beer/hongkong/api.php?rec=receiving";
    public static final String GH_ORDER_URL=BASE_URL+"/beer/hongkong/api.php?rec=order";
    public static final String GH_SAVE_ORDER_URL=BASE_URL+"/beer/hongkong/api.php?rec=saveOrder";
    public static final String GH_PAY_ORDER_URL=BASE_URL+"/beer/hongkong/api.php?rec=pay";
    public static final String GH_ADD_ADDRESS_URL=BASE_URL+"/beer/hongkong/api.php?rec=saveAddress";
    public static final String SAVE_USER_INFO_URL=BASE_URL+"/beer/zhoubianshop/api_v2.php?rec=saveData";
    public static final String DISCOUNT_SHOP_URL=BASE_URL+"/beer/zhoubianshop/api_v2.php?rec=discountShop";
    public static final String NEAR_SHOP_URL=BASE_URL+"/beer/zhoubianshop/api_v2.php?rec=shopList";
    public static final String RECEIPT_SERVICE_ORDER_URL=BASE_URL+"/beer/zhoubianshop/api_nearby.php?rec=order_receipt";
    public static final String NEAR_BY_SERVICE_HOME_URL=BASE_URL+"/beer/zhoubianshop/api_nearby.php?";
    public static final String NEAR_BY_ORDER_LIST_URL=BASE_URL+"/beer/zhoubianshop/api_nearby.php?rec=order";
    public static final String NEAR_BY_ORDER_DETAIL_URL=BASE_URL+"/beer/zhoubianshop/api_nearby.php?rec=order_detail";
    public static final String CANCEL_SERVICE_ORDER_URL=BASE_URL+"/beer/zhoubianshop/api_nearby.php?rec=order_cancel";
    public static final String DELETE_SERVICE_ORDER_URL=BASE_URL+"/beer/zhoubianshop/api_nearby.php?rec=order_remove";
    public static final String SERVICE_CREATE_ORDER_URL=BASE_URL+"/beer/zhoubianshop/api_nearby.php?rec=active_pay";
    public static final String SAVE_SERVICE_COMMENT_URL=BASE_URL+"/beer/zhoubianshop/api_nearby.php?rec=saveEvaluate";
    public static final String QUERRY_SERVICE_COMMENT_URL=BASE_URL+"/beer/zhoubianshop/api_nearby.php?rec=evaluateDetail";
    public static final String NEAR_BY_DETAIL_URL=BASE_URL+"/beer/zhoubianshop/api_nearby.php?rec=detail";
    public static final String MY_COMMENT_LIST_URL=BASE_URL+"/beer/zhoubianshop/api_v2.php?rec=myEvaluate";
    public static final String DELETE_SERVICE_COMMENT_URL=BASE_URL+"/beer/zhoubianshop/api_nearby.php?rec=evaluateDelete";
    public static final String NEAR_BY_SEARCH_URL=BASE_URL+"/beer/zhoubianshop/api_nearby.php?rec=search";
    public static final String NEAR_BY_SUBMITE_URL=BASE_URL+"/beer/zhoubianshop/api_nearby.php?rec=submit";
    public static final String SAVE_HK_ORDER_URL=BASE_URL+"/beer/hongkong/api.php?rec=saveGoods";
    public static final String SUBMISSION_URL=BASE_URL+"/beer/hongkong/api.php?rec=submission";
    public static final String GET_INFRO_URL=BASE_URL+"/beer/hongkong/api.php?rec=fill";
    public static final String ORDER_INFO_URL=BASE_URL+"/beer/hongkong/api.php?rec=active_pay";
    /**
     * Joining PRODUCT_ADVERT_URL with s=Product.nearby gives the base followed by a slash, a
     * question mark and s=Product.nearby; the string adds no separator itself and relies on the
     * question mark already in PRODUCT_ADVERT_URL.
     */
    public static final String NEAR_BY_PRODUCT_URL=PRODUCT_ADVERT_URL+"s=Product.nearby";
    public static final String REPAIR_LIST_URL=BASE_URL+"/beer/repair/api.php?rec=order";
    public static final String REPAIR_ORDER_DETAIL_URL=BASE_URL+"/beer/repair/api.php?rec=order_detail";
    public static final String SAVE_ORDER_COMMENT_URL=BASE_URL+"/beer/repair/api.php?rec=save_evaluate";
    public static final String SAVE_ORDER_URL=BASE_URL+"/beer/repair/api.php?rec=saveOrder";
    /**
     * Like ADVERT_TYPE_BANNER_URL and SEARCH_HOME_URL, this query has no key, only text after the
     * question mark.
     */
    public static final String PRODUCT_PUSH_URL=BASE_URL+"/?Product.push";
    /**
     * This points to a media file on another host with an explicit port over plain http, and
     * unlike the others it names a file rather than an endpoint.
     */
    public static final String NETWORK_REVIEW_DOWN_URL="http://media.example:8081/tt_ktv/fsdjl.mp3";
    public static final String PUSH_URL="http://notify.example/push/jpush_client.php";
    public static final String ORDER_COUNT_URL=BASE_URL+"/beer/zhoubianshop/api_v2.php?rec=order_count";
    public static final String ORDER_DETAIL_URL=BASE_URL+"/beer/zhoubianshop/api_v2.php?rec=orderDetail";
    /**
     * This and ORDER_LIST_NEXT_URL differ only in the rec value, as do SHOP_COMMENT_URL and
     * SHOP_COMMENT_NEXT_URL.
     */
    public static final String ORDER_LIST_URL=BASE_URL+"/beer/zhoubianshop/api_v2.php?rec=order";
    public static final String ORDER_LIST_NEXT_URL=BASE_URL+"/beer/zhoubianshop/api_v2.php?rec=order_next";
    public static final String SEARCH_HOME_URL=BASE_URL+"/?Home.search";
    public static final String GET_CHOSE_USE_COUPON_URL=BASE_URL+"/beer/zhoubianshop/api_v2.php?rec=chooseCoupon";
    public static final String SUGGESTION_URL=BASE_URL+"/beer/zhoubianshop/api_v2.php?rec=saveFeedback";
    public static final String SUGGESTION_HISTORY_URL=BASE_URL+"/beer/zhoubianshop/api_v2.php?rec=feedback";
    public static final String UPDATE_USER_INFO_URL=BASE_URL+"/beer/zhoubianshop/api_v2.php?rec=data";

    public static final String ADMIN_DK_URL="http://203.0.113.10/putinetjson/ptwyzt.php";
    public static final String ADMIN_LOGIN_URL="http://203.0.113.10/putinetjson/wuyelogin.php";//中台管理员登陆
    public static final String ADMIN_HOME_URL="http://203.0.113.10/putinetjson/ptwyzt.php";//中台管理首页
    public static final String ADMIN_HELP_RECORD_URL="http://203.0.113.10/putinetjson/wuyeqzcl.php";//我帮的记录
    public static final String ADMIN_HELP_DEAL_URL="http://203.0.113.10/putinetjson/wuyecljg.php";//帮处理结果
    /**
     * Each entry in this group names its own PHP script with no query string, so callers add their
     * parameters after it.
     */
    public static final String ZT_LOGIN_URL="http://203.0.113.10/putinetjson/pthome.php";
    public static final String ZT_HOME_URL="http://203.0.113.10/putinetjson/ptindex.php";
    public static final String UPDATE_PASS_URL="http://203.0.113.10/putinetjson/ptusermmup.php";
    public static final String ZT_BIANMING_URL="http://203.0.113.10/putinetjson/pt_bianming.php";
    public static final String UPDATE_USER_ZL_URL="http://203.0.113.10/putinetjson/ptuserupdatahk.php";
    public static final String ZT_HOME_ASK_HELP_URL="http://203.0.113.10/putinetjson/ptqzbj.php";
    /**
     * ZT_SET_PASS_URL, UPDATE_PASS_URL and ZT_FIND_PASS_URL each name a different script, so they
     * are not interchangeable.
     */
    public static final String ZT_SET_PASS_URL="http://203.0.113.10/putinetjson/ptupdatemm.php";
    public static final String ZT_ASK_HELP_ZT_URL="http://203.0.113.10/putinetjson/ptqzba.php";
    public static final String ZT_NOTICE_URL="http://203.0.113.10/putinetjson/ptnotice.php";
    public static final String ZT_NOTICE_DETAIL_URL="http://203.0.113.10/putinetjson/ptnotice_xx.php";
    public static final String ZT_USER_INFO_URL="http://203.0.113.10/putinetjson/pt_user_xx.php";
    /**
     * ZT_OPEN_HU_JIAO_URL, ZT_OPEN_List_URL and ZT_OPEN_URL each call a different script on the
     * same host.
     */
    public static final String ZT_OPEN_HU_JIAO_URL="http://203.0.113.10/putinetjson/pthujiaodoor.php";
    public static final String VISIT_RECORD_URL="http://203.0.113.10/putinetjson/ptfangkejilu.php";
    public static final String ZT_OPEN_List_URL="http://203.0.113.10/putinetjson/ptopendoor.php";
    public static final String ASK_HELP_RECORD_URL="http://203.0.113.10/putinetjson/ptqiuzhujilu.php";
    public static final String ZT_FIND_PASS_URL="http://203.0.113.10/putinetjson/ptretrievemm.php";
    public static final String ZT_OPEN_URL="http://203.0.113.10/putinetjson/ptdoorok.php";


    /*
    微信认证
     */
    public static final String WX_ID="YOUR_WX_APP_ID";
}
