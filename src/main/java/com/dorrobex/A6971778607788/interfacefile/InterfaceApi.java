/*
 * Holds the server addresses the app calls. Each endpoint is a public static final String made by
 * joining ROOT_PATH with a fixed path, so all of them point at one host. Two static methods add a
 * page number as the p query value for the sent-items and comment lists, matching MY_PUBLISH and
 * MY_COMMENT, which end in "?p=" for callers to append to. The class has no state and no instance
 * methods, and everything is read through the class name. Several constants resolve to identical
 * strings but are declared separately, so changing one path leaves its twins unchanged.
 */
package com.dorrobex.A6971778607788.interfacefile;

public class InterfaceApi {
	/**
	 * Every endpoint below is ROOT_PATH plus a literal path, and both are compile-time constants.
	 * javac therefore folds each concatenation into a single literal and copies it into every
	 * class that reads it, so after changing this host all callers must be recompiled or they keep
	 * the old address. The host has no trailing slash because each path starts with one; for
	 * example, LOGIN becomes the host followed by /api/public/login.
	 */
	public static final String ROOT_PATH = "https://www.host.example";// 根路径;
	/**
	 * Not used to build any URL in this class, and nothing elsewhere joins a video path to it.
	 */
	public static final String VIDEO_BASE_PATH = "https://video.host.example";// 视频前缀;
	/**
	 * Image host kept apart from ROOT_PATH; none of the endpoint constants in this class are built
	 * on it, so changing it moves no API address.
	 */
	public static final String IMG_BASE_PATH = "https://image.host.example";// 图片前缀;
	// 注册;
	public static final String REGISTER = InterfaceApi.ROOT_PATH + "/api/public/register";
	// 绑定手机号;
	public static final String BIND_PHONE = InterfaceApi.ROOT_PATH + "/api/public/binding_phone";
	// 登录;
	public static final String LOGIN = InterfaceApi.ROOT_PATH + "/api/public/login";
	// 退出;
	public static final String LOGOUT = InterfaceApi.ROOT_PATH + "/api/public/logout";
	// 第三方登录
	public static final String thirdLogin = InterfaceApi.ROOT_PATH + "/api/public/bindUser";
	// 隐私协议;
	public static final String XIEYI_URL = InterfaceApi.ROOT_PATH + "/api/public/yinsi";
	// 意见反馈;
	public static final String ADVICE_URL = InterfaceApi.ROOT_PATH + "/api/settings/Feedback";
	// 首页;
	public static final String SY_HD_URL = InterfaceApi.ROOT_PATH + "/api/Activity/NewActivityList";
	/**
	 * SY_JS_URL resolves to the same string as MARKET_URL, and each is declared on its own, so
	 * moving the goods endpoint means editing both lines.
	 */
	public static final String SY_JS_URL = InterfaceApi.ROOT_PATH + "/api/market/GetGoods";
	/**
	 * SY_LB_URL, SY_RL_URL and SY_ZX_URL share the /api/index prefix and, unlike MY_PUBLISH, carry
	 * no ?p= suffix, so nothing here adds a page number to them.
	 */
	public static final String SY_LB_URL = InterfaceApi.ROOT_PATH + "/api/index/Slider";
	public static final String SY_RL_URL = InterfaceApi.ROOT_PATH + "/api/index/Reli";
	/**
	 * Same address as HEADLINE_URL; the two are independent constants and must be kept in step by
	 * hand.
	 */
	public static final String SY_ZX_URL = InterfaceApi.ROOT_PATH + "/api/index/HotInforMattion";
	public static final String MD5 = InterfaceApi.ROOT_PATH + "/api/public/PwdMd5";
	// 搜索热词
	public static final String HOTSEARCH_URL = InterfaceApi.ROOT_PATH + "/api/search/hotwords";
	// 搜索接口
	public static final String SEARCH_URL = InterfaceApi.ROOT_PATH + "/api/search/index";
	// 热度;
	public static final String HEAT_URL = InterfaceApi.ROOT_PATH + "/api/redu/idol";
	// 图片;
	public static final String PHOTO_URL = InterfaceApi.ROOT_PATH + "/api/Redu/photo";
	// 每个频道下的详情;
	public static final String PHOTO_CONTENT_URL = InterfaceApi.ROOT_PATH + "/api/redu/PhotoList_New";
	// 精彩的视频;
	public static final String VIDEO_URL = InterfaceApi.ROOT_PATH + "/api/Redu/video";
	/**
	 * Pairs with PHOTO_CONTENT_URL: both use lowercase redu and a _New suffix, while their list
	 * URLs VIDEO_URL and PHOTO_URL use Redu. The strings are sent exactly as written and nothing
	 * here normalizes case, so keep the casing when editing.
	 */
	public static final String VIDEO_CONTENT_URL = InterfaceApi.ROOT_PATH + "/api/redu/VideoList_New";
	// 精彩的新闻;
	public static final String NEWS_URL = InterfaceApi.ROOT_PATH + "/api/Redu/news";
	// 获取个人信息;
	public static final String PERSONAL_UID = InterfaceApi.ROOT_PATH + "/api/user/GetUidInfo";
	// 获取个人用户名;
	public static final String PERSONAL_USERNMAE = InterfaceApi.ROOT_PATH + "/api/user/GetUserInfo";
	// 设置头像;
	public static final String UPDATE_AVATAR = InterfaceApi.ROOT_PATH + "/api/user/AuploadAvatar";
	// 设置用户名;
	public static final String UPDATE_NICKNAME = InterfaceApi.ROOT_PATH + "/api/user/UpdataNickName";
	// 设置性别;
	public static final String UPDATE_SEX = InterfaceApi.ROOT_PATH + "/api/user/UpdataSex";
	// 设置签名;
	public static final String UPDATE_SIGN = InterfaceApi.ROOT_PATH + "/api/user/EditSign";
	// 设置年龄;
	public static final String UPDATE_AGE = InterfaceApi.ROOT_PATH + "/api/user/Age";
	// 设置地区;
	public static final String UPDATE_AREA = InterfaceApi.ROOT_PATH + "/api/user/Area";
	// 标签;
	public static final String UPDATE_TAG = InterfaceApi.ROOT_PATH + "/api/user/Tags";
	// 找回密码;
	public static final String FINDPW = InterfaceApi.ROOT_PATH + "/api/public/findPw";
	//今日头条
	public static final String HEADLINE_URL = InterfaceApi.ROOT_PATH + "/api/index/HotInforMattion";
	//种草
	public static final String GATHER_URL = InterfaceApi.ROOT_PATH + "/api/rejv";
	//广场
	public static final String PIAZZA_URL = InterfaceApi.ROOT_PATH + "/api/Redu/piazza";
	//星程
	public static final String STROKE_URL = InterfaceApi.ROOT_PATH + "/api/Redu/xingcheng";
	//百科
	public static final String BAIKE_URL = InterfaceApi.ROOT_PATH + "/api/Redu/baike";
	//热度提交关注
	public static final String FOCUS_URL = InterfaceApi.ROOT_PATH + "/api/redu/focus";
	/**
	 * Counterpart of FOCUS_URL on the same /api/redu prefix; following and unfollowing go to
	 * separate paths rather than one path with a flag.
	 */
	public static final String CANCEL_FOCUS_URL = InterfaceApi.ROOT_PATH + "/api/redu/cancelFocus";
	//是否关注
	public static final String ISATTENTION_URL = InterfaceApi.ROOT_PATH + "/api/Redu/DetectionMediaFans";
	//动态活动列表
	public static final String ACTIVITY_URL = InterfaceApi.ROOT_PATH + "/api/Activity/ActivityList";
    // 获取个人信息
	public static final String GETUSERINFOR_URL = InterfaceApi.ROOT_PATH + "/api/user/GetUserInfo";
	//商城
	public static final String MARKET_URL = InterfaceApi.ROOT_PATH + "/api/market/GetGoods";
	//发布活动
	public static final String RELEASE_ACTIVITY_URL = InterfaceApi.ROOT_PATH + "/api/document/SendActivity";
	//参与活动
	public static final String ZHAOJI_URL = InterfaceApi.ROOT_PATH + "/api/activity/JoinActivity";
	//提交评论
	public static final String SEND_COMMENT_URL = InterfaceApi.ROOT_PATH + "/api/comment/add";
	//推荐粉丝
	public static final String RECOMMENT_FANS_URL = InterfaceApi.ROOT_PATH + "/api/redu/RecommendFans";
	//发布文章
	public static final String RELEASE_PIC_URL = InterfaceApi.ROOT_PATH + "/Api/document/SendInformation";
	//新闻评论接口
	public static final String NEWSCOMMENT_URL = InterfaceApi.ROOT_PATH + "/Api/Document/GetComment";
	//新闻接口
	public static final String NEWSCONTENT_URL = InterfaceApi.ROOT_PATH + "/Api/Document/NewNewsList";
	//提交评论
	public static final String SEND_COMMENT_NEWS_URL = InterfaceApi.ROOT_PATH + "/Api/document/NewsComment";
	//热力页面数据
	public static final String RL_XQ_URL = InterfaceApi.ROOT_PATH + "/api/reli/reliData";
	//举报
	public static final String REPORT_URL = InterfaceApi.ROOT_PATH + "/api/settings/Report";
	//热动态
	public static final String HOTCIRCLE_URL = InterfaceApi.ROOT_PATH + "/api/rejv/HotCircle";
	//热圈写动态
	public static final String HOTCIRCLE_WRITE_URL = InterfaceApi.ROOT_PATH + "/api/rejv/ReCircle";
	//添加评论
	public static final String HOTCIRCLE_ADD_COMMENT_URL = InterfaceApi.ROOT_PATH + "/api/rejv/Comment";
	//热圈删除联系人
	public static final String HOTCIRCLE_DEL_GROUP_URL = InterfaceApi.ROOT_PATH + "/api/rejv/DelCircleFriends";
	//热圈点赞
    public static final String HOTCIRCLE_ADD_DIGG_URL = InterfaceApi.ROOT_PATH + "/api/rejv/AddDig";
    //热圈取消赞
    public static final String HOTCIRCLE_CANCEL_DIGG_URL = InterfaceApi.ROOT_PATH + "/api/rejv/NoDig";
	//积分
	public static final String INTEGRAL_URL = InterfaceApi.ROOT_PATH + "/api/user/Integral";
	//关注用户
    public static final String HE_ATTENTION_URL = InterfaceApi.ROOT_PATH + "/api/user/HeAttention_new";
    //上传地理位置
    public static final String LOCATION_URL = InterfaceApi.ROOT_PATH + "/api/user/UserLocation";
    //附近热度
    public static final String HOT_NEARBY_URL = InterfaceApi.ROOT_PATH + "/api/rejv/neighbor_new";
    //活动详情
    public static final String ACTIVITY_DITAL = InterfaceApi.ROOT_PATH + "/api/activity/ActivityInfo";
    /**
     * Builds the paged sent-items address at call time, so unlike the constants it is not inlined
     * into callers. getMyPublishUrl(3) gives ROOT_PATH + /api/user/MySend?p=3, the same text as
     * MY_PUBLISH + 3. The page is not range-checked, so 0 or -1 are written into the query as they
     * are.
     */
    public static String getMyPublishUrl(int p) {
    	return ROOT_PATH + "/api/user/MySend?p=" + p;
    }
    //我的评论
    public static final String MY_COMMENT = InterfaceApi.ROOT_PATH + "/api/user/MyComment?p=";
	/**
	 * Same pattern for comments: getMyCommentUrl(1) yields ROOT_PATH + /api/user/MyComment?p=1,
	 * equal to MY_COMMENT + 1. Keep the path here and in MY_COMMENT in step, since neither is
	 * built from the other.
	 */
	public static String getMyCommentUrl(int p) {
		return ROOT_PATH + "/api/user/MyComment?p=" + p;
	}
	//消息我的发送
    public static final String MESSAGE_MINE = InterfaceApi.ROOT_PATH + "/api/user/ReplyMySend";
    //消息我的通知
    public static final String MESSAGE_INFORMS = InterfaceApi.ROOT_PATH + "/api/user/SendMessage";
    //我的发布
    public static final String MY_PUBLISH = InterfaceApi.ROOT_PATH + "/api/user/MySend?p=";
    //添加联系人到联系人表
    public static final String ADD_CONTACT = InterfaceApi.ROOT_PATH + "/api/user/addFriends";
    //删除联系人
    public static final String DELETE_CONTACT = InterfaceApi.ROOT_PATH + "/api/user/DelFriends";
    //搜索和我有关的联系人
    public static final String SEARCH_CONTACT = InterfaceApi.ROOT_PATH + "/api/user/searchFriends";
    //获取联系人列表
    public static final String CONTACT_LIST = InterfaceApi.ROOT_PATH + "/api/user/FriendsList";

