/*
 * Collects the network addresses the app requests as string constants, most of them built by
 * joining a path onto the Base root so that editing one value moves them all. Every field of an
 * interface is implicitly public, static and final, and each value here is a constant expression,
 * so the compiler copies the finished strings into each class that reads them. A change to Base or
 * to any path therefore reaches callers only after they are recompiled. Several values end in "="
 * and are only prefixes, to which the caller appends an id or a similar value. A few entries are
 * complete addresses written out in full and do not follow Base.
 */
package vip.mae.global;

/**
 * Holds only constant fields and no methods, so a value is read as Apis.Name, or by the bare field
 * name inside a class that implements the interface. Nothing has to be created or initialized
 * before a value is used.
 */
public interface Apis {
    /****************公共域名****************/
    String Base = "https://www.appserver.example/AppApi1.2";
    /**
     * Uses the same scheme and host as Base but has no "/AppApi1.2" path and no trailing slash. It
     * is a separate literal, so if the host in Base is edited, this value must be edited too for
     * the two to stay on one host.
     */
    String Referer = "https://www.appserver.example";
    /****************项目静态图片域名****************/
    String BasePic = "http://pic.appserver.example/";
    /**
     * A prefix that ends in "?id=": PicWeb + 42 gives Base + "/Near/showContent?id=42". Java
     * string concatenation accepts an int or long directly, and a null String id would append the
     * text "null".
     */
    String PicWeb = Base + "/Near/showContent?id=";
    String ShareDownload = Base + "/ali/playVideo?id=";
    /**
     * AliPay and WXPay share the "/nativePay/" path and differ only in the final segment, so which
     * of the two constants a payment request uses fixes that segment of the address.
     */
    String AliPay = Base + "/nativePay/2";
    String WXPay = Base + "/nativePay/1";
    /****************项目MP4域名****************/
    String MP4Base = "http://video.appserver.example/";
    String showContentNear = Base + "/Near/showContent?id=";
    /**
     * Has no query tail, unlike showContentNear, so appending an id would lengthen the last path
     * segment instead of setting a parameter: showContentNative + "5" gives
     * ".../Near/showContentNative5".
     */
    String showContentNative = Base + "/Near/showContentNative";
    String showContentNative1Pay = Base + "/Near/showContentNative1Pay";
    /**
     * A prefix that ends in "cs_id=": showContent + 12 gives Base +
     * "/Section/showContent?cs_id=12".
     */
    String showContent = Base + "/Section/showContent?cs_id=";
    /**
     * Already carries a full cs_id value, so it is used as it stands. Appending to it would
     * lengthen that number: showContent_ + "1" ends in "cs_id=4901".
     */
    String showContent_ = Base + "/Section/showContent?cs_id=490";
    //获取阿里云视频上传地址和凭证的接口
    String getSecurityToken = Base + "/ali/getSecurityToken?videoId=";
    String uploadImage = Base + "/demo/uploadImage";
    //首页-相机品牌布局
    String getCameraBrand = Base + "/home/getCameraBrand";
    String getHomePageTopTab = Base + "/home/getHomePageTopTab";
    //首页-主页标签
    String getStudyPageLabel = Base + "/home/getStudyPageLabel";
    //首页-所有相关推荐课程
    String getStudyPageAllTypeLabel = Base + "/home/getStudyPageAllTypeLabel";
    //首页-搜索页根据标签查相关推荐课程
    String getCourseByLabel = Base + "/home/getCourseByLabel";
    //首页-根据用户id和标签查看相应数据
    String getHomePageLabelData = Base + "/home/getHomePageLabelData";
    /**
     * A separate server path from getHomePageLabelData; the name and the path each differ only by
     * the final "2".
     */
    String getHomePageLabelData2 = Base + "/home/getHomePageLabelData2";
    /**
     * The name lacks the trailing "2" that the path has. Searching the code for
     * "getHomePageLabel2" finds this constant, while the name alone suggests
     * "/home/getHomePageLabel".
     */
    String getHomePageLabel = Base + "/home/getHomePageLabel2";
    //首页-添加点赞
    String addDynamicLike = Base + "/home/addDynamicLike";
    //首页-取消点赞
    String removeDynamicLike = Base + "/home/removeDynamicLike";
    //首页-添加收藏
    String addDynamicCollect = Base + "/home/addDynamicCollect";
    //首页-取消收藏
    String removeDynamicCollect = Base + "/home/removeDynamicCollect";

    //荣耀-首页-查询热门动态
    String getHotDynamic = Base + "/adc/getHotDynamic";
    //荣耀-首页-查询跟多热门动态
    String getHotDynamicByCity = Base + "/adc/getHotDynamicByCity";
    //荣耀-首页-查询跟多热门动态随机版
    String getHotDynamicByCityRandom = Base + "/adc/getHotDynamicByCityRandom";
    //荣耀-首页-查询跟多热门动态随机版带类型
    String getHotDynamicByCityAndTypeRandom = Base + "/adc/getHotDynamicByCityAndTypeRandom";
    //荣耀-首页-查询推荐文章
    String getRecommendArticle = Base + "/adc/getRecommendArticle";
    //荣耀-首页-查询关注人动态
    String getFollowDynamic = Base + "/adc/getFollowDynamic";
    //荣耀-首页-查动态攻略分类
    String getDynamicByStrategy = Base + "/adc/getDynamicByStrategy";
    //荣耀-消息-动态评论
    String getCommentDynamic = Base + "/home/getCommentDynamic";
    //荣耀-动态发布图片
    String addDynamic = Base + "/adc/addDynamic";

