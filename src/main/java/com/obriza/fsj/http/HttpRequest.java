/*
 * Assembles named parameters for a set of server endpoints and hands each set to the inherited
 * BaseHttpRequest methods request, request2 or uploadFile. Every public method follows one
 * pattern: create an FSJParameters tagged with a URL.CMD code, add named values, then pass a path
 * string, the parameters and the caller's Handler onward unchanged. Methods that carry several ids
 * first fold a List or array into one string joined with "&name=", and methods that send files
 * route through uploadFile with a name-to-File map, some also with a parallel NameValuePair list.
 * Callers reach the one shared object through getInstance, and this class keeps no state besides
 * that reference.
 */
package com.obriza.fsj.http;

import android.os.Handler;

import com.obriza.fsj.App;
import com.obriza.fsj.domain.FSJParameters;
import com.obriza.fsj.response.ShangjiaShopcartListItem;
import com.obriza.fsj.util.LogFsj;
import com.obriza.fsj.util.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * None of the methods returns a value; the Handler each one takes is passed unchanged as the last
 * argument of the inherited send method.
 */
public class HttpRequest extends BaseHttpRequest {
	
	/**
	 * Set only inside getInstance and never cleared, so the first caller creates the object that
	 * every later caller shares.
	 */
	private static HttpRequest instance = null;
	/**
	 * Private so that code outside this class can only obtain an object through getInstance.
	 */
	private HttpRequest() {
		
	}
	/**
	 * synchronized makes the null check and the assignment one step, so two threads calling at the
	 * same moment cannot each build an object; the lock is still taken on every call after
	 * creation.
	 */
	public static synchronized HttpRequest getInstance() {
		if(instance == null) {
			instance = new HttpRequest();
		}
		return instance;
	}
	
	/**
	 * Single-id lookups such as this one add one integer under its key and pass the path; the path
	 * literal and the URL.CMD code are written separately in each method, so both must be edited
	 * when an endpoint is renamed.
	 */
	public void ViewShopDetailByShopIdApi(int shopId, Handler handler) {
		FSJParameters params = new FSJParameters(URL.CMD.ViewShopDetailByShopIdApi);
		params.add("shopId", shopId);
		request("/ViewShopDetailByShopIdApi", params, handler);
	}
	
	public void ViewMyShopCartApi(int businId, Handler handler) {
		FSJParameters params = new FSJParameters(URL.CMD.ViewMyShopCartApi);
		params.add("businId", businId);
		request("/ViewMyShopCartApi", params, handler);
	}
	
	public void ViewOneGoodApi(int goodId, Handler handler) {
		FSJParameters params = new FSJParameters(URL.CMD.ViewOneGoodApi);
		params.add("goodId", goodId);
		request("/ViewOneGoodApi", params, handler);
	}
	
	public void ViewShopIndexApi(int shopId, Handler handler) {
		FSJParameters params = new FSJParameters(URL.CMD.ViewShopIndexApi);
		params.add("shopId", shopId);
		request("/ViewShopIndexApi", params, handler);
	}
	
	/**
	 * Sends all three ids with no sentinel checks, so a 0 or -1 goes out as that number.
	 */
	public void ViewOrderDetailsApi(int shopId, int businId, int goodId, Handler handler) {
		FSJParameters params = new FSJParameters(URL.CMD.ViewOrderDetailsApi);
		params.add("shopId", shopId);
		params.add("businId", businId);
		params.add("goodId", goodId);
		request("/ViewOrderDetailsApi", params, handler);
	}
	
	/**
	 * Arguments are added in declaration order except that sflag goes out under the key "flag",
	 * and "city" is not an argument at all.
	 */
	public void ViewShopsApi(int orderId, int pageno, int pageSize, double distance, String keyword, String parentcode,
			String typecode, double longitude, double latitude, String sflag, Handler handler) {
		FSJParameters params = new FSJParameters(URL.CMD.ViewShopsApi);
		params.add("orderId", orderId);
		params.add("pageno", pageno);
		params.add("pageSize", pageSize);
		params.add("distance", distance);
		params.add("keyword", keyword);
		params.add("parentcode", parentcode);
		params.add("typecode", typecode);
		params.add("longitude", longitude);
		params.add("latitude", latitude);
		params.add("flag", sflag);
		// Read from App.getApp().getCity() at call time, so a change of city in App affects the
		// next call without any caller passing it.
		params.add("city", App.getApp().getCity());
		request("/ViewShopsApi", params, handler);
	}
	/**
	 * Paged keyword search like ViewShopsApi but with no location, distance or city values.
	 */
	public void ViewAreaosApi(int orderId, int pageno, int pageSize, String keyword, Handler handler) {
		FSJParameters params = new FSJParameters(URL.CMD.ViewAreaosApi);
		params.add("orderId", orderId);
		params.add("pageno", pageno);
		params.add("pageSize", pageSize);
		params.add("keyword", keyword);
		request("/ViewAreaosApi", params, handler);
	}
	
	
	public void ViewVendorsApi(int shopId, Handler handler) {
		FSJParameters params = new FSJParameters(URL.CMD.ViewVendorsApi);
		params.add("shopId", shopId);
		request("/ViewVendorsApi", params, handler);
	}
	
	public void ViewWaresApi(int shopId, Handler handler) {
		FSJParameters params = new FSJParameters(URL.CMD.ViewWaresApi);
		params.add("shopId", shopId);
		request("/ViewWaresApi", params, handler);
	}
	
	
	
	/**
	 * -1 means no type filter: ViewGoodsForShopApi(5, -1, h) sends only shopId=5, while
	 * ViewGoodsForShopApi(5, 0, h) sends goodTypeId=0 as well. ViewGoodsManagerApi uses 0 as its
	 * sentinel instead.
	 */
	public void ViewGoodsForShopApi(int shopId, int goodTypeId, Handler handler) {
		FSJParameters params = new FSJParameters(URL.CMD.ViewGoodsForShopApi);
		params.add("shopId", shopId);
		if(goodTypeId != -1) {
			params.add("goodTypeId", goodTypeId);
		}
		request("/ViewGoodsForShopApi", params, handler);
	}
	
	/**
	 * star is not range-checked here; whatever integer the caller passes is sent.
	 */
	public void AddShopCommentApi(int businId, int shopId, int star, String content, Handler handler) {
		FSJParameters params = new FSJParameters(URL.CMD.AddShopCommentApi);
		params.add("businId", businId);
		params.add("shopId", shopId);
		params.add("star", star);
		params.add("content", content);
		request("/AddShopCommentApi", params, handler);
	}
	
