/*
 * Holds the app's shared codes as public static finals: int and String values for screens, request
 * and result codes, list states, broadcast and message types, table names and analytics tags, plus
 * the derived LINENUM array. Int, long and String fields with constant initializers are
 * compile-time constants. The compiler copies them into every class that reads them, so a changed
 * value takes effect only after those classes are recompiled. The Integer fields, the two null
 * tags and LINENUM are not constants in that sense and are read at run time. Numbers repeat across
 * groups, so a value only has meaning together with its group.
 */
package com.cydetia.view.main.util;

public class Constants {

    // 公共
	
	public static final String CATEGORY = "CATEGORY";
	
	/**
	 * Separator for comma-joined lists; splitting CUR_APPROVE_FEED on it gives the four codes "1",
	 * "3", "5" and "11".
	 */
	public static final String SPLIT = ",";
    /**
     * Built from MAX_LINES, a compile-time constant, so the forward reference is legal. With
     * MAX_LINES at 7 this is {0, 2, 3, 4}: slots per row for rowType 1 to 4. A MAX_LINES below 7 makes the first entry negative. The
     * array object is shared, so writing an element changes it for every user.
     */
    public final static int[] LINENUM = new int[] { Constants.MAX_LINES-7,Constants.MAX_LINES-5,Constants.MAX_LINES-4,Constants.MAX_LINES-3 };
    public static final String LETTER_DIVIDER = "_______";
    public static final int MENU_STATE_CLOSE = 0;
    public static final int MENU_STATE_OPEN = 1;
    /**
     * Invite answers are the strings "1" and "0", not ints, so they match only through equals, and
     * any other text is neither agree nor refuse.
     */
    public static final String INVITE_AGREE = "1";
    public static final String INVITE_REFUSE = "0";
    public static final int CATEGORY_ME = 0;
    // 应用启动来源
    public static final int APPFROM_DESKTOP = 0;
    public static final int APPFROM_NOTIFICATION = 1;
    // 应用状态
    public static final int NEW_FROM_NO = 0;
    /**
     * NEW_FROM_* run 0 to 7 without gaps, so a new value would take 8; NEW_FROM_NO shares 0 with
     * the default of an unassigned int field.
     */
    public static final int NEW_FROM_TRANSMIT = 1;
    public final static int NEW_FROM_PERSON = 2;
    public final static int NEW_FROM_GROUP = 3;
    public final static int NEW_FROM_TOPIC = 4;
    public final static int NEW_FROM_PRESET = 5;
    public static final int NEW_FROM_QUEUE = 6;
    public static final int NEW_FROM_SHARE = 7;
    public static final String AUTHORIZED_INVALID = "authorized_invalid"; // 授权状态
    // 更新类型
    public final static int GROUP_CATEGORY_MEMBERS = 0;
	/**
	 * GROUP_CATEGORY_* use 0 to 3 and PERSON_CATEGORY_* reuse 0 and 1, so a bare 0 or 1 has no
	 * meaning without knowing which of the two groups it belongs to.
	 */
	public final static int GROUP_CATEGORY_SHARES = 1;
	public final static int GROUP_CATEGORY_PUBLISH = 2;
	public final static int GROUP_CATEGORY_INFO = 3;
	public final static int PERSON_CATEGORY_FOLLOWEDS = 0;
	public final static int PERSON_CATEGORY_FOLLOWERS= 1;

	// 小组来源
	public static final int GROUP_FROM_GROUP = 0;
	public static final int GROUP_FROM_FEED = 1;
	public static final int GROUP_FROM_PLAZA = 2;

	// 小组搜索
	public static final int GROUP_SEARCH_ALL = 0;
	public static final int GROUP_SEARCH_TERM = 1;
	

