/*
 * Holds the app's fixed values: request and permission codes, a permission list, timeouts, a
 * printer byte table, two print-field tables, and label arrays with lookup maps for orders,
 * payments, expenses and postage templates. Most lookup groups come as a pair: the map ending in V
 * turns a Chinese display label into a string code, and the map ending in C turns the code back
 * into a label. The arrays list labels only, and their positions do not always match the codes.
 * The maps are HashMaps filled when the class loads. The final modifier fixes only the reference,
 * so their entries can still be changed at runtime.
 */
package cn.zaltavia.mclient.msaleapp.constance;

import android.Manifest;

import java.util.HashMap;
import java.util.Map;

/**
 * 操作字符串（全部为常量）
 *
 */
public final class AppConstance {

    public static final String CountryCode = "100000";

    /**
     * The codes 10, 11 and 110 are all distinct, so any check against them can tell them apart.
     */
    public static final int PICTURE_CODE = 10;
    public static final int GALLERY_CODE = 11;

    public static final int WRITE_PERMISSION_CODE = 110;
    public static final String WRITE_PERMISSION_TIP = "为了正常使用，请允许读写权限!";
    /**
     * Asking for this array as one request covers both storage write and camera access together.
     */
    public static final String[] PERMS_WRITE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
    // 打印机配置参数，共十六位
    public static final byte[] PrintConfigSum = {2,13,5,1,2,1,5,
        1,
        0,50,
        1,
        10,
        10,
        0,
        1,
        102};
    /**
     * The three general timeouts are 15 each. Their unit depends on whichever client reads them.
     */
    public static final int writeTimeout = 15;
    public static final int readTimeout = 15;
    public static final int connectTimeout = 15;

    public static final String orderType[] = {"销售", "退款"};

    /**
     * Built as an anonymous HashMap subclass filled in its initializer. For example,
     * orderTypeV.get("销售") gives "1", and orderTypeC.get("1") gives "销售" back.
     */
    public static final Map<String, String> orderTypeV = new HashMap<String, String>() {
        {
            put("销售", "1");
            put("退款", "0");
        }
    };

    public static final Map<String, String> orderTypeC = new HashMap<String, String>() {
        {
            put("1", "销售");
            put("0", "退款");
        }
    };

    /**
     * Array position is not the status code. "退款" sits at index 2 but orderStatusV maps it to "3",
     * and "未付款" at index 4 maps to "2", so convert through the maps. The array offers 5 of the 12
     * statuses.
     */
    public static final String orderStatus[] = {"已完成", "挂起", "退款", "预付款", "未付款"};
    /**
     * Codes run "0" to "11" with no gaps. A code outside that range makes get return null.
     */
    public static final Map<String, String> orderStatusC = new HashMap<String, String>() {
        {
            put("0", "已完成");
            put("1", "挂起");
            put("2", "未付款");
            put("3", "退款");
            put("4", "预付款");
            put("5", "待付款");
            put("6", "待发货");
            put("7", "待收货");
            put("8", "订单结束");
            put("9", "预退款");
            put("10", "商家待收货");
            put("11", "待退款");
        }
    };

    /**
     * This is the exact inverse of orderStatusC for all 12 entries, so adding a status means
     * editing both maps.
     */
    public static final Map<String, String> orderStatusV = new HashMap<String, String>() {
        {
            put("已完成", "0");
            put("挂起", "1");
            put("未付款", "2");
            put("退款", "3");
            put("预付款", "4");
            put("待付款", "5");
            put("待发货", "6");
            put("待收货", "7");
            put("订单结束", "8");
            put("预退款", "9");
            put("商家待收货", "10");
            put("待退款", "11");
        }
    };

    /**
     * These are 30 each, double the general timeouts above.
     */
    public static final int glideReadTimeout = 30;
    public static final int glideWriteTimeout = 30;
    public static final int glideConnectTimeout = 30;

    /**
     * The order here differs from the codes: "现金" comes first but paymentTypeV gives "2", and "微信"
     * is third but has code "0".
     */
    public static final String paymentType[] = {"现金", "支付宝", "微信", "POS机"};