	/**
	 * Only pageno is sent for paging; there is no pageSize key on this endpoint.
	 */
	public void ViewShopCommentApi(int shopId, int pageno, Handler handler) {
		FSJParameters params = new FSJParameters(URL.CMD.ViewShopCommentApi);
		params.add("shopId", shopId);
		params.add("pageno", pageno);
		request("/ViewShopCommentApi", params, handler);
	}
	
	public void UpdateShopCartForBuyApi(String phone, String address, String remark, List<Integer> shopCartId, Handler handler) {
		FSJParameters params = new FSJParameters(URL.CMD.UpdateShopCartForBuyApi);
		params.add("phone", phone);
		params.add("address", address);
		params.add("remark", remark);
		// "add" is sent as the string "1", not as an int, here and in AddShopCartApi.
		params.add("add", "1");
		String shopIds="";
		// Joins ids so the first stands bare and each later one is prefixed by "&shopCartId=": [3,
		// 7, 9] gives "3&shopCartId=7&shopCartId=9". An empty list yields "" and a null list
		// throws NullPointerException at size(). The whole string becomes the single value of
		// "shopCartId".
		for(int i=0; i<shopCartId.size(); i++) {
			if(i == 0) {
				shopIds=shopIds+shopCartId.get(i);
			} else {
				shopIds=shopIds+"&shopCartId="+shopCartId.get(i);
			}
		}
		params.add("shopCartId", shopIds);
		request("/UpdateShopCartForBuyApi", params, handler);
	}
	
	/**
	 * count and remark are sent as given; count is not checked for zero or negative values.
	 */
	public void AddShopCartApi(int goodId, int businId, String remark, int count, Handler handler) {
		FSJParameters params = new FSJParameters(URL.CMD.AddShopCartApi);
		params.add("goodId", goodId);
		params.add("businId", businId);
		params.add("remark", remark);
		params.add("count", count);
		params.add("add", "1");
		request("/AddShopCartApi", params, handler);
	}
	
	public void BuyShopCartApi(List<Integer> shopcartId, int isFromUser, Handler handler) {
		FSJParameters params = new FSJParameters(URL.CMD.BuyShopCartApi);
		String shopIds="";
		// Same joining as UpdateShopCartForBuyApi but with the lowercase key "&shopcartId=": [12,
		// 15] gives "12&shopcartId=15".
		for(int i=0; i<shopcartId.size(); i++) {
			if(i == 0) {
				shopIds=shopIds+shopcartId.get(i);
			} else {
				shopIds=shopIds+"&shopcartId="+shopcartId.get(i);
			}
		}
		params.add("shopcartId", shopIds);
		// isFromUser is an int flag sent as given after the joined ids.
		params.add("isFromUser", isFromUser);
		request("/BuyShopCartApi", params, handler);
		System.out.println(params.toString() + "ggggggggggggggggggggggg" + handler.toString());
	}
	
	public void DelShopCartByIdsApi(List<ShangjiaShopcartListItem> products, Handler handler) {
		FSJParameters params = new FSJParameters(URL.CMD.DelShopCartByIdsApi);
		String shopIds="";
		// Takes list items rather than ids and reads getShopCartId from each; a null element
		// throws NullPointerException before any request is made. Two items with ids 4 and 8 give
		// "4&shopCartId=8".
		for(int i=0; i<products.size(); i++) {
			if(i == 0) {
				shopIds=shopIds+products.get(i).getShopCartId();
			} else {
				shopIds=shopIds+"&shopCartId="+products.get(i).getShopCartId();
			}
		}
		params.add("shopCartId", shopIds);
		request("/DelShopCartByIdsApi", params, handler);
	}
	
	public void ViewShopManagerApi(int shopId, Handler handler) {
		FSJParameters params = new FSJParameters(URL.CMD.ViewShopManagerApi);
		params.add("shopId", shopId);
		request("/ViewShopManagerApi", params, handler);
	}
	
	
	/**
	 * The key is the lowercase "vendorid", matching UpdateVendorApi.
	 */
	public void ViewForUpdateVendorApi(int vendorid, Handler handler) {
		FSJParameters params = new FSJParameters(URL.CMD.ViewForUpdateVendorApi);
		params.add("vendorid", vendorid);
		request("/ViewForUpdateVendorApi", params, handler);
	}
	
	
	/**
	 * Text and number fields go into FSJParameters and the one image goes into the file map; the
	 * argument parencode is sent under its own spelling "parencode", unlike the "parentcode" key
	 * in ViewShopsApi.
	 */
	public void UpdateShopForManagerApi(String address, String telephone, String shopName, File bigimage, String shopdesc, 
			String recruit, String provinceId, String cityId, String areaId, int shopId, double longitude, double latitude, 
			String parencode, String typecode, Handler handler) {
		FSJParameters params = new FSJParameters(URL.CMD.UpdateShopForManagerApi);
		params.add("address", address);
		params.add("telephone", telephone);
		params.add("shopName", shopName);
		params.add("shopdesc", shopdesc);
		params.add("recruit", recruit);
		params.add("provinceId", provinceId);
		params.add("cityId", cityId);
		params.add("areaId", areaId);
		params.add("shopId", shopId);
		params.add("longitude", longitude);
		params.add("latitude", latitude);
		params.add("parencode", parencode);
		params.add("typecode", typecode);
		// bigimage is put even when null, since HashMap accepts null values, so the map always
		// holds the single key "bigimage"; what happens to a null file is left to uploadFile.
		Map<String, File> files = new HashMap<String, File>();
		files.put("bigimage", bigimage);
		uploadFile("/UpdateShopForManagerApi", params, files, handler);
	}
	
	
	public void UpdateVendorApi(int vendorid, String name, String booth, String tel,  Handler handler) {
		FSJParameters params = new FSJParameters(URL.CMD.UpdateVendorApi);
		params.add("vendorid", vendorid);
		params.add("name", name);
		params.add("booth", booth);
		params.add("tel", tel);
		// An empty map still routes the call through uploadFile like the other update methods, so
		// these four fields travel that way with no files attached.
		Map<String, File> files = new HashMap<String, File>();
		uploadFile("/UpdateVendorApi", params, files, handler);
	}
	
	
	