	// 消息类型
	public static final String FEED_INSERT = "feed_insert";
	public static final String FEED_DELETE = "feed_delete";
	public static final String FEED_BACKLOG = "feed_backlog";
	public static final String FEED_BACKLOG_CANCEL = "feed_backlog_cancel";
	public static final String FEED_FAVORITE = "feed_favorite";
	public static final String FEED_FAVORITE_CANCEL = "feed_favorite_cancel";
	public static final String FEED_PRAISE = "feed_praise";
	public static final String COMMENT_INSERT = "comment_insert";
	public static final String COMMENT_DELETE = "comment_delete";
	public static final String GROUP_JOIN = "group_join";
	public static final String GROUP_QUIT = "group_quit";
	public static final String GROUP_UPDATE= "group_update";
	public static final String MESSAGE_NEW = "message_new";
	public static final String MESSAGE_SEND_SUCCESS = "message_send_success";
	public static final String MESSAGE_SEND_FAIL = "message_send_fail";
	public static final String MESSAGE_READ = "message_read";
	public static final String TOPIC_UNREAD = "topic_unread";
	public static final String CONTACT_IS_SUCCESS = "contact_is_success";

	public static final int MESSAGE_TYPE_FEED = 0;
	public static final int MESSAGE_TYPE_COMMENT = 1;
	
	/**
	 * Milliseconds: 1000 * 60 * 10 = 600000, ten minutes; the product is computed in int and only
	 * then widened to long.
	 */
	public static final long MESSAGE_REFRESH_TIME = 1000 * 60 * 10; // 消息刷新时间
	/**
	 * 1000 * 60 * 60 * 8 = 28800000 ms, eight hours, well inside int range; a product above
	 * 2147483647 (about 24.8 days) would wrap in int before the widening unless one factor were a
	 * long literal.
	 */
	public static final long CONTACT_REFRESH_TIME = 1000 * 60 * 60 * 8; // 联系人刷新时间

	/**
	 * PAGE_SIZE and PAGE_SIZE_20 are both 20 but independent, so changing one leaves the other at
	 * 20.
	 */
	public static final int PAGE_SIZE =20;
	public static final int LARGE_PAGE_SIZE =1000;
	/**
	 * Drives LINENUM, whose entries are this value minus 7, 5, 4 and 3: a value of 9 would give
	 * {2, 4, 5, 6}, and 7 gives the current {0, 2, 3, 4}.
	 */
	public static final int MAX_LINES = 7;
	public static final int PAGE_SIZE_20 = 20;
	public static final int FROM_ACTIVITY_NO = 0;
	public static final int FROM_ACTIVITY_BACKLOG = 1;
	public static final int FROM_EXP_REGISTER = 2;
	public static final int DURATION_TIME = 1000;
	// ListView
	public static final int LISTVIEW_DATA_MORE = 1;
	public static final int LISTVIEW_DATA_LOADING = 2;
	public static final int LISTVIEW_DATA_FULL = 3;
	public static final int LISTVIEW_DATA_EMPTY = 4;
	/**
	 * LISTVIEW_ACTION_* run 1 to 4 like LISTVIEW_DATA_* above, so neither set has a 0 and using
	 * them as array indexes needs a minus one.
	 */
	public static final int LISTVIEW_ACTION_INIT = 1;
	public static final int LISTVIEW_ACTION_REFRESH = 2;
	public static final int LISTVIEW_ACTION_MORE = 3;
	public static final int LISTVIEW_ACTION_CHANGE_CATALOG = 4;
	
	// 页面类型
	public static final int MENU_CATEGORY_HOME = 0;
	/**
	 * MENU_CATEGORY_* are contiguous from HOME at 0 to QRCODE at 8, nine values, so an array of
	 * length 9 can be indexed by them directly.
	 */
	public static final int MENU_CATEGORY_PERSON = 1;
	public static final int MENU_CATEGORY_GROUP = 2;
	public static final int MENU_CATEGORY_CONTACT = 3;
	public static final int MENU_CATEGORY_SETTING = 4;
	public static final int MENU_CATEGORY_INVITE = 5;
	public static final int MENU_CATEGORY_TOPIC = 6;
	public static final int MENU_CATEGORY_PORTAL = 7;
	public static final int MENU_CATEGORY_QRCODE =  8;