    //我-用户设置
    String getUserSetting = Base + "/amyc/getUserSetting";
    //我-学习时长排行榜【我的】
    String getMyLearnTopUserInfo = Base + "/amyc/getMyLearnTopUserInfo";
    /**
     * The banner and group comments sort constants by screen, but the first path segment after
     * Base ("/home", "/amyc", "/adc" and others) varies inside each group. For example, this entry
     * sits among the "/amyc" ones yet uses "/home", so the group says nothing about the path.
     */
    String getAntCoinsMyPopup = Base + "/home/getAntCoinsMyPopup";
    //我-删除系统通知
    String deleteNotice = Base + "/amyc/deleteNotice";
    //我-获取版本更新信息
    String getAndroidExamine = Base + "/amyc/getAndroidExamine";
    String photoComChange = Base + "/acc/photoComChange";
    //我-三方绑定返回openId即unionId
    String getThreeOpenId = Base + "/amyc/getThreeOpenId";

    //我-我的首页
    String getMyHome = Base + "/amyc/getMyHome";
    //我-修改个人信息
    String updateUserInfo = Base + "/amyc/updateUserInfo";
    //我-查看粉丝和关注粉丝
    String getFollowUser = Base + "/amyc/getFollowUser";
    //我-批量取消电子相册
    String deletePiLiangUserCollectionPic = Base + "/amyc/deletePiLiangUserCollectionPic";
    //我-合并账号
    String mergedAccount = Base + "/amyc/mergedAccount";
    //我-用户信息
    String getUserInfo = Base + "/amyc/getUserInfo";
    //我-系统通知
    String getSystemNotice = Base + "/amyc/getSystemNotice";
    //我-读通知
    String readInformation = Base + "/amyc/readInformation";
    //我-读三个通知
    String getNoReadCountByTypeThree = Base + "/amyc/getNoReadCountByTypeThree";
    //我-关注
    String getFollow = Base + "/amyc/getFollow";
    //我-拍照上传
    String takePhotoUpload = Base + "/amyc/takePhotoUpload";
    //我-获取版本更新地址
    String updateAPKversion = Base + "/amyc/updateAPKversion";
    //我-意见反馈
    String addFeedbackAdvice = Base + "/amyc/addFeedbackAdvice";
    //我-隐私条款
    String privacClause = Base + "/amyc/privacClause";
    //我-服务协议
    String serviceAgreement = Base + "/amyc/serviceAgreement";
    //我-联系客服&sendMessageToCustomerService
    String sendMessageToCustomerService = Base + "/amyc/sendMessageToCustomerService";
    //我-换绑手机档
    String changeTel = Base + "/amyc/changeTel";

    //我-获取电子相册
    String getCollectionPic = Base + "/firstPage/getCollectionPic";
    /**
     * Differs from getCollectionPic only in its first path segment, "/home" instead of
     * "/firstPage". The "1" appears only in the constant name and not in the address.
     */
    String getCollectionPic1 = Base + "/home/getCollectionPic";
    String getPictureInfo = Base + "/firstPage/getPictureInfo";
    String getpicdetil = Base + "/amyc/getpicdetil";
    //我-获取点赞电子相册
    String getLikePic = Base + "/home/getLikePic";
    String getCollectionVideo = Base + "/home/getCollectionVideo";


    /****************首页****************/
    //首页-获取所有类型的课程
    String getAllCourse_Free = Base + "/appCourseUrl/getAllCourse_Free";
    //首页-获取最新课程的信息
    String getCourseFirstPage = Base + "/appCourseUrl/getCourseFirstPage";
    //首页-获取正在直播的课程的信息
    String getStartedLiveCourse = Base + "/appCourseUrl/getStartedLiveCourse";
    //首页-根据id获取直播课程的信息
    String getStartedLiveCourseById = Base + "/appCourseUrl/getStartedLiveCourseById";
    //首页-根据课程Id获取点赞状态和收藏状态
    String getIsCollection = Base + "/appCourseUrl/getIsCollection";
    //首页-获取登录后的引导弹窗
    String getLoginAfter = Base + "/activity/page/getLoginAfter";
    //首页- 获取课程底部推荐
    String getGuessLike = Base + "/appCourseUrl/getGuessLike";
    String getShopLoopImg = Base + "/ashop/getShopLoopImg";
    //首页- 获取商城的所有商品列表
    String getShopList = Base + "/ashop/getShopList";
    String getGoodsDetails = Base + "/ashop/getGoodsDetails";
    //首页- 获取某个二级标签所有的课程
    String queryCourseDetailByCourseId = Base + "/appCourseUrl/queryCourseDetailByCourseId";
    //首页- 获取某个二级标签或者三级标签的所有的课程
    String queryCourse = Base + "/appCourseUrl/queryCourse";
    //首页-收藏课程
    String addChapterCollection = Base + "/appCourseUrl/addChapterCollection";
    //首页-取消课程收藏
    String deleteChapterCollection = Base + "/appCourseUrl/deleteChapterCollection";
    String addCourseLearnRecord = Base + "/home/addCourseLearnRecord";
    String deleteStudyCanlendar = Base + "/home/deleteStudyCanlendar";
    //首页-获取推荐options数据
    String getCourseSelectionTuijian = Base + "/appCourseUrl/getCourseSelectionTuijian";
    //首页-获取推荐options-basic数据
    String getCourseSelectionbasics = Base + "/appCourseUrl/getCourseSelectionbasics";
    //首页-获取推荐options-Live数据
    String getCourseSelectionLive = Base + "/appCourseUrl/getCourseSelectionLive";
    //首页-添加收藏
    String addAddLearn = Base + "/appCourseUrl/addAddLearn";
    //首页-取消收藏
    String delAddLearn = Base + "/appCourseUrl/delAddLearn";
    //首页-添加今日已学
    String addSectionRecord = Base + "/appCourseUrl/addSectionRecord";
    String addCourseLearnPlan = Base + "/home/addCourseLearnPlan";
    //首页-获取开课日历数据
    String openCourseFromCourseTable = Base + "/appCourseUrl/openCourseFromCourseTable";
    String delWantToLearn = Base + "/appCourseUrl/delWantToLearn";
    String addWantToLearn = Base + "/appCourseUrl/addWantToLearn";
    //首页-获取每日摄影，每日三餐数据
    String getDailyData = Base + "/appCourseUrl/getDailyData";
    //首页-获取每日摄影全部更多数据
    String getAllDailyData = Base + "/appCourseUrl/getAllDailyData1";
    //首页-重新获取最新课程视频的地址
    String allSectionByCou_id = Base + "/appCourseUrl/allSectionByCou_id";
    //首页-重新获取最新课程视频的地址-阿里云
    String allSectionByCou_idAli = Base + "/appCourseUrl/allSectionByCou_id";
    //支付成功弹窗
    String getPaySuccessPopup = Base + "/napai/getPaySuccessPopup";
    //首页-我的首页弹窗
    String getVipPopup = Base + "/home/getVipPopup";
    String getVipBuySuccessPopup = Base + "/home/getVipBuySuccessPopup";
    //首页-选择查看VIP弹窗
    String getVipClickPopup = Base + "/home/getVipClickPopup";
    String getTabActivity = Base + "/firstPage/getTabActivity";