    public static final Map<String, String> paymentTypeV = new HashMap<String, String>() {
        {
            put("微信", "0");
            put("支付宝", "1");
            put("现金", "2");
            put("POS机", "3");
        }
    };

    public static final Map<String, String> paymentTypeC = new HashMap<String, String>() {
        {
            put("0", "微信");
            put("1", "支付宝");
            put("2", "现金");
            put("3", "POS机");
        }
    };

    /**
     * Again the index is not the code: "已付" at index 0 is code "1", and "未付" at index 2 is code
     * "0".
     */
    public static final String paymentStatus[] = {"已付", "预付", "未付"};

    public static final Map<String, String> paymentStatusV = new HashMap<String, String>() {
        {
            put("未付", "0");
            put("已付", "1");
            put("预付", "2");
        }
    };

    public static final Map<String, String> paymentStatusC = new HashMap<String, String>() {
        {
            put("0", "未付");
            put("1", "已付");
            put("2", "预付");
        }
    };
    /**
     * Twelve field keys whose integer values add up to 50. A key missing from the map makes get
     * return null, and unboxing that to int throws.
     */
    public static final Map<String, Integer> printFormat = new HashMap<String, Integer>(){
        {
            put("order", 3);
            put("goodsName", 7);
            put("barcode",7);
            put("goodsUnitPrice", 4);
            put("goodsAmount", 3);
            put("goodsPrice", 4);
            put("loadability", 4);
            put("texture", 3);
            put("unit", 3);
            put("position", 3);
            put("remark", 5);
            put("deliveryMark", 4);    //发货标记
        }
    };

    /**
     * Holds the same twelve keys and values as printFormat but is a separate map, so editing one
     * leaves the other unchanged.
     */
    public static final Map<String, Integer> printFormat2 = new HashMap<String, Integer>(){
        {
            put("order", 3);
            put("goodsName", 7);
            put("barcode",7);
            put("goodsUnitPrice", 4);
            put("goodsAmount", 3);
            put("goodsPrice", 4);
            put("loadability", 4);
            put("texture", 3);
            put("unit", 3);
            put("position", 3);
            put("remark", 5);
            put("deliveryMark", 4);
        }
    };

    /**
     * Here each label's array index equals its code in expenseTypeV; for example, "房租" is index 3
     * and code "3".
     */
    public static final String expenseType[] = {"水费", "电费", "办公用品", "房租", "店员薪水", "维修费", "运费",
            "日常杂费"};

    public static final Map<String, String> expenseTypeV = new HashMap<String, String>() {
        {
            put("水费", "0");
            put("电费", "1");
            put("办公用品", "2");
            put("房租", "3");
            put("店员薪水", "4");
            put("维修费", "5");
            put("运费", "6");
            put("日常杂费", "7");
        }
    };

    public static final Map<String, String> expenseTypeC = new HashMap<String, String>() {
        {
            put("0", "水费");
            put("1", "电费");
            put("2", "办公用品");
            put("3", "房租");
            put("4", "店员薪水");
            put("5", "维修费");
            put("6", "运费");
            put("7", "日常杂费");
        }
    };

    public static final String carouselType[] = {"种类", "产品"};

    /**
     * Eight labels with no code maps in this class.
     */
    public static final String trackingCompanyList[] = {"申通快递", "圆通快递", "EMS快递", "韵达快运", "顺丰速递", "中通速递", "汇通快运", "德邦物流"};

    public static final String postageTemplateType[] = {"按重量计", "按体积计", "按件数计"};

    public static final Map<String, String> postageTemplateTypeV = new HashMap<String, String>() {
        {
            put("按重量计", "0");
            put("按体积计", "1");
            put("按件数计", "2");
        }
    };

    /**
     * Returns labels without the trailing 计 found in postageTemplateType. For example, "0" gives
     * "按重量" while the V key is "按重量计", so this map's output does not round-trip through
     * postageTemplateTypeV.
     */
    public static final Map<String, String> postageTemplateTypeC = new HashMap<String, String>() {
        {
            put("0", "按重量");
            put("1", "按体积");
            put("2", "按件数");
        }
    };

}
