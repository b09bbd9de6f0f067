package com.garrinex.buyermob.model;

import java.io.Serializable;
import java.lang.reflect.Type;

import com.google.gson.Gson;

/**
 * Base of the models: builds an object, or a list of them (the type given), from the JSON text of
 * an answer.
 */
public class DataObject implements Serializable {

	private static final long serialVersionUID = 1L;

	public static <T> T get(Class<T> clazz, String json) {
		return new Gson().fromJson(json, clazz);
	}

	public static <T> T getList(Type type, String json) {
		return new Gson().fromJson(json, type);
	}
}
