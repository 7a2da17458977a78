/*
 * Declares the app's HTTP backend as a Retrofit service interface. Each abstract method names one
 * endpoint: its verb, a fixed path or a URL supplied by the caller, and which arguments become
 * query parameters, request bodies, multipart parts or headers. Retrofit builds the implementation
 * at runtime, and a method does nothing until its returned Observable is subscribed. On
 * subscription the request is sent and the response is converted, to a fastjson JSONObject for
 * every method except the streaming download. Almost every method ends with the same seven header
 * arguments, so each caller passes its own request metadata and no state is shared here.
 */
package com.ralnerio.www.dyd.network.api;

import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import rx.Observable;

/**
 * Implementations come from Retrofit.create, so the Retrofit builder must register a converter
 * that can produce fastjson JSONObject from response bodies and serialize it into request bodies.
 * It must also register an RxJava 1 call adapter, because the return type is rx.Observable. A path
 * that starts with a slash is resolved from the host of the base URL and drops any path the base
 * URL has; a path without one is appended to the base path. Every method except initAppUrl,
 * uploadImage and downLoaderFile ends with platform, version, companyID, authorization, X-Date,
 * Content-md5 and proxy-authorization, in that order. All seven are Strings, so swapped arguments
 * still compile; a null value leaves that header out.
 */
public interface RequestApi {

    //app接口配置
    @GET("app/conf/1.txt")
    Observable<JSONObject> initAppUrl();

    //大喇叭内容
    @GET("/api/Other/GetRunningLights")
    Observable<JSONObject> getRunningLights(@Header("platform") String platform, @Header("version") String version, @Header("companyID") String companyID, @Header("authorization") String authorization, @Header("X-Date") String xDate, @Header("Content-md5") String contentMd5, @Header("proxy-authorization") String proxyAuthorization);

    //版本号验证接口
    @GET("/api/Other/AppConfiguration")
    Observable<JSONObject> versionChecking(@Query("platform") String queryPlatform, @Query("version") String queryVersion, @Header("platform") String platform, @Header("version") String version, @Header("companyID") String companyID, @Header("authorization") String authorization, @Header("X-Date") String xDate, @Header("Content-md5") String contentMd5, @Header("proxy-authorization") String proxyAuthorization);

    //HomeTabLayout图标
    @GET("/api/Icon/GetIconList")
    Observable<JSONObject> getIconList(@Query("IconIndex") String mode, @Header("platform") String platform, @Header("version") String version, @Header("companyID") String companyID, @Header("authorization") String authorization, @Header("X-Date") String xDate, @Header("Content-md5") String contentMd5, @Header("proxy-authorization") String proxyAuthorization);

    //banner图
    @GET("/api/Banner/GetBannerList")
    Observable<JSONObject> GetBannerList(@Query("BannerIndex") String mode, @Header("platform") String platform, @Header("version") String version, @Header("companyID") String companyID, @Header("authorization") String authorization, @Header("X-Date") String xDate, @Header("Content-md5") String contentMd5, @Header("proxy-authorization") String proxyAuthorization);

    //自家的聚合淘宝接口
    @GET("/api/ShopNew/ChoiceList")   //精选
    Observable<JSONObject> getChoiceList(@Query("pageIndex") Integer curPage, @Header("platform") String platform, @Header("version") String version, @Header("companyID") String companyID, @Header("authorization") String authorization, @Header("X-Date") String xDate, @Header("Content-md5") String contentMd5, @Header("proxy-authorization") String proxyAuthorization);

    /**
     * Takes no page argument, so each subscription asks for the same fixed listing and only the
     * seven headers vary between calls. The paged listing at TaboDetailsNineNew further down is
     * the method that accepts a pageindex value. Each subscription sends a new request; nothing is
     * cached here.
     */
    @GET("/api/ShopNew/TBIndexNineNew")    //9.9
    Observable<JSONObject> getNineDotNine(@Header("platform") String platform, @Header("version") String version, @Header("companyID") String companyID, @Header("authorization") String authorization, @Header("X-Date") String xDate, @Header("Content-md5") String contentMd5, @Header("proxy-authorization") String proxyAuthorization);

    @GET
    Observable<JSONObject> getTwoHoursDiscount(@Url() String url, @Query("pageindex") Integer curPage, @Header("platform") String platform, @Header("version") String version, @Header("companyID") String companyID, @Header("authorization") String authorization, @Header("X-Date") String xDate, @Header("Content-md5") String contentMd5, @Header("proxy-authorization") String proxyAuthorization);

    //实时精选
    @GET("/api/ShopNew/DailyPushNew")
    Observable<JSONObject> getDailyPushNew(@Query("pageindex") Integer curPage, @Header("platform") String platform, @Header("version") String version, @Header("companyID") String companyID, @Header("authorization") String authorization, @Header("X-Date") String xDate, @Header("Content-md5") String contentMd5, @Header("proxy-authorization") String proxyAuthorization);

    //实时精选进入的详情页面
    @GET("/api/ShopNew/TaboDetailsNew")
    Observable<JSONObject> getDiscountListInfo(@Query("category") String category, @Query("tp") String tp, @Query("pageindex") int curPage, @Query("pagesize") String pageSize, @Query("sort") String sort, @Header("platform") String platform, @Header("version") String version, @Header("companyID") String companyID, @Header("authorization") String authorization, @Header("X-Date") String xDate, @Header("Content-md5") String contentMd5, @Header("proxy-authorization") String proxyAuthorization);

    /**
     * Uses the same query keys as getDiscountListInfo above, with keyword in place of category.
     * curPage is a primitive int, so pageindex is always sent and cannot be left out. Retrofit
     * percent-encodes query values itself, so callers pass raw text. A value that is already
     * encoded gets encoded again, so "a%20b" goes out as "a%2520b".
     */
    @GET("/api/ShopNew/TaboDetailsSearch")
    Observable<JSONObject> getSearchListInfo(@Query("keyword") String keyword, @Query("tp") String tp, @Query("pageindex") int curPage, @Query("pagesize") String pageSize, @Query("sort") String sort, @Header("platform") String platform, @Header("version") String version, @Header("companyID") String companyID, @Header("authorization") String authorization, @Header("X-Date") String xDate, @Header("Content-md5") String contentMd5, @Header("proxy-authorization") String proxyAuthorization);

    /**
     * The Java parameter order is tbcgId, sort, curPage, pageSize, while getDiscountListInfo and
     * getSearchListInfo put the page before the size and sort last. Callers fill the parameters by
     * position, and sort and pageSize are both Strings, so a call copied from a sibling method
     * compiles even when the two values land in the wrong places. pageindex is always sent because
     * curPage is an int.
     */
    @GET("/api/ShopNew/SpecialOfferNew")
    Observable<JSONObject> getSpecialOffer(@Query("tbcgid") String tbcgId, @Query("sort") String sort, @Query("pageindex") int curPage, @Query("pagesize") String pageSize, @Header("platform") String platform, @Header("version") String version, @Header("companyID") String companyID, @Header("authorization") String authorization, @Header("X-Date") String xDate, @Header("Content-md5") String contentMd5, @Header("proxy-authorization") String proxyAuthorization);

    /**
     * Header-only GET with no query string or body. The Observable is cold: every subscription,
     * including one made again by a retry operator, issues a fresh request. Callers that share one
     * result between several views must cache it themselves.
     */
    @GET("/api/ShopNew/SpecialOfferCategory")
    Observable<JSONObject> getSpecialOfferCategory(@Header("platform") String platform, @Header("version") String version, @Header("companyID") String companyID, @Header("authorization") String authorization, @Header("X-Date") String xDate, @Header("Content-md5") String contentMd5, @Header("proxy-authorization") String proxyAuthorization);

    /**
     * Paged counterpart to getNineDotNine, on a different path. curPage is an Integer here, unlike
     * the int used by the TaboDetails search methods, so a null page omits pageindex entirely
     * instead of failing to compile. What the server then returns is up to the server.
     */
    @GET("/api/ShopNew/TaboDetailsNineNew")    //9.9
    Observable<JSONObject> getNineDotNineList(@Query("pageindex") Integer curPage, @Header("platform") String platform, @Header("version") String version, @Header("companyID") String companyID, @Header("authorization") String authorization, @Header("X-Date") String xDate, @Header("Content-md5") String contentMd5, @Header("proxy-authorization") String proxyAuthorization);

    //淘宝秒杀
    @GET("/api/ShopNew/GetShopRpbsTag")
    Observable<JSONObject> getFlashSaleTab(@Header("platform") String platform, @Header("version") String version, @Header("companyID") String companyID, @Header("authorization") String authorization, @Header("X-Date") String xDate, @Header("Content-md5") String contentMd5, @Header("proxy-authorization") String proxyAuthorization);

    /**
     * time and type are plain Strings passed through as given; no date or number formatting
     * happens here. The caller must supply the text form the server expects. A null value drops
     * that key from the query string, so a request can carry only time, only type, or neither.
     */
    @GET("/api/ShopNew/ShopRpbsNew")
    Observable<JSONObject> getTimeLimit(@Query("time") String time, @Query("type") String type, @Header("platform") String platform, @Header("version") String version, @Header("companyID") String companyID, @Header("authorization") String authorization, @Header("X-Date") String xDate, @Header("Content-md5") String contentMd5, @Header("proxy-authorization") String proxyAuthorization);

    //平台推荐接口
    @GET("/api/ShopNew/GetFineStores")
    Observable<JSONObject> getFineStores(@Header("platform") String platform, @Header("version") String version, @Header("companyID") String companyID, @Header("authorization") String authorization, @Header("X-Date") String xDate, @Header("Content-md5") String contentMd5, @Header("proxy-authorization") String proxyAuthorization);

    //首页精选店铺
    @GET("/api/ShopNew/GetFineStoresIndex")
    Observable<JSONObject> getChoicenessShop(@Header("platform") String platform, @Header("version") String version, @Header("companyID") String companyID, @Header("authorization") String authorization, @Header("X-Date") String xDate, @Header("Content-md5") String contentMd5, @Header("proxy-authorization") String proxyAuthorization);

    /**
     * The query key is written "PageIndex" with capitals, while many neighbours use "pageindex".
     * Retrofit sends the annotation value exactly as written. When a new method is copied from a
     * neighbour, the key must be checked against this endpoint, because changing the capitals
     * changes the parameter name on the wire.
     */
    @GET("/api/ShopNew/GetAllDaySales")
    Observable<JSONObject> getAllDaySales(@Query("PageIndex") Integer pageIndex, @Header("platform") String platform, @Header("version") String version, @Header("companyID") String companyID, @Header("authorization") String authorization, @Header("X-Date") String xDate, @Header("Content-md5") String contentMd5, @Header("proxy-authorization") String proxyAuthorization);

    //获取商品详情页头部内容(淘宝)
    @GET("/api/ShopNew/TaoBaoDetailsHead")
    Observable<JSONObject> getGoodsDetailsHead(@Query("itemid") String goodsId, @Query("tbrelationid") String relationid, @Query("from") String mode, @Header("platform") String platform, @Header("version") String version, @Header("companyID") String companyID, @Header("authorization") String authorization, @Header("X-Date") String xDate, @Header("Content-md5") String contentMd5, @Header("proxy-authorization") String proxyAuthorization);

    //获取商品详情页内容(淘宝)
    @GET("/api/ShopNew/TaoBaoDetailsMiddle")
    Observable<JSONObject> getGoodsDetailsMiddle(@Query("itemid") String goodsId, @Query("tbrelationid") String relationid, @Query("nickname") String nickname, @Query("code") String code, @Query("from") String from, @Header("platform") String platform, @Header("version") String version, @Header("companyID") String companyID, @Header("authorization") String authorization, @Header("X-Date") String xDate, @Header("Content-md5") String contentMd5, @Header("proxy-authorization") String proxyAuthorization);

    //获取商品详情页尾部内容(淘宝)
    @GET("/api/ShopNew/TaoBaoDetailsFoot")
    Observable<JSONObject> getGoodsDetailsFoot(@Query("itemid") String goodsId, @Header("platform") String platform, @Header("version") String version, @Header("companyID") String companyID, @Header("authorization") String authorization, @Header("X-Date") String xDate, @Header("Content-md5") String contentMd5, @Header("proxy-authorization") String proxyAuthorization);

    //判断商品是否收藏了(淘宝)
    @GET("/api/ShopUser/IsCollection")
    Observable<JSONObject> goodsIsLiked(@Query("itemid") String goodsId, @Query("tp") String tp, @Header("platform") String platform, @Header("version") String version, @Header("companyID") String companyID, @Header("authorization") String authorization, @Header("X-Date") String xDate, @Header("Content-md5") String contentMd5, @Header("proxy-authorization") String proxyAuthorization);

    //收藏或取消收藏商品
    @GET("/api/ShopUser/CollectionConfirm")
    Observable<JSONObject> collectionConfirm(@Query("itemid") String goodsId, @Query("tp") String tp, @Query("IsConfirm") String isConfirm, @Header("platform") String platform, @Header("version") String version, @Header("companyID") String companyID, @Header("authorization") String authorization, @Header("X-Date") String xDate, @Header("Content-md5") String contentMd5, @Header("proxy-authorization") String proxyAuthorization);

    //获取收藏列表
    @GET("/api/ShopUser/CollectionList")
    Observable<JSONObject> getCollectionList(@Query("tp") String tp, @Query("pageindex") Integer curPage, @Header("platform") String platform, @Header("version") String version, @Header("companyID") String companyID, @Header("authorization") String authorization, @Header("X-Date") String xDate, @Header("Content-md5") String contentMd5, @Header("proxy-authorization") String proxyAuthorization);

