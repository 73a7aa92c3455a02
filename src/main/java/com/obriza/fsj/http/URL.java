/*
 * Holds the addressing data for the app's HTTP calls: getHttpUrl builds the base address, CMD
 * gives each request an integer id, and SERVLET gives path strings such as "/ViewShopsApi". An id
 * and a path are tied only by sharing a constant name, and no code in this class maps one to the
 * other. All fields are static final, and int and String literals declared that way are
 * compile-time constants that javac copies into each class that reads them. Changing a value here
 * therefore reaches other classes only once they are recompiled.
 */
package com.obriza.fsj.http;

public class URL {

	private static final String DOMAIN_INTERNAL = "http://192.168.1.116:8080/sa";// 内部域名
	/**
	 * Default domain for getHttpUrl when fsj.server is unset. It ends with a slash and is used
	 * exactly as written, so the base address keeps that slash.
	 */
	private static final String DOMAIN_ONLINE = "http://www.app-service.example/";
	
	private static final String SERVLET_INTERNAL = "/fashion";
	/**
	 * Appended after whichever domain getHttpUrl picks, so any text placed here becomes part of
	 * every base address.
	 */
	private static final String SERVLET_ONLINE = "";
	
	/**
	 * Base address for requests. It is rebuilt on every call from the two online constants; the
	 * system property fsj.server, when set, stands in for the domain.
	 */
	public static String getHttpUrl() {
		return System.getProperty("fsj.server", DOMAIN_ONLINE) + SERVLET_ONLINE;
	}
	
	
	
	
	/**
	 * Request ids are kept as plain int constants, so any int is accepted where an id is expected.
	 * Values start at 2 and climb to 91 down the listing. An id pairs with a SERVLET path only
	 * where both share the same name.
	 */
	public static final class CMD {
		/**
		 * Ids 2 to 10 each have a SERVLET path of the same name, so renaming a constant here calls
		 * for the same rename there.
		 */
		public static final int ViewShopDetailByShopIdApi = 2;  // 根据门店ID来查询门店详细信息
		public static final int ViewMyShopCartApi = 3; // 获得订单列表
		public static final int ViewOneGoodApi = 4;// 查询商品详情
		public static final int ViewShopIndexApi = 5; // 商家首页
		public static final int ViewOrderDetailsApi = 6;// 获得详情单信息
		public static final int ViewShopsApi = 7;
		public static final int ViewGoodsForShopApi = 8; // 商家端的查询商品分类的服务
		public static final int  AddShopCommentApi= 9;
		public static final int ViewShopCommentApi = 10;

		/**
		 * Ids 11 to 29 likewise each share their name with a SERVLET path.
		 */
		public static final int UpdateShopCartForBuyApi = 11; // 用户改变购物车里面商品数量时，请求
		public static final int AddShopCartApi = 12; // 添加购物车的数据
		public static final int DelShopCartByIdsApi = 13; // 删除购物车里面的数据
		public static final int ViewShopManagerApi = 14; // 门店管理详情界面
		public static final int UpdateShopForManagerApi = 15; // 修改门店信息
		public static final int ViewGoodsManagerApi = 16; // 查看商品列表

		public static final int DelGoodsApi = 17; // 删除商品列表接口
		public static final int AddGoodsApi = 18; // 添加商品
		public static final int ViewForUpdateGoodsApi = 19; // 修改所选商品
		public static final int UpdateGoodsApi = 20; // 修改所选商品
		public static final int ViewGoodTypeManagerApi = 21;// 商家端商品类型管理
		public static final int UpdateGoodTypeOrderApi = 22; // 修改商品分类
		public static final int DelGoodTypeApi = 23; // 删除商品分类
		public static final int AddGoodTypeApi = 24;  //添加商品类别接口
		public static final int UpdateGoodTypeApi = 25; // 修改所选商品类别
		public static final int ViewBackgroundIndexApi = 26;
		public static final int UpdateNickNameForShopApi = 27; // 修改商家的昵称
		public static final int UpdateHeadImageForShopApi = 28; // 修改头像接口
		public static final int ViewReserveMessageForShopApi = 29; // 接收预定订单的详情界面接口
		
		
		/**
		 * Ids 30 to 39 also match SERVLET paths name for name.
		 */
		public static final int DelShopCartApi = 30;
		public static final int DelAllShopCartsForShopApi = 31; // 删除商家端的所有消息界面的所有消息接口
		public static final int ViewPrefersForShopApi = 32; // 商家端查看所有的我的优惠信息
		public static final int DelPrefersForShopApi = 33; // 删除优惠消息的接口
		public static final int AddPrefersApi = 34; // 添加优惠的服务接口
		public static final int ViewAllMessageForShopApi = 35; //接受用户送达的消息
		public static final int DelMessageInShopForBusinuserApi = 36; //商家删除用户给自己发的消息
		/**
		 * Distinct from ViewMessageForOneToShopApi (61): this name lacks the Api suffix, and
		 * SERVLET holds a separate path for each of the two names.
		 */
		public static final int ViewMessageForOneToShop = 37; //查看该门店下的商家之间的留言
		public static final int AddOneMessageApi = 38; //给该商家留言
		public static final int UpdateShopForApplyApi = 39; //商家申请发送
		
