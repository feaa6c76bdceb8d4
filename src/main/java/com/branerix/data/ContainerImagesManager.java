package com.branerix.data;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Keeps one process-wide list of container images. Callers clear it and then add records from a
 * fresh response.
 */
public class ContainerImagesManager {
	private static ContainerImagesManager objContainerImagesManager;
	private ArrayList<ContainerImagesData> arrayOfContainerImagesData;

	private ContainerImagesManager() {

		arrayOfContainerImagesData = new ArrayList<ContainerImagesData>();

	}

	/**
	 * Synchronized so only one instance is ever created. The list operations themselves are not
	 * synchronized.
	 */
	public static synchronized ContainerImagesManager getInstance() {
		if (objContainerImagesManager == null) {
			objContainerImagesManager = new ContainerImagesManager();

		}
		return objContainerImagesManager;
	}

	/**
	 * Empties the existing list and keeps the same list object.
	 */
	public void clearAllContainerImageData() {
		arrayOfContainerImagesData.clear();

	}

	/**
	 * optString gives "" for a missing key. The key spellings must match the response exactly,
	 * including "ThambnilPath" and "ServerPathForZoomImage".
	 */
	public void addContainerImageData(JSONObject jsonChildNode) {

		arrayOfContainerImagesData.add(new ContainerImagesData(
				jsonChildNode.optString("EstimateDetailId".toString()),
				jsonChildNode.optString("EstimateId".toString()),
				jsonChildNode.optString("ImagePathID".toString()),
				jsonChildNode.optString("ImagePath".toString()),
				jsonChildNode.optString("ThambnilPath".toString()),
				jsonChildNode.optString("ImagePathsList".toString()),
				jsonChildNode.optString("ServerPathForZoomImage".toString()),
				jsonChildNode.optString("ServerPathForThumbnailImage"
						.toString()),
				jsonChildNode.optString("Latitude".toString()),
				jsonChildNode.optString("Longitude".toString()),
				jsonChildNode.optString("Address".toString()),
				jsonChildNode.optString("UserID".toString()),
				jsonChildNode.optString("IsDocument".toString()),
				jsonChildNode.optString("IsTPCReport".toString()),
				jsonChildNode.optString("LiabilityPartyId".toString()),
				jsonChildNode.optString("AddedDate".toString()),
				jsonChildNode.optString("Source".toString()),
				jsonChildNode.optString("EstimateStatus".toString()),
				jsonChildNode.optString("ImageNameWithExtention".toString()),
				jsonChildNode.optString("ContainerNumber".toString()),
				jsonChildNode.optString("DepotCode".toString())));
	}

	/**
	 * The valid index range for the accessors below is 0 to this count minus one.
	 */
	public int getContainerImagesCount() {
		return arrayOfContainerImagesData.size();

	}

	public String getThumbnailImagePathForObjectAtIndex(int index) {
		String thumbnailImagePath = arrayOfContainerImagesData.get(index)
				.getServerPathForThumbnailImage();
		return thumbnailImagePath;

	}

	public String getFullSizeImagePathForObjectAtIndex(int index) {

		String fullSizeImagePath = arrayOfContainerImagesData.get(index)
				.getServerPathForZoomedImage();
		return fullSizeImagePath;
	}

	/**
	 * An index outside that range throws IndexOutOfBoundsException.
	 */
	public ContainerImagesData getContainerImage(int position) {

		return arrayOfContainerImagesData.get(position);
	}
}