    //获取商品详情页头部内容(零元购)
    @GET("/api/ShopNew/TaoBaoDetailsHead")
    Observable<JSONObject> getZeroGoodsDetailsHead(@Query("itemid") String goodsId, @Query("type") Integer type, @Query("tbrelationid") String relationid, @Query("from") String mode, @Header("platform") String platform, @Header("version") String version, @Header("companyID") String companyID, @Header("authorization") String authorization, @Header("X-Date") String xDate, @Header("Content-md5") String contentMd5, @Header("proxy-authorization") String proxyAuthorization);

    //获取商品详情页内容(零元购)
    @GET("/api/ShopNew/TaoBaoDetailsMiddle")
    Observable<JSONObject> getZeroGoodsDetailsMiddle(@Query("itemid") String goodsId, @Query("type") Integer type, @Query("tbrelationid") String relationid, @Query("nickname") String nickname, @Query("code") String code, @Query("from") String from, @Header("platform") String platform, @Header("version") String version, @Header("companyID") String companyID, @Header("authorization") String authorization, @Header("X-Date") String xDate, @Header("Content-md5") String contentMd5, @Header("proxy-authorization") String proxyAuthorization);

    //获取免单次数(淘宝)
    @GET("/api/Order/GetMoreFreeChanceNew")
    Observable<JSONObject> getMoreFreeChance(@Header("platform") String platform, @Header("version") String version, @Header("companyID") String companyID, @Header("authorization") String authorization, @Header("X-Date") String xDate, @Header("Content-md5") String contentMd5, @Header("proxy-authorization") String proxyAuthorization);

    //判断是否设置返利ID(淘宝)
    @GET("/api/Relation/GetIsSetTbRelation")
    Observable<JSONObject> getIsSetTbRelation(@Header("platform") String platform, @Header("version") String version, @Header("companyID") String companyID, @Header("authorization") String authorization, @Header("X-Date") String xDate, @Header("Content-md5") String contentMd5, @Header("proxy-authorization") String proxyAuthorization);

    //获取淘宝返利ID(淘宝)
    @GET("/api/Relation/GetTbRelationID")
    Observable<JSONObject> getTbRelationID(@Query("code") String code, @Header("platform") String platform, @Header("version") String version, @Header("companyID") String companyID, @Header("authorization") String authorization, @Header("X-Date") String xDate, @Header("Content-md5") String contentMd5, @Header("proxy-authorization") String proxyAuthorization);

    //提交订单接口(淘宝)
    @GET("/api/Order/GetFreeproductInfoListNew")
    Observable<JSONObject> getFreeProducts(@Header("platform") String platform, @Header("version") String version, @Header("companyID") String companyID, @Header("authorization") String authorization, @Header("X-Date") String xDate, @Header("Content-md5") String contentMd5, @Header("proxy-authorization") String proxyAuthorization);

    @POST("/api/Order/FreeOrderRequest")
    Observable<JSONObject> submitFreeOrderRequest(@Body JSONObject jsonObject, @Header("platform") String platform, @Header("version") String version, @Header("companyID") String companyID, @Header("authorization") String authorization, @Header("X-Date") String xDate, @Header("Content-md5") String contentMd5, @Header("proxy-authorization") String proxyAuthorization);

    /**
     * A GET that carries its only input, zeroId, in the query string, so there is no request body.
     * A null zeroId drops the key, and the request still goes out, to the bare path. TaoLiJin is
     * used here exactly as the path spells it.
     */
    @GET("/api/Order/CreateTaoLiJin")
    Observable<JSONObject> createTaoLiJin(@Query("zeroId") String zeroId, @Header("platform") String platform, @Header("version") String version, @Header("companyID") String companyID, @Header("authorization") String authorization, @Header("X-Date") String xDate, @Header("Content-md5") String contentMd5, @Header("proxy-authorization") String proxyAuthorization);

    //分享时获取接口(淘宝)
    @GET("/api/ShopNew/TaoBaoDetailsMiddleShare")
    Observable<JSONObject> getTaoBaoDetailsMiddleShare(@Query("itemid") String goodsId, @Query("tbrelationid") String relationid, @Query("nickname") String nickname, @Query("code") String code, @Query("from") String from, @Header("platform") String platform, @Header("version") String version, @Header("companyID") String companyID, @Header("authorization") String authorization, @Header("X-Date") String xDate, @Header("Content-md5") String contentMd5, @Header("proxy-authorization") String proxyAuthorization);

    //获取订单统计的请求(淘宝)
    @GET("/api/TbOrderStatistical/GetTbOrderInfo")
    Observable<JSONObject> getTbOrderInfo(@Query("orderid") String orderid, @Header("platform") String platform, @Header("version") String version, @Header("companyID") String companyID, @Header("authorization") String authorization, @Header("X-Date") String xDate, @Header("Content-md5") String contentMd5, @Header("proxy-authorization") String proxyAuthorization);

    /**
     * The Java names do not follow the wire keys: type goes to OrderType, type2 to OrderStatus and
     * curPage to CurPage. The PDD, JD and Eleme order-list methods below use the same three keys
     * and the same argument order, so their call sites look alike. Any null Integer or String is
     * left out of the query.
     */
    @GET("/api/TbOrderStatistical/TbOrderList")
    Observable<JSONObject> getTbOrderList(@Query("OrderType") String type, @Query("OrderStatus") String type2, @Query("CurPage") Integer curPage, @Header("platform") String platform, @Header("version") String version, @Header("companyID") String companyID, @Header("authorization") String authorization, @Header("X-Date") String xDate, @Header("Content-md5") String contentMd5, @Header("proxy-authorization") String proxyAuthorization);

    /**
     * Header-only GET. Nothing beyond the seven headers tells the request apart from another
     * user's request, so the authorization value is the only per-user input passed here.
     */
    @GET("/api/TbOrderStatistical/TbEstimateInfo")
    Observable<JSONObject> getTbEstimateInfo(@Header("platform") String platform, @Header("version") String version, @Header("companyID") String companyID, @Header("authorization") String authorization, @Header("X-Date") String xDate, @Header("Content-md5") String contentMd5, @Header("proxy-authorization") String proxyAuthorization);

    /**
     * Looks like getTbOrderList but differs on the wire: type2 goes to ListType instead of
     * OrderStatus, and the page key is "Curpage" with a lower-case p instead of "CurPage". Keys
     * are sent exactly as annotated. Code that builds both calls from one helper must keep the two
     * shapes apart.
     */
    @GET("/api/TbOrderStatistical/TbEtsOrderList")
    Observable<JSONObject> getTbEtsOrderList(@Query("OrderType") String type, @Query("ListType") String type2, @Query("Curpage") Integer curPage, @Header("platform") String platform, @Header("version") String version, @Header("companyID") String companyID, @Header("authorization") String authorization, @Header("X-Date") String xDate, @Header("Content-md5") String contentMd5, @Header("proxy-authorization") String proxyAuthorization);

    /**
     * starttime and endtime are sent verbatim as Strings, apart from Retrofit's query encoding. No
     * parsing, ordering check or time-zone handling happens here, so the caller must make sure the
     * start is not after the end. A null value omits that bound from the query.
     */
    @GET("/api/TbOrderStatistical/TbModuleChart")
    Observable<JSONObject> getTbModuleChart(@Query("starttime") String starttime, @Query("endtime") String endtime, @Header("platform") String platform, @Header("version") String version, @Header("companyID") String companyID, @Header("authorization") String authorization, @Header("X-Date") String xDate, @Header("Content-md5") String contentMd5, @Header("proxy-authorization") String proxyAuthorization);

    //获取用户在唯一表中的信息(淘宝)
    @GET("/api/TbOrderStatistical/GetUserSettelInfo")
    Observable<JSONObject> getUserSettelInfo(@Header("platform") String platform, @Header("version") String version, @Header("companyID") String companyID, @Header("authorization") String authorization, @Header("X-Date") String xDate, @Header("Content-md5") String contentMd5, @Header("proxy-authorization") String proxyAuthorization);

    //判断设置拼多多渠道是否成功(拼多多)
    @GET("/api/Relation/PddBind")
    Observable<JSONObject> getIsSetPDDRelation(@Header("platform") String platform, @Header("version") String version, @Header("companyID") String companyID, @Header("authorization") String authorization, @Header("X-Date") String xDate, @Header("Content-md5") String contentMd5, @Header("proxy-authorization") String proxyAuthorization);

    //获取商品详情页头部内容(九块九)
    @GET("/api/ShopNew/JDDetails")
    Observable<JSONObject> getJDGoodsDetailsHead(@Query("skuid") String goodsId, @Query("jdrelationid") String relationid, @Header("platform") String platform, @Header("version") String version, @Header("companyID") String companyID, @Header("authorization") String authorization, @Header("X-Date") String xDate, @Header("Content-md5") String contentMd5, @Header("proxy-authorization") String proxyAuthorization);

    //获取商品列表(拼多多)
    @GET("/api/ShopNew/Category")
    Observable<JSONObject> getPddGoodsList(@Query("opt_id") String optId, @Query("sort_type") String type, @Query("PageIndex") Integer curPage, @Header("platform") String platform, @Header("version") String version, @Header("companyID") String companyID, @Header("authorization") String authorization, @Header("X-Date") String xDate, @Header("Content-md5") String contentMd5, @Header("proxy-authorization") String proxyAuthorization);

    //拼多多模糊搜索
    @GET("/api/ShopNew/Category")
    Observable<JSONObject> getPddSearchList(@Query("keyword") String optId, @Query("sort_type") String type, @Query("PageIndex") Integer curPage, @Header("platform") String platform, @Header("version") String version, @Header("companyID") String companyID, @Header("authorization") String authorization, @Header("X-Date") String xDate, @Header("Content-md5") String contentMd5, @Header("proxy-authorization") String proxyAuthorization);

    //获取商品详情页头部内容(拼多多)
    @GET("/api/ShopNew/GetSingleproduct")
    Observable<JSONObject> getPDDGoodsDetailsHead(@Query("goodsid") String goodsId, @Query("pddrelationid") String relationid, @Header("platform") String platform, @Header("version") String version, @Header("companyID") String companyID, @Header("authorization") String authorization, @Header("X-Date") String xDate, @Header("Content-md5") String contentMd5, @Header("proxy-authorization") String proxyAuthorization);

    //拼多多的订单统计
    //拼多多获取首页订单统计的请求
    @GET("/api/PddOrderStatistical/PDDCountStatistical")
    Observable<JSONObject> getPddEstimateInfo(@Header("platform") String platform, @Header("version") String version, @Header("companyID") String companyID, @Header("authorization") String authorization, @Header("X-Date") String xDate, @Header("Content-md5") String contentMd5, @Header("proxy-authorization") String proxyAuthorization);

    //拼多多获取PDD月支出stringGridView表格的请求
    @GET("/api/PddOrderStatistical/PddEtsOrderList")
    Observable<JSONObject> getPddEtsOrderList(@Query("OrderType") String type, @Query("ListType") String type2, @Query("Curpage") Integer curPage, @Header("platform") String platform, @Header("version") String version, @Header("companyID") String companyID, @Header("authorization") String authorization, @Header("X-Date") String xDate, @Header("Content-md5") String contentMd5, @Header("proxy-authorization") String proxyAuthorization);

    //拼多多获取酬佣明细的请求
    @GET("/api/PddOrderStatistical/PDDOrderList")
    Observable<JSONObject> getPddOrderList(@Query("OrderType") String type, @Query("OrderStatus") String type2, @Query("CurPage") Integer curPage, @Header("platform") String platform, @Header("version") String version, @Header("companyID") String companyID, @Header("authorization") String authorization, @Header("X-Date") String xDate, @Header("Content-md5") String contentMd5, @Header("proxy-authorization") String proxyAuthorization);

    //拼多多获取PDD模块图表数据请求
    @GET("/api/PddOrderStatistical/PDDGetCommissionSettlement")
    Observable<JSONObject> getPddModuleChart(@Query("starttime") String starttime, @Query("endtime") String endtime, @Header("platform") String platform, @Header("version") String version, @Header("companyID") String companyID, @Header("authorization") String authorization, @Header("X-Date") String xDate, @Header("Content-md5") String contentMd5, @Header("proxy-authorization") String proxyAuthorization);

    //拼多多获取用户结算信息
    @GET("/api/PddOrderStatistical/GetPDDUserSettelInfo")
    Observable<JSONObject> getPDDUserSettelInfo(@Header("platform") String platform, @Header("version") String version, @Header("companyID") String companyID, @Header("authorization") String authorization, @Header("X-Date") String xDate, @Header("Content-md5") String contentMd5, @Header("proxy-authorization") String proxyAuthorization);

    //获取拼多多分类列表
    @GET("/api/ShopNew/PddGetLeimu")
    Observable<JSONObject> getPddGetLeimu(@Header("platform") String platform, @Header("version") String version, @Header("companyID") String companyID, @Header("authorization") String authorization, @Header("X-Date") String xDate, @Header("Content-md5") String contentMd5, @Header("proxy-authorization") String proxyAuthorization);

    //获取京东首页轮播数据(九块九)
    @GET("/api/ShopNew/JDListNew")
    Observable<JSONObject> JDShops(@Query("cname") String key, @Query("rank") String cId, @Query("sortby") String type, @Query("pageindex") Integer curPage, @Header("platform") String platform, @Header("version") String version, @Header("companyID") String companyID, @Header("authorization") String authorization, @Header("X-Date") String xDate, @Header("Content-md5") String contentMd5, @Header("proxy-authorization") String proxyAuthorization);

