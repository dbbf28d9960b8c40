/*
 * Builds every server endpoint address by adding a fixed path to APP_URL. APP_URL is read once
 * from the system property "msaleapp.url", with a built-in default when the property is unset. All
 * fields are static final and are set when the class first loads, so the property must be in place
 * before then. Setting it later leaves every URL unchanged. Endpoints are grouped by service
 * prefix, such as /sale_3 or /posttemplate. ACCESSTOKEN_KEY and PUBLIC_KEY are plain strings and
 * do not use APP_URL.
 */
package cn.zaltavia.mclient.msaleapp.constance;

public class UrlConstance {

    /**
     * The property value is used exactly as given, with no trimming or slash handling. A value
     * ending in "/" therefore gives a double slash before "sale_3" in every derived URL.
     */
    public static final String APP_URL = System.getProperty("msaleapp.url", "http://203.0.113.10:9999/zaltaViaService");
    //销售订单
    public static final String URL_SALE_GET_ORDERSBYSTATUS = APP_URL + "/sale_3/get_ordersbystatus.do";

    /**
     * Every sale endpoint shares the /sale_3 prefix, so renaming that service path means editing
     * each of these lines.
     */
    public static final String URL_SALE_GET_BYID = APP_URL + "/sale_3/get_ordervo_byid.do";
    public static final String URL_SALE_UPDATE = APP_URL + "/sale_3/update.do";
    public static final String URL_SALE_ADD = APP_URL + "/sale_3/add_order.do";
    public static final String URL_SALE_DELETE = APP_URL + "/sale_3/delete_order.do";
    public static final String URL_SALE_PAY = APP_URL + "/sale_3/pay_order.do";
    public static final String URL_SALE_BATCHPAY = APP_URL + "/sale_3/batch_pay_order.do";
    public static final String URL_SALE_AGREEREFUND = APP_URL + "/sale_3/agreeRefund.do";
    public static final String URL_SALE_REFUNDAGAIN = APP_URL + "/sale_3/refundAgain.do";
    public static final String URL_SALE_UPDATESALEAMOUNTPAYABLE = APP_URL + "/sale_3/updateSaleAmountPayable.do";
    public static final String URL_SALE_CONFIRMSHIPMENT = APP_URL + "/sale_3/confirmShipment.do";
    public static final String URL_SALE_CONFIRMRECEIPT = APP_URL + "/sale_3/confirmReceipt.do";
    public static final String URL_SALE_CLOSESALEORDER= APP_URL + "/sale_3/closeSaleOrder.do";
    public static final String URL_SALE_GETCOMMISSION = APP_URL + "/sale_3/getCommission.do";

    //购入商品_副订单（采购）
    public static final String URL_MAINPURCHASE_ADD = APP_URL + "/mainpurchase_3/add.do";
    /**
     * Main purchase endpoints live under /mainpurchase_3. The item list for one purchase comes
     * from the separate /purchase_3 path below.
     */
    public static final String URL_MAINPURCHASE_BY_DATE = APP_URL + "/mainpurchase_3/get_mpurchase_bydates.do";
    public static final String URL_MAINPURCHASE_UPDATE = APP_URL + "/mainpurchase_3/update.do";
    public static final String URL_MAINPURCHASE_GET_BYMAINID = APP_URL + "/mainpurchase_3/getbyid.do";
    public static final String URL_MAINPURCHASE_PAY = APP_URL + "/mainpurchase_3/pay_mpurchase.do";

    //购入商品（采购）
    public static final String URL_PURCHASE_GETLIST_BY_MID = APP_URL + "/purchase_3/get_purchaselist_by_mid.do";

    //支出管理
    public static final String  URL_EXPENSES_ADD = APP_URL + "/expenses_3/add_expense.do";
    /**
     * Listing all expenses and listing by dates use two distinct paths under /expenses_3.
     */
    public static final String  URL_EXPENSES_LIST = APP_URL + "/expenses_3/get_all_expenses.do";
    public static final String  URL_EXPENSES_LIST_BY_DATE = APP_URL + "/expenses_3/get_expense_bydates.do";
    public static final String  URL_EXPENSES_ADD_FILE = APP_URL + "/expenses_3/add_expense_file.do";

    //用户
    public static final String URL_USERS_LOGIN = APP_URL + "/users_3/login.do";
    /**
     * Setting and password updates share the /users_3 prefix with login.
     */
    public static final String URL_USERS_UPDATE_USER_SETTING = APP_URL + "/users_3/updateUserSetting.do";
    public static final String URL_USERS_UPDATE_PASSWORD = APP_URL + "/users_3/updatePassword.do";

    //种类
    public static final String URL_COMMODITYTYPE_GET_ALL = APP_URL + "/commodity_type_3/getAll.do";
    /**
     * This is the same string as URL_COMMODITYTYPE_GET_BY_ID further down. Both resolve to
     * /commodity_type_3/getById.do, so a path change must touch both fields.
     */
    public static final String URL_COMMODITYTYPE_GETBYID = APP_URL + "/commodity_type_3/getById.do";
    public static final String URL_COMMODITYTYPE_ADD = APP_URL + "/commodity_type_3/add.do";
    public static final String URL_COMMODITYTYPE_UPDATE = APP_URL + "/commodity_type_3/update.do";
    public static final String URL_COMMODITYTYPE_GET_ALL_WITH_IMAGE = APP_URL + "/commodity_type_3/getCommodityTypeImage.do";
    public static final String URL_COMMODITYTYPE_CHANGESTATUS = APP_URL + "/commodity_type_3/changeStatus.do";
    /**
     * Path segments are sent exactly as written. This one is spelled changewechatFlag, while the
     * commodity purchase one below is changeWechatFlag.
     */
    public static final String URL_COMMODITYTYPE_CHANGEWECHATFLAG = APP_URL + "/commodity_type_3/changewechatFlag.do";

