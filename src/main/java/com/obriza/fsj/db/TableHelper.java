/*
 * Holds the SQL schema and the column-name constants for the users, shops and products tables.
 * Each nested class names one table's columns and inherits _ID and _COUNT through BaseColumns,
 * while the CREATE statements declare _id as a TEXT primary key. DBHelper builds its inserts and
 * queries from the Products constants and PROJECTION_PRODUCTS.
 */
package com.obriza.fsj.db;

import android.provider.BaseColumns;

public final class TableHelper {
	/**
	 * The CREATE statements are hand-written text, so renaming a column constant does not change
	 * the schema; the two must be kept in step by hand.
	 */
	public static final String CREATE_TABLE_USER = "CREATE TABLE users (_id TEXT PRIMARY KEY,address TEXT,addtime TEXT,businid INTEGER,businname TEXT,businpassword TEXT,email TEXT,headImage TEXT,isvalid INTEGER,logindate TEXT,nickname TEXT,phone TEXT,qqnum TEXT,realname TEXT,rootnum INTEGER,score INTEGER,signin INTEGER,telephon TEXT);";
	/**
	 * userId holds the user's businid, as written by DBHelper.insertProduct; prices, ids and ifbuy
	 * are INTEGER and are read back with getInt.
	 */
	public static final String CREATE_TABLE_PRODUCT = "CREATE TABLE products (_id TEXT PRIMARY KEY,buyprice INTEGER,goodId INTEGER,gooddesc TEXT,goodname TEXT,goodprice INTEGER,ifbuy INTEGER,picture TEXT,userId INTEGER,shopId INTEGER);";
	public static final String CREATE_TABLE_SHOP = "CREATE TABLE shops (_id TEXT PRIMARY KEY,shopId INTEGER,minimage TEXT);";
	
	public TableHelper() {
		
	}

	/**
	 * Each constant's value equals its name, so it serves directly as a column name or a
	 * ContentValues key.
	 */
	public static final class User implements BaseColumns {

		public static final String TABLE_NAME = "users";

		public static final String businid = "businid"; // 商家编号

		public static final String businname = "businname"; // 商家用户名

		public static final String businpassword = "businpassword"; // 商家登录密码

		public static final String logindate = "logindate"; // 登录时间

		public static final String nickname = "nickname"; // 商家用户名称

		public static final String realname = "realname"; // 商家真实名称

		public static final String address = "address"; // 用户地址

		public static final String email = "email"; // 电子邮箱

		public static final String qqnum = "qqnum"; // Q Q号

		public static final String phone = "phone"; // 手机号

		public static final String isvalid = "isvalid"; // 有效状态:0无效,1有效

		public static final String addtime = "addtime"; // 加入时间

		public static final String headImage = "headImage"; // 头像

		public static final String score = "score"; // 积分

		public static final String rootnum = "rootnum"; // 享币

		public static final String telephon = "telephon"; // 电话

		public static final String signin = "signin"; // 签到次数
	}
	
	/**
	 * Mirrors the shops table's columns.
	 */
	public static final class Shops implements BaseColumns {
		public static final String TABLE_NAME = "shops";
		
		public static final String shopId = "shopId";
		
		public static final String minimage = "minimage";
	}
	
	/**
	 * These names must match both the products CREATE statement and the keys DBHelper puts into
	 * ContentValues.
	 */
	public static final class Products implements BaseColumns {
		public static final String TABLE_NAME = "products";
		
		public static final String buyprice = "buyprice";
		
		public static final String goodId = "goodId";

		public static final String gooddesc = "gooddesc";
		
		public static final String goodname = "goodname";
		
		public static final String goodprice = "goodprice";

		public static final String ifbuy = "ifbuy";
		
		public static final String picture = "picture";
		
		public static final String shopId = "shopId";
		
		public static final String userId = "userId";
	}
	
	/**
	 * Lists every products column except _id, so query results carry no row id.
	 */
	public static String[] PROJECTION_PRODUCTS = new String[] {
		Products.buyprice,
		Products.goodId,
		Products.gooddesc,
		Products.goodname,
		Products.goodprice,
		Products.ifbuy,
		Products.picture,
		Products.shopId,
		Products.userId
	};

}