		/**
		 * Every id from 40 to 57 also has a SERVLET path of the same name.
		 */
		public static final int ViewPrefersIndexApi = 40; // 搜索界面的的查看优惠卷接口
		public static final int ViewPrefersSelectApi = 41; //选择分类显示的优惠的接口
		public static final int ViewForOnePreferApi = 42; // 展示优惠消息的圈子接口
		public static final int AddShopCartForPreferApi = 43; //添加优惠消息图片到购物车
		/**
		 * Spelled Favorites, unlike AddFavoritiesApi (64). The two are separate entries, each with
		 * its own path in SERVLET.
		 */
		public static final int AddFavoritesForPreferApi = 44; //优惠消息收藏
		public static final int ViewPrizesIndexApi = 45; // 获得礼品列表主页面
		public static final int ViewPrizeDetailsApi = 46; //查看礼品详情
		public static final int AddExchangeForScorePrizeApi = 47; //积分兑换礼品
		public static final int ViewReserveMessageForUserApi = 48; //查看用户自己的预定列表
		public static final int ViewShakePrizeForShowApi = 49; //随机获取活动礼品列表
		public static final int ShakePhoneApi = 50;  //随机获取赠品
		public static final int AddMerchantappApi = 51; //微信申请
		public static final int AddCustomerApi = 52;   //用户注册
		public static final int CustomerLoginDoApi = 53; //用户登录
		public static final int UpdatePasswordApi = 54; //修改用户的密码
		public static final int ViewMyscoreApi = 54;
		public static final int ViewFavoritiesApi = 55; //查看收藏列表接口
		public static final int GetPasswordApi = 56; // 获取用户密码信息的接口
		public static final int AddFeedBackApi = 57;
		
		public static final int GetProvinces  = 58; //获得省份列表
		public static final int GetCities  = 59; //获取城市列表
		public static final int GetDistricts = 60; //获得地区列表
		public static final int ViewMessageForOneToShopApi = 61;
		public static final int ViewBookInfoApi = 62;//预定接口
		public static final int ViewMyPrizeForOnePrizeApi = 63;
		public static final int AddFavoritiesApi = 64;//收藏接口
		
		
		public static final int ViewAdvertApi = 65;
		public static final int ViewMyShakePrizeApi = 66;
		public static final int ViewForUpdateOnePreferApi = 67;
		public static final int UpdateOnePreferApi = 68;
		public static final int DelFavoritiesApi = 69;
		public static final int ViewSysConfigApi  = 70;
		public static final int GetPhoneNum = 71;
		public static final int ViewSysConfigApi2  = 72;
		public static final int BuyShopCartApi = 73;
		public static final int ViewReserveBuyForShopApi = 74; //查看所有的预订情况接口
		public static final int DelAllBuyShopCartsForShopApi = 75; //删除所有的预订消息接口
		public static final int ViewAreaosApi = 76; //查看区域接口
		
		/**
		 * From 77 to 91 every id again has a SERVLET path of the same name.
		 */
		public static final int ViewVendorsApi = 77;
		public static final int ViewWaresApi = 78;
		/**
		 * A different id and path from CustomerLoginDoApi (53).
		 */
		public static final int UserLoginDoApi = 79; //用户登录接口
		public static final int ViewForUpdateVendorApi = 80;//查看分类信息
		public static final int UpdateVendorApi = 81; //修改分类信息接口
		public static final int AddWaresApi = 82; //添加商品接口
		public static final int UpdateWaresApi = 83; //修改商品的接口
		public static final int ViewForUpdateWaresApi = 84; //查看商品信息
		
		public static final int DelWaresApi = 85;
		public static final int AddVendorApi = 86; //添加分类信息
		public static final int ViewPhraseApi = 87;//查看常用语接口
		public static final int AddPhraseApi = 88;//添加常用语接口
		public static final int UpdatePhraseApi = 89;
		public static final int DelPhraseApi = 90;// 删除助手信息
		public static final int ViewForUpdatePhraseApi = 91;
		
	}

	/**
	 * The literal paths start with a slash and repeat the constant's own name; for example,
	 * ViewShopsApi is "/ViewShopsApi". This means a path can be matched to its CMD id by name
	 * alone.
	 */
	public static final class SERVLET {
		