	// request code
	public static final int REQUEST_FEED_DETAIL = 1;
	/**
	 * Request codes are not unique: REQUEST_FEED_DETAIL, REQUEST_MENU and REQUEST_CREATE_COMMUNITY
	 * all equal 1, so a single switch cannot hold two of them as case labels, because Java rejects
	 * duplicate labels.
	 */
	public static final int REQUEST_BACKLOG_DETAIL = 2;
	public static final int REQUEST_FEED_TOPIC = 5;
	public static final int REQUEST_FEED_BACKLOG = 6;
	/**
	 * Hex 0x2001 and 0x2002 are 8193 and 8194, well above the small request codes in this block.
	 */
	public static final int REQUEST_CAPTURE = 0x2001;
	public static final int REQUEST_GALLERY = 0x2002;
	/**
	 * 0x1001 is 4097, the same value as PERSON_EDIT, so the two cannot be told apart by number
	 * alone.
	 */
	public static final int REQUEST_SEARCH = 0x1001;
	public static final int REQUEST_MENU = 1;
	public static final int REQUEST_COMMUNITY = 0;
	public static final int REQUEST_CREATE_COMMUNITY = 1;
	
	
	// RESULT CODE
	public static final int RESULT_CREATE_COMMUNITY = 1;
	/**
	 * 0x210 is 528; RESULT_CREATE_COMMUNITY above shares the value 1 with RESULT_FEED_DELETE and
	 * RESULT_SUCCESS below.
	 */
	public static final int RESULT_ADD_COMMUNITY = 0x210;
	
	// 回退到后台
	public static final int RESULT_REFRESH_FEED = 4;
	/**
	 * RESULT_FEED_* and RESULT_REFRESH_FEED cover 1 to 4 out of order (DELETE 1, FAV 2, NO_FAV 3,
	 * REFRESH 4); 1 is also RESULT_SUCCESS, and 0 stays with RESULT_CANCEL.
	 */
	public static final int RESULT_FEED_DELETE = 1;
	public static final int RESULT_FEED_NO_FAV = 3;
	public static final int RESULT_FEED_FAV = 2;
	
	public static final int RESULT_CANCEL = 0;
	public static final int RESULT_SUCCESS = 1;

	// 上传类型
	public static final int UPLOAD_FILE_TYPE_IMAGE = 1;
	public static final int UPLOAD_FILE_TYPE_VOICE = 2;
	public static final int UPLOAD_FILE_TYPE_RECORD = 3;

	/**
	 * All table names share the cydetia_ prefix; each literal is the exact name text, so editing
	 * it makes readers and writers address a different name.
	 */
	public static final String TABLE_COMMUNITY = "cydetia_community";
	public static final String TABLE_BACKLOG = "cydetia_backlog";
	public static final String TABLE_ADDRESS = "cydetia_address";
	public static final String TABLE_TIMELINE = "cydetia_timeline";
	public static final String TABLE_UPLOAD = "cydetia_upload";
	public static final String TABLE_PRESET_MENU = "cydetia_preset_menu";
	public static final String TABLE_TOPIC_PRESET = "cydetia_topic_preset";
	public static final String TABLE_NOTIFICATION  = "cydetia_notification";
	/**
	 * UPLOAD_FAIL_NO (0) means no failure, while UPLOAD_FAIL_NET_ERROR is 9, not the next integer,
	 * so checks should compare against the names rather than assume a sequence.
	 */
	public static final int UPLOAD_FAIL_NO = 0;
	public static final int UPLOAD_FAIL_NET_ERROR = 9;
	
