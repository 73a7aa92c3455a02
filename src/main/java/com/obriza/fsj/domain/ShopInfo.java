/*
 * Plain data holder for a shop's details, with one getter and one setter per field and no checks
 * or conversions in any of them.
 */
package com.obriza.fsj.domain;

/**
 * 该类用于封装商家信息
 */
public class ShopInfo
{
	private String address;
	/**
	 * Times and dates such as addtime, endtime, starttime, scoredate and shakedate are kept as raw
	 * strings; no format is checked or parsed here.
	 */
	private String addtime;
	private String area;
	private String areaId;
	private String bigimage;
	private String businName;
	/**
	 * Integer fields such as businid and shopid are 0 until set, so an unset id cannot be told
	 * apart from an id of 0.
	 */
	private int businid;
	private String city;
	private String cityId;
	private String endtime;
	/**
	 * ifbuy, ifprefer and isvalid are plain ints rather than booleans; any int value is accepted
	 * and stored.
	 */
	private int ifbuy;
	private int ifprefer;
	private int isvalid;
	private String keywors;
	/**
	 * latitude and longitude are 0.0 until set, which is indistinguishable from a real position at
	 * zero.
	 */
	private double latitude;
	private double longitude;
	private String minimage;
	private String parencode;
	private int popularity;
	private String province;
	private String provinceId;
	private String recruit;
	private String remark;
	private int rootnum;
	private int savevolume;
	private String scopeserver;
	private String scoredate;
	private int scorestatus;
	private int serverdistance;
	private String shakedate;
	private int shakestatus;
	private String shopdesc;
	private String shopfullname;
	private int shopid;
	private String shopname;
	private int star;
	private String startdesc;
	/**
	 * startprice is an int, so it cannot hold a fractional amount.
	 */
	private int startprice;
	private String starttime;
	private String telephone;
	private String typeCode;
	private String typeName;
	/**
	 * grade is a String while star is an int, so the two are not compared or converted here.
	 */
	private String grade;

	public String getAddress()
	{
		// String getters return null for any field never set.
		return address;
	}

	public void setAddress(String address)
	{
		this.address = address;
	}

	public String getAddtime()
	{
		return addtime;
	}

	public void setAddtime(String addtime)
	{
		this.addtime = addtime;
	}

	public String getArea()
	{
		return area;
	}

	public void setArea(String area)
	{
		this.area = area;
	}

	public String getAreaId()
	{
		return areaId;
	}

	public void setAreaId(String areaId)
	{
		this.areaId = areaId;
	}

	public String getBigimage()
	{
		return bigimage;
	}

	public void setBigimage(String bigimage)
	{
		this.bigimage = bigimage;
	}

	public String getBusinName()
	{
		return businName;
	}

	public void setBusinName(String businName)
	{
		this.businName = businName;
	}

	public int getBusinid()
	{
		return businid;
	}

	public void setBusinid(int businid)
	{
		this.businid = businid;
	}

	public String getCity()
	{
		return city;
	}

	public void setCity(String city)
	{
		this.city = city;
	}

	public String getCityId()
	{
		return cityId;
	}

	public void setCityId(String cityId)
	{
		this.cityId = cityId;
	}

	public String getEndtime()
	{
		return endtime;
	}

	public void setEndtime(String endtime)
	{
		this.endtime = endtime;
	}

	public int getIfbuy()
	{
		return ifbuy;
	}

	public void setIfbuy(int ifbuy)
	{
		this.ifbuy = ifbuy;
	}

	public int getIfprefer()
	{
		return ifprefer;
	}

	public void setIfprefer(int ifprefer)
	{
		this.ifprefer = ifprefer;
	}

	public int getIsvalid()
	{
		return isvalid;
	}

	public void setIsvalid(int isvalid)
	{
		this.isvalid = isvalid;
	}

	public String getKeywors()
	{
		return keywors;
	}

	public void setKeywors(String keywors)
	{
		this.keywors = keywors;
	}

	public double getLatitude()
	{
		return latitude;
	}

	/**
	 * No range check is made, so values outside valid latitudes are stored as given.
	 */
	public void setLatitude(double latitude)
	{
		this.latitude = latitude;
	}