    //京东模糊搜索
    @GET("/api/ShopNew/JDListNew")
    Observable<JSONObject> JDSearchShops(@Query("so") String key, @Query("rank") String cId, @Query("sortby") String type, @Query("pageindex") Integer curPage, @Header("platform") String platform, @Header("version") String version, @Header("companyID") String companyID, @Header("authorization") String authorization, @Header("X-Date") String xDate, @Header("Content-md5") String contentMd5, @Header("proxy-authorization") String proxyAuthorization);

    //京东获取预估收益信息
    @GET("/api/JDOrderStatistical/JDEstimateInfo")
    Observable<JSONObject> getJDEstimateInfo(@Header("platform") String platform, @Header("version") String version, @Header("companyID") String companyID, @Header("authorization") String authorization, @Header("X-Date") String xDate, @Header("Content-md5") String contentMd5, @Header("proxy-authorization") String proxyAuthorization);

    //京东获取用户最近一次收益和参与天数请求
    @GET("/api/JDOrderStatistical/GetJDUserSettelInfo")
    Observable<JSONObject> getJDUserSettelInfo(@Header("platform") String platform, @Header("version") String version, @Header("companyID") String companyID, @Header("authorization") String authorization, @Header("X-Date") String xDate, @Header("Content-md5") String contentMd5, @Header("proxy-authorization") String proxyAuthorization);

    //京东获取JD模块图表数据请求
    @GET("/api/JDOrderStatistical/JDModuleChart")
    Observable<JSONObject> getJdModuleChart(@Query("starttime") String starttime, @Query("endtime") String endtime, @Header("platform") String platform, @Header("version") String version, @Header("companyID") String companyID, @Header("authorization") String authorization, @Header("X-Date") String xDate, @Header("Content-md5") String contentMd5, @Header("proxy-authorization") String proxyAuthorization);

    //京东获取JD月支出stringGridView表格的请求
    @GET("/api/JDOrderStatistical/JdEtsOrderList")
    Observable<JSONObject> getJdEtsOrderList(@Query("OrderType") String type, @Query("ListType") String type2, @Query("Curpage") Integer curPage, @Header("platform") String platform, @Header("version") String version, @Header("companyID") String companyID, @Header("authorization") String authorization, @Header("X-Date") String xDate, @Header("Content-md5") String contentMd5, @Header("proxy-authorization") String proxyAuthorization);

    //京东获取酬佣明细的请求
    @GET("/api/JDOrderStatistical/JDOrderList")
    Observable<JSONObject> getJDOrderList(@Query("OrderType") String type, @Query("OrderStatus") String type2, @Query("CurPage") Integer curPage, @Header("platform") String platform, @Header("version") String version, @Header("companyID") String companyID, @Header("authorization") String authorization, @Header("X-Date") String xDate, @Header("Content-md5") String contentMd5, @Header("proxy-authorization") String proxyAuthorization);

    //饿了么订单统计
    @GET("/api/elmOrderStatistical/GetElemeOrderList")
    Observable<JSONObject> getElmOrderList(@Query("OrderType") String type, @Query("OrderStatus") String type2, @Query("CurPage") Integer curPage, @Header("platform") String platform, @Header("version") String version, @Header("companyID") String companyID, @Header("authorization") String authorization, @Header("X-Date") String xDate, @Header("Content-md5") String contentMd5, @Header("proxy-authorization") String proxyAuthorization);

    /**
     * Header-only GET for the summary side of the Eleme income pair. The paged details come from
     * GetAnticipatedIncomeDetails right after it. The two requests are independent, so a screen
     * that shows both must subscribe to each and combine the results itself.
     */
    @GET("/api/elmOrderStatistical/GetAnticipatedIncomeSummary")
    Observable<JSONObject> GetAnticipatedIncomeSummary(@Header("platform") String platform, @Header("version") String version, @Header("companyID") String companyID, @Header("authorization") String authorization, @Header("X-Date") String xDate, @Header("Content-md5") String contentMd5, @Header("proxy-authorization") String proxyAuthorization);

    /**
     * pageIndex uses the camel-case key "pageIndex", unlike the "PageIndex" or "pageindex" forms
     * used elsewhere. Which first-page number the server counts from is not set here, and a null
     * value sends no page key at all.
     */
    @GET("/api/elmOrderStatistical/GetAnticipatedIncomeDetails")
    Observable<JSONObject> GetAnticipatedIncomeDetails(@Query("pageIndex") Integer pageIndex, @Header("platform") String platform, @Header("version") String version, @Header("companyID") String companyID, @Header("authorization") String authorization, @Header("X-Date") String xDate, @Header("Content-md5") String contentMd5, @Header("proxy-authorization") String proxyAuthorization);

    /**
     * Header-only GET for the settled-income summary. It has the same shape as
     * GetAnticipatedIncomeSummary, so the two differ only in path, and a helper that picks the
     * path by mode can share everything else.
     */
    @GET("/api/elmOrderStatistical/GetSettledIncomeSummary")
    Observable<JSONObject> GetSettledIncomeSummary(@Header("platform") String platform, @Header("version") String version, @Header("companyID") String companyID, @Header("authorization") String authorization, @Header("X-Date") String xDate, @Header("Content-md5") String contentMd5, @Header("proxy-authorization") String proxyAuthorization);

    /**
     * Paged settled-income details. It takes the same pageIndex key as
     * GetAnticipatedIncomeDetails, so paging code written for one works for the other with only
     * the method swapped. A null page omits the key.
     */
    @GET("/api/elmOrderStatistical/GetSettledIncomeDetails")
    Observable<JSONObject> GetSettledIncomeDetails(@Query("pageIndex") Integer pageIndex, @Header("platform") String platform, @Header("version") String version, @Header("companyID") String companyID, @Header("authorization") String authorization, @Header("X-Date") String xDate, @Header("Content-md5") String contentMd5, @Header("proxy-authorization") String proxyAuthorization);

    /**
     * Header-only GET. It takes no page or id, so every subscription asks for the same message for
     * the current authorization and returns whatever the server currently holds.
     */
    @GET("/api/elmOrderStatistical/GetNotifyMessage")
    Observable<JSONObject> GetNotifyMessage(@Header("platform") String platform, @Header("version") String version, @Header("companyID") String companyID, @Header("authorization") String authorization, @Header("X-Date") String xDate, @Header("Content-md5") String contentMd5, @Header("proxy-authorization") String proxyAuthorization);

    //荔枝相关

    //直播后的相关请求

    //获取荔枝相关二维码
    @GET("/api/LiveChat/AssistantCode")
    Observable<JSONObject> getAssistantCode(@Query("id") String id, @Header("platform") String platform, @Header("version") String version, @Header("companyID") String companyID, @Header("authorization") String authorization, @Header("X-Date") String xDate, @Header("Content-md5") String contentMd5, @Header("proxy-authorization") String proxyAuthorization);

    //创建直播小屋
    @POST("/api/LiveChat/CreatePlayer")
    Observable<JSONObject> createLiveRoom(@Body JSONObject jsonObject, @Header("platform") String platform, @Header("version") String version, @Header("companyID") String companyID, @Header("authorization") String authorization, @Header("X-Date") String xDate, @Header("Content-md5") String contentMd5, @Header("proxy-authorization") String proxyAuthorization);

    //获取直播列表
    @POST("/api/LiveChat/Players")
    Observable<JSONObject> getMineLiveList(@Body JSONObject jsonObject, @Header("platform") String platform, @Header("version") String version, @Header("companyID") String companyID, @Header("authorization") String authorization, @Header("X-Date") String xDate, @Header("Content-md5") String contentMd5, @Header("proxy-authorization") String proxyAuthorization);

    //通过用户ID更新主播信息
    @POST("/api/LiveChat/UpdatePlayerAnchor")
    Observable<JSONObject> UpdatePlayerAnchor(@Body JSONObject jsonObject, @Header("platform") String platform, @Header("version") String version, @Header("companyID") String companyID, @Header("authorization") String authorization, @Header("X-Date") String xDate, @Header("Content-md5") String contentMd5, @Header("proxy-authorization") String proxyAuthorization);

    //更新店铺信息
    @POST("/api/LiveChat/UpdateShop")
    Observable<JSONObject> updateShop(@Body JSONObject jsonObject, @Header("platform") String platform, @Header("version") String version, @Header("companyID") String companyID, @Header("authorization") String authorization, @Header("X-Date") String xDate, @Header("Content-md5") String contentMd5, @Header("proxy-authorization") String proxyAuthorization);

    //上传图片
    @Multipart
    @POST("/api/LiveChat/UploadImages")
    Observable<JSONObject> UploadImages(@Part List<MultipartBody.Part> filePart, @Header("platform") String platform, @Header("version") String version, @Header("companyID") String companyID, @Header("authorization") String authorization, @Header("X-Date") String xDate, @Header("Content-md5") String contentMd5, @Header("proxy-authorization") String proxyAuthorization);

    //添加or删除收藏店铺
    @POST("/api/LiveChat/AddOrDelShopCollection")
    Observable<JSONObject> AddOrDelShopCollection(@Body JSONObject jsonObject, @Header("platform") String platform, @Header("version") String version, @Header("companyID") String companyID, @Header("authorization") String authorization, @Header("X-Date") String xDate, @Header("Content-md5") String contentMd5, @Header("proxy-authorization") String proxyAuthorization);

    //获取店铺内部分类
    @GET("/api/LiveShop/GetCategories")
    Observable<JSONObject> GetCategories(@Query("categoryId") Integer categoryId, @Header("platform") String platform, @Header("version") String version, @Header("companyID") String companyID, @Header("authorization") String authorization, @Header("X-Date") String xDate, @Header("Content-md5") String contentMd5, @Header("proxy-authorization") String proxyAuthorization);

    /**
     * The path sits under LiveShopV1, while GetProductDetails and most other product calls nearby
     * use LiveShop. productId is a String and goes into the query unchanged apart from encoding. A
     * null id drops the key instead of failing on the client.
     */
    @GET("/api/LiveShopV1/GetProductSkus")
    Observable<JSONObject> GetProductSkus(@Query("productId") String productId, @Header("platform") String platform, @Header("version") String version, @Header("companyID") String companyID, @Header("authorization") String authorization, @Header("X-Date") String xDate, @Header("Content-md5") String contentMd5, @Header("proxy-authorization") String proxyAuthorization);

    //获取可排序字段
    @GET("/api/LiveShop/GetSortableFields")
    Observable<JSONObject> GetSortableFields(@Header("platform") String platform, @Header("version") String version, @Header("companyID") String companyID, @Header("authorization") String authorization, @Header("X-Date") String xDate, @Header("Content-md5") String contentMd5, @Header("proxy-authorization") String proxyAuthorization);

    //获取关键词
    @GET("/api/LiveShop/GetKeywords")
    Observable<JSONObject> GetKeywords(@Header("platform") String platform, @Header("version") String version, @Header("companyID") String companyID, @Header("authorization") String authorization, @Header("X-Date") String xDate, @Header("Content-md5") String contentMd5, @Header("proxy-authorization") String proxyAuthorization);

    //获取店铺内部商品信息
    @GET("/api/LiveShop/GetProductsByLabel")
    Observable<JSONObject> GetProductsByLabel(@Query("labelId") Integer labelId, @Query("z") Integer z, @Query("pageIndex") Integer curPage, @Header("platform") String platform, @Header("version") String version, @Header("companyID") String companyID, @Header("authorization") String authorization, @Header("X-Date") String xDate, @Header("Content-md5") String contentMd5, @Header("proxy-authorization") String proxyAuthorization);

    //获取商品详情
    @GET("/api/LiveShop/GetProductDetails")
    Observable<JSONObject> GetProductDetails(@Query("productId") String productId, @Header("platform") String platform, @Header("version") String version, @Header("companyID") String companyID, @Header("authorization") String authorization, @Header("X-Date") String xDate, @Header("Content-md5") String contentMd5, @Header("proxy-authorization") String proxyAuthorization);

    //添加用户关注
    @GET("/api/LiveUserApp/addUserAttend")
    Observable<JSONObject> addUserAttend(@Query("liveid") String liveId, @Header("platform") String platform, @Header("version") String version, @Header("companyID") String companyID, @Header("authorization") String authorization, @Header("X-Date") String xDate, @Header("Content-md5") String contentMd5, @Header("proxy-authorization") String proxyAuthorization);

    //删除用户关注
    @GET("/api/LiveUserApp/DelUserAttend")
    Observable<JSONObject> DelUserAttend(@Query("liveid") String liveId, @Header("platform") String platform, @Header("version") String version, @Header("companyID") String companyID, @Header("authorization") String authorization, @Header("X-Date") String xDate, @Header("Content-md5") String contentMd5, @Header("proxy-authorization") String proxyAuthorization);

    //判断用户是否关注
    @GET("/api/LiveUserApp/CheckUserAttend")
    Observable<JSONObject> checkUserAttend(@Query("liveid") String liveId, @Header("platform") String platform, @Header("version") String version, @Header("companyID") String companyID, @Header("authorization") String authorization, @Header("X-Date") String xDate, @Header("Content-md5") String contentMd5, @Header("proxy-authorization") String proxyAuthorization);

    //添加购物车信息
    @POST("/api/LiveUserApp/AddShopcart")
    Observable<JSONObject> AddShopcart(@Body JSONObject jsonObject, @Header("platform") String platform, @Header("version") String version, @Header("companyID") String companyID, @Header("authorization") String authorization, @Header("X-Date") String xDate, @Header("Content-md5") String contentMd5, @Header("proxy-authorization") String proxyAuthorization);