	public static final int ADD_COMMUNITY_TYPE_NEW = 1;
	public static final int ADD_COMMUNITY_TYPE_EXIST = 2;
	
	
	//////////////////////////////////////////////////////////
	// 常量应用层
	//////////////////////////////////////////////////////////
	public static final int COMMUNITY_NO = 1;
	/**
	 * Info and subinfo types are numeric strings, so they match only through equals and sort as
	 * text, where "10" and "11" come before "2".
	 */
	public static final String C_SubInfoType_Normal = "0"; // 正常
	public static final String C_SubInfoType_Forward = "1"; // 转发
	public static final String C_SubInfoType_Reply = "2"; // 评论
	public static final String C_sInfoType_Feed = "1"; // Feed
	public static final String C_sInfoType_Blog = "2"; // 微博
	public static final String C_sInfoType_Document = "3"; // 文档
	public static final String C_sInfoType_Other = "4"; // 其他
	public static final String C_sInfoType_Blog_Feed = "5"; // 微博转发，微博转化
															// // 为Feed保存
	public static final String C_sInfoType_Activity = "6"; // 活动
	public static final String C_sInfoType_Image = "7"; // 图片
	public static final String C_sInfoType_Sina = "8"; // 新浪微博
	public static final String C_sInfoType_Tencent = "9"; // 腾讯微博
	public static final String C_sInfoType_Task = "10"; // 工作建议
	public static final String C_sInfoType_FormFeed = "11"; // 自定义表单
	public static final String C_sFavoriteType_Feed = "1"; // 信息类型
	public static final String C_sGroupInOutType_Apply = "1"; // 申请加入
	public static final String C_sGroupInOutType_Open = "2"; // 自由加入
	/**
	 * The JOINTYPE values are int, while the QUITTYPE and ISFORWARD values below are boxed
	 * Integer; all six lie in 25 to 30.
	 */
	public static final int USERGROUP_JOINTYPE_FREEDOM = 25; // 自由加入
	public static final int USERGROUP_JOINTYPE_APPLY = 26; // 申请加入
	/**
	 * Integer fields are not compile-time constants, so they cannot be case labels. == between two
	 * Integers boxed through Integer.valueOf holds for 27 to 30 because that method caches -128 to
	 * 127, so equals or intValue is the reliable test.
	 */
	public static final Integer USERGROUP_QUITTYPE_FREEDOM = 27; // 自由退出
	public static final Integer USERGROUP_QUITTYPE_APPLY = 28; // 申请退出
	public static final Integer USERGROUP_ISFORWARD_YES = 29; // 删除时转发
	public static final Integer USERGROUP_ISFORWARD_NOT = 30; // 删除时不转发
	/**
	 * Invite types skip values ("1", "3", "4", "14"), so they cannot be produced by counting.
	 */
	public static final String C_sInviteType_Group = "1"; // 邀请加入小组
	public static final String C_sInviteType_Join = "3"; // 邀请加入本社区
	public static final String C_sInviteType_Out = "4"; // 移除本社区
	public static final String C_sInviteType_Community = "14"; // 转发微社区
	// 评论类型，隶属于哪一种信息
	public static final String COMMENT_TYPE_FEED = "feed";
	// 附件来源
	public static final int C_iFileFrom_Feed = 0;
	public static final int C_iFileFrom_Other = 1;
	public static final int C_iFileFrom_Queue = 2;
	/**
	 * Boxed like the QUITTYPE fields, so it is read at run time and cannot be a case label.
	 */
	public static final Integer C_iCommentSourceType_Feed = 1;

