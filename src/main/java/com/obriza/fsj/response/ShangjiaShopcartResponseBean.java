/*
 * Response subtype carrying a list of ShangjiaShopcartValue entries; getValues returns the very
 * list given to setValues, or null before that.
 */
package com.obriza.fsj.response;

import java.util.List;

public class ShangjiaShopcartResponseBean extends ResponseBean {

	private List<ShangjiaShopcartValue> values;

	public List<ShangjiaShopcartValue> getValues() {
		return values;
	}

	public void setValues(List<ShangjiaShopcartValue> values) {
		this.values = values;
	}
}
