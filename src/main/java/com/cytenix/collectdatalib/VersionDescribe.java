/*
 * Holds a single fixed string constant naming the library's build time.
 */
package com.cytenix.collectdatalib;

public class VersionDescribe {
   public static final String BUILD_TIME = "2022-09-15 11:04:51";
}