	// 用户修改后推送
	public static final int PERSON_FAV_FEED = 3;
	public static final int PERSON_USER_SHARE = 2;
	public static final int PERSON_GROUP = 4;
	public static final int PERSON_INFO = 5;
	// 编辑个人信息
	public static final int PERSON_EDIT = 0x1001;
	/**
	 * PERSON_EDIT_FAIL and PERSON_EDIT_SUCCESS use 0 and 1, the same pair as RESULT_CANCEL and
	 * RESULT_SUCCESS.
	 */
	public static final int PERSON_EDIT_FAIL = 0;
	public static final int PERSON_EDIT_SUCCESS = 1;
	/**
	 * Deal results are four-digit strings, "3001" to agree and "3002" to reject, compared as text
	 * rather than as numbers.
	 */
	public static final String MESSAGE_DEAL_RESULT_AGREE = "3001";
	public static final String MESSAGE_DEAL_RESULT_REJECT = "3002";
	/**
	 * BROADCAST_TYPE_FEED and COMMENT_TYPE_FEED are both "feed"; equal string literals are
	 * interned into one object, so neither equals nor == can tell them apart.
	 */
	public static final String BROADCAST_TYPE_FEED = "feed";
	public static final String BROADCAST_TYPE_AUTHORIZED = "authorized";
	public static final String BROADCAST_TYPE_CONTACT = "contact";
	public static final String BROADCAST_TYPE_GROUP = "group";
	public static final String BROADCAST_TYPE_MESSAGE = "message";
	public static final String BROADCAST_TYPE_TOPIC = "topic";
	public static final String BROADCAST_TYPE_PRESET = "preset";
	public static final String BROADCAST_TYPE_NOTIFICATION= "notification";
	public static final String BROADCAST_TYPE_BAIDUPUSH= "baidupush";

	// 添加成员
	public static final int PERSON_FROM_NOTIFICATION = 1; // 来自通知 - 对方名字高亮
	public static final int PERSON_SELECT_ALL = 2; // 选择所有
	public static final int PERSON_SELECT_GROUP = 3; // 选择某个分组

	/**
	 * PERSON_FROM_NOTIFICATION and PERSON_SELECT_RECENT both equal 1, so a field holding a code
	 * from this group cannot tell those two apart; the selects otherwise cover 2 to 5.
	 */
	public static final int PERSON_SELECT_RECENT = 1; // 最近的联系人
	public static final int PERSON_SELECT_SEARCH = 4;
	public static final int PERSON_SELECT_PUBLIC = 5;

	/**
	 * NOTIFICATION_* and NOTIFICATION_TYPE_* hold the same numbers in the same order (RECENT 0, AT
	 * 1, COMMENT 2, REQUEST 3, SYSTEM 4), while NOTIFICATION_NORMAL and NOTIFICATION_INVITE reuse
	 * 0 and 1.
	 */
	public static final int NOTIFICATION_RECENT = 0;
	public static final int NOTIFICATION_ATME = 1;
	public static final int NOTIFICATION_COMMENT = 2;
	public static final int NOTIFICATION_REQUEST = 3;
	public static final int NOTIFICATION_SYSTEM = 4;
	public static final int NOTIFICATION_NORMAL = 0;
	public static final int NOTIFICATION_INVITE = 1;

	public static final int NOTIFICATION_TYPE_RECENT = 0;
	public static final int NOTIFICATION_TYPE_AT = 1;
	public static final int NOTIFICATION_TYPE_COMMENT = 2;
	public static final int NOTIFICATION_TYPE_REQUEST = 3;
	public static final int NOTIFICATION_TYPE_SYSTEM = 4;

	/**
	 * Notification message kinds are the strings "0", "1" and "2", not the int values above.
	 */
	public static final String NOTIFICATION_MESSAGE_FEED = "0";
	public static final String NOTIFICATION_MESSAGE_COMMENT = "1";
	public static final String NOTIFICATION_MESSAGE_REQ = "2";
	
	
	// 申请加入或退出小组
	public static final int APPLY_JOIN_GROUP = 1008;
	/**
	 * The group join and quit codes run from 1008 to 1012 in steps of one.
	 */
	public static final int HAVEN_JOIN_GROUP = 1009;
	public static final int APPLY_QUIT_GROUP = 1010;
	public static final int INVITE_JOIN_GROUP = 1011;
	public static final int REJECT_JOIN_GROUP = 1012;

	// 开关
	public static final int BEFOREDRAG_NET_PRESETMENU_ORDER = 3;

	/**
	 * WEB_PROTOCOL fills 4 in the WEB_* sequence below; with it, the sequence covers 1 to 14
	 * without repeats, and WEB_NORMAL at -1 lies outside that range.
	 */
	public static final int WEB_PROTOCOL = 4;
	
