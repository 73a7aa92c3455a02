/*
 * Fills the shop-management screen from one reply: either a seller's own shop, with its place ids,
 * contact, description, category codes and big image, or a vendor stall, with its own name, booth,
 * phone and area. getChildsByGroup then looks up subcategories in the groups sent along, matching
 * on the main category's code.
 */
package com.obriza.fsj.response;

import java.util.List;

/** Own shop (seller) or stall (vendor: name, booth, tel, areaid, areaname). areaId (shop district) and areaid (vendor area) are different properties. */
public class ShopManageMsg {
	/**
	 * Place names and ids come in string pairs (province/provinceId, city/cityId, area/areaId);
	 * parencode/parenname and typecode/typename are code-name pairs.
	 */
	private String shopname, province, provinceId, city, cityId, area, areaId, address, telephone, shopdesc, recruit, grade, parencode, parenname, typecode, typename, bigimage;
	/**
	 * Vendor fields are kept apart from the shop's: tel is not telephone and areaname is not area.
	 */
	private String name, booth, tel, areaname;
	/**
	 * An int, unlike the String areaId, so it reads 0 when unset; getAreaid and getAreaId differ
	 * only in letter case.
	 */
	private int areaid;
	/**
	 * Each group pairs a main category (getFarther) with its children (getChilds); the list is
	 * null when none is set.
	 */
	private List<ShangjiaFenleiGroup> groups;
	public String getShopname() { return shopname; }
	public void setShopname(String shopname) { this.shopname = shopname; }
	public String getProvince() { return province; }
	public void setProvince(String province) { this.province = province; }
	public String getProvinceId() { return provinceId; }
	public void setProvinceId(String provinceId) { this.provinceId = provinceId; }
	public String getCity() { return city; }
	public void setCity(String city) { this.city = city; }
	public String getCityId() { return cityId; }
	public void setCityId(String cityId) { this.cityId = cityId; }
	public String getArea() { return area; }
	public void setArea(String area) { this.area = area; }
	public String getAreaId() { return areaId; }
	public void setAreaId(String areaId) { this.areaId = areaId; }
	public String getAddress() { return address; }
	public void setAddress(String address) { this.address = address; }
	public String getTelephone() { return telephone; }
	public void setTelephone(String telephone) { this.telephone = telephone; }
	public String getShopdesc() { return shopdesc; }
	public void setShopdesc(String shopdesc) { this.shopdesc = shopdesc; }
	public String getRecruit() { return recruit; }
	public void setRecruit(String recruit) { this.recruit = recruit; }
	public String getGrade() { return grade; }
	public void setGrade(String grade) { this.grade = grade; }
	public String getParencode() { return parencode; }
	public void setParencode(String parencode) { this.parencode = parencode; }
	public String getParenname() { return parenname; }
	public void setParenname(String parenname) { this.parenname = parenname; }
	public String getTypecode() { return typecode; }
	public void setTypecode(String typecode) { this.typecode = typecode; }
	public String getTypename() { return typename; }
	public void setTypename(String typename) { this.typename = typename; }
	public String getBigimage() { return bigimage; }
	public void setBigimage(String bigimage) { this.bigimage = bigimage; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getBooth() { return booth; }
	public void setBooth(String booth) { this.booth = booth; }
	public String getTel() { return tel; }
	public void setTel(String tel) { this.tel = tel; }
	public String getAreaname() { return areaname; }
	public void setAreaname(String areaname) { this.areaname = areaname; }
	public int getAreaid() { return areaid; }
	public void setAreaid(int areaid) { this.areaid = areaid; }
	public List<ShangjiaFenleiGroup> getGroups() { return groups; }
	public void setGroups(List<ShangjiaFenleiGroup> groups) { this.groups = groups; }
	/** Children of the group whose main category has this code, or null. */
	public List<ShangjiaFenleiGroupChild> getChildsByGroup(String parencode) {
		// Walks groups in order and returns the first match, so with duplicate codes the earlier
		// group wins; e.g. groups with codes "01" and "02" and parencode "02" return the second
		// group's children. A null list, a null code or a group without a main category all fall
		// through.
		if (groups != null)
			for (ShangjiaFenleiGroup g : groups)
				if (g.getFarther() != null && parencode != null && parencode.equals(g.getFarther().getTypeCode())) return g.getChilds();
		// Also returned when nothing matches, so callers must null-check; a matching group's child
		// list is returned as it is, even if empty or null.
		return null;
	}
}