    //获取购物车
    @GET("/api/LiveUserApp/GetShopcartList")
    Observable<JSONObject> getShopCartList(@Header("platform") String platform, @Header("version") String version, @Header("companyID") String companyID, @Header("authorization") String authorization, @Header("X-Date") String xDate, @Header("Content-md5") String contentMd5, @Header("proxy-authorization") String proxyAuthorization);

    //获取添加的地址
    @GET("/api/LiveUserApp/GetUserAddresses")
    Observable<JSONObject> getUserAddressesList(@Header("platform") String platform, @Header("version") String version, @Header("companyID") String companyID, @Header("authorization") String authorization, @Header("X-Date") String xDate, @Header("Content-md5") String contentMd5, @Header("proxy-authorization") String proxyAuthorization);

    //获取默认地址信息
    @GET("/api/LiveUserApp/GetUserDefaultAddress")
    Observable<JSONObject> getUserDefaultAddress(@Header("platform") String platform, @Header("version") String version, @Header("companyID") String companyID, @Header("authorization") String authorization, @Header("X-Date") String xDate, @Header("Content-md5") String contentMd5, @Header("proxy-authorization") String proxyAuthorization);

    //根据Id获取地址信息
    @GET("/api/LiveUserApp/GetUserAddressById")
    Observable<JSONObject> getUserAddressById(@Query("id") String id, @Header("platform") String platform, @Header("version") String version, @Header("companyID") String companyID, @Header("authorization") String authorization, @Header("X-Date") String xDate, @Header("Content-md5") String contentMd5, @Header("proxy-authorization") String proxyAuthorization);

    //修改用户地址信息
    @POST("/api/LiveUserApp/EditUserAddress")
    Observable<JSONObject> editUserAddress(@Body JSONObject jsonObject, @Header("platform") String platform, @Header("version") String version, @Header("companyID") String companyID, @Header("authorization") String authorization, @Header("X-Date") String xDate, @Header("Content-md5") String contentMd5, @Header("proxy-authorization") String proxyAuthorization);

    //修改购物车信息
    @POST("/api/LiveUserApp/EditShopcart")
    Observable<JSONObject> EditShopcart(@Body JSONObject jsonObject, @Header("platform") String platform, @Header("version") String version, @Header("companyID") String companyID, @Header("authorization") String authorization, @Header("X-Date") String xDate, @Header("Content-md5") String contentMd5, @Header("proxy-authorization") String proxyAuthorization);

    //删除用户地址信息
    @GET("/api/LiveUserApp/DelUserAddress")
    Observable<JSONObject> delUserAddress(@Query("id") Integer id, @Header("platform") String platform, @Header("version") String version, @Header("companyID") String companyID, @Header("authorization") String authorization, @Header("X-Date") String xDate, @Header("Content-md5") String contentMd5, @Header("proxy-authorization") String proxyAuthorization);

    //删除购物车内商品
    @GET("/api/LiveUserApp/DelShopcarts")
    Observable<JSONObject> DelShopcarts(@Query("Ids") String ids, @Header("platform") String platform, @Header("version") String version, @Header("companyID") String companyID, @Header("authorization") String authorization, @Header("X-Date") String xDate, @Header("Content-md5") String contentMd5, @Header("proxy-authorization") String proxyAuthorization);

    //添加用户地址信息
    @POST(" /api/LiveUserApp/AddUserAddress")
    Observable<JSONObject> addUserAddress(@Body JSONObject jsonObject, @Header("platform") String platform, @Header("version") String version, @Header("companyID") String companyID, @Header("authorization") String authorization, @Header("X-Date") String xDate, @Header("Content-md5") String contentMd5, @Header("proxy-authorization") String proxyAuthorization);

    //添加或者删除关注
    @POST("/api/LiveChat/FansFollow")
    Observable<JSONObject> FansFollow(@Body JSONObject jsonObject, @Header("platform") String platform, @Header("version") String version, @Header("companyID") String companyID, @Header("authorization") String authorization, @Header("X-Date") String xDate, @Header("Content-md5") String contentMd5, @Header("proxy-authorization") String proxyAuthorization);

    //获取店铺关注人数
    @POST("/api/LiveChat/PlayerShops")
    Observable<JSONObject> PlayerShops(@Body JSONObject jsonObject, @Header("platform") String platform, @Header("version") String version, @Header("companyID") String companyID, @Header("authorization") String authorization, @Header("X-Date") String xDate, @Header("Content-md5") String contentMd5, @Header("proxy-authorization") String proxyAuthorization);

    //获取主播关注人数
    @POST("/api/LiveChat/PlayerCollections")
    Observable<JSONObject> PlayerCollections(@Body JSONObject jsonObject, @Header("platform") String platform, @Header("version") String version, @Header("companyID") String companyID, @Header("authorization") String authorization, @Header("X-Date") String xDate, @Header("Content-md5") String contentMd5, @Header("proxy-authorization") String proxyAuthorization);

    //通过主播Id判断该用户是否关注
    @POST("/api/LiveChat/PlayerDetails")
    Observable<JSONObject> PlayerDetails(@Body JSONObject jsonObject, @Header("platform") String platform, @Header("version") String version, @Header("companyID") String companyID, @Header("authorization") String authorization, @Header("X-Date") String xDate, @Header("Content-md5") String contentMd5, @Header("proxy-authorization") String proxyAuthorization);

    //通过唯一标识获取主播信息
    @GET("/api/LiveChat/PlayerInfo")
    Observable<JSONObject> PlayerInfo(@Query("playerId") String playerId, @Query("id") String id, @Header("platform") String platform, @Header("version") String version, @Header("companyID") String companyID, @Header("authorization") String authorization, @Header("X-Date") String xDate, @Header("Content-md5") String contentMd5, @Header("proxy-authorization") String proxyAuthorization);

    //通过用户Id获取主播信息
    @GET("/api/LiveChat/PlayerInfoById")
    Observable<JSONObject> PlayerInfoById(@Query("id") String id, @Header("platform") String platform, @Header("version") String version, @Header("companyID") String companyID, @Header("authorization") String authorization, @Header("X-Date") String xDate, @Header("Content-md5") String contentMd5, @Header("proxy-authorization") String proxyAuthorization);

    //通过用户Id获取主播列表
    @POST("/api/LiveChat/PlayerListByFans")
    Observable<JSONObject> PlayerListByUserId(@Body JSONObject jsonObject, @Header("platform") String platform, @Header("version") String version, @Header("companyID") String companyID, @Header("authorization") String authorization, @Header("X-Date") String xDate, @Header("Content-md5") String contentMd5, @Header("proxy-authorization") String proxyAuthorization);

    //依据条件获取主播列表
    @POST("/api/LiveChat/PlayersList")
    Observable<JSONObject> PlayersList(@Body JSONObject jsonObject, @Header("platform") String platform, @Header("version") String version, @Header("companyID") String companyID, @Header("authorization") String authorization, @Header("X-Date") String xDate, @Header("Content-md5") String contentMd5, @Header("proxy-authorization") String proxyAuthorization);

    //根据条件返回符合搜索的商品信息
    @POST("/api/LiveShop/SearchProducts")
    Observable<JSONObject> SearchProducts(@Body JSONObject jsonObject, @Header("platform") String platform, @Header("version") String version, @Header("companyID") String companyID, @Header("authorization") String authorization, @Header("X-Date") String xDate, @Header("Content-md5") String contentMd5, @Header("proxy-authorization") String proxyAuthorization);

    //根据条件返回符合搜索的商品信息
    @POST("/api/LiveShopV1/SearchProducts")
    Observable<JSONObject> LiveGoodsSearchProducts(@Body JSONObject jsonObject, @Header("platform") String platform, @Header("version") String version, @Header("companyID") String companyID, @Header("authorization") String authorization, @Header("X-Date") String xDate, @Header("Content-md5") String contentMd5, @Header("proxy-authorization") String proxyAuthorization);

    //获取用户的各种统计数据
    @GET("/api/LiveChat/UserInfo")
    Observable<JSONObject> UserInfo(@Header("platform") String platform, @Header("version") String version, @Header("companyID") String companyID, @Header("authorization") String authorization, @Header("X-Date") String xDate, @Header("Content-md5") String contentMd5, @Header("proxy-authorization") String proxyAuthorization);

    //生成支付信息
    @POST("/api/LiveOrder/PayOrderApp")
    Observable<JSONObject> PayOrderApp(@Body JSONObject jsonObject, @Header("platform") String platform, @Header("version") String version, @Header("companyID") String companyID, @Header("authorization") String authorization, @Header("X-Date") String xDate, @Header("Content-md5") String contentMd5, @Header("proxy-authorization") String proxyAuthorization);

    //支付成功后通知接口
    @POST("/api/LiveOrder/OrderPayCallbackApp")
    Observable<JSONObject> OrderPayCallbackApp(@Body JSONObject jsonObject, @Header("platform") String platform, @Header("version") String version, @Header("companyID") String companyID, @Header("authorization") String authorization, @Header("X-Date") String xDate, @Header("Content-md5") String contentMd5, @Header("proxy-authorization") String proxyAuthorization);

    //订单确认收货接口
    @POST("/api/LiveOrder/ModifyOrderStatusByHandsDoneApp")
    Observable<JSONObject> orderFinish(@Body JSONObject jsonObject, @Header("platform") String platform, @Header("version") String version, @Header("companyID") String companyID, @Header("authorization") String authorization, @Header("X-Date") String xDate, @Header("Content-md5") String contentMd5, @Header("proxy-authorization") String proxyAuthorization);

    //订单取消接口
    @POST("/api/LiveOrder/ModifyOrderStatusByHandsCancelApp")
    Observable<JSONObject> orderCancel(@Body JSONObject jsonObject, @Header("platform") String platform, @Header("version") String version, @Header("companyID") String companyID, @Header("authorization") String authorization, @Header("X-Date") String xDate, @Header("Content-md5") String contentMd5, @Header("proxy-authorization") String proxyAuthorization);

    //订单移除接口
    @POST("/api/LiveOrder/ModifyOrderStatusRemoveApp")
    Observable<JSONObject> orderDelete(@Body JSONObject jsonObject, @Header("platform") String platform, @Header("version") String version, @Header("companyID") String companyID, @Header("authorization") String authorization, @Header("X-Date") String xDate, @Header("Content-md5") String contentMd5, @Header("proxy-authorization") String proxyAuthorization);

    //直播创建订单接口
    @POST("/api/LiveOrder/CreateOrderByCartApp")
    Observable<JSONObject> CreateOrderByCartApp(@Body JSONObject jsonObject, @Header("platform") String platform, @Header("version") String version, @Header("companyID") String companyID, @Header("authorization") String authorization, @Header("X-Date") String xDate, @Header("Content-md5") String contentMd5, @Header("proxy-authorization") String proxyAuthorization);

    //马上购买创建订单接口
    @POST("/api/LiveOrder/CreateOrderByOtherApp")
    Observable<JSONObject> CreateOrderByOtherApp(@Body JSONObject jsonObject, @Header("platform") String platform, @Header("version") String version, @Header("companyID") String companyID, @Header("authorization") String authorization, @Header("X-Date") String xDate, @Header("Content-md5") String contentMd5, @Header("proxy-authorization") String proxyAuthorization);

    //创建预订单接口
    @POST("/api/LiveOrder/CreatePreOrderDetilsByCartByApp")
    Observable<JSONObject> CreatePreOrderDetilsByCartByApp(@Body JSONObject jsonObject, @Header("platform") String platform, @Header("version") String version, @Header("companyID") String companyID, @Header("authorization") String authorization, @Header("X-Date") String xDate, @Header("Content-md5") String contentMd5, @Header("proxy-authorization") String proxyAuthorization);

    //马上购买创建预订单
    @POST("/api/LiveOrder/CreatePreOrderDetilsByOtherByApp")
    Observable<JSONObject> CreatePreOrderDetilsByOtherByApp(@Body JSONObject jsonObject, @Header("platform") String platform, @Header("version") String version, @Header("companyID") String companyID, @Header("authorization") String authorization, @Header("X-Date") String xDate, @Header("Content-md5") String contentMd5, @Header("proxy-authorization") String proxyAuthorization);

    //通知服务器
    @POST("/api/LiveChat/NoticeRemind")
    Observable<JSONObject> NoticeRemind(@Body JSONObject jsonObject, @Header("platform") String platform, @Header("version") String version, @Header("companyID") String companyID, @Header("authorization") String authorization, @Header("X-Date") String xDate, @Header("Content-md5") String contentMd5, @Header("proxy-authorization") String proxyAuthorization);

    //订单详情接口
    @GET("/api/LiveOrder/GetUserOrderDetailsApp")
    Observable<JSONObject> getUserOrderDetailsApp(@Query("orderId") String orderId, @Header("platform") String platform, @Header("version") String version, @Header("companyID") String companyID, @Header("authorization") String authorization, @Header("X-Date") String xDate, @Header("Content-md5") String contentMd5, @Header("proxy-authorization") String proxyAuthorization);

    //订单统计接口
    @GET("/api/LiveOrder/GetUserOrderStatusCountApp")
    Observable<JSONObject> getUserOrderStatusCountApp(@Header("platform") String platform, @Header("version") String version, @Header("companyID") String companyID, @Header("authorization") String authorization, @Header("X-Date") String xDate, @Header("Content-md5") String contentMd5, @Header("proxy-authorization") String proxyAuthorization);

    //订单列表接口
    @GET("/api/LiveOrder/GetUserOrderListApp")
    Observable<JSONObject> getUserOrderListApp(@Query("Status") Integer status, @Query("PageIndex") Integer pageIndex, @Query("PageSize") Integer pageSize, @Header("platform") String platform, @Header("version") String version, @Header("companyID") String companyID, @Header("authorization") String authorization, @Header("X-Date") String xDate, @Header("Content-md5") String contentMd5, @Header("proxy-authorization") String proxyAuthorization);