	public void ViewGoodsManagerApi(int shopId, int goodTypeId, int pageno, int  pageSize, Handler handler) {
		FSJParameters params = new FSJParameters(URL.CMD.ViewGoodsManagerApi);
		params.add("shopId", shopId);
		// 0 means no type filter here, unlike ViewGoodsForShopApi where the sentinel is -1.
		if(goodTypeId != 0) {
			params.add("goodTypeId", goodTypeId);
		}
		params.add("pageno", pageno);
		params.add("pageSize", pageSize);
		request("/ViewGoodsManagerApi", params, handler);
	}
	
	public void DelGoodsApi(List<Integer> goodId, Handler handler) {
		FSJParameters params = new FSJParameters(URL.CMD.DelGoodsApi);
		String goodIds = "";
		// Ids joined as "&goodId=": [1, 2, 3] gives "1&goodId=2&goodId=3"; an empty list sends an
		// empty string.
		for(int i=0; i<goodId.size(); i++) {
			if(i == 0) {
				goodIds = goodIds + goodId.get(i);
			} else {
				goodIds = goodIds + "&goodId=" + goodId.get(i);
			}
		}
		params.add("goodId", goodIds);
		request("/DelGoodsApi", params, handler);
	}
	
	public void DelWaresApi(List<Integer> goodId, Handler handler) {
		FSJParameters params = new FSJParameters(URL.CMD.DelWaresApi);
		String goodIds = "";
		// Same joining and the same "goodId" key as DelGoodsApi, only the code and path differ.
		for(int i=0; i<goodId.size(); i++) {
			if(i == 0) {
				goodIds = goodIds + goodId.get(i);
			} else {
				goodIds = goodIds + "&goodId=" + goodId.get(i);
			}
		}
		params.add("goodId", goodIds);
		request("/DelWaresApi", params, handler);
	}
	
	
	public void AddGoodsApi(int shopId, int goodTypeId, String goodName, float buyPrice, float goodPrice, String yhtj,
			String stocknum, String gooddesc, Map<String, File> pics, Handler handler) {
		FSJParameters params = new FSJParameters(URL.CMD.AddGoodsApi);
		params.add("shopId", shopId);
		params.add("goodTypeId", goodTypeId);
		params.add("goodName", goodName);
		// goodPrice is added before buyPrice even though the arguments come in the other order;
		// the keys, not the order, tell them apart.
		params.add("goodPrice", goodPrice);
		params.add("buyPrice", buyPrice);
		params.add("yhtj", yhtj);
		params.add("stocknum", stocknum);
		params.add("gooddesc", gooddesc);
		// params2 repeats the same eight fields as NameValuePair strings for the five-argument
		// uploadFile overload that takes both forms. The + "" conversions use Java's default
		// formatting: goodPrice 12.5f becomes "12.5" and 10f becomes "10.0", while a null goodName
		// stays a null value in its pair. A field added to params must also be added here or the
		// two lists differ.
		ArrayList<NameValuePair> params2 = new ArrayList<NameValuePair>();
		params2.add(new BasicNameValuePair("shopId", shopId + ""));
		params2.add(new BasicNameValuePair("goodTypeId", goodTypeId + ""));
		params2.add(new BasicNameValuePair("goodName", goodName));
		params2.add(new BasicNameValuePair("goodPrice", goodPrice + ""));
		params2.add(new BasicNameValuePair("buyPrice", buyPrice + ""));
		
		params2.add(new BasicNameValuePair("yhtj", yhtj));
		params2.add(new BasicNameValuePair("stocknum", stocknum));
		params2.add(new BasicNameValuePair("gooddesc", gooddesc));
		uploadFile("/AddGoodsApi", params, params2, pics, handler);
	}
	
	
	/**
	 * goodName and gooddesc are sent as "warename" and "waredesc".
	 */
	public void AddWaresApi(int vendorid, String goodName, float goodPrice, String gooddesc, Map<String, File> pics, Handler handler) {
		// Mirrors AddGoodsApi with four fields, vendorid, warename, goodPrice and waredesc, each
		// entered once in params and once in params2 under the same key.
		FSJParameters params = new FSJParameters(URL.CMD.AddWaresApi);
		params.add("vendorid", vendorid);
		params.add("warename", goodName);
		params.add("goodPrice", goodPrice);
		params.add("waredesc", gooddesc);
		ArrayList<NameValuePair> params2 = new ArrayList<NameValuePair>();
		params2.add(new BasicNameValuePair("vendorid", vendorid + ""));
		params2.add(new BasicNameValuePair("warename", goodName));
		params2.add(new BasicNameValuePair("goodPrice", goodPrice + ""));
		params2.add(new BasicNameValuePair("waredesc", gooddesc));
		uploadFile("/AddWaresApi", params, params2, pics, handler);
	}
	//添加常用语
	public void AddPhraseApi(int businid, String context, Handler handler) {
		// The id key is the lowercase "businid", as in the other phrase methods.
		FSJParameters params = new FSJParameters(URL.CMD.AddPhraseApi);
		params.add("businid", businid);
		params.add("context", context);
		request("/AddPhraseApi", params, handler);
	}
	
	
	public void ViewForUpdateGoodsApi(int goodId, int shopId, Handler handler) {
		FSJParameters params = new FSJParameters(URL.CMD.ViewForUpdateGoodsApi);
		params.add("goodId", goodId);
		params.add("shopId", shopId);
		request("/ViewForUpdateGoodsApi", params, handler);
	}
	
	/**
	 * Sends the ware's id under "goodId", while UpdateWaresApi sends it under "wareid".
	 */
	public void ViewForUpdateWaresApi(int goodId, int shopId, Handler handler) {
		FSJParameters params = new FSJParameters(URL.CMD.ViewForUpdateWaresApi);
		params.add("goodId", goodId);
		params.add("shopId", shopId);
		request("/ViewForUpdateWaresApi", params, handler);
	}
	
	/**
	 * Both pid and businid are sent, so a phrase is addressed by its own id together with its
	 * owner id.
	 */
	public void ViewForUpdatePhraseApi(int pid, int businid, Handler handler) {
		FSJParameters params = new FSJParameters(URL.CMD.ViewForUpdatePhraseApi);
		params.add("pid", pid);
		params.add("businid", businid);
		request("/ViewForUpdatePhraseApi", params, handler);
	}
	