    //首页-进入商城时获取 淘口令
    String getShopTpwdCreate = Base + "/ashop/getShopTpwdCreate";
    //首页-主页弹出框
    String getAntCourseLearnPopup = Base + "/home/getAntCourseLearnPopup";
    //首页-课程商品
    String getTaocan = Base + "/appCourseUrl/getTaocan";
    String getGoToStore = Base + "/home/getGoToStore";
    String getCurrentBootcamp = Base + "/activity/page/getCurrentBootcamp";
    String getBootcampHomework = Base + "/activity/page/getBootcampHomework";

    String getVipPrivilege = Base + "/firstPage/getVipPrivilege";
    String getVipDetailImage = Base + "/firstPage/getVipDetailImage";
    String getVipIntroduceImage = Base + "/firstPage/getVipIntroduceImage";
    String getmobilecourse = Base + "/appCourseUrl/getmobilecourse";
    String getAiPhotoRecord = Base + "/home/getAiPhotoRecord";

    /****************我的****************/
    String getCollectionBook = Base + "/home/getCollectionBook";
    /**
     * The digits "0322" are part of the server path in both openDynamic0322 and
     * getDynamicCollection0322 and cannot be dropped. getDynamicCollection just below is a
     * separate path without them.
     */
    String openDynamic0322 = Base + "/adc/openDynamic0322";
    String getDynamicCollection0322 = Base + "/amyc/getDynamicCollection0322";
    String getDynamicCollection = Base + "/amyc/getDynamicCollection";
    String getLikeBook = Base + "/home/getLikeBook";

    /****************摄影****************/
    //摄影-根据课程id查询本课程
    String getCatalogById = Base + "/appCourseUrl/getCatalogById";
    /**
     * Targets "/firstPage/getUserInfo", while getUserInfo above targets "/amyc/getUserInfo". These
     * are two different endpoints with the same final segment.
     */
    String getVipUserInfo = Base + "/firstPage/getUserInfo";
    String queryAllShareEvalByPage = Base + "/firstPage/queryAllShareEvalByPage";
    //摄影-获取课程点赞对象
    String getSectionCollection = Base + "/amyc/getSectionCollection";
    String picDoLike = Base + "/firstPage/picDoLike";
    String picNoLike = Base + "/firstPage/picNoLike";
    String picIsBuy = Base + "/Near/picIsBuy";
    String picDoCollect = Base + "/firstPage/picDoCollect";
    String picNoCollect = Base + "/firstPage/picNoCollect";
    //摄影-摄影-表示某评论点赞
    String addShareEvalLike = Base + "/firstPage/addShareEvalLike";
    //摄影-摄影-表示某评论取消点赞
    String deleteShareEvalLike = Base + "/firstPage/deleteShareEvalLike";
    //摄影-摄影-添加某条摄影评论
    String addShareEval = Base + "/firstPage/addShareEval";

    String getMaeBook = Base + "/home/getMaeBook";
    String getWangLearnCourse = Base + "/amyc/getWangLearnCourse";
    /**
     * requestUser4 and requestUser further down are separate "/quanzi" paths that differ only by
     * the trailing digit.
     */
    String requestUser4 = Base + "/quanzi/requestUser4";

    /**
     * The name drops "Course" from the path, which ends in "/amyc/getCourseTabImg".
     */
    String getTabImg = Base + "/amyc/getCourseTabImg";
    /**
     * Points at "/home/openDynamic", not at the "/adc/openDynamic" held by openDynamic further
     * down; the "H" exists only in the name.
     */
    String openDynamicH = Base + "/home/openDynamic";
    String getShopUrl = Base + "/home/getShopUrl";