	 // 体验用户注册成功标志 
	public static final String KEY_EXP = "key_exp";
	public static final String EXP_USER = "cydetia";
	public static final String EXP_PASSWORD = "EXP_PASSWORD_PLACEHOLDER";
	public static final int WEB_REGISTER = 1;
	public static final int WEB_FORGET = 2;
	public static final int WEB_ALTER = 3;
	public static final int WEB_REGISTER_FROM_EXP = 7; // 体验用户注册
	public static final int WEB_NOSUBMIT = 5;
	public static final int WEB_FEEDBACK = 6;
	public static final int WEB_BLOG = 8;
	public static final int WEB_PERSON = 9;
    public static final int WEB_PORTAL = 10;
    public static final int WEB_FORM = 11;
    public static final int WEB_THEME_FORM = 12;
    public static final int WEB_APPLY = 13;
    public static final int WEB_NORMAL = -1;
    public static final int WEB_TIPOFF = 14; // 举报
	
	public static final String MONITOR_PAGE_APPHOME="AppHome";
	/**
	 * Page names are exact, case-sensitive strings; MONITOR_PAGE_WEB has the same text "Web" as
	 * MONITOR_TAG_FEED_WEB.
	 */
	public static final String MONITOR_PAGE_ALLFEEDLIST="AllFeedList";
	public static final String MONITOR_PAGE_FEEDDETAIL="FeedDetail";
	public static final String MONITOR_PAGE_APPFEEDLIST="AppFeedList";
	public static final String MONITOR_PAGE_PLAZAWIDGET="PlazaWidget";
	public static final String MONITOR_PAGE_PLAZA="Plaza";
	public static final String MONITOR_PAGE_ALLGROUPLIST="AllGroupList";
	public static final String MONITOR_PAGE_RECOMMENDGROUPLIST="RecommendGroupList";
	public static final String MONITOR_PAGE_MORECOMMUNITY="MoreCommunity";
	public static final String MONITOR_PAGE_GROUPDETAIL="GroupDetail";
	public static final String MONITOR_PAGE_PERSONALGROUPLIST="PersonalGroupList";
	public static final String MONITOR_PAGE_SENDLIST="SendList";
	public static final String MONITOR_PAGE_FOLLOWPERSONLIST="FollowPersonList";
	public static final String MONITOR_PAGE_FANSPERSONLIST="FansPersonList";
	public static final String MONITOR_PAGE_TOPICLIST="TopicList";
	public static final String MONITOR_PAGE_TOPICFEEDLIST="TopicFeedList";
	public static final String MONITOR_PAGE_COLLECT="Collect";
	public static final String MONITOR_PAGE_ME="Me";
	public static final String MONITOR_PAGE_PERSONALSPACE="PersonalSpace";
	public static final String MONITOR_PAGE_PERSONALINFO="PersonalInfo";
	public static final String MONITOR_PAGE_NOTIFICATIONCENTER="NotificationCenter";
	public static final String MONITOR_PAGE_CONTACT="Contact";
	public static final String MONITOR_PAGE_INVITE="Invite";
	public static final String MONITOR_PAGE_UPGRADE="Upgrade";
	public static final String MONITOR_PAGE_SETTING="Setting";
	public static final String MONITOR_PAGE_PICKEPIC="PickePic";
	public static final String MONITOR_PAGE_RECORD="Record";
	public static final String MONITOR_PAGE_FEEDNEW="FeedNew";
	public static final String MONITOR_PAGE_SWITCHCOMMUNITY="SwitchCommunity";
	public static final String MONITOR_PAGE_ATCHOOSEPERSONLIST="AtChoosePersonList";
	public static final String MONITOR_PAGE_LOGIN="Login";
	public static final String MONITOR_PAGE_GUIDE="Guide";
	public static final String MONITOR_PAGE_WEB="Web";
	public static final String MONITOR_PAGE_CUMMUNITYQRCODEVIEW="CummunityQRCodeView";
	public static final String MONITOR_PAGE_ATTACHMENT="Attachment";
	public static final String MONITOR_PAGE_CHOOSEPERSONLIST="ChoosePersonList";
	public static final String MONITOR_PAGE_CHOOSEGROUPLIST="ChooseGroupList";
	public static final String MONITOR_PAGE_SENDRANGE="SendRange";
	public static final String MONITOR_PAGE_PICTURE="Picture";
	public static final String MONITOR_PAGE_BLOGDETAIL="BlogDetail";
	public static final String MONITOR_PAGE_PRAISEPERSONLIST="PraisePersonList";
	public static final String MONITOR_PAGE_SCANQRCODE="ScanQRCode";
	public static final String MONITOR_PAGE_SCANJOINCOMMUNITY="ScanJoinCommunity";
	public static final String MONITOR_PAGE_SCANJOINGROUP="ScanJoinGroup";
	public static final String MONITOR_PAGE_ABOUT="About";
	public static final String MONITOR_PAGE_FEEDFWD="FeedFwd";
	