		/**
		 * The paths from here down to ViewShopCommentApi belong to CMD ids 2 to 10.
		 */
		public static final String ViewShopDetailByShopIdApi = "/ViewShopDetailByShopIdApi"; //根据shopId查看商铺详情的接口
		public static final String ViewMyShopCartApi = "/ViewMyShopCartApi"; //查看我的购物车的服务
		public static final String ViewOneGoodApi = "/ViewOneGoodApi"; //查询商品详情的服务
		public static final String ViewShopIndexApi = "/ViewShopIndexApi"; // 商家主页的服务
		public static final String ViewOrderDetailsApi = "/ViewOrderDetailsApi"; //获得详情单信息的服务
		public static final String ViewShopsApi = "/ViewShopsApi";   // 搜索框查询店铺信息
		public static final String ViewGoodsForShopApi = "/ViewGoodsForShopApi"; // 商家端的查询商品分类的服务
		public static final String AddShopCommentApi = "/AddShopCommentApi"; // 添加评论服务
		public static final String ViewShopCommentApi = "/ViewShopCommentApi"; // 查看该商家下面得所有评论
		
		public static final String UpdateShopCartForBuyApi = "/UpdateShopCartForBuyApi";  // 修改购物车
		public static final String AddShopCartApi = "/AddShopCartApi";  // 购物车添加数据
		public static final String DelShopCartByIdsApi = "/DelShopCartByIdsApi";  // 删除购物车数据
		public static final String ViewShopManagerApi = "/ViewShopManagerApi";  // 进入门店管理详情页面
		public static final String UpdateShopForManagerApi = "/UpdateShopForManagerApi";  // 修改商家信息
		public static final String ViewGoodsManagerApi = "/ViewGoodsManagerApi";
		public static final String DelGoodsApi = "/DelGoodsApi";
		public static final String AddGoodsApi = "/AddGoodsApi";
		public static final String ViewForUpdateGoodsApi = "/ViewForUpdateGoodsApi";
		public static final String UpdateGoodsApi = "/UpdateGoodsApi";
		public static final String ViewGoodTypeManagerApi = "/ViewGoodTypeManagerApi";
		public static final String UpdateGoodTypeOrderApi = "/UpdateGoodTypeOrderApi";  //修改商品类型
		public static final String DelGoodTypeApi = "/DelGoodTypeApi";  //删除商品类型
		public static final String AddGoodTypeApi = "/AddGoodTypeApi";  // 添加商品类别接口
		public static final String UpdateGoodTypeApi = "/UpdateGoodTypeApi";  // 修改商品类别接口
		public static final String ViewBackgroundIndexApi = "/ViewBackgroundIndexApi";
		public static final String UpdateNickNameForShopApi = "/UpdateNickNameForShopApi";  //修改商家的昵称
		public static final String UpdateHeadImageForShopApi = "/UpdateHeadImageForShopApi"; // 修改头像
		public static final String ViewReserveMessageForShopApi = "/ViewReserveMessageForShopApi"; // 用户预定的所有的详情界面的接口
		
		
		/**
		 * This is the path for id 30, separate from DelShopCartByIdsApi, which serves id 13 above.
		 */
		public static final String DelShopCartApi = "/DelShopCartApi";
		public static final String DelAllShopCartsForShopApi = "/DelAllShopCartsForShopApi"; // 删除商家端的所有消息界面的所有消息接口
		public static final String ViewPrefersForShopApi = "/ViewPrefersForShopApi"; // 商家端查看所有的我的优惠信息
		public static final String DelPrefersForShopApi = "/DelPrefersForShopApi"; // 删除优惠消息的接口
		public static final String AddPrefersApi = "/AddPrefersApi"; // 添加优惠的服务接口
		public static final String ViewAllMessageForShopApi = "/ViewAllMessageForShopApi";  //接受用户送达的消息
		public static final String DelMessageInShopForBusinuserApi = "/DelMessageInShopForBusinuserApi"; //商家删除用户给自己发的消息
		/**
		 * Differs from ViewMessageForOneToShopApi below only by the Api suffix. The two are
		 * separate paths, with ids 37 and 61 in CMD.
		 */
		public static final String ViewMessageForOneToShop = "/ViewMessageForOneToShop"; //查看该门店下的商家之间的留言
		public static final String AddOneMessageApi = "/AddOneMessageApi"; //给该商家留言
		public static final String UpdateShopForApplyApi = "/UpdateShopForApplyApi";
		
		
		public static final String ViewPrefersIndexApi = "/ViewPrefersIndexApi"; // 搜索界面的的查看优惠卷接口
		public static final String ViewPrefersSelectApi = "/ViewPrefersSelectApi"; //选择分类显示的优惠的接口
		public static final String ViewForOnePreferApi = "/ViewForOnePreferApi"; // 展示优惠消息的圈子接口
		public static final String AddShopCartForPreferApi = "/AddShopCartForPreferApi"; //添加优惠消息图片到购物车
		public static final String AddFavoritesForPreferApi = "/AddFavoritesForPreferApi"; //优惠消息收藏
		public static final String ViewPrizesIndexApi = "/ViewPrizesIndexApi"; //获得礼品列表主页面
		public static final String ViewPrizeDetailsApi = "/ViewPrizeDetailsApi"; //查看礼品详情
		public static final String AddExchangeForScorePrizeApi = "/AddExchangeForScorePrizeApi"; //积分兑换礼品
		public static final String ViewReserveMessageForUserApi = "/ViewReserveMessageForUserApi"; //查看用户自己的预定列表
		public static final String ViewMyPrizeApi = "/ViewMyPrizeApi"; //查看用户自己的具体礼品列表
		public static final String ViewShakePrizeForShowApi = "/ViewShakePrizeForShowApi"; //随机展示一个分类匙的礼品列表
		public static final String ShakePhoneApi = "/ShakePhoneApi"; //获取比重礼品
		public static final String AddMerchantappApi = "/AddMerchantappApi"; // 微信申请
		public static final String AddCustomerApi = "/AddCustomerApi"; //用户注册
		/**
		 * Separate from UserLoginDoApi further down; each login path has its own CMD id, 53 and
		 * 79.
		 */
		public static final String CustomerLoginDoApi  = "/CustomerLoginDoApi"; // 用户的登录接口
		public static final String UpdatePasswordApi  = "/UpdatePasswordApi"; //修改用户的密码
		public static final String ViewMyscoreApi = "/ViewMyscoreApi";// 查看用户积分的接口
		public static final String ViewFavoritiesApi = "/ViewFavoritiesApi"; //查看收藏列表接口
		public static final String GetPasswordApi = "/GetPasswordApi"; // 获取用户密码信息的接口
		public static final String AddFeedBackApi = "/AddFeedBackApi";
		public static final String ViewMessageForOneToShopApi = "/ViewMessageForOneToShopApi";
		public static final String ViewBookInfoApi = "/ViewBookInfoApi"; //预定接口
		public static final String ViewMyPrizeForOnePrizeApi = "/ViewMyPrizeForOnePrizeApi";
		public static final String AddFavoritiesApi = "/AddFavoritiesApi"; //收藏接口
		public static final String ViewAdvertApi = "/ViewAdvertApi";
		public static final String ViewForUpdateOnePreferApi = "/ViewForUpdateOnePreferApi";
		public static final String UpdateOnePreferApi = "/UpdateOnePreferApi";
		public static final String DelFavoritiesApi = "/DelFavoritiesApi";
		public static final String ViewSysConfigApi = "/ViewSysConfigApi"; //系统设置参数
		public static final String GetPhoneNum = null;
		public static final String BuyShopCartApi = "/BuyShopCartApi";
		public static final String ViewReserveBuyForShopApi = "/ViewReserveBuyForShopApi";
		public static final String DelAllBuyShopCartsForShopApi = "/DelAllBuyShopCartsForShopApi";//删除所有的预订消息接口
		public static final String ViewAreaosApi = "/ViewAreaosApi"; //查看区域接口
		public static final String ViewMsgForAdressApi = "/ViewMsgForAdressApi";
		