    //快递信息接口
    @GET("/api/LiveOrder/GetOrderLogisticsInfoApp")
    Observable<JSONObject> getOrderLogisticsInfoApp(@Query("postNo") String postNo, @Query("cCode") String cCode, @Header("platform") String platform, @Header("version") String version, @Header("companyID") String companyID, @Header("authorization") String authorization, @Header("X-Date") String xDate, @Header("Content-md5") String contentMd5, @Header("proxy-authorization") String proxyAuthorization);

    //我的界面正在出货数接口
    @GET("/api/LiveUserApp/GetShippingCount")
    Observable<JSONObject> getShippingCount(@Header("platform") String platform, @Header("version") String version, @Header("companyID") String companyID, @Header("authorization") String authorization, @Header("X-Date") String xDate, @Header("Content-md5") String contentMd5, @Header("proxy-authorization") String proxyAuthorization);

    //取消收藏（关注）
    @POST("/api/LiveChat/AddOrDelShopCollectionApp")
    Observable<JSONObject> AddOrDelShopCollectionApp(@Body JSONObject jsonObject, @Header("platform") String platform, @Header("version") String version, @Header("companyID") String companyID, @Header("authorization") String authorization, @Header("X-Date") String xDate, @Header("Content-md5") String contentMd5, @Header("proxy-authorization") String proxyAuthorization);

    @Multipart
    @POST("/api/Other/UploadImages")
    Observable<JSONObject> UploadImagesOther(@Part List<MultipartBody.Part> filePart, @Header("platform") String platform, @Header("version") String version, @Header("companyID") String companyID, @Header("authorization") String authorization, @Header("X-Date") String xDate, @Header("Content-md5") String contentMd5, @Header("proxy-authorization") String proxyAuthorization);

    /**
     * POST with a JSON body built by the caller. The converter serializes the object as it stands,
     * so any field the caller leaves out is simply missing from the request; nothing here adds
     * defaults.
     */
    @POST("/api/Other/VerifyTrainingCourse")
    Observable<JSONObject> VerifyTrainingCourse(@Body JSONObject jsonObject, @Header("platform") String platform, @Header("version") String version, @Header("companyID") String companyID, @Header("authorization") String authorization, @Header("X-Date") String xDate, @Header("Content-md5") String contentMd5, @Header("proxy-authorization") String proxyAuthorization);

    /**
     * Header-only GET with no parameters. Repeated subscriptions send repeated requests, so
     * callers that show the result in several places should hold on to the first response.
     */
    @GET("/api/LiveChat/VerifyTypes")
    Observable<JSONObject> VerifyTypes(@Header("platform") String platform, @Header("version") String version, @Header("companyID") String companyID, @Header("authorization") String authorization, @Header("X-Date") String xDate, @Header("Content-md5") String contentMd5, @Header("proxy-authorization") String proxyAuthorization);

    //提交举报内容
    @POST("/api/LiveChat/VerifyInfo")
    Observable<JSONObject> submitReportContent(@Body JSONObject jsonObject, @Header("platform") String platform, @Header("version") String version, @Header("companyID") String companyID, @Header("authorization") String authorization, @Header("X-Date") String xDate, @Header("Content-md5") String contentMd5, @Header("proxy-authorization") String proxyAuthorization);

    //更改店铺排序
    @POST("/api/LiveChat/UpdateShopSort")
    Observable<JSONObject> updateShopSort(@Body JSONObject jsonObject, @Header("platform") String platform, @Header("version") String version, @Header("companyID") String companyID, @Header("authorization") String authorization, @Header("X-Date") String xDate, @Header("Content-md5") String contentMd5, @Header("proxy-authorization") String proxyAuthorization);

    //获取直播间微信分享信息
    @GET("/api/LiveChat/GetWxShare")
    Observable<JSONObject> getWxShare(@Query("liverCcId") String liverCcId, @Header("platform") String platform, @Header("version") String version, @Header("companyID") String companyID, @Header("authorization") String authorization, @Header("X-Date") String xDate, @Header("Content-md5") String contentMd5, @Header("proxy-authorization") String proxyAuthorization);

    //荔枝相关END

    //账号登录接口
    @POST("/api/User/UserLogin")
    Observable<JSONObject> accountLogin(@Body JSONObject jsonObject, @Header("platform") String platform, @Header("version") String version, @Header("companyID") String companyID, @Header("authorization") String authorization, @Header("X-Date") String xDate, @Header("Content-md5") String contentMd5, @Header("proxy-authorization") String proxyAuthorization);

    //微信登录的接口
    @POST("/api/User/UserWxLogin")
    Observable<JSONObject> wxLogin(@Body JSONObject jsonObject, @Header("platform") String platform, @Header("version") String version, @Header("companyID") String companyID, @Header("authorization") String authorization, @Header("X-Date") String xDate, @Header("Content-md5") String contentMd5, @Header("proxy-authorization") String proxyAuthorization);

    //微信注册接口
    @POST("/api/Other/AddInviteCode")
    Observable<JSONObject> addInviteCode(@Body JSONObject jsonObject, @Header("platform") String platform, @Header("version") String version, @Header("companyID") String companyID, @Header("authorization") String authorization, @Header("X-Date") String xDate, @Header("Content-md5") String contentMd5, @Header("proxy-authorization") String proxyAuthorization);

    //账号注册接口
    @POST("/api/User/UserRegister")
    Observable<JSONObject> registerAccount(@Body JSONObject jsonObject, @Header("platform") String platform, @Header("version") String version, @Header("companyID") String companyID, @Header("authorization") String authorization, @Header("X-Date") String xDate, @Header("Content-md5") String contentMd5, @Header("proxy-authorization") String proxyAuthorization);

    //手机号码登录的接口
    @POST("/api/User/UserPhoneCodeLogin")
    Observable<JSONObject> phoneLogin(@Body JSONObject jsonObject, @Header("platform") String platform, @Header("version") String version, @Header("companyID") String companyID, @Header("authorization") String authorization, @Header("X-Date") String xDate, @Header("Content-md5") String contentMd5, @Header("proxy-authorization") String proxyAuthorization);

    //获取验证码的接口
    @POST("/api/User/SendUserPhoneCode")
    Observable<JSONObject> getVerificationCode(@Body JSONObject jsonObject, @Header("platform") String platform, @Header("version") String version, @Header("companyID") String companyID, @Header("authorization") String authorization, @Header("X-Date") String xDate, @Header("Content-md5") String contentMd5, @Header("proxy-authorization") String proxyAuthorization);

    //获取发送短信所需的令牌
    @GET("/api/User/GetSendMessageToken")
    Observable<JSONObject> GetSendMessageToken(@Query("Source") String source, @Header("platform") String platform, @Header("version") String version, @Header("companyID") String companyID, @Header("authorization") String authorization, @Header("X-Date") String xDate, @Header("Content-md5") String contentMd5, @Header("proxy-authorization") String proxyAuthorization);

    /**
     * Although it only checks a code, this endpoint is a POST, so the value travels in the JSON
     * body and not in the query string. The caller builds that body, and a null body is rejected
     * by Retrofit before sending.
     */
    @POST("/api/Other/CheckInviteCode")
    Observable<JSONObject> checkInviteCode(@Body JSONObject jsonObject, @Header("platform") String platform, @Header("version") String version, @Header("companyID") String companyID, @Header("authorization") String authorization, @Header("X-Date") String xDate, @Header("Content-md5") String contentMd5, @Header("proxy-authorization") String proxyAuthorization);

    //修改密码的接口
    @POST("/api/User/ChangeUserPassWord")
    Observable<JSONObject> changePassword(@Body JSONObject jsonObject, @Header("platform") String platform, @Header("version") String version, @Header("companyID") String companyID, @Header("authorization") String authorization, @Header("X-Date") String xDate, @Header("Content-md5") String contentMd5, @Header("proxy-authorization") String proxyAuthorization);

    //修改手机号码的接口
    @POST("/api/User/ChangeUserPhone")
    Observable<JSONObject> changeUserPhone(@Body JSONObject jsonObject, @Header("platform") String platform, @Header("version") String version, @Header("companyID") String companyID, @Header("authorization") String authorization, @Header("X-Date") String xDate, @Header("Content-md5") String contentMd5, @Header("proxy-authorization") String proxyAuthorization);

    //验证老用户验证码是否正确
    @GET("/api/User/CheckOldUserPhoneCode")
    Observable<JSONObject> checkOldUserPhoneCode(@Query("OldPhone") String phoneNum, @Query("CheckCode") String code, @Header("platform") String platform, @Header("version") String version, @Header("companyID") String companyID, @Header("authorization") String authorization, @Header("X-Date") String xDate, @Header("Content-md5") String contentMd5, @Header("proxy-authorization") String proxyAuthorization);

    //绑定用户昵称接口
    @POST("/api/User/BindUserNickName")
    Observable<JSONObject> bindUserNickName(@Body JSONObject jsonObject, @Header("platform") String platform, @Header("version") String version, @Header("companyID") String companyID, @Header("authorization") String authorization, @Header("X-Date") String xDate, @Header("Content-md5") String contentMd5, @Header("proxy-authorization") String proxyAuthorization);

    //对用户微信进行绑定或者修改
    @POST("/api/User/SetUserWeixinOpenId")
    Observable<JSONObject> bulidUserWxId(@Body JSONObject jsonObject, @Header("platform") String platform, @Header("version") String version, @Header("companyID") String companyID, @Header("authorization") String authorization, @Header("X-Date") String xDate, @Header("Content-md5") String contentMd5, @Header("proxy-authorization") String proxyAuthorization);

    //解除微信绑定
    @POST("/api/User/RemoveWxOpenId")
    Observable<JSONObject> relieveBuildWX(@Header("platform") String platform, @Header("version") String version, @Header("companyID") String companyID, @Header("authorization") String authorization, @Header("X-Date") String xDate, @Header("Content-md5") String contentMd5, @Header("proxy-authorization") String proxyAuthorization);

    //检测用户是否登录
    @GET("/api/User/CheckTokenIsEffective")
    Observable<JSONObject> checkTokenIsEffective(@Header("platform") String platform, @Header("version") String version, @Header("companyID") String companyID, @Header("authorization") String authorization, @Header("X-Date") String xDate, @Header("Content-md5") String contentMd5, @Header("proxy-authorization") String proxyAuthorization);

    //刷新登录令牌
    @POST("/api/User/RefeshToken")
    Observable<JSONObject> RefeshToken(@Body JSONObject jsonObject, @Header("platform") String platform, @Header("version") String version, @Header("companyID") String companyID, @Header("authorization") String authorization, @Header("X-Date") String xDate, @Header("Content-md5") String contentMd5, @Header("proxy-authorization") String proxyAuthorization);

    //根据用户手机号码获取
    @GET("/api/User/GetUserNameByPhone")
    Observable<JSONObject> getUserNameByPhone(@Query("UserPhone") String userPhone, @Header("platform") String platform, @Header("version") String version, @Header("companyID") String companyID, @Header("authorization") String authorization, @Header("X-Date") String xDate, @Header("Content-md5") String contentMd5, @Header("proxy-authorization") String proxyAuthorization);

    /**
     * Header-only GET on GetAreaCodeList. The Java name differs from the path, so searching for
     * the path name will not find the call sites.
     */
    @GET("/api/User/GetAreaCodeList")
    Observable<JSONObject> getCountryCode(@Header("platform") String platform, @Header("version") String version, @Header("companyID") String companyID, @Header("authorization") String authorization, @Header("X-Date") String xDate, @Header("Content-md5") String contentMd5, @Header("proxy-authorization") String proxyAuthorization);

    /**
     * A GET with no query or body; the server action depends only on the seven headers, which
     * include authorization. Because the Observable is cold, subscribing twice or retrying sends
     * the request twice. JGPush is used as the path spells it.
     */
    @GET("/api/User/DeleteJGPushRelation")
    Observable<JSONObject> deleteJGPushRelation(@Header("platform") String platform, @Header("version") String version, @Header("companyID") String companyID, @Header("authorization") String authorization, @Header("X-Date") String xDate, @Header("Content-md5") String contentMd5, @Header("proxy-authorization") String proxyAuthorization);

    /**
     * Counterpart POST to deleteJGPushRelation, with a JSON body supplied by the caller. The two
     * are separate requests, and nothing here orders them, so a caller that runs delete and set
     * together must chain them itself.
     */
    @POST("/api/User/SetJGPushRelation")
    Observable<JSONObject> setJGPushRelation(@Body JSONObject jsonObject, @Header("platform") String platform, @Header("version") String version, @Header("companyID") String companyID, @Header("authorization") String authorization, @Header("X-Date") String xDate, @Header("Content-md5") String contentMd5, @Header("proxy-authorization") String proxyAuthorization);

    //获取上传的图片链接
    @POST()
    Observable<JSONObject> uploadImage(@Url String url, @Body File file);

    /**
     * Header-only GET, resolved against the base URL like the other message-centre calls. It takes
     * no page or type, so it always asks for the same view for the current user.
     */
    @GET(" /api/Other/GetMessageShow")
    Observable<JSONObject> getMessageShow(@Header("platform") String platform, @Header("version") String version, @Header("companyID") String companyID, @Header("authorization") String authorization, @Header("X-Date") String xDate, @Header("Content-md5") String contentMd5, @Header("proxy-authorization") String proxyAuthorization);

