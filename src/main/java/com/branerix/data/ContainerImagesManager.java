/*
 * Keeps one process-wide list of ContainerImagesData, built from JSON objects and reached through
 * a lazily created singleton. Callers clear the list, add one entry per JSON object, then read
 * entries or their server image paths by index, so an index is only valid for the current fill.
 */
package com.branerix.data;

import java.util.ArrayList;

import org.json.JSONObject;

public class ContainerImagesManager {
	private static ContainerImagesManager objContainerImagesManager;
	private ArrayList<ContainerImagesData> arrayOfContainerImagesData;

	private ContainerImagesManager() {

		arrayOfContainerImagesData = new ArrayList<ContainerImagesData>();

	}

	/**
	 * synchronized stops two threads from each creating an instance on first use; the list itself
	 * has no locking.
	 */
	public static synchronized ContainerImagesManager getInstance() {
		if (objContainerImagesManager == null) {
			objContainerImagesManager = new ContainerImagesManager();

		}
		return objContainerImagesManager;
	}

	public void clearAllContainerImageData() {
		arrayOfContainerImagesData.clear();

	}

	/**
	 * optString yields an empty string for a missing key, so absent fields become "" rather than
	 * null. The key ThambnilPath feeds thambnailPath and ServerPathForZoomImage feeds
	 * serverPathForZoomedImage.
	 */
	public void addContainerImageData(JSONObject jsonChildNode) {

		arrayOfContainerImagesData.add(new ContainerImagesData(
				jsonChildNode.optString("EstimateDetailId"),
				jsonChildNode.optString("EstimateId"),
				jsonChildNode.optString("ImagePathID"),
				jsonChildNode.optString("ImagePath"),
				jsonChildNode.optString("ThambnilPath"),
				jsonChildNode.optString("ImagePathsList"),
				jsonChildNode.optString("ServerPathForZoomImage"),
				jsonChildNode.optString("ServerPathForThumbnailImage"),
				jsonChildNode.optString("Latitude"),
				jsonChildNode.optString("Longitude"),
				jsonChildNode.optString("Address"),
				jsonChildNode.optString("UserID"),
				jsonChildNode.optString("IsDocument"),
				jsonChildNode.optString("IsTPCReport"),
				jsonChildNode.optString("LiabilityPartyId"),
				jsonChildNode.optString("AddedDate"),
				jsonChildNode.optString("Source"),
				jsonChildNode.optString("EstimateStatus"),
				jsonChildNode.optString("ImageNameWithExtention"),
				jsonChildNode.optString("ContainerNumber"),
				jsonChildNode.optString("DepotCode")));
	}

	public int getContainerImagesCount() {
		return arrayOfContainerImagesData.size();

	}

	/**
	 * index must run from 0 to getContainerImagesCount() minus 1, or ArrayList.get throws
	 * IndexOutOfBoundsException; after three adds, index 3 throws.
	 */
	public String getThumbnailImagePathForObjectAtIndex(int index) {
		return arrayOfContainerImagesData.get(index)
				.getServerPathForThumbnailImage();

	}

	public String getFullSizeImagePathForObjectAtIndex(int index) {

		return arrayOfContainerImagesData.get(index)
				.getServerPathForZoomedImage();
	}

	public ContainerImagesData getContainerImage(int position) {

		return arrayOfContainerImagesData.get(position);
	}
}
