/*
 * Single callback, ImageUploaded, taking a status flag and a path string.
 */
package com.prisalin;

public interface ImageUploadedListener {

	public void ImageUploaded(boolean status,String _path);

}