    /**
     * typeId is sent as a String here, while editMessageViewLog takes its typeId as an Integer.
     * Both end up as the same decimal text in the query. pageIndex uses the camel-case key, and
     * any null value leaves its key out.
     */
    @GET(" api/Other/GetMessageCenterTwoList")
    Observable<JSONObject> getMessageCenterTwoList(@Query("typeId") String typeId, @Query("pageIndex") Integer pageIndex, @Header("platform") String platform, @Header("version") String version, @Header("companyID") String companyID, @Header("authorization") String authorization, @Header("X-Date") String xDate, @Header("Content-md5") String contentMd5, @Header("proxy-authorization") String proxyAuthorization);

    //获取消息中心的请求
    @GET("api/Other/GetMessageCenterNew")
    Observable<JSONObject> getMessageCenterNew(@Query("pageNo") Integer pageNo, @Header("platform") String platform, @Header("version") String version, @Header("companyID") String companyID, @Header("authorization") String authorization, @Header("X-Date") String xDate, @Header("Content-md5") String contentMd5, @Header("proxy-authorization") String proxyAuthorization);

    /**
     * Paged with the key "pageNo", as in getMessageCenterNew above; only the paths differ. A null
     * pageNo omits the key, leaving the page to whatever the server assumes.
     */
    @GET("/api/Other/GetMessageCenter")
    Observable<JSONObject> getMessageCenter(@Query("pageNo") Integer pageNo, @Header("platform") String platform, @Header("version") String version, @Header("companyID") String companyID, @Header("authorization") String authorization, @Header("X-Date") String xDate, @Header("Content-md5") String contentMd5, @Header("proxy-authorization") String proxyAuthorization);

    /**
     * Header-only GET. The result depends only on the caller's headers, so counts stay current
     * only if the caller subscribes again after actions such as addMessageViewRecord.
     */
    @GET("/api/Other/GetMessageCount")
    Observable<JSONObject> getMessageCount(@Header("platform") String platform, @Header("version") String version, @Header("companyID") String companyID, @Header("authorization") String authorization, @Header("X-Date") String xDate, @Header("Content-md5") String contentMd5, @Header("proxy-authorization") String proxyAuthorization);

    /**
     * A GET that takes an Integer typeId. The value is written as decimal text, so typeId 3 is
     * sent as typeId=3, and null omits the key. Retries resend the request, because each
     * subscription issues a new call.
     */
    @GET(" /api/Other/EditMessageViewLog")
    Observable<JSONObject> editMessageViewLog(@Query("typeId") Integer typeId, @Header("platform") String platform, @Header("version") String version, @Header("companyID") String companyID, @Header("authorization") String authorization, @Header("X-Date") String xDate, @Header("Content-md5") String contentMd5, @Header("proxy-authorization") String proxyAuthorization);

    /**
     * The key is "MessageId" with a capital M, and the Integer argument is written as decimal
     * text. A null id sends no key; the request still goes out.
     */
    @GET("/api/Other/AddMessageViewRecord")
    Observable<JSONObject> addMessageViewRecord(@Query("MessageId") Integer messageId, @Header("platform") String platform, @Header("version") String version, @Header("companyID") String companyID, @Header("authorization") String authorization, @Header("X-Date") String xDate, @Header("Content-md5") String contentMd5, @Header("proxy-authorization") String proxyAuthorization);

    //积分商城接口
    @GET("/api/Duodou/GetDuodouReleasePre")
    Observable<JSONObject> getDuodouReleasePre(@Header("platform") String platform, @Header("version") String version, @Header("companyID") String companyID, @Header("authorization") String authorization, @Header("X-Date") String xDate, @Header("Content-md5") String contentMd5, @Header("proxy-authorization") String proxyAuthorization);

    /**
     * POST with a caller-built JSON body. Duodou is used as the path spells it. The
     * getDuodouReleasePre endpoint above is a separate GET, and nothing in this interface makes
     * one depend on the other.
     */
    @POST("/api/Duodou/DuodouRelease")
    Observable<JSONObject> duodouRelease(@Body JSONObject jsonObject, @Header("platform") String platform, @Header("version") String version, @Header("companyID") String companyID, @Header("authorization") String authorization, @Header("X-Date") String xDate, @Header("Content-md5") String contentMd5, @Header("proxy-authorization") String proxyAuthorization);

    /**
     * FormBody is already an OkHttp RequestBody, so Retrofit sends it unchanged, without the
     * JSONObject converter, as application/x-www-form-urlencoded. The caller builds the fields
     * with FormBody.Builder. Unlike the JSON endpoints, a field's value here is always a string.
     */
    @POST("/api/Duodou/IspCreatePay")
    Observable<JSONObject> ispCreatePay(@Body FormBody formBody, @Header("platform") String platform, @Header("version") String version, @Header("companyID") String companyID, @Header("authorization") String authorization, @Header("X-Date") String xDate, @Header("Content-md5") String contentMd5, @Header("proxy-authorization") String proxyAuthorization);

    //绑定服务商的接口
    @POST("/api/UserIsp/IspBind")
    Observable<JSONObject> ispBind(@Body FormBody formBody, @Header("platform") String platform, @Header("version") String version, @Header("companyID") String companyID, @Header("authorization") String authorization, @Header("X-Date") String xDate, @Header("Content-md5") String contentMd5, @Header("proxy-authorization") String proxyAuthorization);

    //解绑服务商的接口
    @POST("api/UserIsp/IspUnBind")
    Observable<JSONObject> ispUnBind(@Body FormBody formBody, @Header("platform") String platform, @Header("version") String version, @Header("companyID") String companyID, @Header("authorization") String authorization, @Header("X-Date") String xDate, @Header("Content-md5") String contentMd5, @Header("proxy-authorization") String proxyAuthorization);

    // 服务商相关

    //成为服务商
    @POST("/api/UserIsp/ApplyForIsp")
    Observable<JSONObject> applyForIsp(@Body JSONObject jsonObject, @Header("platform") String platform, @Header("version") String version, @Header("companyID") String companyID, @Header("authorization") String authorization, @Header("X-Date") String xDate, @Header("Content-md5") String contentMd5, @Header("proxy-authorization") String proxyAuthorization);

    //提交代理审核资料
    @POST("/api/Agent/AddUserAuditInfo")
    Observable<JSONObject> addUserAuditInfo(@Body JSONObject jsonObject, @Header("platform") String platform, @Header("version") String version, @Header("companyID") String companyID, @Header("authorization") String authorization, @Header("X-Date") String xDate, @Header("Content-md5") String contentMd5, @Header("proxy-authorization") String proxyAuthorization);

    //查判用户是否已经提交过资料
    @GET("/api/UserIsp/GetIspInfo")
    Observable<JSONObject> getIspInfo(@Header("platform") String platform, @Header("version") String version, @Header("companyID") String companyID, @Header("authorization") String authorization, @Header("X-Date") String xDate, @Header("Content-md5") String contentMd5, @Header("proxy-authorization") String proxyAuthorization);

    /**
     * The path has no leading slash, so it is resolved relative to the base URL's path and not
     * from the host root. With a base path of /v1/ it resolves to /v1/api/UserIsp/GetIspCg, while
     * a slash-prefixed path would resolve to /api/UserIsp/GetIspCg. The two match only when the
     * base URL path is "/".
     */
    @GET("api/UserIsp/GetIspCg")
    Observable<JSONObject> getIspCg(@Header("platform") String platform, @Header("version") String version, @Header("companyID") String companyID, @Header("authorization") String authorization, @Header("X-Date") String xDate, @Header("Content-md5") String contentMd5, @Header("proxy-authorization") String proxyAuthorization);

    //查询用户绑定的经批服务商信息
    @GET("api/UserIsp/GetMyBindList")
    Observable<JSONObject> getMyBindList(@Header("platform") String platform, @Header("version") String version, @Header("companyID") String companyID, @Header("authorization") String authorization, @Header("X-Date") String xDate, @Header("Content-md5") String contentMd5, @Header("proxy-authorization") String proxyAuthorization);

    /**
     * Uses a slash-prefixed path, while getMyBindList just above uses a relative one. The two
     * reach the same UserIsp folder only when the base URL has no path beyond "/", so changing the
     * base URL affects them differently.
     */
    @GET("/api/UserIsp/GetMyBindIsp")
    Observable<JSONObject> getMyBindIsp(@Header("platform") String platform, @Header("version") String version, @Header("companyID") String companyID, @Header("authorization") String authorization, @Header("X-Date") String xDate, @Header("Content-md5") String contentMd5, @Header("proxy-authorization") String proxyAuthorization);

    //查询服务商列表(带经纬度)
    @GET("/api/UserIsp/GetIspList")
    Observable<JSONObject> getIspList(@Query("Province") String province, @Query("City") String city, @Query("Area") String area, @Query("N") Double latitude, @Query("E") Double longitude, @Query("Page") Integer pageNum, @Query("PageSize") Integer pageSize, @Header("platform") String platform, @Header("version") String version, @Header("companyID") String companyID, @Header("authorization") String authorization, @Header("X-Date") String xDate, @Header("Content-md5") String contentMd5, @Header("proxy-authorization") String proxyAuthorization);

    //查询服务商列表
    @GET("/api/UserIsp/GetIspList")
    Observable<JSONObject> getIspList(@Query("Province") String province, @Query("City") String city, @Query("Area") String area, @Query("Page") Integer pageNum, @Query("PageSize") Integer pageSize, @Header("platform") String platform, @Header("version") String version, @Header("companyID") String companyID, @Header("authorization") String authorization, @Header("X-Date") String xDate, @Header("Content-md5") String contentMd5, @Header("proxy-authorization") String proxyAuthorization);

    //搜索页面
    //通过关键字进入搜索列表
    @GET("/api/ShopUser/NewShophHstory")
    Observable<JSONObject> goToSearchList(@Query("Tp") String tp, @Query("KeyWord") String word, @Header("platform") String platform, @Header("version") String version, @Header("companyID") String companyID, @Header("authorization") String authorization, @Header("X-Date") String xDate, @Header("Content-md5") String contentMd5, @Header("proxy-authorization") String proxyAuthorization);

    //获取搜索历史记录的数据
    @GET("/api/ShopUser/ShophHstory")
    Observable<JSONObject> getHistorySearch(@Query("Tp") String tp, @Header("platform") String platform, @Header("version") String version, @Header("companyID") String companyID, @Header("authorization") String authorization, @Header("X-Date") String xDate, @Header("Content-md5") String contentMd5, @Header("proxy-authorization") String proxyAuthorization);

    //清除搜索历史记录
    @GET("/api/ShopUser/DelShophHstory")
    Observable<JSONObject> clearSearchHistory(@Query("Tp") String tp, @Header("platform") String platform, @Header("version") String version, @Header("companyID") String companyID, @Header("authorization") String authorization, @Header("X-Date") String xDate, @Header("Content-md5") String contentMd5, @Header("proxy-authorization") String proxyAuthorization);

    //获取热门搜索
    @GET("/api/ShopUser/GetShopPopulars")
    Observable<JSONObject> getHotSearch(@Header("platform") String platform, @Header("version") String version, @Header("companyID") String companyID, @Header("authorization") String authorization, @Header("X-Date") String xDate, @Header("Content-md5") String contentMd5, @Header("proxy-authorization") String proxyAuthorization);

    //我的模块的请求

    //获取我的余额统计信息
    @GET("/api/LiveCapital/LiveEstimateInfo")
    Observable<JSONObject> getLiveEstimateInfo(@Header("platform") String platform, @Header("version") String version, @Header("companyID") String companyID, @Header("authorization") String authorization, @Header("X-Date") String xDate, @Header("Content-md5") String contentMd5, @Header("proxy-authorization") String proxyAuthorization);

    /**
     * Uses the same three-key list shape as the Ets order lists: type to OrderType, type2 to
     * ListType and curPage to "Curpage" with a lower-case p. Null arguments drop their keys. The
     * path is written with a lower-case get, exactly as the server is called.
     */
    @GET("/api/LiveCapital/getLiveComDetails")
    Observable<JSONObject> getLiveComDetails(@Query("OrderType") String type, @Query("ListType") String type2, @Query("Curpage") Integer curPage, @Header("platform") String platform, @Header("version") String version, @Header("companyID") String companyID, @Header("authorization") String authorization, @Header("X-Date") String xDate, @Header("Content-md5") String contentMd5, @Header("proxy-authorization") String proxyAuthorization);

    /**
     * The only input besides the headers is the whole URL, so the target is chosen at run time. No
     * query parameters are added here, so any the endpoint needs must already be inside the url
     * string, and Retrofit keeps them. An absolute URL bypasses the base URL.
     */
    @GET
    Observable<JSONObject> getUserFrequencyType(@Url() String url, @Header("platform") String platform, @Header("version") String version, @Header("companyID") String companyID, @Header("authorization") String authorization, @Header("X-Date") String xDate, @Header("Content-md5") String contentMd5, @Header("proxy-authorization") String proxyAuthorization);

    @GET
    Observable<JSONObject> getHomeCommonGoodsList(@Url() String url, @Query("pageindex") Integer level, @Header("platform") String platform, @Header("version") String version, @Header("companyID") String companyID, @Header("authorization") String authorization, @Header("X-Date") String xDate, @Header("Content-md5") String contentMd5, @Header("proxy-authorization") String proxyAuthorization);

    /**
     * Header-only GET with a fixed path. Unlike getUserTeamNum and the userTeamInfo calls that
     * follow, its target cannot be changed by the caller.
     */
    @GET("/api/Relation/GetUserLevelRelationInfo")
    Observable<JSONObject> getUserLevelRelationInfo(@Header("platform") String platform, @Header("version") String version, @Header("companyID") String companyID, @Header("authorization") String authorization, @Header("X-Date") String xDate, @Header("Content-md5") String contentMd5, @Header("proxy-authorization") String proxyAuthorization);