    /****************crmeb****************/
    String crmeb_base = "https://www.appserver.example/crmeb-front";
    /**
     * Built from crmeb_base rather than Base, so it resolves to crmeb_base +
     * "/api/front/user/image/comment".
     */
    String ImageAI = crmeb_base + "/api/front/user/image/comment";
    //获取百度key
    String getBaiduMapKey = Base + "/home/getBaiduMapKey";
    /**
     * goCoupons and shareCourse are prefixes: goCoupons + 7 ends in
     * "/activity/page/goCoupons?userId=7", and shareCourse + 7 ends in "shareCourse?couId=7".
     */
    String goCoupons = Base + "/activity/page/goCoupons?userId=";
    String shareCourse = Base + "/activity/page/shareCourse?couId=";


    /****************其他域名****************/

    String jiaowuStudentProductShow = "https://crm.webfront.example/jeecg-boot-app/student/jiaowuStudentProductShow/getListByType2";
    //学员作品分享操作
    String getStudentProductShareContent = Base + "/activity/page/getStudentProductShareContent";
    String getTuiJianPageFavorites = Base + "/ashop/getTuiJianPageFavorites";
    String getOtherUserHomeUserInfo = Base + "/napai/getOtherUserHomeUserInfo";

    String getFourLandByCity = Base + "/photo/getFourLandByCity";
    /**
     * The path ends in "/photo/getHotCity"; the "Go" suffix exists only in the name.
     */
    String getHotCityGo = Base + "/photo/getHotCity";

    String getWangBuyCameraStatus = Base + "/ashop/getWangBuyCameraStatus";
    String addWangBuyCamera = Base + "/ashop/addWangBuyCamera";
    String getPopupCount = Base + "/photoTemplate/getPopupCount";

    String searchGoods = Base + "/ashop/searchGoods";
    String helpMeUser = Base + "/appCourseUrl/helpMeUser";
    String addUserOperation = Base + "/amyc/addUserOperation";
    String addLiveBroadcastPlanSignUp = Base + "/appCourseUrl/addLiveBroadcastPlanSignUp";
    String getLiveBroadcastAdvertisementImg = Base + "/appCourseUrl/getLiveBroadcastAdvertisementImg";


    String getVipCourseFree = Base + "/appCourseUrl/getVipCourseFree";


    String getCommentCount = Base + "/adc/getCommentCount";//获取评论数量
    String addDynamicComment = Base + "/adc/addDynamicComment";//动态添加评论
    String getDynamicCommentByDynId = Base + "/adc/getDynamicCommentByDynId";//获取动态的评论列表
    String deleteDynamicComment = Base + "/adc/deleteDynamicComment";//删除动态评论
    String addDynamicCommentLike = Base + "/adc/addDynamicCommentLike";//动态评论点赞
    String deleteDynamicCommentLike = Base + "/adc/deleteDynamicCommentLike";//删除动态评论的点赞
    /**
     * Posts to "/firstPage/addDynamicComment", a different path from addDynamicComment above,
     * which uses "/adc". The names match apart from the "1".
     */
    String addDynamicComment1 = Base + "/firstPage/addDynamicComment";
    //荣耀-评论-关注
    String addFollowUser = Base + "/quanzi/addFollowUser";
    /**
     * Each add here has a delete partner with the same first segment. addFollowUser and
     * deleteFollowUser use "/quanzi", while addUserFollowCity/deleteFollowCity and
     * addUserFollowLand/deleteFollowLand use "/napai". The delete names drop the "User" that these
     * add names carry.
     */
    String addUserFollowCity = Base + "/napai/addUserFollowCity";
    String addUserFollowLand = Base + "/napai/addUserFollowLand";
    String deleteFollowUser = Base + "/quanzi/deleteFollowUser";
    String deleteFollowCity = Base + "/napai/deleteFollowCity";
    String deleteFollowLand = Base + "/napai/deleteFollowLand";

    String getUserIsFollowCity = Base + "/napai/getUserIsFollowCity";
    String getFollowCity = Base + "/napai/getFollowCity";
    String getFollowLand = Base + "/napai/getFollowLand";
    String getNearbyPic = Base + "/napai/getNearbyPic";

    String getNearbyPicSum = Base + "/firstPage/getNearbyPicSum";
    String getNearbyPicCount = Base + "/napai/getNearbyPicCount";

    String getCityPoint = Base + "/firstPage/getCityPoint";
    String getHotCityAndLand = Base + "/napai/getHotCityAndLand";

    String getLandPicByLandId = Base + "/amyc/getLandPicByLandId";
    String oneClickLogin = Base + "/sms/oneClickLogin"; //通过异源登录, 一键登录
    String otherLogin = Base + "/sms/otherLogin"; //通过异源登录, 老用户登录/手机号存在登录/绑定手机号和第三方
    String sendSecuritycode = Base + "/sms/sendSecuritycode"; //发送验证码
    String checkSecuritycode = Base + "/sms/checkSecuritycode"; //手机验证码
    String updateMyBackgroundImg = Base + "/home/updateMyBackgroundImg";
    String queryPicShare = Base + "/firstPage/queryPicShare";
    String addPicShare = Base + "/firstPage/addPicShare";