		/**
		 * These paths match CMD ids 77 to 91 name for name.
		 */
		public static final String ViewVendorsApi = "/ViewVendorsApi"; //查看客户分类接口
		public static final String ViewWaresApi = "/ViewWaresApi";//查看分类下的商品接口
		public static final String UserLoginDoApi  = "/UserLoginDoApi"; //用户登录接口
		public static final String ViewForUpdateVendorApi = "/ViewForUpdateVendorApi"; //查看客户信息
		public static final String UpdateVendorApi = "/UpdateVendorApi"; 
		public static final String AddWaresApi = "/AddWaresApi";
		public static final String UpdateWaresApi = "/UpdateWaresApi";
		public static final String ViewForUpdateWaresApi = "/ViewForUpdateWaresApi";
		
		public static final String DelWaresApi = "/DelWaresApi";
		public static final String AddVendorApi = "/AddVendorApi";
		public static final String ViewPhraseApi = "/ViewPhraseApi";
		public static final String AddPhraseApi = "/AddPhraseApi";
		public static final String UpdatePhraseApi = "/UpdatePhraseApi";
		public static final String DelPhraseApi = "/DelPhraseApi";
		public static final String ViewForUpdatePhraseApi = "/ViewForUpdatePhraseApi";
		
		
	}
}