    /**
     * Fully caller-chosen URL with no added query parameters, as in getUserFrequencyType. Whatever
     * the string holds, including its own query, is requested as given and resolved against the
     * base URL when relative.
     */
    @GET
    Observable<JSONObject> getUserTeamNum(@Url() String url, @Header("platform") String platform, @Header("version") String version, @Header("companyID") String companyID, @Header("authorization") String authorization, @Header("X-Date") String xDate, @Header("Content-md5") String contentMd5, @Header("proxy-authorization") String proxyAuthorization);

    @GET
    Observable<JSONObject> userTeamInfo(@Url() String url, @Query("Levelid") String levelid, @Query("Typeid") String typeid, @Query("Curpage") Integer page, @Header("platform") String platform, @Header("version") String version, @Header("companyID") String companyID, @Header("authorization") String authorization, @Header("X-Date") String xDate, @Header("Content-md5") String contentMd5, @Header("proxy-authorization") String proxyAuthorization);

    /**
     * Has exactly the same signature and keys as userTeamInfo, so two calls that pass the same
     * arguments send the same request. The two differ only by the url each caller passes.
     */
    @GET
    Observable<JSONObject> userTeamInfo2(@Url() String url, @Query("Levelid") String levelid, @Query("Typeid") String typeid, @Query("Curpage") Integer page, @Header("platform") String platform, @Header("version") String version, @Header("companyID") String companyID, @Header("authorization") String authorization, @Header("X-Date") String xDate, @Header("Content-md5") String contentMd5, @Header("proxy-authorization") String proxyAuthorization);

    @GET
    @Streaming
    Observable<ResponseBody> downLoaderFile(@Url() String url);

    //会员升级的请求

    //获取会员升级信息
    @GET("/api/Relation/GetUseLevel")
    Observable<JSONObject> GetUserLevel(@Header("platform") String platform, @Header("version") String version, @Header("companyID") String companyID, @Header("authorization") String authorization, @Header("X-Date") String xDate, @Header("Content-md5") String contentMd5, @Header("proxy-authorization") String proxyAuthorization);

    //获取激活码的信息
    @GET("/api/UpgradeCode/GetUpgradeCodeInfo")
    Observable<JSONObject> getUpgradeCodeInfo(@Header("platform") String platform, @Header("version") String version, @Header("companyID") String companyID, @Header("authorization") String authorization, @Header("X-Date") String xDate, @Header("Content-md5") String contentMd5, @Header("proxy-authorization") String proxyAuthorization);

    //提交升级信息的接口
    @POST("/api/UpgradeCode/CreateCodePay")
    Observable<JSONObject> createCodePay(@Body FormBody formBody, @Header("platform") String platform, @Header("version") String version, @Header("companyID") String companyID, @Header("authorization") String authorization, @Header("X-Date") String xDate, @Header("Content-md5") String contentMd5, @Header("proxy-authorization") String proxyAuthorization);

    //查询微信是否支付成功接口
    @POST("/api/UpgradeCode/QueryCodePay")
    Observable<JSONObject> queryCodePay(@Body FormBody formBody, @Header("platform") String platform, @Header("version") String version, @Header("companyID") String companyID, @Header("authorization") String authorization, @Header("X-Date") String xDate, @Header("Content-md5") String contentMd5, @Header("proxy-authorization") String proxyAuthorization);

    /**
     * Header-only GET with a fixed path. Whatever format the server returns, the converter must
     * still parse the response body as a JSONObject, or the Observable ends with an error.
     */
    @GET("/api/Relation/GetUseCodeHtml")
    Observable<JSONObject> getUseCodeHtml(@Header("platform") String platform, @Header("version") String version, @Header("companyID") String companyID, @Header("authorization") String authorization, @Header("X-Date") String xDate, @Header("Content-md5") String contentMd5, @Header("proxy-authorization") String proxyAuthorization);

    /**
     * POST with a JSON body supplied by the caller. Its path is under User, while the other level
     * calls nearby use the Relation and UpgradeCode paths, so the Java name is the only thing that
     * groups it with them.
     */
    @POST("/api/User/SetUserLevelUp")
    Observable<JSONObject> setUserLevelUp(@Body JSONObject jsonObject, @Header("platform") String platform, @Header("version") String version, @Header("companyID") String companyID, @Header("authorization") String authorization, @Header("X-Date") String xDate, @Header("Content-md5") String contentMd5, @Header("proxy-authorization") String proxyAuthorization);

    //会员升级记录
    @GET("/api/Relation/UesrUpLog")
    Observable<JSONObject> uesrUpLog(@Header("platform") String platform, @Header("version") String version, @Header("companyID") String companyID, @Header("authorization") String authorization, @Header("X-Date") String xDate, @Header("Content-md5") String contentMd5, @Header("proxy-authorization") String proxyAuthorization);

    //搜索小程序页面

    //解析口令信息
    @GET("/api/ShopNew/AnalysisKl")
    Observable<JSONObject> parseKl(@Query("kl") String kl, @Header("platform") String platform, @Header("version") String version, @Header("companyID") String companyID, @Header("authorization") String authorization, @Header("X-Date") String xDate, @Header("Content-md5") String contentMd5, @Header("proxy-authorization") String proxyAuthorization);

    //判断是否时淘口令
    @GET("/api/ShopNew/GetCopyTkl")
    Observable<JSONObject> getCopyTkl(@Query("content") String tkl, @Header("platform") String platform, @Header("version") String version, @Header("companyID") String companyID, @Header("authorization") String authorization, @Header("X-Date") String xDate, @Header("Content-md5") String contentMd5, @Header("proxy-authorization") String proxyAuthorization);

    //获取淘口令信息
    @GET("/api/ShopNew/AnalysisTkl")
    Observable<JSONObject> analysisTkl(@Query("kl") String kl, @Header("platform") String platform, @Header("version") String version, @Header("companyID") String companyID, @Header("authorization") String authorization, @Header("X-Date") String xDate, @Header("Content-md5") String contentMd5, @Header("proxy-authorization") String proxyAuthorization);

    //充值中心

    //获取用户余额
    @GET("/api/User/GetUserBalance")
    Observable<JSONObject> getGetUserBalance(@Header("platform") String platform, @Header("version") String version, @Header("companyID") String companyID, @Header("authorization") String authorization, @Header("X-Date") String xDate, @Header("Content-md5") String contentMd5, @Header("proxy-authorization") String proxyAuthorization);

    //获取多多相关信息
    @GET("/api/Duodou/GetDouduoInfo")
    Observable<JSONObject> getDouduoInfo(@Header("platform") String platform, @Header("version") String version, @Header("companyID") String companyID, @Header("authorization") String authorization, @Header("X-Date") String xDate, @Header("Content-md5") String contentMd5, @Header("proxy-authorization") String proxyAuthorization);

    /**
     * Header-only GET on GetStockConfig. The Java name differs from the path, so a search for the
     * path will not find the call sites.
     */
    @GET("/api/Duodou/GetStockConfig")
    Observable<JSONObject> getStockInfo(@Header("platform") String platform, @Header("version") String version, @Header("companyID") String companyID, @Header("authorization") String authorization, @Header("X-Date") String xDate, @Header("Content-md5") String contentMd5, @Header("proxy-authorization") String proxyAuthorization);

    //获取多多详细信息
    @GET("/api/Duodou/GetBalanceLog")
    Observable<JSONObject> getBalanceLog(@Query("page") Integer page, @Query("pagesize") Integer pagesize, @Header("platform") String platform, @Header("version") String version, @Header("companyID") String companyID, @Header("authorization") String authorization, @Header("X-Date") String xDate, @Header("Content-md5") String contentMd5, @Header("proxy-authorization") String proxyAuthorization);

    /**
     * Paged with the lower-case keys "page" and "pagesize", the same pair as getBalanceLog.
     * getShareMoneyLog below uses "size" instead, so paging helpers cannot reuse one key map for
     * all three.
     */
    @GET("/api/Duodou/GetDouduoIncomeLog")
    Observable<JSONObject> getDouduoIncomeLog(@Query("page") Integer page, @Query("pagesize") Integer pagesize, @Header("platform") String platform, @Header("version") String version, @Header("companyID") String companyID, @Header("authorization") String authorization, @Header("X-Date") String xDate, @Header("Content-md5") String contentMd5, @Header("proxy-authorization") String proxyAuthorization);

    //多多提现
    @GET("/api/Duodou/GetShareMoneyLog")
    Observable<JSONObject> getShareMoneyLog(@Query("page") Integer page, @Query("size") Integer size, @Header("platform") String platform, @Header("version") String version, @Header("companyID") String companyID, @Header("authorization") String authorization, @Header("X-Date") String xDate, @Header("Content-md5") String contentMd5, @Header("proxy-authorization") String proxyAuthorization);

    //多多提现，公告内容
    @GET("/api/User/GetUserCodeList")
    Observable<JSONObject> getUserCodeList(@Header("platform") String platform, @Header("version") String version, @Header("companyID") String companyID, @Header("authorization") String authorization, @Header("X-Date") String xDate, @Header("Content-md5") String contentMd5, @Header("proxy-authorization") String proxyAuthorization);

    //提币时短信
    @GET("/api/User/BalanceRequestMsg")
    Observable<JSONObject> balanceRequestMsg(@Query("AccountType") String type, @Query("anyTimeWithdrawals") String state, @Header("platform") String platform, @Header("version") String version, @Header("companyID") String companyID, @Header("authorization") String authorization, @Header("X-Date") String xDate, @Header("Content-md5") String contentMd5, @Header("proxy-authorization") String proxyAuthorization);

    //多多转现
    @POST("/api/Duodou/DuodouTransToMoney")
    Observable<JSONObject> doubleTransToMoney(@Body FormBody formBody, @Header("platform") String platform, @Header("version") String version, @Header("companyID") String companyID, @Header("authorization") String authorization, @Header("X-Date") String xDate, @Header("Content-md5") String contentMd5, @Header("proxy-authorization") String proxyAuthorization);

    //共享金兑换股份
    @POST("/api/Duodou/DuodouTransToStock")
    Observable<JSONObject> doubleTransToStock(@Body FormBody formBody, @Header("platform") String platform, @Header("version") String version, @Header("companyID") String companyID, @Header("authorization") String authorization, @Header("X-Date") String xDate, @Header("Content-md5") String contentMd5, @Header("proxy-authorization") String proxyAuthorization);

    /**
     * Posts a caller-built FormBody that is sent unconverted as a URL-encoded form. Each
     * subscription posts again, so retry operators on this Observable resend the withdrawal
     * request.
     */
    @POST("/api/Duodou/WithDrawMoney")
    Observable<JSONObject> WithDrawMoney(@Body FormBody formBody, @Header("platform") String platform, @Header("version") String version, @Header("companyID") String companyID, @Header("authorization") String authorization, @Header("X-Date") String xDate, @Header("Content-md5") String contentMd5, @Header("proxy-authorization") String proxyAuthorization);

    //今日精品
    @GET("/api/ShopNew/TodayVip")
    Observable<JSONObject> getTodayVip(@Query("page") Integer page, @Header("platform") String platform, @Header("version") String version, @Header("companyID") String companyID, @Header("authorization") String authorization, @Header("X-Date") String xDate, @Header("Content-md5") String contentMd5, @Header("proxy-authorization") String proxyAuthorization);

    /**
     * The Java parameter is named page, but it is sent as "pageindex". getTodayVip just above
     * sends the key "page", so the two neighbours are paged with different keys despite their
     * similar Java signatures.
     */
    @GET("/api/ShopNew/TodaySpecialOfferNew")
    Observable<JSONObject> getTodaySpecialOffer(@Query("pageindex") Integer page, @Header("platform") String platform, @Header("version") String version, @Header("companyID") String companyID, @Header("authorization") String authorization, @Header("X-Date") String xDate, @Header("Content-md5") String contentMd5, @Header("proxy-authorization") String proxyAuthorization);

    //每日签到
    @GET("/api/User/GetUserSignDays")
    Observable<JSONObject> getUserSignDays(@Query("SignYearMonth") String date, @Header("platform") String platform, @Header("version") String version, @Header("companyID") String companyID, @Header("authorization") String authorization, @Header("X-Date") String xDate, @Header("Content-md5") String contentMd5, @Header("proxy-authorization") String proxyAuthorization);

    /**
     * The String parameter named code fills the "SortNum" key. It is sent as text exactly as
     * given, apart from encoding, and a null value drops the key.
     */
    @GET("/api/Other/GetPopupDetail")
    Observable<JSONObject> getHomePopupDetail(@Query("SortNum") String code, @Header("platform") String platform, @Header("version") String version, @Header("companyID") String companyID, @Header("authorization") String authorization, @Header("X-Date") String xDate, @Header("Content-md5") String contentMd5, @Header("proxy-authorization") String proxyAuthorization);

    /**
     * A GET with no query or body, so the only thing sent is the seven headers. Each subscription
     * issues the request again, so a retry or a second subscriber repeats the sign-in call.
     */
    @GET("/api/User/SetUserSignIn")
    Observable<JSONObject> setUserSignIn(@Header("platform") String platform, @Header("version") String version, @Header("companyID") String companyID, @Header("authorization") String authorization, @Header("X-Date") String xDate, @Header("Content-md5") String contentMd5, @Header("proxy-authorization") String proxyAuthorization);