    String addPoint = Base + "/firstPage/addPoint";
    String getCityPic = Base + "/napai/getCityPic";
    String addPointPic = Base + "/firstPage/addPointPic";
    String getHome = Base + "/quanzi/getHome";
    String getQuestionnairePage = Base + "/acc/getQuestionnairePage";
    String getMyDynamic = Base + "/acc/getMyDynamic";
    String deleteMyDynamic = Base + "/acc/deleteMyDynamic";
    String getQuestionnairePopStatus = Base + "/firstPage/getQuestionnairePopStatus";
    String addLoginAfterQuestionnaire = Base + "/home/addLoginAfterQuestionnaire  ";
    String getSearchCity = Base + "/firstPage/getSearchCity";
    String getHotSearch = Base + "/photo/getHotSearch";
    String getNearPointList = Base + "/firstPage/getNearPointList";
    String getCustomerType = Base + "/firstPage/getCustomerType";
    String getImmediateInvitation = Base + "/firstPage/getImmediateInvitation";
    String getAllPicByLandId = Base + "/firstPage/getAllPicByLandId";
    String getVipList = Base + "/firstPage/getVipList";
    /**
     * A distinct path ending in "allSectionByCou_id1", separate from allSectionByCou_id. Here the
     * "1" is in the address as well as the name.
     */
    String allSectionByCou_id1 = Base + "/appCourseUrl/allSectionByCou_id1";
    String getCourseTable = Base + "/appCourseUrl/getCourseTable";
    String addDynamicCollection = Base + "/adc/addDynamicCollection";
    String deleteDynamicCollection = Base + "/adc/deleteDynamicCollection";
    String getDynamicByType = Base + "/adc/getDynamicByType";
    String getActivityList = Base + "/acc/getActivityList";

    String getVideoByLandId = Base + "/firstPage/getVideoByLandId";
    String getCourseTypeList = Base + "/appCourseUrl/getCourseTypeList";
    String getCourseTypeDetail = Base + "/appCourseUrl/getCourseTypeDetail";
    String getGuessLikeCity = Base + "/photo/getGuessLikeCity";
    String getLandName = Base + "/firstPage/getLandName";
    String getDestinationRecommendAllCity = Base + "/photo/getDestinationRecommendAllCity";
    String getDestinationRecommendCity = Base + "/photo/getDestinationRecommendCity";
    String openScenicSpotByIdDina = Base + "/firstPage/openScenicSpotByIdDina";

    //===========自学页接口============
    String getZiXueCourse = Base + "/appCourseUrl/getZiXueCourse";
    String getVipTypeList = Base + "/home/getVipTypeList";
    String useActivationCode = Base + "/appCourseUrl/useActivationCode";

    String updateStudyCanlendar = Base + "/home/updateStudyCanlendar";
    String getLearnTimes = Base + "/home/getLearnTimes";
    String getCommentReplay = Base + "/firstPage/getCommentReplay";
    String getCourseTableEnd = Base + "/appCourseUrl/getCourseTableEnd";//课程结束后
    String deletePicGroupCommentLike = Base + "/firstPage/deletePicGroupCommentLike";
    //荣耀-评价点赞
    String addPicGroupCommentLike = Base + "/firstPage/addPicGroupCommentLike";
    String noticeComment = Base + "/amyc/noticeComment";
    /**
     * noticeComment1 and noticeLike1 use "/firstPage", while noticeComment and noticeLike use
     * "/amyc". The trailing "1" is only in the names.
     */
    String noticeComment1 = Base + "/firstPage/noticeComment";
    String noticeLike = Base + "/amyc/noticeLike";
    String noticeLike1 = Base + "/firstPage/noticeLike";
    String getPointInfo = Base + "/firstPage/getPointInfo";

    String usercase = "https://www.webfront.example/qz/pages/usercase/index";
    String workshop = "https://webfront.example/qz/pages/workshop/workshop";
    String getLandPicCollection = Base + "/amyc/getLandPicCollection";
    String getLandPicCollectionBy3 = Base + "/amyc/getLandPicCollectionBy3";
    String noticeFollowUser = Base + "/amyc/noticeFollowUser";
    String getAllCity = Base + "/napai/getAllCity";

    String getgdtcgi = Base + "/acc/getgdtcgi";
    String getMarketActivity = Base + "/acc/getMarketActivity";
    String setAdynamicStatus = Base + "/amyc/setAdynamicStatus";
    String getAllLuxian = Base + "/astrategy/getAllLuxian";
    String getVipQuestion = Base + "/firstPage/getVipQuestion";
    String openCityStrategy = Base + "/astrategy/openCityStrategy";
    String openCityStrategyTop = Base + "/astrategy/openCityStrategyTop";
    String openCityStrategyPeriphery = Base + "/astrategy/openCityStrategyPeriphery";
    String getCoverById = Base + "/astrategy/getCoverById";
    String getStrategyFirst = Base + "/astrategy/getStrategyFirst";
    String getCityStrategyList = Base + "/astrategy/getCityStrategyList";
    String getAllWanfa = Base + "/astrategy/getAllWanfa";
    String openOneWanfa = Base + "/astrategy/openOneWanfa";
    String requestUser = Base + "/quanzi/requestUser";

    String queryLandByLablesAndCity = Base + "/firstPage/queryLandByLablesAndCity";
    /**
     * The path keeps a lower-case initial ("scenicSpotScreen") while the name starts with a
     * capital, so the name cannot be used to spell the path.
     */
    String ScenicSpotScreen = Base + "/firstPage/scenicSpotScreen";
    String scenicSpotScreenByName = Base + "/astrategy/scenicSpotScreenByName";

    String addVipPicId = Base + "/firstPage/addVipPicId";
    String updatePicPosition = Base + "/firstPage/updatePicPosition";
    String getLandByCityId = Base + "/napai/getLandByCityId";
    String getClubUrl = Base + "/firstPage/getClubUrl";
    String getLandCoverByPicId = Base + "/firstPage/getLandCoverByPicId";
    String getVipRenewStatus = Base + "/home/getVipRenewStatus";
    String getAllLandLables = Base + "/firstPage/getAllLandLables";
    String addAndroidErrLog = Base + "/amyc/addAndroidErrLog";
    String getPicsByCityId = Base + "/napai/getPicsByCityId";