	public void ViewForUpdateOnePreferApi(int preferId, Handler handler) {
		FSJParameters params = new FSJParameters(URL.CMD.ViewForUpdateOnePreferApi);
		params.add("preferId", preferId);
		request("/ViewForUpdateOnePreferApi", params, handler);
	}
	
	
	public void UpdateGoodsApi(int goodId, int shopId, int goodTypeId, String goodName, float goodPrice, float buyPrice,
			String yhtj, String stocknum, String gooddesc, List<Integer> goodPictureId, Map<String, File> files, Handler handler) {
		FSJParameters params = new FSJParameters(URL.CMD.UpdateGoodsApi);
		params.add("goodId", goodId);
		params.add("shopId", shopId);
		params.add("goodTypeId", goodTypeId);
		params.add("goodName", goodName);
		params.add("goodPrice", goodPrice);
		params.add("buyPrice", buyPrice);
		params.add("yhtj", yhtj);
		params.add("stocknum", stocknum);
		params.add("gooddesc", gooddesc);
		// Picture ids are joined the same way as cart ids: [21, 22] gives "21&goodPictureId=22",
		// and an empty list sends "" under goodPictureId.
		String goodPictureIds = "";
		for(int i = 0; i < goodPictureId.size(); i++) {
			if(i == 0) {
				goodPictureIds = goodPictureIds + goodPictureId.get(i);
			} else {
				goodPictureIds = goodPictureIds + "&goodPictureId=" + goodPictureId.get(i);
			}
		}
		params.add("goodPictureId", goodPictureIds);
		// params2 holds the same ten fields as params, including the joined picture-id string, and
		// both go to the five-argument uploadFile with the file map.
		ArrayList<NameValuePair> params2 = new ArrayList<NameValuePair>();
		params2.add(new BasicNameValuePair("goodId", goodId + ""));
		params2.add(new BasicNameValuePair("shopId", shopId + ""));
		params2.add(new BasicNameValuePair("goodTypeId", goodTypeId + ""));
		params2.add(new BasicNameValuePair("goodName", goodName));
		params2.add(new BasicNameValuePair("goodPrice", goodPrice + ""));
		params2.add(new BasicNameValuePair("buyPrice", buyPrice + ""));
		params2.add(new BasicNameValuePair("yhtj", yhtj));
		params2.add(new BasicNameValuePair("stocknum", stocknum));
		params2.add(new BasicNameValuePair("gooddesc", gooddesc));
		params2.add(new BasicNameValuePair("goodPictureId", goodPictureIds));
		uploadFile("/UpdateGoodsApi", params, params2, files, handler);
	}
	//更新
	
	public void UpdateWaresApi(int goodId, int shopId, String goodName, float goodPrice,
			String gooddesc, List<Integer> goodPictureId, Map<String, File> files, Handler handler) {
		FSJParameters params = new FSJParameters(URL.CMD.UpdateWaresApi);
		// goodId goes out as "wareid", goodName as "warename" and gooddesc as "waredesc", in
		// params and params2 alike; only shopId, goodPrice and goodPictureId keep their argument
		// names.
		params.add("wareid", goodId);
		params.add("shopId", shopId);
		params.add("warename", goodName);
		params.add("goodPrice", goodPrice);
		params.add("waredesc", gooddesc);
		String goodPictureIds = "";
		// Same picture-id joining as UpdateGoodsApi, with the same "&goodPictureId=" prefix.
		for(int i = 0; i < goodPictureId.size(); i++) {
			if(i == 0) {
				goodPictureIds = goodPictureIds + goodPictureId.get(i);
			} else {
				goodPictureIds = goodPictureIds + "&goodPictureId=" + goodPictureId.get(i);
			}
		}
		params.add("goodPictureId", goodPictureIds);
		ArrayList<NameValuePair> params2 = new ArrayList<NameValuePair>();
		params2.add(new BasicNameValuePair("wareid", goodId + ""));
		params2.add(new BasicNameValuePair("shopId", shopId + ""));
		params2.add(new BasicNameValuePair("warename", goodName));
		params2.add(new BasicNameValuePair("goodPrice", goodPrice + ""));
		params2.add(new BasicNameValuePair("waredesc", gooddesc));
		params2.add(new BasicNameValuePair("goodPictureId", goodPictureIds));
		uploadFile("/UpdateWaresApi", params, params2, files, handler);
	}
	//更新常用语
	public void UpdatePhraseApi(int pid, int businid, String context, Handler handler) {
		FSJParameters params = new FSJParameters(URL.CMD.UpdatePhraseApi);
		params.add("pid", pid);
		params.add("businid", businid);
		params.add("context", context);
		request("/UpdatePhraseApi", params, handler);
	}
	
	public void ViewGoodTypeManagerApi(int shopId, Handler handler) {
		FSJParameters params = new FSJParameters(URL.CMD.ViewGoodTypeManagerApi);
		params.add("shopId", shopId);
		request("/ViewGoodTypeManagerApi", params, handler);
	}
	
	/**
	 * The two arrays are joined separately and their lengths are never compared, so mismatched
	 * lengths are sent as given. Ids {4, 9} with orders {1, 2} send goodTypeId "4&goodTypeId=9"
	 * and goodTypeOrder "1&goodTypeOrder=2"; an empty array sends "" for its key.
	 */
	public void UpdateGoodTypeOrderApi(int goodTypeId[], int goodTypeOrder[], Handler handler) {
		FSJParameters params = new FSJParameters(URL.CMD.UpdateGoodTypeOrderApi);
		String goodTypeIds = "";
		for(int i = 0; i < goodTypeId.length; i++) {
			if(i == 0) {
				goodTypeIds = goodTypeIds + goodTypeId[i];
			} else {
				goodTypeIds = goodTypeIds + "&goodTypeId=" + goodTypeId[i];
			}
		}
		String goodTypeOrders = "";
		for(int i = 0; i < goodTypeOrder.length; i++) {
			if(i == 0) {
				goodTypeOrders = goodTypeOrders + goodTypeOrder[i];
			} else {
				goodTypeOrders = goodTypeOrders + "&goodTypeOrder=" + goodTypeOrder[i];
			}
		}
		params.add("goodTypeId", goodTypeIds);
		params.add("goodTypeOrder", goodTypeOrders);
		request("/UpdateGoodTypeOrderApi", params, handler);
	}
	
