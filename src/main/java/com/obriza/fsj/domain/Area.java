/*
 * Holds an area's name and its code string, and each time the code is set it also builds an inner
 * Code that splits the string into three two-character parts. getAreaCode returns null until
 * setCode has been called.
 */
package com.obriza.fsj.domain;

public class Area
{
	private String name;
	private Code areaCode;
	private String code;

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getCode()
	{
		return code;
	}

	public void setCode(String code)
	{
		this.code = code;
		areaCode = new Code(code);
	}

	public Code getAreaCode()
	{
		return areaCode;
	}

	@Override
	public String toString()
	{
		return name + ":" + code;
	}

	public class Code
	{
		private String preCode;
		private String centerCode;
		private String lastCode;

		/**
		 * The code needs at least six characters or substring throws
		 * StringIndexOutOfBoundsException; for example "123456" gives "12", "34" and "56", and any
		 * characters after the sixth are ignored.
		 */
		public Code(String code)
		{
			preCode = code.substring(0, 2);
			centerCode = code.substring(2, 4);
			lastCode = code.substring(4, 6);
		}

		public String getPreCode()
		{
			return preCode;
		}

		public String getCenterCode()
		{
			return centerCode;
		}

		public String getLastCode()
		{
			return lastCode;
		}
	}
}
