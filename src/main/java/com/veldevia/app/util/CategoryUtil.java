/*
 * Keeps a lookup table from category id to category bean, filled from the shared store's category
 * tree. Top-level tags and their direct children go into one flat map; deeper levels are not
 * walked. The map is static, so every instance shares it. A lookup refills it when it is empty.
 */
package com.veldevia.app.util;

import com.veldevia.app.beans.FilterCategoryBean;
import com.veldevia.app.shared.VeldeviaCommonShared;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CategoryUtil {

	static Map<String, FilterCategoryBean> categoryMap = new HashMap<String, FilterCategoryBean>();

	private static CategoryUtil instance;

	/**
	 * Lazy creation without locking; building the instance fills the map.
	 */
	public static CategoryUtil getInstance() {
		if (null == instance) {
			instance = new CategoryUtil();
		}
		return instance;
	}

	public CategoryUtil() {
		getCategoryMap();
	}

	public void getCategoryMap() {
		// Any exception stops the fill and leaves whatever entries were already added.
		try {
			List<FilterCategoryBean> list = VeldeviaCommonShared.getInstance()
					.getAllCategory().getTags();
			for (int i = 0; i < list.size(); i++) {
				FilterCategoryBean tag = list.get(i);
				// A later entry with the same id replaces an earlier one in the map.
				categoryMap.put(tag.getId(), tag);
				if (null != tag.getChildren()) {
					for (int j = 0; j < tag.getChildren().size(); j++) {
						FilterCategoryBean child = (FilterCategoryBean) tag.getChildren().get(j);
						categoryMap.put(child.getId(), child);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public String getCategoryNameById(String catId) {
		try {
			return getCategoryById(catId).getName();
		} catch (Exception ex) {
			// An unknown id makes getCategoryById return null, so getName throws and the name
			// comes back as an empty string.
			return "";
		}
	}

	public FilterCategoryBean getCategoryById(String catId) {
		if (categoryMap.size() == 0) {
			getCategoryMap();
		}
		return categoryMap.get(catId);
	}
}