	/**
	 * choose is sent as given with no check, alongside the shopId and the joined type ids.
	 */
	public void DelGoodTypeApi(int shopId, int choose, int goodTypeId[], Handler handler) {
		FSJParameters params = new FSJParameters(URL.CMD.DelGoodTypeApi);
		params.add("shopId", shopId);
		params.add("choose", choose);
		String goodTypeIds = "";
		// Type ids joined with "&goodTypeId=" exactly as in UpdateGoodTypeOrderApi.
		for(int i = 0; i < goodTypeId.length; i++) {
			if(i == 0) {
				goodTypeIds = goodTypeIds + goodTypeId[i];
			} else {
				goodTypeIds = goodTypeIds + "&goodTypeId=" + goodTypeId[i];
			}
		}
		params.add("goodTypeId", goodTypeIds);
		request("/DelGoodTypeApi", params, handler);
	}
	
	public void AddGoodTypeApi(int shopId, String goodTypeName, Handler handler) {
		FSJParameters params = new FSJParameters(URL.CMD.AddGoodTypeApi);
		params.add("shopId", shopId);
		params.add("goodTypeName", goodTypeName);
		request("/AddGoodTypeApi", params, handler);
	}
	
	/**
	 * Sends shopId, the type's id and its new name; AddGoodTypeApi sends the same minus the type
	 * id.
	 */
	public void UpdateGoodTypeApi(int shopId, int goodTypeId, String goodTypeName, Handler handler) {
		FSJParameters params = new FSJParameters(URL.CMD.UpdateGoodTypeApi);
		params.add("shopId", shopId);
		params.add("goodTypeId", goodTypeId);
		params.add("goodTypeName", goodTypeName);
		request("/UpdateGoodTypeApi", params, handler);
	}
	
	public void ViewBackgroundIndexApi(int businId, Handler handler) {
		FSJParameters params = new FSJParameters(URL.CMD.ViewBackgroundIndexApi);
		params.add("businId", businId);
		request("/ViewBackgroundIndexApi", params, handler);
	}
	
	public void UpdateNickNameForShopApi(int businId, String nickName, Handler handler) {
		FSJParameters params = new FSJParameters(URL.CMD.UpdateNickNameForShopApi);
		params.add("nickName", nickName);
		params.add("businId", businId);
		request("/UpdateNickNameForShopApi", params, handler);
	}
	
	/**
	 * The one file goes under the key "headImage"; a null file is still put, since HashMap allows
	 * null values.
	 */
	public void UpdateHeadImageForShopApi(int businId, File headImage, Handler handler) {
		FSJParameters params = new FSJParameters(URL.CMD.UpdateHeadImageForShopApi);
		params.add("businId", businId);
		Map<String, File> files = new HashMap<String, File>();
		files.put("headImage", headImage);
		uploadFile("/UpdateHeadImageForShopApi", params, files, handler);
	}
	
	public void ViewReserveMessageForShopApi(int shopId, Handler handler) {
		FSJParameters params = new FSJParameters(URL.CMD.ViewReserveMessageForShopApi);
		params.add("shopId", shopId);
		request("/ViewReserveMessageForShopApi", params, handler);
	}
	
	public void ViewReserveBuyForShopApi(int shopId, Handler handler) {
		FSJParameters params = new FSJParameters(URL.CMD.ViewReserveBuyForShopApi);
		params.add("shopId", shopId);
		request("/ViewReserveBuyForShopApi", params, handler);
	}
	
	/**
	 * Builds the same "shopcartId" string and isFromUser flag as BuyShopCartApi, but with its own
	 * code and path.
	 */
	public void DelShopCartApi(List<Integer> shopcartId, int isFromUser, Handler handler){
		FSJParameters params = new FSJParameters(URL.CMD.DelShopCartApi);
		String shopIds="";
		for(int i=0; i<shopcartId.size(); i++) {
			if(i == 0) {
				shopIds=shopIds+shopcartId.get(i);
			} else {
				shopIds=shopIds+"&shopcartId="+shopcartId.get(i);
			}
		}
		params.add("shopcartId", shopIds);
		params.add("isFromUser", isFromUser);
		request("/DelShopCartApi", params, handler);
		System.out.println(params.toString() + "ggggggggggggggggggggggg" + handler.toString());
	}
	//删除常用语
	public void DelPhraseApi(List<Integer> pid, int isFromUser, Handler handler){
		FSJParameters params = new FSJParameters(URL.CMD.DelPhraseApi);
		String pids="";
		// Phrase ids joined with "&pid=": [5, 6] gives "5&pid=6". Only pid is added to params.
		for(int i=0; i<pid.size(); i++) {
			if(i == 0) {
				pids=pids+pid.get(i);
			} else {
				pids=pids+"&pid="+pid.get(i);
			}
		}
		params.add("pid", pids);
		request("/DelPhraseApi", params, handler);
	}
	
	
	/**
	 * Sends only shopId; DelAllBuyShopCartsForShopApi below has the same shape with its own code
	 * and path.
	 */
	public void DelAllShopCartsForShopApi(int shopId, Handler handler){
		FSJParameters params = new FSJParameters(URL.CMD.DelAllShopCartsForShopApi);
		params.add("shopId", shopId);
		request("/DelAllShopCartsForShopApi", params, handler);
	}
	
	public void DelAllBuyShopCartsForShopApi(int shopId, Handler handler){
		FSJParameters params = new FSJParameters(URL.CMD.DelAllBuyShopCartsForShopApi);
		params.add("shopId", shopId);
		request("/DelAllBuyShopCartsForShopApi", params, handler);
	}
	
	
	public void ViewPrefersForShopApi(int shopId, Handler handler) {
		FSJParameters params = new FSJParameters(URL.CMD.ViewPrefersForShopApi);
		params.add("shopId", shopId);
		request("/ViewPrefersForShopApi", params, handler);
	}
	
	public void DelPrefersForShopApi(List<Integer> goodId, Handler handler) {
		FSJParameters params = new FSJParameters(URL.CMD.DelPrefersForShopApi);
		String goodIds = "";
		// Prefer ids are sent under the key "goodId", joined with "&goodId=".
		for(int i=0; i<goodId.size(); i++) {
			if(i == 0) {
				goodIds = goodIds + goodId.get(i);
			} else {
				goodIds = goodIds + "&goodId=" + goodId.get(i);
			}
		}
		params.add("goodId", goodIds);
		request("/DelPrefersForShopApi", params, handler);
	}
	
