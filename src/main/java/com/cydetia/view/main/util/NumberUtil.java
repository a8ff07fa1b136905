/*
 * Converts nullable Integers and Strings to int, turning null into 0, and turning unparsable text,
 * null included, into 0 after printing the stack trace.
 */
package com.cydetia.view.main.util;

public class NumberUtil {
	
  public static int parseInteger(Integer data){
	  if(data == null)
		return 0;
	return data;
  }
  
  public static String parseIntegerToString(Integer data){
	  return String.valueOf(parseInteger(data));
  }
  public static int parseString(String data){
	  int result = 0;
	  try {
		result = Integer.parseInt(data);
	} catch (Exception e) {
		e.printStackTrace();
	}
	  return result;
  }
  
}
