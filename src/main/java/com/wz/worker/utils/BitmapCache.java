/*
 * Groups bitmaps under a string key, usually a class's simple name, so that all bitmaps registered
 * under one key can be recycled together. add puts a bitmap into that key's BitmapContainer,
 * creating the map and the container on first use. wipe recycles and removes one key's container,
 * and wipeAll does this for every key. Nothing is allocated until the first bitmap is added.
 */
package com.wz.worker.utils;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * bitmap缓存管理
 *
 * 将缓存分类管理，用Map存储，方便管理
 *
 */
public class BitmapCache {
	/**
	 * Created on the first successful add and null until then, which is why wipe and wipeAll check
	 * it first.
	 */
	HashMap<String, BitmapContainer> cache = null;

	/**
	 * 添加一张bitmap到缓存中，并接受此bitmap 与Class绑定
	 *
	 * @param cls
	 * @param bmp
	 */
	public Bitmap add(@SuppressWarnings("rawtypes") Class cls, Bitmap bmp) {
		// Keys by simple name only, so classes with the same simple name in different packages
		// share one container. A null class leaves the bitmap uncached.
		return cls == null ? bmp : add(cls.getSimpleName(), bmp);
	}

	/**
	 *  添加一张bitmap到缓存中，并接受此bitmap与Class名绑定
	 * @param className Class名，通常为使用Bitmap的Activity
	 * @param bitmap
	 */
	public Bitmap add(String className, Bitmap bitmap) {
		// With a null key or bitmap nothing is stored, and the argument is handed back unchanged.
		if (className == null || bitmap == null) {
			return bitmap;
		}
		if (cache == null) {
			cache = new HashMap<String, BitmapContainer>();
		}
		if (cache.containsKey(className)) {
			cache.get(className).add(bitmap);
		} else {
			BitmapContainer container = new BitmapContainer();
			container.add(bitmap);
			cache.put(className, container);
		}
		return bitmap;
	}

	/**
	 * 剔除当前与cls绑定的Bitmap
	 *
	 * @param cls 绑定的Class
	 */
	public void wipe(@SuppressWarnings("rawtypes") Class cls) {
		if (cls != null) {
			wipe(cls.getSimpleName());
		}
	}

	/**
	 * 剔除当前与key绑定的bitmap
	 *
	 * @param key 绑定的key
	 */
	public void wipe(String key) {
		if (key == null || cache == null) {
			return;
		}
		if (cache.containsKey(key)) {
			cache.get(key).wipe();
			cache.remove(key);
		}
		// Runs whenever the map exists, even if the key had no container.
		System.gc();
	}

	/**
	 * 剔除所有缓存
	 */
	public void wipeAll() {
		if (cache != null) {
			Iterator<Map.Entry<String, BitmapContainer>> iter = cache
					.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry<String, BitmapContainer> entry = iter.next();
				BitmapContainer val = entry.getValue();
				val.wipe();
			}
			cache.clear();
			System.gc();
		}
	}

	/**
	 *Bitmap容器类
	 */
	public class BitmapContainer {

		List<Bitmap> bitmaps = null;

		/**
		 * 添加bitmap
		 *
		 * @param bmp
		 */
		public void add(Bitmap bmp) {
			if (bitmaps == null) {
				bitmaps = new ArrayList<Bitmap>();
			}
			bitmaps.add(bmp);
		}

		/**
		 * 剔除容器中的bitmap
		 */
		public void wipe() {
			int counter = 0;
			if (bitmaps != null) {
				for (int i = 0; i < bitmaps.size(); i++) {
					Bitmap bmp = bitmaps.get(i);
					// The isRecycled check means a bitmap added twice is recycled only once.
					if (bmp != null && !bmp.isRecycled()) {
						bmp.recycle();
						counter++;
					}
				}
				// A later add on this container starts a fresh list.
				bitmaps = null;
			}
		}
	}
}