    //种类
    public static final String URL_COMMODITYTYPE_GET_BY_ID = APP_URL + "/commodity_type_3/getById.do";

    //商品
    public static final String URL_COMMODITYPURCHASE_LIST = APP_URL + "/commodity_purchase_3/get_warehouseinfo.do";
    /**
     * Commodity purchase endpoints all sit under /commodity_purchase_3, including the file upload
     * and the two lookups by id.
     */
    public static final String URL_COMMODITYPURCHASE_UNDERCARRIAGE = APP_URL + "/commodity_purchase_3/undercarriage.do";
    public static final String URL_COMMODITYPURCHASE_GET_BY_BARCODE = APP_URL + "/commodity_purchase_3/getbybarcode.do";
    public static final String URL_COMMODITYPURCHASE_UPLOAD_FILE = APP_URL + "/commodity_purchase_3/upload_file.do";
    public static final String URL_COMMODITYPURCHASE_GETBYID = APP_URL + "/commodity_purchase_3/get_warehouseinfobyid.do";
    public static final String URL_COMMODITYPURCHASE_GET_WAREHOUSEINFOBYID_WECHARMINI = APP_URL + "/commodity_purchase_3/get_warehouseinfobyid_wechatmini.do";
    public static final String URL_COMMODITYPURCHASE_CHANGEWECHATFLAG = APP_URL + "/commodity_purchase_3/changeWechatFlag.do";
    public static final String URL_COMMODITYPURCHASE_UPDATE = APP_URL + "/commodity_purchase_3/update.do";

    //顾客
    public static final String URL_CUSTOMER_GET_BY_TYPE_AND_SHOPID = APP_URL + "/customer_3/get_clientsbytypeandsid.do";
    /**
     * The add and get-by-id customer paths share /customer_3 with the lookup by type and shop.
     */
    public static final String URL_CUSTOMER_ADD = APP_URL + "/customer_3/add_customer.do";
    public static final String URL_CUSTOMER_BY_ID=APP_URL + "/customer_3/get_customerbyid.do";


    //用户优惠券
    public static final String URL_CUSTOMER_COUPON_ADD=APP_URL + "/customer_coupon/add_customer_coupon.do";
    /**
     * The coupon, zone, image, post template and configuration groups use prefixes without the _3
     * suffix, unlike the groups above.
     */
    public static final String URL_CUSTOMER_COUPON_GET_COUPON=APP_URL + "/customer_coupon/get_customer_coupon.do";

    /**
     * 所有的省市数据
     */
    public static final String URL_ZONE_GETZONE=APP_URL+"/zone/getZone.do";

    /**
     * A key string rather than a URL; it gets no APP_URL prefix.
     */
    public static final String ACCESSTOKEN_KEY = "accesstoken";


    /**
     * 首页
     */
    public static final String URL_INDEXSETTING_GETINDEXBYTYPE=APP_URL+"/index_setting_3/get_index_by_type.do";
    /**
     * Reading and updating index settings use two separate paths under /index_setting_3.
     */
    public static final String URL_INDEXSETTING_UPDATEINDEXSETTING=APP_URL+"/index_setting_3/update_index_setting.do";

    /**
     * 商品图片
     */
    public static final String URL_COMMODITYPURCHASEIMAGE_GETCOMMODITYPURCHASEIMAGE = APP_URL + "/commodity_purchase_image/get_commodity_purchase_image.do";
    /**
     * Get, update and add for commodity images all use the /commodity_purchase_image prefix.
     */
    public static final String URL_COMMODITYPURCHASEIMAGE_UPDATECOMMODITYPURCHASEIMAGE = APP_URL + "/commodity_purchase_image/update_commodity_purchase_image.do";
    public static final String URL_COMMODITYPURCHASEIMAGE_ADDCOMMODITYPURCHASEIMAGE = APP_URL + "/commodity_purchase_image/add_commodity_purchase_image.do";


    /**
     * 运费模板
     */
    public static final String URL_POSTTEMPLATE_ADDPOSTTEMPLATE=APP_URL+"/posttemplate/addPostTemplate.do";
    /**
     * With the add path above, these give five post template operations under /posttemplate.
     */
    public static final String URL_POSTTEMPLATE_DELETEPOSTTEMPLATE=APP_URL+"/posttemplate/deletePostTemplate.do";
    public static final String URL_POSTTEMPLATE_UPDATEPOSTTEMPLATE=APP_URL+"/posttemplate/updatePostTemplate.do";
    public static final String URL_POSTTEMPLATE_GETALLPOSTTEMPLATE=APP_URL+"/posttemplate/getAllPostTemplate.do";
    public static final String URL_POSTTEMPLATE_GETPOSTTEMPLATEBYID=APP_URL+"/posttemplate/getPostTemplateById.do";

    /**
     * 约定
     */
    public static final String PUBLIC_KEY="*.";

    /**
     * 基础配置
     */
    public static final String URL_CONSTANTCONFIGURATION_GETCONSTANTCONFIGURATION=APP_URL+"/constant_configuration/getConstantConfiguration.do";
    /**
     * Read and update of the base configuration share /constant_configuration.
     */
    public static final String URL_CONSTANTCONFIGURATION_UPDATECONSTANTCONFIGURATION=APP_URL+"/constant_configuration/updateConstantConfiguration.do";
}
