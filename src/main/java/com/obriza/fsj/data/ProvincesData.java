/*
 * Process-wide holder for the province, city and district lists, so screens can share what was
 * last loaded.
 */
package com.obriza.fsj.data;

import com.obriza.fsj.response.City;
import com.obriza.fsj.response.District;
import com.obriza.fsj.response.Province;
import java.util.List;

/** Shared cache of the province/city/district lists; a lower level is set to null when its parent changes. */
public class ProvincesData {
	private static ProvincesData instance;
	/**
	 * Created lazily; synchronized, so concurrent first calls get the same instance.
	 */
	public static synchronized ProvincesData getInstance() {
		if (instance == null) instance = new ProvincesData();
		return instance;
	}
	/**
	 * All three lists are null until set; the setters keep the caller's list and do not clear the
	 * other levels.
	 */
	private List<Province> provinces;
	private List<City> cities;
	private List<District> districts;
	public List<Province> getProvinces() { return provinces; }
	public void setProvinces(List<Province> provinces) { this.provinces = provinces; }
	public List<City> getCities() { return cities; }
	public void setCities(List<City> cities) { this.cities = cities; }
	public List<District> getDistricts() { return districts; }
	public void setDistricts(List<District> districts) { this.districts = districts; }
}
