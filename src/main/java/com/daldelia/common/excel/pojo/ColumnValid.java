/*
 * Holds one column's validation rules, loaded from the XML config, and checks a cell's text
 * against them. isValid applies the rules in a fixed order and stops at the first failure, storing
 * a message that getMessage then returns. A configured hint replaces the generated message for the
 * empty, length and regex checks, but not for the type check. The message field is only written on
 * failure, so after a passing call it still holds the text from the last failure.
 */
package com.daldelia.common.excel.pojo;

import java.nio.charset.Charset;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;

/**
 * 
 * @ClassName: 列验证类
 * @Description: Bean类，表示XML文件中基础列验证标签映射对象
 * 
 *
 */
public class ColumnValid 
{
	public String getHint() {
		return hint;
	}

	public void setHint(String hint) {
		this.hint = hint;
	}

	/**
	 * 最近一次验证不通过的提示信息：配置了hint时为hint，否则为生成的信息
	 */
	public String getMessage() {
		return message;
	}

	public String getJavaType() {
		return javaType;
	}

	public void setJavaType(String javaType) {
		this.javaType = javaType;
	}

	public int getMaxLength() {
		return maxLength;
	}

	public void setMaxLength(int maxLength) {
		this.maxLength = maxLength;
	}

	public int getMinLength() {
		return minLength;
	}

	public void setMinLength(int minLength) {
		this.minLength = minLength;
	}

	public boolean isNullable() {
		return nullable;
	}

	public void setNullable(boolean nullable) {
		this.nullable = nullable;
	}

	public String getRegEx() {
		return regEx;
	}

	public void setRegEx(String regEx) {
		this.regEx = regEx;
	}

	 /**
	  * Default upper bound, in GBK bytes. It makes the length check effectively off unless
	  * maxLength is configured.
	  */
	 private static final int  MAX_LENGTH = 999999;
	
	private String javaType     = null;
	private boolean nullable    = true;
	private int minLength       = 0;
	private int maxLength       = MAX_LENGTH;
	private String regEx        = null;
	private String hint = null;
	private String message = null;
	
	
	/**
	 * 验证列值是否合法
	 * @param columnValue 待验证的列值
	 * @param columnName 列名，用于提示信息
	 * @return 列值合法返回true, 不合法返回false
	 */
	public boolean isValid(String columnValue,String columnName)
	{	
		// Checks run in this order: empty, byte length, Java type, regex. The first failure stores
		// a message for getMessage and returns false.
		if(!nullable)
		{
			// An empty string counts the same as null. A value of only spaces is not empty and
			// goes on to the later checks.
			if( (columnValue == null) || (columnValue.length() == 0) )
			{

				if(!StringUtils.isEmpty(hint)){
					message = hint;
				}else{
					message = columnName+"不能为空";
				}
				return false;
			}	
		}//end if
		else
		{
			if( (columnValue == null) || (columnValue.length() == 0) )
			{
				return true;  //可以为空，且值为空，则直接返回真
			}
		}//end else

		// 限制长度: 按字节数计算，一个汉字按两个字符计
		int len = columnValue.getBytes(Charset.forName("GBK")).length;
		// GBK is used whatever the platform charset, so a Chinese character always counts as two.
		if( (len < minLength) || (len > maxLength) )  
		{
			// Derived for the message only: maxLength 20 gives "20个英文字符或10个汉字". For an odd maximum
			// the number of Chinese characters rounds down.
			int maxLengthCn = maxLength/2;
			// Worked case: "张三ab" is 2+2+1+1 = 6 GBK bytes, so it fails when minLength is 8 and
			// passes when maxLength is 6.
			if(len < minLength)
			{
				if(!StringUtils.isEmpty(hint)){
					message = hint;
				}else{
					message = columnName+"最小长度为"+minLength+"个字符";
				}
			}else{
				if(!StringUtils.isEmpty(hint)){
					message = hint;
				}else{
					message = columnName+"最大长度为"+maxLength+"个英文字符或"+maxLengthCn+"个汉字";
				}		
			}
			
			return false;
		}

		// 限制数据类型:注意NumberFormatException
		if( (javaType != null) && (javaType.length() > 0) )
		{
			// javaType is compared with the full class name, such as "java.lang.Integer". Any
			// other name skips the type check.
			if( javaType.equals(Integer.class.getName()) )
			{
				try
				{
					Integer.parseInt(columnValue);
				}
				catch(NumberFormatException ex)
				{
					message = columnName+": 必须为整数";
					return false;
				}
			}
			else if( javaType.equals(Float.class.getName()) )
			{
				try
				{
					Float.parseFloat(columnValue);
				}
				catch(NumberFormatException ex)
				{
					
					message = columnName+": 必须为小数";
					return false;
				}
			}
			else if( javaType.equals(Double.class.getName()) )
			{
				try
				{
					Double.parseDouble(columnValue);
				}
				catch(NumberFormatException ex)
				{
					
					message = columnName+": 必须为小数";
					return false;
				}
			}
		}// end if

		// 限制正则表达式
		if( (regEx != null) && (regEx.length() > 0) )
		{
			// The pattern is compiled on every call. matches() requires the whole value to match,
			// not just a part of it.
			Pattern pattern = Pattern.compile(regEx);
			Matcher matcher = pattern.matcher(columnValue);  
			if( matcher.matches() == false )  //如果正则表达式不匹配
			{
				if(!StringUtils.isEmpty(hint)){
					message = hint;
				}else{
					message = columnName+"格式不正确";
				}
				return false;
			}
		}

		//否则验证通过
		return true;
	}//end isValid
}//end class ColumnValid
