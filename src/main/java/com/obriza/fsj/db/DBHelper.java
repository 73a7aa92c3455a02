/*
 * SQLite helper for fsj.db, which creates the users and products tables at version 1 and stores
 * and reads product rows per user. insertProduct flattens a product detail model into one products
 * row, keeping only its first picture URL and tagging the row with the user's businid. getProducts
 * rebuilds models from the rows matching that businid. Both methods serialize on one static lock
 * and close the database when they finish, so each call opens it again.
 */
package com.obriza.fsj.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.obriza.fsj.domain.UserInfo;
import com.obriza.fsj.response.Picture;
import com.obriza.fsj.response.ShangjiaProductDetailModel;

import java.util.ArrayList;
import java.util.List;

public class DBHelper extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "fsj.db";
	private static final int DATABASE_VERSION = 1;
	/**
	 * Static, so all DBHelper instances share it and only one insert or query runs at a time in
	 * the process.
	 */
	private static final Object sLock = new Object();

	public DBHelper(Context context) {
		// A null cursor factory selects the default cursor.
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Runs only when the database file is first created.
		db.execSQL(TableHelper.CREATE_TABLE_USER);
		db.execSQL(TableHelper.CREATE_TABLE_PRODUCT);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		

	}
	
	/**
	 * Does nothing for a null product; user must be non-null because its businid is read.
	 */
	public void insertProduct(UserInfo user, ShangjiaProductDetailModel product) {
		synchronized (sLock) {
			if (product != null) {
				SQLiteDatabase db = getWritableDatabase();
				ContentValues values = new ContentValues();
				values.put(TableHelper.Products.buyprice, product.getBuyprice());
				values.put(TableHelper.Products.goodId, product.getGoodId());
				values.put(TableHelper.Products.gooddesc, product.getGooddesc());
				values.put(TableHelper.Products.goodname, product.getGoodname());
				values.put(TableHelper.Products.goodprice, product.getGoodprice());
				values.put(TableHelper.Products.ifbuy, product.getIfbuy());
				if (product.getPictures() != null && product.getPictures().size() > 0) {
					// Only the first picture's URL is stored; a null or empty list stores an empty
					// string, which getProducts reads back as no pictures.
					values.put(TableHelper.Products.picture, product.getPictures().get(0).getPicture());
				} else {
					values.put(TableHelper.Products.picture, "");
				}
				values.put(TableHelper.Products.shopId, product.getShopId());
				values.put(TableHelper.Products.userId, user.getBusinid());
				try {
					// insert reports SQL failures by returning -1 rather than throwing.
					db.insert(TableHelper.Products.TABLE_NAME, null, values);
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// In finally, so the database is closed even after an exception.
					db.close();
				}
			}
		}
	}
	
	public List<ShangjiaProductDetailModel> getProducts(UserInfo user) {
		synchronized (sLock) {
			SQLiteDatabase db = getReadableDatabase();
			List<ShangjiaProductDetailModel> products = new ArrayList<ShangjiaProductDetailModel>();
			try {
				Cursor c = db.query(TableHelper.Products.TABLE_NAME, TableHelper.PROJECTION_PRODUCTS, 
						TableHelper.Products.userId + " = ?", new String[] {user.getBusinid() + ""}, null, null, null);
				while (c.moveToNext()) {
					ShangjiaProductDetailModel product = new ShangjiaProductDetailModel();
					// Columns are looked up by name, so the projection's order does not matter
					// here.
					product.setBuyprice(c.getInt(getColumIndex(c, TableHelper.Products.buyprice)));
					product.setGoodId(c.getInt(getColumIndex(c, TableHelper.Products.goodId)));
					product.setGooddesc(c.getString(getColumIndex(c, TableHelper.Products.gooddesc)));
					product.setGoodname(c.getString(getColumIndex(c, TableHelper.Products.goodname)));
					product.setGoodprice(c.getInt(getColumIndex(c, TableHelper.Products.goodprice)));
					product.setIfbuy(c.getInt(getColumIndex(c, TableHelper.Products.ifbuy)));
					List<Picture> pictures = new ArrayList<Picture>();
					String firstPic = c.getString(getColumIndex(c, TableHelper.Products.picture));
					// An empty stored picture gives an empty list rather than one blank Picture.
					if (!TextUtils.isEmpty(firstPic)) {
						Picture pic = new Picture();
						pic.setPicture(firstPic);
						pictures.add(pic);
					}
					product.setPictures(pictures);
					product.setShopId(c.getInt(getColumIndex(c, TableHelper.Products.shopId)));
					products.add(product);
				}
				c.close();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				db.close();
			}
			return products;
		}
	}
	
	private int getColumIndex(Cursor c, String columName) {
		return c.getColumnIndex(columName);
	}

}