    //实名认证
    @GET("/api/User/GetBankName")
    Observable<JSONObject> getBankName(@Query("CardId") String CardId, @Header("platform") String platform, @Header("version") String version, @Header("companyID") String companyID, @Header("authorization") String authorization, @Header("X-Date") String xDate, @Header("Content-md5") String contentMd5, @Header("proxy-authorization") String proxyAuthorization);

    /**
     * Paged with "PageIndex" in capitals. A null value omits the key, which leaves the page choice
     * to the server.
     */
    @GET("/api/User/GetCodeBalanceList")
    Observable<JSONObject> getCodeBalanceList(@Query("PageIndex") Integer pageIndex, @Header("platform") String platform, @Header("version") String version, @Header("companyID") String companyID, @Header("authorization") String authorization, @Header("X-Date") String xDate, @Header("Content-md5") String contentMd5, @Header("proxy-authorization") String proxyAuthorization);

    /**
     * Paged with "page" and "size". The same key pair appears in getShareMoneyLog, while
     * getBalanceLog uses "pagesize", so the keys follow the endpoint and not the Java names.
     */
    @GET("/api/User/GetBlanceChangeList")
    Observable<JSONObject> getBlanceChangeList(@Query("page") Integer page, @Query("size") Integer size, @Header("platform") String platform, @Header("version") String version, @Header("companyID") String companyID, @Header("authorization") String authorization, @Header("X-Date") String xDate, @Header("Content-md5") String contentMd5, @Header("proxy-authorization") String proxyAuthorization);

    /**
     * Both PageIndex and Type are Integers and become decimal text, so pageIndex 1 with type 2
     * sends PageIndex=1&Type=2. Leaving type null drops the Type key altogether rather than
     * sending an empty value.
     */
    @GET("/api/User/GetCommissionBalanceList")
    Observable<JSONObject> getCommissionBalanceList(@Query("PageIndex") Integer pageIndex, @Query("Type") Integer type, @Header("platform") String platform, @Header("version") String version, @Header("companyID") String companyID, @Header("authorization") String authorization, @Header("X-Date") String xDate, @Header("Content-md5") String contentMd5, @Header("proxy-authorization") String proxyAuthorization);

    @POST("/api/User/SetUserAlipay")
    Observable<JSONObject> setUserAlipay(@Body JSONObject jsonObject, @Header("platform") String platform, @Header("version") String version, @Header("companyID") String companyID, @Header("authorization") String authorization, @Header("X-Date") String xDate, @Header("Content-md5") String contentMd5, @Header("proxy-authorization") String proxyAuthorization);

    /**
     * Same JSON-body shape as setUserAlipay; only the path differs. Field names and validation are
     * entirely up to the caller and the server.
     */
    @POST("/api/User/SetUserBankCard")
    Observable<JSONObject> setUserBankCard(@Body JSONObject jsonObject, @Header("platform") String platform, @Header("version") String version, @Header("companyID") String companyID, @Header("authorization") String authorization, @Header("X-Date") String xDate, @Header("Content-md5") String contentMd5, @Header("proxy-authorization") String proxyAuthorization);

    /**
     * POST with a JSON body; the caller assembles the fields. The separate setUserPassWord just
     * below posts to a different path, so the two must not be swapped.
     */
    @POST("/api/User/SetUserTradePassWord")
    Observable<JSONObject> setUserTradePassWord(@Body JSONObject jsonObject, @Header("platform") String platform, @Header("version") String version, @Header("companyID") String companyID, @Header("authorization") String authorization, @Header("X-Date") String xDate, @Header("Content-md5") String contentMd5, @Header("proxy-authorization") String proxyAuthorization);

    /**
     * POST with a JSON body, distinct from changePassword above, which posts to
     * ChangeUserPassWord. Callers pick the endpoint by method, because the two body shapes are not
     * defined here.
     */
    @POST("/api/User/SetUserPassWord")
    Observable<JSONObject> setUserPassWord(@Body JSONObject jsonObject, @Header("platform") String platform, @Header("version") String version, @Header("companyID") String companyID, @Header("authorization") String authorization, @Header("X-Date") String xDate, @Header("Content-md5") String contentMd5, @Header("proxy-authorization") String proxyAuthorization);

    @POST("/api/User/SetUserHeadImage")
    Observable<JSONObject> setUserHeadImage(@Body JSONObject jsonObject, @Header("platform") String platform, @Header("version") String version, @Header("companyID") String companyID, @Header("authorization") String authorization, @Header("X-Date") String xDate, @Header("Content-md5") String contentMd5, @Header("proxy-authorization") String proxyAuthorization);

    /**
     * Header-only GET. It takes no arguments that select a page or id, so every subscription asks
     * for the same configuration.
     */
    @GET("/api/ShopNew/WebviewConfigure")
    Observable<JSONObject> initWebViewConfigure(@Header("platform") String platform, @Header("version") String version, @Header("companyID") String companyID, @Header("authorization") String authorization, @Header("X-Date") String xDate, @Header("Content-md5") String contentMd5, @Header("proxy-authorization") String proxyAuthorization);

    //提现
    @POST("/api/User/UserWithdraw")
    Observable<JSONObject> userWithdraw(@Body JSONObject jsonObject, @Header("platform") String platform, @Header("version") String version, @Header("companyID") String companyID, @Header("authorization") String authorization, @Header("X-Date") String xDate, @Header("Content-md5") String contentMd5, @Header("proxy-authorization") String proxyAuthorization);

    /**
     * POST with a JSON body to its own path, separate from userWithdraw above. Hhj is used exactly
     * as the path spells it.
     */
    @POST("/api/User/HhjUserWithdrawTest")
    Observable<JSONObject> HhjUserWithdrawTest(@Body JSONObject jsonObject, @Header("platform") String platform, @Header("version") String version, @Header("companyID") String companyID, @Header("authorization") String authorization, @Header("X-Date") String xDate, @Header("Content-md5") String contentMd5, @Header("proxy-authorization") String proxyAuthorization);

    /**
     * Status, PageIndex and PageSize are all Integers, and each one that is null is left out of
     * the query. For example, status null, pageIndex 1 and pageSize 20 send
     * PageIndex=1&PageSize=20, with no Status key.
     */
    @GET("/api/User/GetUserWithdrawLists")
    Observable<JSONObject> getUserWithdrawLists(@Query("Status") Integer status, @Query("PageIndex") Integer pageIndex, @Query("PageSize") Integer pageSize, @Header("platform") String platform, @Header("version") String version, @Header("companyID") String companyID, @Header("authorization") String authorization, @Header("X-Date") String xDate, @Header("Content-md5") String contentMd5, @Header("proxy-authorization") String proxyAuthorization);

    /**
     * POST with a caller-built JSON body. Each subscription sends the request again, so retries
     * repeat the submission.
     */
    @POST("/api/User/UseFreeBalanceCode")
    Observable<JSONObject> UseFreeBalanceCode(@Body JSONObject jsonObject, @Header("platform") String platform, @Header("version") String version, @Header("companyID") String companyID, @Header("authorization") String authorization, @Header("X-Date") String xDate, @Header("Content-md5") String contentMd5, @Header("proxy-authorization") String proxyAuthorization);

    /**
     * POST with a JSON body. Nothing in this interface links it to UseFreeBalanceCode; any order
     * between the two is up to the caller.
     */
    @POST("/api/User/ReduceFreeBalance")
    Observable<JSONObject> reduceFreeBalance(@Body JSONObject jsonObject, @Header("platform") String platform, @Header("version") String version, @Header("companyID") String companyID, @Header("authorization") String authorization, @Header("X-Date") String xDate, @Header("Content-md5") String contentMd5, @Header("proxy-authorization") String proxyAuthorization);

    /**
     * Header-only GET whose result is independent of request arguments. Callers that show it
     * repeatedly can keep the first response.
     */
    @GET("/api/Other/GetFeedBackType")
    Observable<JSONObject> getFeedBackType(@Header("platform") String platform, @Header("version") String version, @Header("companyID") String companyID, @Header("authorization") String authorization, @Header("X-Date") String xDate, @Header("Content-md5") String contentMd5, @Header("proxy-authorization") String proxyAuthorization);

    /**
     * Header-only GET. AliPlay is used as the path spells it. The returned JSONObject is passed on
     * as is; nothing here checks the content.
     */
    @GET("/api/Other/GetAliPlaySign")
    Observable<JSONObject> getAliPlaySign(@Header("platform") String platform, @Header("version") String version, @Header("companyID") String companyID, @Header("authorization") String authorization, @Header("X-Date") String xDate, @Header("Content-md5") String contentMd5, @Header("proxy-authorization") String proxyAuthorization);

    @Multipart
    @POST("/api/Other/AddFeedBackContent")
    Observable<JSONObject> AddFeedBackContent(@PartMap Map<String, RequestBody> kv, @Part List<MultipartBody.Part> filePart, @Header("platform") String platform, @Header("version") String version, @Header("companyID") String companyID, @Header("authorization") String authorization, @Header("X-Date") String xDate, @Header("Content-md5") String contentMd5, @Header("proxy-authorization") String proxyAuthorization);

    /**
     * Same multipart shape as AddFeedBackContent: named text parts from the map, followed by the
     * file parts in list order. A null map entry throws, so optional fields must be left out of
     * the map rather than set to null.
     */
    @Multipart
    @POST("/api/Other/AddCustomerService")
    Observable<JSONObject> AddCustomerService(@PartMap Map<String, RequestBody> kv, @Part List<MultipartBody.Part> filePart, @Header("platform") String platform, @Header("version") String version, @Header("companyID") String companyID, @Header("authorization") String authorization, @Header("X-Date") String xDate, @Header("Content-md5") String contentMd5, @Header("proxy-authorization") String proxyAuthorization);

    /**
     * Header-only GET on the same Other path group as AddCustomerService. The two calls are
     * independent, so a screen that posts and then reloads must chain them itself.
     */
    @GET("/api/Other/GetCustomerService")
    Observable<JSONObject> getCustomerService(@Header("platform") String platform, @Header("version") String version, @Header("companyID") String companyID, @Header("authorization") String authorization, @Header("X-Date") String xDate, @Header("Content-md5") String contentMd5, @Header("proxy-authorization") String proxyAuthorization);

    //账户信息页面的请求
    @GET("/api/User/GetUserAccounts")
    Observable<JSONObject> getUserAccounts(@Header("platform") String platform, @Header("version") String version, @Header("companyID") String companyID, @Header("authorization") String authorization, @Header("X-Date") String xDate, @Header("Content-md5") String contentMd5, @Header("proxy-authorization") String proxyAuthorization);

    /**
     * Header-only GET. The result depends only on the headers sent, so repeated subscriptions
     * return the current server list.
     */
    @GET("/api/Other/GetHelpTypeList")
    Observable<JSONObject> getHelpTypeList(@Header("platform") String platform, @Header("version") String version, @Header("companyID") String companyID, @Header("authorization") String authorization, @Header("X-Date") String xDate, @Header("Content-md5") String contentMd5, @Header("proxy-authorization") String proxyAuthorization);

    /**
     * The String parameter named content fills the "kl" key, the same key that parseKl and
     * analysisTkl send. The text is percent-encoded by Retrofit, so callers must pass it
     * unencoded.
     */
    @GET("/api/ShopNew/IsValidInfo")
    Observable<JSONObject> isValidInfo(@Query("kl") String content, @Header("platform") String platform, @Header("version") String version, @Header("companyID") String companyID, @Header("authorization") String authorization, @Header("X-Date") String xDate, @Header("Content-md5") String contentMd5, @Header("proxy-authorization") String proxyAuthorization);

    //慧粉圈
    @GET("/api/HuiFenQuan/GetHfType")
    Observable<JSONObject> getFansTopTab(@Header("platform") String platform, @Header("version") String version, @Header("companyID") String companyID, @Header("authorization") String authorization, @Header("X-Date") String xDate, @Header("Content-md5") String contentMd5, @Header("proxy-authorization") String proxyAuthorization);

    /**
     * All four queries are Integers written as decimal text, and nulls are left out. For example,
     * pageNo 1, mainId 3, childId null and isAll 0 send pageNo=1&mainId=3&isAll=0. isAll is a
     * number, not a boolean, so callers pass an integer flag.
     */
    @GET("/api/HuiFenQuan/GetHfContentV2")
    Observable<JSONObject> getFansCircleCotent(@Query("pageNo") Integer pageNo, @Query("mainId") Integer mainId, @Query("childId") Integer childId, @Query("isAll") Integer isAll, @Header("platform") String platform, @Header("version") String version, @Header("companyID") String companyID, @Header("authorization") String authorization, @Header("X-Date") String xDate, @Header("Content-md5") String contentMd5, @Header("proxy-authorization") String proxyAuthorization);

    //发布慧粉圈内容
    @Multipart
    @POST("/api/HuiFenQuan/AddHfContent")
    Observable<JSONObject> ReleaseData(@PartMap Map<String, RequestBody> kv, @Part List<MultipartBody.Part> filePart, @Header("platform") String platform, @Header("version") String version, @Header("companyID") String companyID, @Header("authorization") String authorization, @Header("X-Date") String xDate, @Header("Content-md5") String contentMd5, @Header("proxy-authorization") String proxyAuthorization);

    /**
     * POST with a caller-built JSON body. Since each subscription sends a new request, subscribing
     * twice or retrying records the share twice.
     */
    @POST("/api/HuiFenQuan/AddShareNumber")
    Observable<JSONObject> addShareNumber(@Body JSONObject jsonObject, @Header("platform") String platform, @Header("version") String version, @Header("companyID") String companyID, @Header("authorization") String authorization, @Header("X-Date") String xDate, @Header("Content-md5") String contentMd5, @Header("proxy-authorization") String proxyAuthorization);

}