    //搜索全部分组
    public static final String GROUP_LIST = InterfaceApi.ROOT_PATH + "/api/group/ShowCommonGroup";
    //获取分组资料
    public static final String GROUP_DITAL = InterfaceApi.ROOT_PATH + "/api/group/GetGroupInfo";
    //搜索热门分组
    public static final String HOTGROUP_URL = InterfaceApi.ROOT_PATH + "/api/group/ShowGroup";
	//点赞
	public static final String ADD_DIGG_URL = InterfaceApi.ROOT_PATH + "/api/digg/AddDig";
	//收藏
	public static final String ADD_COLLECT_URL = InterfaceApi.ROOT_PATH + "/api/digg/Collect";
	//生成订单
	public static final String CREATE_ORDER_URL = InterfaceApi.ROOT_PATH + "/api/order/CreateOrder";
	//我的订单
	public static final String MYORDER_URL = InterfaceApi.ROOT_PATH + "/api/user/MyOrder";
	//删除我的订单
	public static final String DELORDER_URL = InterfaceApi.ROOT_PATH + "/api/order/DelOrder";
	//加入分组
	public static final String JOINGROUP_URL = InterfaceApi.ROOT_PATH + "/api/group/AddGroup";
	//绑定UID登录
	public static final String UID_LOGIN = InterfaceApi.ROOT_PATH + "/api/public/uid_login";
	//取消点赞
	public static final String CANCEL_DIGG_URL = InterfaceApi.ROOT_PATH + "/api/digg/NoDig";
	/**
	 * Undoes ADD_COLLECT_URL on the same /api/digg prefix; DELCOLLECT is a separate /api/user path
	 * that sits beside COLLECT_NEWS_VIDEO and COLLECT_PIC.
	 */
	public static final String CANCEL_COLLECT_URL = InterfaceApi.ROOT_PATH + "/api/digg/NoCollect";
	//新闻与精彩视频 收藏
	public static final String COLLECT_NEWS_VIDEO = InterfaceApi.ROOT_PATH + "/api/user/Collect";
	//图片收藏
	public static final String COLLECT_PIC = InterfaceApi.ROOT_PATH + "/api/user/CollectPicture";
	//删除收藏
	public static final String DELCOLLECT = InterfaceApi.ROOT_PATH + "/api/user/DelCollect";
	//登录失效
	public static final String LOGIN_LOOSE = InterfaceApi.ROOT_PATH + "/api/public/LoginLose";
	//创建组群
	public static final String CREATE_GROUP = InterfaceApi.ROOT_PATH + "/api/group/CreateGroup";
	//删除分组
	public static final String DELETGROUP_URL = InterfaceApi.ROOT_PATH + "/api/group/DissoLution";
	//踢人
	public static final String KICKINGGROUP_URL = InterfaceApi.ROOT_PATH + "/api/group/Kicking";
	//退出分组
	public static final String EXITGROUP_URL = InterfaceApi.ROOT_PATH + "/api/group/SignOutGroup";
	//修改分组头像
	public static final String UPDATEGROUP_AVATAR_URL = InterfaceApi.ROOT_PATH + "/api/group/UpdateAvatar";
	//修改分组描述
	public static final String UPDATEGROUP_DESCRIBE_URL = InterfaceApi.ROOT_PATH + "/api/group/UpdateDescribe";
	//修改分组名称
	public static final String UPDATEGROUP_NAME_URL = InterfaceApi.ROOT_PATH + "/api/group/UpdateGroupName";
	//评论点赞
	public static final String COMMENT_ADD_DIGG_URL = InterfaceApi.ROOT_PATH + "/Api/Digg/CommentDigg";
	//修改分组ID
	public static final String UPDATE_GROUP_ID = InterfaceApi.ROOT_PATH + "/api/group/UpdateIdNew";
}