    //获取图片详情
    String getImageInfo = Base + "/firstPage/getImageInfo";
    /**
     * One of three loop-image endpoints: this one uses "/appCourseUrl", getLoopImg uses
     * "/firstPage", and getStrategyLoopImg uses "/astrategy".
     */
    String getCourseLoopImg = Base + "/appCourseUrl/getCourseLoopImg";
    //获取地图上的所有标点
    String getCenterPointLands = Base + "/firstPage/getCenterPointLands";
    String getVipListByAndroid = Base + "/firstPage/getVipListByAndroid";
    String getGonelue = Base + "/napai/getGonelue";
    String getOneDaKaXiuList = Base + "/napai/getOneDaKaXiuList";
    String getLandGonglueX = Base + "/napai/getLandGonglueX";

    String getLabelDataByLand = Base + "/home/getLabelDataByLand";
    String getCenterPointPics1 = Base + "/firstPage/getCenterPointPics1";
    String queryAssociation = Base + "/firstPage/queryAssociation";
    String isContainCity = Base + "/firstPage/isContainCity";
    String getStarStudents = Base + "/firstPage/getStarStudents";

    /**
     * Targets "/napai/getAllLuxian", while getAllLuxian above targets "/astrategy/getAllLuxian".
     * The path's last segment is the same in both, and only the name carries the "1".
     */
    String getAllLuxian1 = Base + "/napai/getAllLuxian";
    String openLuxian = Base + "/astrategy/openLuxian";
    String getCenterPointPics = Base + "/firstPage/getCenterPointPics";
    String getUserHomeList = Base + "/napai/getUserHomeList";
    String openQuestionReply = Base + "/quanzi/openQuestionReply";
    String openCourse = Base + "/appCourseUrl/openCourse";
    String getPicsScreen = Base + "/firstPage/getPicsScreen";
    String getAllReplyCommentPage = Base + "/quanzi/getAllReplyCommentPage";
    /**
     * The digits "812" are part of this path and distinguish it from getCourseFirstPage, which is
     * a separate endpoint.
     */
    String getCourseFirstPage812 = Base + "/appCourseUrl/getCourseFirstPage812";
    String getIsLookCourse = Base + "/appCourseUrl/getIsLookCourse";
    String getQuestionCollection = Base + "/quanzi/getQuestionCollection";
    String addQuestionCollection = Base + "/quanzi/addQuestionCollection";
    String deleteQuestionCollection = Base + "/quanzi/deleteQuestionCollection";
    String getPicComments = Base + "/napai/getPicComments";
    String addDynamicArticle = Base + "/adc/addDynamicArticle";
    String addUserPhoto = Base + "/amyc/addUserPhoto";
    String addFollowUserList = Base + "/quanzi/addFollowUserList";
    String getDynamicAllType = Base + "/adc/getDynamicAllType";
    String onClickSection = Base + "/astrategy/onClickSection";

    String getReplyDetail = Base + "/quanzi/getReplyDetail";
    String getCityAllLand = Base + "/firstPage/getCityAllLand";//城市地址
    String deleteAdynamic = Base + "/amyc/deleteAdynamic";//我的删除作品

    /**
     * =======================广告======================================
     */
    String getFirstPageActivity = Base + "/acc/getFirstPageActivity";
    String getFirstPageFloatWindow = Base + "/acc/getFirstPageFloatWindow";
    String getOneActivity = Base + "/acc/getOneActivity";

