/*
 * Enumerations for the kinds of values recorded in mobile monitor logs, each constant carrying a
 * display description. The first five enums map an int ordinal back to a constant or its
 * description by scanning values(), falling back to a catch-all constant when nothing matches;
 * VIEW_NAME and CLICK_NAME do the same by constant name. Because ordinal lookups depend on
 * declaration order, inserting or reordering constants changes what stored numbers decode to.
 */
package com.cydetia.mobile.log.constant;

public class MLogConstant 
{
	/**
	 * 日志类型
	 * */
	public enum LOG_TYPE 
	{
		clientLog("启动日志"), 
		clientLogEnd("结束日志"),
		errorInfo("错误日志"), 
		operationInfo("操作日志"), 
		requestInfo("请求日志"), 
		unknown("其他日志"); 
		
		/**
		 * Read only by the static desc lookup below.
		 */
		private String desc;
		
		private LOG_TYPE(String desc)
		{
			this.desc = desc;
		}
		
		/**
		 * Linear scan for the matching ordinal; for example desc(2) gives the errorInfo
		 * description, while a negative or out-of-range value such as 6 gives unknown's.
		 */
		public static String desc(int ordinal)
		{
			for(LOG_TYPE type : LOG_TYPE.values())
			{
				if(type.ordinal() == ordinal)
				{
					return type.desc;
				}
			}
			
			return LOG_TYPE.unknown.desc;
		}
		
		/**
		 * Same scan as desc but returns the constant itself, so an unmatched ordinal yields
		 * unknown instead of null.
		 */
		public static LOG_TYPE get(int ordinal)
		{
			for(LOG_TYPE type : LOG_TYPE.values())
			{
				if(type.ordinal() == ordinal)
				{
					return type;
				}
			}
			
			return LOG_TYPE.unknown;
		}
	}
	
	/**
	 * 网络类型
	 * */
	public enum NETWORK_TYPE
	{
		NET_WIFI("WIFI"), 
		NET_2G("2G"), 
		NET_3G("3G"), 
		NET_4G("4G"), 
		NET_UNKNOWN("其他"), 
		NET_NO("无");
		
		private String desc;
		
		private NETWORK_TYPE(String desc)
		{
			this.desc = desc;
		}
		
		public static String desc(int ordinal)
		{
			for(NETWORK_TYPE type : NETWORK_TYPE.values())
			{
				if(type.ordinal() == ordinal)
				{
					return type.desc;
				}
			}
			
			// The fallback is NET_UNKNOWN, not the last constant NET_NO; get(5) and desc(5) still
			// resolve to NET_NO because ordinal 5 matches exactly.
			return NETWORK_TYPE.NET_UNKNOWN.desc;
		}
		
		public static NETWORK_TYPE get(int ordinal)
		{
			for(NETWORK_TYPE type : NETWORK_TYPE.values())
			{
				if(type.ordinal() == ordinal)
				{
					return type;
				}
			}
			
			return NETWORK_TYPE.NET_UNKNOWN;
		}
	}
	
	/**
	 * 设备类型
	 * */
	public enum DEVICE_TYPE 
	{
		ios("苹果"), 
		android("安卓"), 
		unknown("其他"); 
		
		private String desc;
		
		private DEVICE_TYPE(String desc)
		{
			this.desc = desc;
		}
		
		/**
		 * ios is ordinal 0, android 1 and unknown 2; any other value falls back to unknown.
		 */
		public static String desc(int ordinal)
		{
			for(DEVICE_TYPE type : DEVICE_TYPE.values())
			{
				if(type.ordinal() == ordinal)
				{
					return type.desc;
				}
			}
			
			return DEVICE_TYPE.unknown.desc;
		}
		
		public static DEVICE_TYPE get(int ordinal)
		{
			for(DEVICE_TYPE type : DEVICE_TYPE.values())
			{
				if(type.ordinal() == ordinal)
				{
					return type;
				}
			}
			
			return DEVICE_TYPE.unknown;
		}
	}
	
	/**
	 * 错误类型
	 * */
	public enum ERROR_TYPE
	{
		server("服务端错误"), 
		local("本地已知错误"), 
		unknown("其他错误"); 
		
		private String desc;
		
		private ERROR_TYPE(String desc)
		{
			this.desc = desc;
		}
		
		public static String desc(int ordinal)
		{
			for(ERROR_TYPE type : ERROR_TYPE.values())
			{
				if(type.ordinal() == ordinal)
				{
					return type.desc;
				}
			}
			
			return ERROR_TYPE.unknown.desc;
		}
		
