/*
 * Holds one public string constant, DEVELOPER_KEY, for other classes to read.
 */
package com.melnoto.userapp.commons.helper;

public class DeveloperKey {
public static final String DEVELOPER_KEY = "YOUR_DEVELOPER_KEY";
}