    /**
     * Event text differs from field names, with FEEDFAVORITE holding "FeedCollect" and FEEDFORWARD
     * holding "FeedFWD", so a value has to be traced back by its literal.
     */
    public static final String MONITOR_EVENT_FEEDFAVORITE="FeedCollect";
    public static final String MONITOR_EVENT_FEEDCOMMENT="FeedComment";
    public static final String MONITOR_EVENT_FEEDFORWARD = "FeedFWD";
    public static final String MONITOR_EVENT_FEEDPRAISE="FeedPraise";  
    public static final String MONITOR_TAG_FEED_WEB="Web";     
    public static final String MONITOR_TAG_FEED_FORM="Form";     
    /**
     * These two are null, not strings. A null initializer is not a constant expression, so they
     * are read at run time. Calling a method on them throws NullPointerException, as does a String
     * switch on them, so they compare only through == or Objects.equals.
     */
    public static final String MONITOR_TAG_FEED_NOR=null;     
    public static final String MONITOR_TAG_WEB_NOR=null;    
    public static final String MONITOR_TAG_WEB_EditPersonalInfo="EditPersonalInfo";
    public static final String MONITOR_TAG_WEB_ModifyPWD="ModifyPWD";
    public static final String MONITOR_TAG_WEB_TipOff="TipOff";
    public static final String MONITOR_TAG_WEB_PersonalHomePage="PersonalHomePage";
    public static final String MONITOR_TAG_WEB_PORTAL="Portal";
    /**
     * MONITOR_TAG_WEB_FORM and MONITOR_TAG_FEED_FORM are both "Form", so the text alone does not
     * show which group a tag came from.
     */
    public static final String MONITOR_TAG_WEB_FORM="Form";
    public static final String MONITOR_TAG_WEB_Consultation="ConsultationAndSuggestions";
    public static final String MONITOR_TAG_WEB_Feedback="Feedback";
    public static final String MONITOR_TAG_WEB_ApplyForBegin="ApplyForBegin";
    public static final String MONITOR_TAG_WEB_CydetiaAgreement = "CydetiaAgreement";
    public static final String MONITOR_TAG_WEB_REG = "Reg";
    
    public static final String MONITOR_EVENT_PULLUP="PullUp";     
    public static final String MONITOR_EVENT_PULLDOWN="PullDown";     
    
    /**
     * Tip-off types are the strings "1" to "12", each used once but not listed in order; "3", "10"
     * and "9" sit at the end.
     */
    public static final String TIPOFF_TYPE_FEED = "1";
    public static final String TIPOFF_TYPE_FORM = "2";
    public static final String TIPOFF_TYPE_WEB = "4";
    public static final String TIPOFF_TYPE_ACTIVITY = "5";
    public static final String TIPOFF_TYPE_FILE = "6";
    public static final String TIPOFF_TYPE_PICTURE = "7";
    public static final String TIPOFF_TYPE_OTHER = "8";
    public static final String TIPOFF_TYPE_MYFEEDSHAREWEIBOLOG="11";
    public static final String TIPOFF_TYPE_MOBILEPORTAL="12";
    public static final String TIPOFF_TYPE_BLOG = "3";
    public static final String TIPOFF_TYPE_PRESET = "10";
    public static final String TIPOFF_TYPE_COMMENTS = "9";
    