		/**
		 * Unlike values()[ordinal], this never throws; ordinals outside 0 to 2 return unknown.
		 */
		public static ERROR_TYPE get(int ordinal)
		{
			for(ERROR_TYPE type : ERROR_TYPE.values())
			{
				if(type.ordinal() == ordinal)
				{
					return type;
				}
			}
			
			return ERROR_TYPE.unknown;
		}
	}
	
	/**
	 * 操作类型
	 * */
	public enum OPERATION_TYPE
	{
		view("页面访问"), 
		click("事件触发"), 
		unknown("其他类型"); 
		
		private String desc;
		
		private OPERATION_TYPE(String desc)
		{
			this.desc = desc;
		}
		
		public static String desc(int ordinal)
		{
			for(OPERATION_TYPE type : OPERATION_TYPE.values())
			{
				if(type.ordinal() == ordinal)
				{
					return type.desc;
				}
			}
			
			return OPERATION_TYPE.unknown.desc;
		}
		
		public static OPERATION_TYPE get(int ordinal)
		{
			for(OPERATION_TYPE type : OPERATION_TYPE.values())
			{
				if(type.ordinal() == ordinal)
				{
					return type;
				}
			}
			
			return OPERATION_TYPE.unknown;
		}
	}
	
	/**
	 * 视图名称
	 * */
	public enum VIEW_NAME
	{
		/**
		 * Constants are matched by name() rather than ordinal, so their order can change without
		 * affecting lookups, but renaming one changes which strings it matches.
		 */
		menu("主导航"), 
		home("个人中心"), 
		portal("手机官网"), 
		scan("扫一扫"), 
		newFeed("信息流新增"), 
		feedDetail("信息流详情"),
		person("个人空间"), 
		personCard("个人名片"), 
		preset("主题"),
		topic("话题"),
		group("群组"), 
		contact("联系人"),
		invite("邀请"), 
		setting("设置"),
		about("关于"), 
		web("网页"),
		unknown("其他"); 
		
		private String desc;
		
		private VIEW_NAME(String desc)
		{
			this.desc = desc;
		}
		
		/**
		 * Exact, case-sensitive match on the constant name; a null or unmatched name such as
		 * "Home" returns unknown's description, since equals with null is false.
		 */
		public static String desc(String name)
		{
			for(VIEW_NAME type : values())
			{
				if(type.name().equals(name))
				{
					return type.desc;
				}
			}
			
			return unknown.desc;
		}
		
		/**
		 * Returns unknown instead of throwing as valueOf would for an unmatched or null name.
		 */
		public static VIEW_NAME get(String name)
		{
			for(VIEW_NAME type : values())
			{
				if(type.name().equals(name))
				{
					return type;
				}
			}
			
			return unknown;
		}
	}
	
	/**
	 * 点击名称
	 * */
	public enum CLICK_NAME
	{
		// ********** 通用操作 *********/
		todo("待办"),
		praise("赞"), 
		collect("收藏"), 
		comment("评论"), 
		forword("转发"), 
		groupRecom("推荐群组"),
		//********* 个人空间 **********/
		community("社区切换"), 
		//********* 身份切换 **********/
		range("范围切换"), 
		rangePass("范围穿透"), 
		//********* 语音点击 **********/
		sound("录音"),
		voice("语音"),
		// ********** 分享操作 *********/
		sharePortal("手机官网分享"),
		shareFeed("信息流分享"), 
		shareQR("二维码分享"), 
		// ********** 信息流操作 *********/
		newFeed("信息流新增"),
		// ********** 后台 **********/
		back("后台"),
		// ********** 退出 **********/
		quit("退出"),
		// ********** 其他 *********/
		unknown("其他"); 
		
		private String desc;
		
		private CLICK_NAME(String desc)
		{
			this.desc = desc;
		}
		
		/**
		 * Same name-based lookup as VIEW_NAME.desc; a name declared in both enums, such as
		 * newFeed, resolves in each independently.
		 */
		public static String desc(String name)
		{
			for(CLICK_NAME type : values())
			{
				if(type.name().equals(name))
				{
					return type.desc;
				}
			}
			
			return unknown.desc;
		}
		
		/**
		 * Returns unknown for a null or unmatched name, so callers never receive null.
		 */
		public static CLICK_NAME get(String name)
		{
			for(CLICK_NAME type : values())
			{
				if(type.name().equals(name))
				{
					return type;
				}
			}
			
			return unknown;
		}
	}
}
