/*
 * Holds the file name, unique ID, user data and group ID for a recording product.
 */
package com.melvera.rtcsdk.core.base.im;

public class RecourProductInfo {

    private static final long serialVersionUID = 5951188831440290869L;
    public String fileName;
    public String uniqueID;
    public String userData;
    public String groupId;

}