    /**
     * Where these serve as keys, the literal text is what matches, "welcom" spelling included, so
     * altering it makes lookups miss anything stored under the old text.
     */
    public static final String KEY_SHOW_PLAZA_WELCOME = "key_show_plaza_welcom";
    public static final String KEY_SHOW_WELCOME = "key_show_welcom";
    public static final String KEY_SHOW_ME_WELCOME = "key_show_me_welcom";
	/**
	 * Boxed Integer, so unlike the int fields it is not inlined into readers and cannot be a case
	 * label.
	 */
	public static final Integer RECORD_FINISH = 1;
	
	/**
	 * Splitting on SPLIT gives "1", "3", "5" and "11", which equal C_sInfoType_Feed, _Document,
	 * _Blog_Feed and _FormFeed; a substring test for "1" would also hit "11", so matching has to
	 * be against the split elements.
	 */
	public static final String CUR_APPROVE_FEED = "1,3,5,11";
    
	public static final String EXP_USER_ROLE = "总负责人";
	public static final String APPCHOICENESS_WIDGETTYPE_TOP_PERSON = "1";                    //置顶人
	public static final String APPCHOICENESS_WIDGETTYPE_WEEKLYHOTPICFEEDPUSH = "2";          //每日一帖一图
	public static final String APPCHOICENESS_WIDGETTYPE_DAILYHOTPICFEEDNUM = "3";            //图片动态精选
	public static final String APPCHOICENESS_WIDGETTYPE_DAILYHOTFEEDNUM = "4";                   //今日热门动态
	public static final String APPCHOICENESS_WIDGETTYPE_WEEKLYHOTFEEDNUM = "5";              //本周热门动态
	public static final String APPCHOICENESS_WIDGETTYPE_TOP_GROUP = "6";                          //轮播广告
    
    public static final int NEW_OPEN_NO = 0;
    public static final int NEW_OPEN_GALLERY = 1;
    public static final int NEW_OPEN_VOICE = 2;
    public static final int NEW_OPEN_CAPTURE = 3;
    
    public static final int NEW_PUBLIC = 0;
    public static final int NEW_PERSON = 1;
    public static final int NEW_GROUP = 2;
    // from
    public static final int NEW_RESULT_PUBLIC = 1;
    /**
     * NEW_OPEN_* (0 to 3), NEW_* (0 to 2) and NEW_RESULT_* (1 to 3) are separate sets; the results
     * start at 1, so NEW_RESULT_PERSON is 2 where NEW_PERSON is 1.
     */
    public static final int NEW_RESULT_PERSON = 2;
    public static final int NEW_RESULT_GROUP = 3;
    
    /**
     * NEW_ADD_* run 20 to 27 and CHOOSER_* below run 10 to 14, so the codes within each set are
     * distinct and the two sets do not overlap.
     */
    public static final int NEW_ADD_CAPTURE = 20;
    public static final int NEW_ADD_PICTURE = 21;
    public static final int NEW_ADD_VOICE = 22;
    public static final int NEW_ADD_SCOPE = 23;
    public static final int NEW_ADD_TOPIC = 24;
    public static final int NEW_ADD_AT = 25;
    
    public static final int NEW_ADD_CORE = 26;
    public static final int NEW_ADD_RECORD = 27;

    public static final int CHOOSER_CAMERA = 10;
    public static final int CHOOSER_PICTURE = 11;
    public static final int CHOOSER_FILE = 12;
    public static final int CHOOSER_RECORD = 13;
    public static final int CHOOSER_PREVIEW = 14;

	
}
