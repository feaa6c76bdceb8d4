/*
 * Collects photo link strings in two independent lists, thumbnails and full size, behind one
 * lazily created shared instance; the adders append, clearContainerPhotos empties both, and the
 * count methods report each list's size.
 */
package com.LanteMex;

import java.util.ArrayList;

//This class maintains a single instance that hold 2 arraylists
// 1. it holds links to images(Thumbnails)
//2. 	it holds links to images (Full Size)

public class ContainerPhotoManager {
	
	/**
	 * Static, but only assigned by the private constructor, so both lists stay null until
	 * getInstance is first called.
	 */
	public static ArrayList<String> containerThumbnailPhotoLinks;
	public static ArrayList<String> containerFullSizePhotosLinks;
	
	private static ContainerPhotoManager instance;

	private ContainerPhotoManager() {
		containerThumbnailPhotoLinks = new ArrayList<String>();
		containerFullSizePhotosLinks = new ArrayList<String>();
	}
	
	/**
	 * Synchronized so concurrent first calls create only one instance and cannot reset the lists.
	 */
	public synchronized static ContainerPhotoManager getInstance(){
		if(instance == null){
			instance = new ContainerPhotoManager();
		}		
		return instance;
	}
	
	public void addContainerThumbnailPhotoLink(String linkStr){
		containerThumbnailPhotoLinks.add(linkStr);
	}
	public void addContainerFullSizePhotoLink(String linkStr){

		containerFullSizePhotosLinks.add( linkStr );
	}
	
	public void clearContainerPhotos(){
		containerThumbnailPhotoLinks.clear();
		containerFullSizePhotosLinks.clear();
		
	}
	
	public int getContainerThumbnailPhotosLinksCount(){
		return containerThumbnailPhotoLinks.size();
	}

	public int getContainerFullSizePhotosLinksCount(){
		return containerFullSizePhotosLinks.size();
	}
}