    /**
     * From here to the closing brace the names are in ASCII order, with capitals before lower
     * case: CourseHomeData, NolikeDynamic, OpenCourseListByType and PicScreen come before
     * addActivityDynamic. A new entry keeps the run ordered by being placed according to its name.
     */
    String CourseHomeData = Base + "/appCourseUrl/getCourseHomeData";
    String NolikeDynamic = Base + "/adc/NolikeDynamic";
    /**
     * OpenCourseListByType and PicScreen differ from their paths only by the capital first letter,
     * and CourseHomeData above drops the "get" its path starts with. Copy paths from the values,
     * not from the names.
     */
    String OpenCourseListByType = Base + "/appCourseUrl/openCourseListByType";
    String PicScreen = Base + "/firstPage/picScreen";
    String addActivityDynamic = Base + "/acc/addActivityDynamic";
    String addClickRecord = Base + "/amyc/addClickRecord";
    String addCourseEnd = Base + "/appCourseUrl/addCourseEnd";
    String addCourseEvaluate = Base + "/appCourseUrl/addCourseEvaluate";
    String addDataStatistics = Base + "/statistics/addDataStatistics";
    String addDynamicCommentV3 = Base + "/adc/addDynamicCommentV3";
    String addDynamicLookDuration = Base + "/astrategy/addDynamicLookDuration";
    String addExchangeCourse = Base + "/appCourseUrl/addExchangeCourse";
    String addInviteAskRecord = Base + "/quanzi/addInviteAskRecord";
    String addLearnCourse = Base + "/amyc/addLearnCourse";
    String addLoginAfterQuestionnaire2 = Base + "/home/addLoginAfterQuestionnaire2  ";
    String addPicComments = Base + "/napai/addPicComments";
    String addPicCommentsLike = Base + "/napai/addPicCommentsLike";
    String addPicErrMessage = Base + "/amyc/addPicErrMessage";
    String addQuestion = Base + "/quanzi/addQuestion";
    String addQuestionReply = Base + "/quanzi/addQuestionReply";
    String addQuestionReplyCollection = Base + "/quanzi/addQuestionReplyCollection";
    String addQuestionReplyLike = Base + "/quanzi/addQuestionReplyLike";
    String addRecord = Base + "/acc/addRecord";
    String addReplyComment = Base + "/quanzi/addReplyComment";
    String addReplyCommentLike = Base + "/quanzi/addReplyCommentLike";
    String addSectionHomework = Base + "/appCourseUrl/addSectionHomework";
    String addShare = Base + "/acc/addShare";
    String addShareLike = Base + "/firstPage/addShareLike";
    String addUserPhotoTemp = Base + "/photoTemplate/addUserPhotoTemp";
    String addUserRecord = Base + "/amyc/addUserRecord";
    String cancelUser = Base + "/amyc/cancelUser";
    String carry_money = Base + "/amyc/carry_money";
    String deleteCourseEnd = Base + "/appCourseUrl/deleteCourseEnd";
    String deleteCourseEvaluate = Base + "/appCourseUrl/deleteCourseEvaluate";
    String deleteFollowUserList = Base + "/quanzi/deleteFollowUserList";
    String deleteQuestionReplyCollection = Base + "/quanzi/deleteQuestionReplyCollection";
    String deleteQuestionReplyLike = Base + "/quanzi/deleteQuestionReplyLike";
    String deleteReplyCommentLike = Base + "/quanzi/deleteReplyCommentLike";
    String deleteShareLike = Base + "/firstPage/deleteShareLike";
    String downloadLand = Base + "/amyc/downloadLand";
    String getActivityCourse = Base + "/appCourseUrl/getActivityCourse";
    String getActivityDynamic = Base + "/acc/getActivityDynamic";
    String getActivityNotice = Base + "/amyc/getActivityNotice";
    String getAllDynamicPic = Base + "/amyc/getAllDynamicPic";
    String getAllTrainingCampCourse = Base + "/appCourseUrl/getAllTrainingCampCourse";
    String getBuyCourse = Base + "/appCourseUrl/getBuyCourse";
    String getCanlendar = Base + "/home/getCanlendar";
    String getCollectionCamera = Base + "/home/getCollectionCamera";
    String getCollectionPhotoYelp = Base + "/home/getCollectionPhotoYelp";
    String getCommentTemplate = Base + "/home/getCommentTemplate";
    String getCourseBookDetails = Base + "/appCourseUrl/getCourseBookDetails";
    String getCourseIsFirst = Base + "/firstPage/getCourseIsFirst";
    String getCourseLearnPopup = Base + "/home/getCourseLearnPopup";
    String getDailyDataByType = Base + "/appCourseUrl/getDailyDataByType";
    String getDakaXiu = Base + "/napai/getDakaXiu";
    String getDeviceTheme = Base + "/firstPage/getDeviceTheme";
    String getDynamicCommentByDynIdV3 = Base + "/adc/getDynamicCommentByDynIdV3";
    String getDynamicCommentByType = Base + "/firstPage/getDynamicCommentByType";
    String getDynamicHotArticle = Base + "/firstPage/getDynamicHotArticle";
    String getEvaluateByCouId = Base + "/appCourseUrl/getEvaluateByCouId";
    String getFanKuiJianYiInfomation = Base + "/amyc/getFanKuiJianYiInfomation";
    String getFirstPromptPic = Base + "/firstPage/getFirstPromptPic";
    String getFirstRecommendImage = Base + "/firstPage/getFirstRecommendImage";
    String getFirstTop1 = Base + "/firstPage/getFirstTop1";
    String getFreeCourseLearnPopup = Base + "/home/getFreeCourseLearnPopup";
    String getFreeRegion = Base + "/appCourseUrl/getFreeRegion";
    String getGoodsList = Base + "/ashop/getGoodsList";
    String getLikePhotoYelp = Base + "/home/getLikePhotoYelp";
    String getLiveBroadcastPlanIsSignUp = Base + "/appCourseUrl/getLiveBroadcastPlanIsSignUp";
    String getLivePlanMess = Base + "/appCourseUrl/getLivePlanMess";
    String getLoopImg = Base + "/firstPage/getLoopImg";
    String getLoopImg13 = Base + "/firstPage/getLoopImg13";
    String getMoreNearbyImgByClickCount = Base + "/firstPage/getMoreNearbyImgByClickCount";
    String getMoreNearbyImgByDistance = Base + "/firstPage/getMoreNearbyImgByDistance";
    String getMoreNearbyScenicSpots = Base + "/firstPage/getMoreNearbyScenicSpots";
    String getMoreScenicSpotRanking = Base + "/firstPage/getMoreScenicSpotRanking";
    String getMp4Num1ByLandIdForAndroid = Base + "/firstPage/getMp4Num1ByLandIdForAndroid";
    String getNearBottomImg = Base + "/appCourseUrl/getNearBottomImg";
    String getNearbyScenicSpots = Base + "/firstPage/getNearbyScenicSpots";
    String getNoReadCountByType = Base + "/amyc/getNoReadCountByType";
    String getOneDaKaXiu = Base + "/napai/getOneDaKaXiu";
    String getPhotoTemplateByCity = Base + "/photoTemplate/getPhotoTemplateByCity";
    String getPicByPoint = Base + "/firstPage/getPicByPoint";
    String getPicDistance = Base + "/firstPage/getPicDistance";
    String getPicLonlat = Base + "/firstPage/getPicLonlat";
    String getPics = Base + "/firstPage/getPics";
    String getPointByCity = Base + "/firstPage/getPointByCity";
    String getPointByType = Base + "/firstPage/getPointByType";
    String getPointDistance = Base + "/firstPage/getPointDistance";
    String getQuestionDeatailByQuestionId = Base + "/quanzi/getQuestionDeatailByQuestionId";
    String getQuestionTypeIdByQuestionId = Base + "/quanzi/getQuestionTypeIdByQuestionId";
    String getReleasePointImage = Base + "/firstPage/getReleasePointImage";
    String getReplyByPage = Base + "/quanzi/getReplyByPage";
    String getScenicSpotRanking = Base + "/firstPage/getScenicSpotRanking";
    String getSecondPop = Base + "/appCourseUrl/getSecondPop";
    String getServiesByPageCount = Base + "/appCourseUrl/getServiesByPageCount";
    /**
     * Its path ends in "/astrategy/getLoopImg", sharing the final segment with getLoopImg
     * ("/firstPage/getLoopImg") but not the first.
     */
    String getStrategyLoopImg = Base + "/astrategy/getLoopImg";
    String getStudyCanlendar = Base + "/home/getStudyCanlendar";
    String getSuperVipImg = Base + "/firstPage/getSuperVipImg";
    String getSuperVipMess = Base + "/firstPage/getSuperVipMess";
    String getTypeName = Base + "/appCourseUrl/getTypeName";
    String getUpdatePicStatus = Base + "/firstPage/getUpdatePicStatus";
    String getUserGroupIsTest = Base + "/amyc/getUserGroupIsTest";
    String getUserHomeDynamic = Base + "/amyc/getUserHomeDynamic";
    String getUserHomeDynamicRandom = Base + "/amyc/getUserHomeDynamicRandom";
    String getUserHomePage = Base + "/amyc/getUserHomePage";
    String getWechatByPage = Base + "/amyc/getWechatByPage";
    String getYongjiuVipMess = Base + "/firstPage/getYongjiuVipMess";
    /**
     * Sorts after getYongjiuVipMess because "_" comes after every capital letter and before every
     * lower-case letter in ASCII. The underscores are part of the path as well as the name.
     */
    String get_carry_money_record = Base + "/amyc/get_carry_money_record";
    String get_income_record = Base + "/amyc/get_income_record";
    String helpFriend = Base + "/appCourseUrl/helpFriend";
    String likeDynamic = Base + "/adc/likeDynamic";
    /**
     * A full address on the same host as usercase, placed by name inside the sorted run and not
     * built from Base.
     */
    String memberIntroduce = "https://www.webfront.example/qz/pages/memberIntroduce/index";
    String mobileCourseDetail = Base + "/appCourseUrl/mobileCourseDetail";
    String myUserSetting = Base + "/amyc/myUserSetting";
    String onClickCourse = Base + "/astrategy/onClickCourse";
    String openDynamic = Base + "/adc/openDynamic";
    /**
     * Fixes userId at -1 and leaves dynId open: openDynamicShare + 15 ends in
     * "?userId=-1&dynId=15".
     */
    String openDynamicShare = Base + "/adc/openDynamicShare?userId=-1&dynId=";
    String openGonglue = Base + "/appCourseUrl/openGonglue";
    String openLvpaibibei = Base + "/astrategy/openLvpaibibei";
    String openMaeBookSection = Base + "/home/openMaeBookSection";
    String openNewAllCourse = Base + "/appCourseUrl/openNewAllCourse";
    String openPicShare = Base + "/adc/openPicShare";
    String openScenicSpotById = Base + "/firstPage/openScenicSpotById";
    String openScreenPage = Base + "/acc/openScreenPage";
    String openSection = Base + "/appCourseUrl/openSection";
    String otherAddPhoneNum = Base + "/sms/otherAddPhoneNum";
    String portraitMaster = "https://www.webfront.example/qz/pages/portraitMaster/index";
    /**
     * A full address on an outside host, so it does not follow Base or crmeb_base.
     */
    String privacClause2 = "https://www.umeng.com/page/policy";
    String queryCity = Base + "/firstPage/queryCity";
    String queryLanByDistance = Base + "/firstPage/queryLanByDistance";
    String queryLanByPopularity = Base + "/firstPage/queryLanByPopularity";
    String queryPhotoTemplateIsExist = Base + "/photoTemplate/queryPhotoTemplateIsExist";
    String reportDynamic = Base + "/adc/reportDynamic";
    /**
     * Targets "/sms/updateUserInfo", a different path from updateUserInfo
     * ("/amyc/updateUserInfo"). The "sms" prefix in the name mirrors the first path segment.
     */
    String smsupdateUserInfo = Base + "/sms/updateUserInfo";
    /**
     * toChengZhang, toDuiHuan and toinvitationcode are prefixes ending in "userId=": toChengZhang
     * + 3 ends in "/activity/page/toChengZhang?userId=3".
     */
    String toChengZhang = Base + "/activity/page/toChengZhang?userId=";
    String toDuiHuan = Base + "/activity/page/toDuiHuan?userId=";
    /**
     * The value appended after "sign=" goes into the query unchanged, so characters such as "&",
     * "=" or spaces must be URL-encoded by the caller first, or they split or alter the query.
     */
    String toPhotoMusic2 = Base + "/activity/page/toPhotoMusic2?sign=";
    /**
     * Has no query tail, so it is a complete address used as it stands.
     */
    String toZhiBo_xigua = Base + "/activity/page/toZhiBo_xigua";
    /**
     * A prefix ending in "cs_id=", like showContent. It sorts after toZhiBo_xigua because the
     * lower-case "c" comes after the capital "Z".
     */
    String tocehuademo123 = Base + "/activity/page/tocehuademo123?cs_id=";
    String toinvitationcode = Base + "/activity/page/toinvitationcode?userId=";
    /**
     * The last entry of the sorted run, so a new name that sorts after "verificationCodeTest" goes
     * below it, before the closing brace.
     */
    String verificationCodeTest = Base + "/firstPage/verificationCodeTest";

}
