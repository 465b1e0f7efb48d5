/*
 * Maps numbered API calls to full request URLs by joining a selectable server base with a
 * registered relative path, and also holds complete endpoint strings used as they stand. A static
 * initializer fills two raw maps when the class is first used: one from server key to base URL,
 * one from API number to path. buildUrl reads the base chosen by serverIndex and appends the path
 * for the requested number. Every field is a mutable static shared across the process, so a change
 * made by any caller affects all later URLs.
 */
package com.evrevan.tabacco.app.http;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public final class ServerUrls {

    /**
     * Complete endpoint strings like this one are never read by buildUrl, so editing the maps
     * below leaves them unchanged.
     */
    public static String productListUrl = "http://192.168.1.36:8080/service/product_list.do";

    public static String xsmWsdlUrl = "http://node.retail.example/co/services/XSMCoServiceImpl?wsdl";

    public static String testPageUrl = "http://192.168.1.51:8080/tobacco_sever/TestPage";


    public static String tobaccoServletUrl = "http://192.168.1.51:8080/tobacco_sever/TobaccoServlet";

    public static String orderServletUrl = "http://192.168.1.51:8080/tobacco_sever/OrderServlet";

    public static String orderDetailServletUrl = "http://192.168.1.51:8080/tobacco_sever/OrderDetailServlet";

    public static String messageServletUrl = "http://192.168.1.51:8080/tobacco_sever/MessageServlet";

    public static String forLoginUrl = "http://staging.storefront.example/st/users/forlogin";

    public static String doLoginUrl = "http://staging.storefront.example/st/users/dologin";

    public static String messageContentServletUrl = "http://192.168.1.51:8080/tobacco_sever/MessageContentServlet";

    /**
     * Chooses which base URL buildUrl uses. It starts at 1, the same value as messageServerKey, so
     * by default every built URL begins with the base registered under key 1. Reassigning it
     * within the package switches the server for all later calls.
     */
    static int serverIndex = 1;

    /**
     * Declared null here and filled by the static block below. Field initializers and static
     * blocks run in text order, so the block must stay after these declarations, or the null
     * assignments would overwrite the filled maps.
     */
    public static Map serverBaseUrls = null;

    public static Map apiPaths = null;

    /**
     * These keys are read only while the static block fills serverBaseUrls, so changing them
     * afterwards does not re-key the map.
     */
    public static int primaryServerKey = 0;
    public static int messageServerKey = 1;
    public static int backupMessageServerKey = 2;
    // Joins the base URL of the selected server with the path registered for the API number.
    public static String buildUrl(int apiNo) {
        // Both maps are raw, so get returns Object, and the int arguments are boxed to Integer to
        // match the stored keys. A key missing from either map gives null, which string
        // concatenation turns into the text "null" inside the URL rather than throwing. For
        // example, with serverIndex 1, buildUrl(3) gives the key-1 base followed by
        // service/product_detail.do.
        String url = serverBaseUrls.get(serverIndex) + (String) apiPaths.get(apiNo);
        // Every built URL is written to the debug log under the tag "path".
        Log.d("path", url);
        return url;
    }





    static {
        // Each base URL ends with a slash and each registered path starts without one, so joining
        // them yields exactly one separator.
        serverBaseUrls = new HashMap();
        serverBaseUrls.put(primaryServerKey, "http://192.168.1.84:80/");
        serverBaseUrls.put(messageServerKey, "http://notify.retail.example:8083/");
        serverBaseUrls.put(backupMessageServerKey, "http://notify.retail.example:8082/");

        // API numbers 1 through 74 are each registered once. Insertion order has no effect because
        // lookups go by key, so 74 can be added before 60. Numbers outside that range, including
        // 0, have no path.
        apiPaths = new HashMap();
        apiPaths.put(1, "service/user_login.do");//登陆
        apiPaths.put(2, "service/super_market.do");//商城列表
        apiPaths.put(3, "service/product_detail.do");//商品详情
        apiPaths.put(4, "service/get_cgt_cart.do");//查看购物车
        apiPaths.put(5, "service/add_cgt_cart.do");//加入购物车
        apiPaths.put(6, "service/del_cgt_cart.do");//减少购物车
        apiPaths.put(7, "service/current_order.do");//当前订单
        apiPaths.put(8, "service/submit_co.do");//提交订单
        apiPaths.put(9, "service/del_order.do");//删除订单
        apiPaths.put(10, "service/get_co_busiInfo.do");//根据客商代码查询客户经理信息
        apiPaths.put(11, "service/history_order.do");//历史订单
        apiPaths.put(12, "service/get_is_order_time.do");//查看订货状态
        apiPaths.put(13, "service/get_cgt_fav.do");//查看收藏夹
        apiPaths.put(14, "service/add_cgt_fav.do");//加入收藏夹
        apiPaths.put(15, "service/del_cgt_fav.do");//删除收藏夹商品
        apiPaths.put(16, "service/customer_info.do");//客商代码查询客商信息
        apiPaths.put(17, "service/get_bank_acc.do");//查询银行账户信息
        apiPaths.put(18, "service/do_log_out.do");//账户退出
        apiPaths.put(19, "service/message_list.do");//信息列表
        apiPaths.put(20, "service/message_detail.do");//查看信息内容
        apiPaths.put(21, "service/changepassword.do");//修改密码
        apiPaths.put(22, "service/check_version.do");//获取版本信息
        apiPaths.put(23, "service/quick_order.do");//快速订货
        apiPaths.put(24, "service/quick_order_detail.do");//快速订货详情
        apiPaths.put(25, "service/order_limit.do");//订货上限
        apiPaths.put(27, "service/get_index_images.do");//首页图片
        apiPaths.put(26, "service/history_order_detail.do");//历史订单详情
        apiPaths.put(28, "service/unread_message_count.do");//未读消息总数
        apiPaths.put(29, "service/super_market2.do");//商城列表2
        apiPaths.put(30, "service/questionnaire_info.do");//问卷调查内容
        apiPaths.put(31, "service/shop_stock_info.do");//盘点单内容
        apiPaths.put(32, "service/product_category_list.do");//商品大类列表
        apiPaths.put(33, "service/update_stock_count.do");//提交盘点
        apiPaths.put(34, "service/update_stock_price.do");//提交精准定价
        apiPaths.put(35, "service/submit_questionnaire.do");//提交问卷结果
        apiPaths.put(36, "service/sale_item_info.do");//促销单详情
        apiPaths.put(37, "service/sale_item_list.do");//促销单列表
        apiPaths.put(38, "service/vitf_co_info.do");//提货单详情
        apiPaths.put(39, "service/vitf_co_line_info.do");//提货单条目
        apiPaths.put(40, "service/update_shop_stock.do");//提交缺货单
        apiPaths.put(41, "service/order_confirm.do");//提交订单确认
        apiPaths.put(42, "service/order_mark.do");//提交订单评价
        apiPaths.put(43, "service/get_client_type.do");//根据客商编码获取客商类型
        apiPaths.put(44, "service/fore_co2.do");//获取预订单
        apiPaths.put(45, "service/current_fore_order.do");//当前预订单
        apiPaths.put(46, "service/submit_fore_co.do");//提交预订单
        apiPaths.put(47, "service/get_splash_image.do");//获取闪屏图片
        apiPaths.put(48, "service/get_product_info.do");//查询或扫描商品详情
        apiPaths.put(49, "service/sell_product.do");//进销存接口，销售单
        apiPaths.put(50, "service/system_cut_order.do");//一键自动报货
        apiPaths.put(51, "service/cut_order.do");//报货
        apiPaths.put(52, "service/business_analysis.do");//经营分析
        apiPaths.put(53, "service/shop_stock_info_gather.do");//存货盘点
        apiPaths.put(54, "service/get_shop_product_page.do");//新商品分页
        apiPaths.put(55, "service/get_server_share.do");//获取服务器端分享内容
        apiPaths.put(56, "service/get_app_list.do");//APP列表
        apiPaths.put(57, "service/login_game.do");//游戏登陆
        apiPaths.put(58, "service/start_game.do");//游戏启动
        apiPaths.put(59, "service/end_game.do");//游戏结束
        apiPaths.put(74, "service/submit_game_score.do");//游戏提交积分
        apiPaths.put(60, "service/get_app_detail.do");//APP详细信息
        apiPaths.put(61, "service/app_rank_list.do");//排名列表
        apiPaths.put(62, "service/submit_advice.do");//交流提交意见
        apiPaths.put(63, "service/query_lottery_score.do");//获取抽奖积分
        apiPaths.put(64, "service/do_lottery.do");//积分抽奖
        apiPaths.put(65, "service/lottery_score_add.do");//增加抽奖积分
        apiPaths.put(67, "service/get_my_invitation_code.do");//获取邀请码
        apiPaths.put(68, "service/get_user_source_list.do");//获取推荐人列表
        apiPaths.put(69, "service/submit_user_source.do");//提交使用的推荐人
        apiPaths.put(70, "service/get_my_invite_list.do");//获取我邀请的人列表
        apiPaths.put(71, "service/get_lianliankan.do");//获取连连看同行排名榜
        // Unlike the others, this path and the one under 66 lead to HTML pages rather than to
        // service/ endpoints.
        apiPaths.put(72, "app_help/web/help.html");//使用帮助
        apiPaths.put(66, "html/index.html");
        apiPaths.put(73, "service/check_area_yymall.do");//判断当前地区是否开通了商城
    }
}
