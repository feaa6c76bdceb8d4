/*
 * Holds one image record's string fields, each starting as "". getImages fills them from JSON with
 * optString.
 */
package com.branerix.data;

public class Image_data {

public String EstimateId                     = "";
public String ServerPathForThumbnailImage   = "";
public String ServerPathForZoomImage        = "";
public String ImagePathid                     = "";
public String Address                     = "";
public String Latitude                     = "";
public String Longitude                     = "";


}