	/**
	 * starttime and endtime are passed as strings with no parsing or ordering check here.
	 */
	public void AddPrefersApi(int goodId, int shopId, float preferPrice, String starttime, String endtime, Handler handler) {
		FSJParameters params = new FSJParameters(URL.CMD.AddPrefersApi);
		params.add("goodId", goodId);
		params.add("shopId", shopId);
		params.add("preferPrice", preferPrice);
		params.add("starttime", starttime);
		params.add("endtime", endtime);
		request("/AddPrefersApi", params, handler);
	}
	
	public void ViewAllMessageForShopApi(int shopId, Handler handler){
		FSJParameters params = new FSJParameters(URL.CMD.ViewAllMessageForShopApi);
		params.add("shopId", shopId);
		request("/ViewAllMessageForShopApi", params, handler);
	}
	
	public void DelMessageInShopForBusinuserApi(int shopId, int businId, Handler handler){
		FSJParameters params = new FSJParameters(URL.CMD.DelMessageInShopForBusinuserApi);
		params.add("shopId", shopId);
		// 0 means no businId: DelMessageInShopForBusinuserApi(7, 0, h) sends only shopId=7.
		if(businId != 0) {
			params.add("businId", businId);
		}
		request("/DelMessageInShopForBusinuserApi", params, handler);
	}
	
	/**
	 * Sends the same two keys as ViewMessageForOneToShopApi below, but with its own code and a
	 * path without the "Api" suffix.
	 */
	public void ViewMessageForOneToShop(int shopId, int businId, Handler handler){
		FSJParameters params = new FSJParameters(URL.CMD.ViewMessageForOneToShop);
		params.add("shopId", shopId);
		params.add("businId", businId);
		request("/ViewMessageForOneToShop", params, handler);
	}
	
	public void AddOneMessageApi(int shopId, int businId, String content, File talk, int isToShop, Handler handler){
		FSJParameters params = new FSJParameters(URL.CMD.AddOneMessageApi);
		params.add("shopId", shopId);
		params.add("businId", businId);
		params.add("content", content);
		params.add("isToShop", isToShop);
		// files stays null when there is no attachment, so uploadFile receives null rather than an
		// empty map; with an attachment the map holds the one key "talkOrImg".
		Map<String, File> files = null;
		if(talk != null) {
			files = new HashMap<String, File>();
			files.put("talkOrImg", talk);
		}
		uploadFile("/AddOneMessageApi", params, files, handler);
	}
	
	public void UpdateShopForApplyApi(int shopId, String apply, Handler handler){
		FSJParameters params = new FSJParameters(URL.CMD.UpdateShopForApplyApi);
		params.add("shopId", shopId);
		params.add("apply", apply);
		request("/UpdateShopForApplyApi", params, handler);
	}
	
	/**
	 * Unlike ViewShopsApi, city is an argument here rather than read from App, and areaID is also
	 * sent; values are added in a different order from the parameter list.
	 */
	public void ViewPrefersIndexApi(String city, int pageno, int pageSize, double distance, String keyword, String typecode, String parentcode, double longitude, double latitude, int orderId, String areaID, Handler handler){
		FSJParameters params = new FSJParameters(URL.CMD.ViewPrefersIndexApi);
		params.add("city", city);
		params.add("pageno", pageno);
		params.add("distance", distance);
		params.add("keyword", keyword);
		params.add("typecode", typecode);
		params.add("parentcode", parentcode);
		params.add("longitude", longitude);
		params.add("latitude", latitude);
		params.add("orderId", orderId);
		params.add("pageSize", pageSize);
		params.add("areaID", areaID);
		// Logs the area id through LogFsj before the call is made.
		LogFsj.i("areaID = " + areaID);
		request("/ViewPrefersIndexApi", params, handler);
	}
	
	public void ViewPrefersSelectApi(String city, Handler handler){
		FSJParameters params = new FSJParameters(URL.CMD.ViewPrefersSelectApi);
		params.add("city", city);
		request("/ViewPrefersSelectApi", params, handler);
	}
	
	public void ViewForOnePreferApi(int preferId, Handler handler) {
		FSJParameters params = new FSJParameters(URL.CMD.ViewForOnePreferApi);
		params.add("preferId", preferId);
		request("/ViewForOnePreferApi", params, handler);
	}
	
	/**
	 * Sends phone with the ids, unlike AddFavoritesForPreferApi which sends only the two ids.
	 */
	public void AddShopCartForPreferApi(int businId, int preferId, String phone, Handler handler) {
		FSJParameters params = new FSJParameters(URL.CMD.AddShopCartForPreferApi);
		params.add("businId", businId);
		params.add("preferId", preferId);
		params.add("phone", phone);
		request("/AddShopCartForPreferApi", params, handler);
	}
	
	public void AddFavoritesForPreferApi(int businId, int preferId, Handler handler) {
		FSJParameters params = new FSJParameters(URL.CMD.AddFavoritesForPreferApi);
		params.add("businId", businId);
		params.add("preferId", preferId);
		request("/AddFavoritesForPreferApi", params, handler);
	}
	
	public void ViewPrizesIndexApi(int min, int max, int pageno, Handler handler) {
		FSJParameters params = new FSJParameters(URL.CMD.ViewPrizesIndexApi);
		// -1 leaves out the bound: ViewPrizesIndexApi(-1, 500, 2, h) sends max=500 and pageno=2
		// but no min.
		if(min != -1) {
			params.add("min", min);
		}
		if(max != -1) {
			params.add("max", max);
		}
		params.add("pageno", pageno);
		// Page size is fixed here as the string "18", and city is read from App at call time as in
		// ViewShopsApi.
		params.add("pageSize", "18");
		params.add("city", App.getApp().getCity());
		request("/ViewPrizesIndexApi", params, handler);
	}
	
	public void ViewPrizeDetailsApi(int businId, int prizeId, Handler handler) {
		FSJParameters params = new FSJParameters(URL.CMD.ViewPrizeDetailsApi);
		params.add("businId", businId);
		params.add("prizeId", prizeId);
		request("/ViewPrizeDetailsApi", params, handler);
	}
	
