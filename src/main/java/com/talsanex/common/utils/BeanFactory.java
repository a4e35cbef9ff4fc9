/*
 * Keeps one lazily created instance per known name, so every caller of getBean("dataBaseService")
 * or getBean("dataBaseDao") shares the same object. The method is synchronized, so two first calls
 * can't create two instances, and any other name throws IllegalArgumentException.
 */
package com.talsanex.common.utils;

import com.talsanex.dao.DataBaseDaoImpl;
import com.talsanex.service.DataBaseService;

import java.util.HashMap;
import java.util.Map;

/**
 * 共享实例工厂：dataBaseDao、dataBaseService 各一个实例，首次取用时创建
 */
public class BeanFactory {

	private static final Map<String, Object> beans = new HashMap<String, Object>();

	public static synchronized Object getBean(String name) {
		Object bean = beans.get(name);
		if (bean == null) {
			if ("dataBaseDao".equals(name)) {
				bean = new DataBaseDaoImpl();
			} else if ("dataBaseService".equals(name)) {
				bean = new DataBaseService();
			} else {
				throw new IllegalArgumentException("no bean named " + name);
			}
			beans.put(name, bean);
		}
		return bean;
	}
}