	public double getLongitude()
	{
		return longitude;
	}

	/**
	 * No range check is made on longitude either.
	 */
	public void setLongitude(double longitude)
	{
		this.longitude = longitude;
	}

	public String getMinimage()
	{
		return minimage;
	}

	public void setMinimage(String minimage)
	{
		this.minimage = minimage;
	}

	public String getParencode()
	{
		return parencode;
	}

	public void setParencode(String parencode)
	{
		this.parencode = parencode;
	}

	public int getPopularity()
	{
		return popularity;
	}

	public void setPopularity(int popularity)
	{
		this.popularity = popularity;
	}

	public String getProvince()
	{
		return province;
	}

	public void setProvince(String province)
	{
		this.province = province;
	}

	public String getProvinceId()
	{
		return provinceId;
	}

	public void setProvinceId(String provinceId)
	{
		this.provinceId = provinceId;
	}

	public String getRecruit()
	{
		return recruit;
	}

	public void setRecruit(String recruit)
	{
		this.recruit = recruit;
	}

	public String getRemark()
	{
		return remark;
	}

	public void setRemark(String remark)
	{
		this.remark = remark;
	}

	public int getRootnum()
	{
		return rootnum;
	}

	public void setRootnum(int rootnum)
	{
		this.rootnum = rootnum;
	}

	public int getSavevolume()
	{
		return savevolume;
	}

	public void setSavevolume(int savevolume)
	{
		this.savevolume = savevolume;
	}

	public String getScopeserver()
	{
		return scopeserver;
	}

	public void setScopeserver(String scopeserver)
	{
		this.scopeserver = scopeserver;
	}

	public String getScoredate()
	{
		return scoredate;
	}

	public void setScoredate(String scoredate)
	{
		this.scoredate = scoredate;
	}

	public int getScorestatus()
	{
		return scorestatus;
	}

	public void setScorestatus(int scorestatus)
	{
		this.scorestatus = scorestatus;
	}

	public int getServerdistance()
	{
		return serverdistance;
	}

	public void setServerdistance(int serverdistance)
	{
		this.serverdistance = serverdistance;
	}

	public String getShakedate()
	{
		return shakedate;
	}

	public void setShakedate(String shakedate)
	{
		this.shakedate = shakedate;
	}

	public int getShakestatus()
	{
		return shakestatus;
	}

	public void setShakestatus(int shakestatus)
	{
		this.shakestatus = shakestatus;
	}

	public String getShopdesc()
	{
		return shopdesc;
	}

	public void setShopdesc(String shopdesc)
	{
		this.shopdesc = shopdesc;
	}

	public String getShopfullname()
	{
		return shopfullname;
	}

	public void setShopfullname(String shopfullname)
	{
		this.shopfullname = shopfullname;
	}

	public int getShopid()
	{
		return shopid;
	}

	public void setShopid(int shopid)
	{
		this.shopid = shopid;
	}

	public String getShopname()
	{
		return shopname;
	}

	public void setShopname(String shopname)
	{
		this.shopname = shopname;
	}

	public int getStar()
	{
		return star;
	}

	public void setStar(int star)
	{
		this.star = star;
	}

	public String getStartdesc()
	{
		return startdesc;
	}

	public void setStartdesc(String startdesc)
	{
		this.startdesc = startdesc;
	}

	public int getStartprice()
	{
		return startprice;
	}

	public void setStartprice(int startprice)
	{
		this.startprice = startprice;
	}

	public String getStarttime()
	{
		return starttime;
	}

	public void setStarttime(String starttime)
	{
		this.starttime = starttime;
	}

	public String getTelephone()
	{
		return telephone;
	}

	public void setTelephone(String telephone)
	{
		this.telephone = telephone;
	}

	public String getTypeCode()
	{
		return typeCode;
	}

	public void setTypeCode(String typeCode)
	{
		this.typeCode = typeCode;
	}

	public String getTypeName()
	{
		return typeName;
	}

	public void setTypeName(String typeName)
	{
		this.typeName = typeName;
	}

	public String getGrade()
	{
		return grade;
	}

	public void setGrade(String grade)
	{
		this.grade = grade;
	}

}