	public void AddExchangeForScorePrizeApi(int businId, int prizeId, Handler handler) {
		FSJParameters params = new FSJParameters(URL.CMD.AddExchangeForScorePrizeApi);
		params.add("businId", businId);
		params.add("prizeId", prizeId);
		request("/AddExchangeForScorePrizeApi", params, handler);
	}
	
	public void ViewReserveMessageForUserApi(int businId, int pageno, Handler handler) {
		FSJParameters params = new FSJParameters(URL.CMD.ViewReserveMessageForUserApi);
		params.add("businId", businId);
		params.add("pageno", pageno);
		request("/ViewReserveMessageForUserApi", params, handler);
	}
	
	/**
	 * The businId argument goes out under the lowercase key "businid".
	 */
	public void ViewPhraseApi(int businId, int pageno, Handler handler) {
		FSJParameters params = new FSJParameters(URL.CMD.ViewPhraseApi);
		params.add("businid", businId);
		params.add("pageno", pageno);
		request("/ViewPhraseApi", params, handler);
	}
	
	/**
	 * Adds the city from App after the paging values, as ViewPrizesIndexApi does.
	 */
	public void ViewShakePrizeForShowApi(int status, int pageno, int pageSize, Handler handler) {
		FSJParameters params = new FSJParameters(URL.CMD.ViewShakePrizeForShowApi);
		params.add("status", status);
		params.add("pageno", pageno);
		params.add("pageSize", pageSize);
		params.add("city", App.getApp().getCity());
		request("/ViewShakePrizeForShowApi", params, handler);
	}
	
	public void ShakePhoneApi(int businId ,int prizeId, Handler handler) {
		FSJParameters params = new FSJParameters(URL.CMD.ShakePhoneApi);
		params.add("businId", businId);
		params.add("prizeId", prizeId);
		request("/ShakePhoneApi", params, handler);
	}
	
	/**
	 * Same fields and file handling as UpdateShopForManagerApi, except that businId is sent where
	 * that method sends shopId.
	 */
	public void AddMerchantappApi(String address, String telephone, String shopName, File bigimage, String shopdesc, 
			String recruit, String provinceId, String cityId, String areaId, int businId, double longitude, double latitude, 
			String parencode, String typecode, Handler handler) {
		FSJParameters params = new FSJParameters(URL.CMD.AddMerchantappApi);
		params.add("address", address);
		params.add("telephone", telephone);
		params.add("shopName", shopName);
		params.add("shopdesc", shopdesc);
		params.add("recruit", recruit);
		params.add("provinceId", provinceId);
		params.add("cityId", cityId);
		params.add("areaId", areaId);
		params.add("businId", businId);
		params.add("longitude", longitude);
		params.add("latitude", latitude);
		params.add("parencode", parencode);
		params.add("typecode", typecode);
		Map<String, File> files = new HashMap<String, File>();
		files.put("bigimage", bigimage);
		uploadFile("/AddMerchantappApi", params, files, handler);
	}
	
	/**
	 * rootnum is an int sent as given; AddVendorApi has the same first two keys.
	 */
	public void AddCustomerApi(String username, String password, String nickname, int rootnum, Handler handler) {
		FSJParameters params = new FSJParameters(URL.CMD.AddCustomerApi);
		params.add("username", username);
		params.add("password", password);
		params.add("nickname", nickname);
		params.add("rootnum", rootnum);
		request("/AddCustomerApi", params, handler);
	}
	/**
	 * Unlike AddCustomerApi, the last two values are sent as "tel" and "areaid".
	 */
	public void AddVendorApi(String username, String password, String tel, int areaid, Handler handler) {
		FSJParameters params = new FSJParameters(URL.CMD.AddVendorApi);
		params.add("username", username);
		params.add("password", password);
		params.add("tel", tel);
		params.add("areaid", areaid);
		request("/AddVendorApi", params, handler);
	}
	public void CustomerLoginDoApi(String username, String password, Handler handler) {
		FSJParameters params = new FSJParameters(URL.CMD.CustomerLoginDoApi);
		params.add("username", username);
		params.add("password", password);
		// isIos is always 0 here, and phonekey comes from Utils.getMachineCode() at call time
		// rather than from the caller.
		params.add("isIos", 0);
		params.add("phonekey", Utils.getMachineCode());
		request("/CustomerLoginDoApi", params, handler);
	}
	/**
	 * Same keys and fixed values as CustomerLoginDoApi, but with its own code and path.
	 */
	public void UserLoginDoApi(String username, String password, Handler handler) {
		FSJParameters params = new FSJParameters(URL.CMD.UserLoginDoApi);
		params.add("username", username);
		params.add("password", password);
		params.add("isIos", 0);
		params.add("phonekey", Utils.getMachineCode());
		request("/UserLoginDoApi", params, handler);
	}
	
	
	
	/**
	 * Shares the code URL.CMD.UserLoginDoApi and the "/UserLoginDoApi" path with UserLoginDoApi. It sends
	 * oldpassword and omits isIos and phonekey.
	 */
	public void UserLoginDoApi1(String username, String password,String oldpassword, Handler handler) {
		FSJParameters params = new FSJParameters(URL.CMD.UserLoginDoApi);
		params.add("username", username);
		params.add("password", password);
		params.add("oldpassword",oldpassword);
		request("/UserLoginDoApi", params, handler);
	}
	
	
	/**
	 * Sends the same three keys as UserLoginDoApi1, but with its own code and path.
	 */
	public void UpdatePasswordApi(String username, String password,String oldpassword, Handler handler) {
		FSJParameters params = new FSJParameters(URL.CMD.UpdatePasswordApi);
		params.add("username", username);
		params.add("password", password);
		params.add("oldpassword",oldpassword);
		request("/UpdatePasswordApi", params, handler);
	}
	
/**
 * Keys are lowercase "businid" and "pagesize", unlike the "pageSize" used by most paged methods
 * above.
 */
public void ViewMyscoreApi(int businid,int typeroot,int pageno,int pagesize, Handler handler) {
		
		FSJParameters params = new FSJParameters(URL.CMD.ViewMyscoreApi);
		params.add("businid", businid);
		params.add("typeroot", typeroot);
		params.add("pageno", pageno);
		params.add("pagesize", pagesize);
		request("/ViewMyscoreApi", params, handler);
	}
	
public void ViewFavoritiesApi(int businid,int typeroot,int pageno,int pagesize, Handler handler) {
		FSJParameters params = new FSJParameters(URL.CMD.ViewFavoritiesApi);
		params.add("businid", businid);
		params.add("typeroot", typeroot);
		params.add("pageno", pageno);
		params.add("pagesize", pagesize);
		request("/ViewFavoritiesApi", params, handler);
	}
	
	public void GetPasswordApi(String username, String email, Handler handler) {
		FSJParameters params = new FSJParameters(URL.CMD.GetPasswordApi);
		params.add("username", username);
		params.add("email", email);
		request("/GetPasswordApi", params, handler);
	}
	
	/**
	 * The second value goes out under the key "creater", spelled as it stands.
	 */
	public void AddFeedBackApi(String content,String creater, Handler handler) {
		FSJParameters params = new FSJParameters(URL.CMD.AddFeedBackApi);
		params.add("content", content);
		params.add("creater", creater);
		request("/AddFeedBackApi", params, handler);
	}
	
	/**
	 * Sends no values of its own; the three address lookups share one path and differ by URL.CMD
	 * code and by which id they add.
	 */
	public void getProvinces(Handler handler){
		FSJParameters params = new FSJParameters(URL.CMD.GetProvinces);
		request("/ViewMsgForAdressApi", params, handler);
	}
	
	/**
	 * provinceId is a String, sent as given.
	 */
	public void getCities(String provinceId, Handler handler){
		FSJParameters params = new FSJParameters(URL.CMD.GetCities);
		params.add("provinceId", provinceId);
		request("/ViewMsgForAdressApi", params, handler);
	}
	
	public void getDistricts(String cityId, Handler handler){
		FSJParameters params = new FSJParameters(URL.CMD.GetDistricts);
		params.add("cityId", cityId);
		request("/ViewMsgForAdressApi", params, handler);
	}
	public void ViewMessageForOneToShopApi(int shopId,int businId, Handler handler) {
		FSJParameters params = new FSJParameters(URL.CMD.ViewMessageForOneToShopApi);
		params.add("shopId", shopId);
		params.add("businId", businId);
		request("/ViewMessageForOneToShopApi", params, handler);
	}
	/**
	 * typeroot and myfavorid are sent as given with the owner id.
	 */
	public void AddFavoritiesApi(int businid,int typeroot,int myfavorid, Handler handler) {
		FSJParameters params = new FSJParameters(URL.CMD.AddFavoritiesApi);
		params.add("businid", businid);
		params.add("typeroot", typeroot);
		params.add("myfavorid", myfavorid);
		request("/AddFavoritiesApi", params, handler);
	}
	public void ViewBookInfoApi(int businid,int pageno,int pagesize, Handler handler) {
		FSJParameters params = new FSJParameters(URL.CMD.ViewBookInfoApi);
		params.add("businid", businid);
		params.add("pageno", pageno);
		params.add("pagesize", pagesize);
		request("/ViewBookInfoApi", params, handler);
	}
	public void ViewMyPrizeForOnePrizeApi(int shakeId, Handler handler) {
		FSJParameters params = new FSJParameters(URL.CMD.ViewMyPrizeForOnePrizeApi);
		params.add("shakeId", shakeId);
		request("/ViewMyPrizeForOnePrizeApi", params, handler);
	}
	/**
	 * Goes through request2 instead of request, and takes the handler first, the reverse of every
	 * other method's argument order.
	 */
	public void ViewAdvertApi(Handler handler, String city) {
		FSJParameters params = new FSJParameters(URL.CMD.ViewAdvertApi);
		params.add("city", city);
		request2("/ViewAdvertApi", params, handler);
	}
	
	/**
	 * Uses the code URL.CMD.ViewMyShakePrizeApi with the path "/ViewMyPrizeApi", and pages with
	 * "nowPage" instead of "pageno".
	 */
	public void ViewMyPrizeApi(int businId,int nowPage,int pageSize,boolean isScorePrize, Handler handler) {
		FSJParameters params = new FSJParameters(URL.CMD.ViewMyShakePrizeApi);
		params.add("businId", businId);
		params.add("nowPage", nowPage);
		params.add("pageSize", pageSize);
		// isScorePrize is added as 1 only when true; when false the key is left out rather than
		// sent as 0.
		if(isScorePrize) {
			params.add("isScorePrize", 1);
		}
		request("/ViewMyPrizeApi", params, handler);
	}
	
	/**
	 * Same keys as AddPrefersApi with preferId in place of shopId.
	 */
	public void UpdateOnePreferApi(int preferId,int goodId,float preferPrice, String starttime,String endtime ,Handler handler) {
		FSJParameters params = new FSJParameters(URL.CMD.UpdateOnePreferApi);
		params.add("preferId", preferId);
		params.add("goodId", goodId);
		params.add("preferPrice", preferPrice);
		params.add("starttime", starttime);
		params.add("endtime", endtime);
		request("/UpdateOnePreferApi", params, handler);
	}
	public void DelFavoritiesApi(List<Integer> favorid, Handler handler){
		// The joined string is built before the FSJParameters object is made; the order makes no
		// difference because the string is independent of params. [2, 9] gives "2&favorid=9".
		String favorids = "";
		for(int i=0; i<favorid.size(); i++) {
			if(i == 0) {
				favorids = favorids + favorid.get(i);
			} else {
				favorids = favorids + "&favorid=" + favorid.get(i);
			}
		}
		FSJParameters params = new FSJParameters(URL.CMD.DelFavoritiesApi);
		params.add("favorid", favorids);
		request("/DelFavoritiesApi", params, handler);
	}
	public void ViewSysConfigApi(Handler handler){
		FSJParameters params = new FSJParameters(URL.CMD.ViewSysConfigApi);
		request("/ViewSysConfigApi", params, handler);
	}
	
	/**
	 * The path comes from the URL.SERVLET.GetPhoneNum constant rather than a string literal as in
	 * every other method.
	 */
	public void GetPhoneNum(Handler handler){
		FSJParameters params = new FSJParameters(URL.CMD.GetPhoneNum);
		request(URL.SERVLET.GetPhoneNum, params, handler);
	}
	/**
	 * Same path as ViewSysConfigApi; only the code differs, URL.CMD.ViewSysConfigApi2 here and URL.CMD.ViewSysConfigApi there.
	 */
	public void ViewSysConfigApi2(Handler handler){
		FSJParameters params = new FSJParameters(URL.CMD.ViewSysConfigApi2);
		request("/ViewSysConfigApi", params, handler);
	}
	
}
