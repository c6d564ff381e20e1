/*
 * Converts between nested Java collections and JSON in both directions using the Jakarta JSON API.
 * createJsonStringFromHashTable walks a Hashtable and writes strings and integers as JSON strings.
 * It sends every other value to getValue, which recurses through parseHashtable, parseHashMap,
 * parseList and parseVector and back into getValue for nested values. parseStringToJsonObject1
 * reads a request body and returns the first object of its "input" array.
 * parseJsonObjectToHashTable turns such an object back into a Hashtable through the convertValue
 * and parseJsonArrayToList recursion, mapping objects to Hashtable and arrays to Vector. No
 * instance state is kept, so the methods can be called in any order.
 */
package com.gardalor.MCADIntegration.server.helper;

import com.gardalor.MCADIntegration.server.common.ENOIEFLogger;

import jakarta.json.Json;
import jakarta.json.JsonArray;
import jakarta.json.JsonArrayBuilder;
import jakarta.json.JsonObject;
import jakarta.json.JsonObjectBuilder;
import jakarta.json.JsonReader;
import jakarta.json.JsonReaderFactory;
import jakarta.json.JsonString;
import jakarta.json.JsonValue;
import jakarta.json.JsonValue.ValueType;

import java.io.StringReader;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

public class ENOIEFCheckinExServiceUtility {

	/**
	 * Wraps every entry under a single "response" member, so a table {count=3, name=x} becomes
	 * {"response":{"count":"3","name":"x"}}; integers lose their numeric type and are written as
	 * strings. A Hashtable cannot hold null values, so every value reached here has a class.
	 */
	public String createJsonStringFromHashTable(Hashtable<String, Object> outputHashTable) {

		JsonObjectBuilder jobAll = Json.createObjectBuilder();
		JsonObjectBuilder job = Json.createObjectBuilder();
		Hashtable<String, Object> outPutjsonHashTable = outputHashTable;
		Set set = outPutjsonHashTable.keySet();
		Iterator<String> it = set.iterator();

		while (it.hasNext()) {
			String key = it.next();
			Object value = outPutjsonHashTable.get(key);
			String valueClass = value.getClass().getSimpleName();
			String sValue = value.toString();
			System.out.println("sValue===" + sValue);
			// Matching is on the simple class name, ignoring case, so only String and Integer are
			// written directly; Long, Double, Boolean and the like go to getValue.
			if (valueClass.equalsIgnoreCase("Integer") || valueClass.equalsIgnoreCase("string"))
				job.add(key, sValue);
			else
				job.add(key, getValue(value));
		}

		jobAll.add("response", job);
		String jobString = jobAll.build().toString();
		return jobString;
	}

	private JsonObject parseHashtable(Object value) {

		JsonObjectBuilder job = Json.createObjectBuilder();
		Hashtable<String, Object> hashTable = (Hashtable<String, Object>) value;

		for (String key : hashTable.keySet()) {
			String valueClass = null;
			String sValue = null;
			Object valueObject = hashTable.get(key);

			if (valueObject != null) {
				valueClass = valueObject.getClass().getSimpleName();
				sValue = valueObject.toString();

				if (valueClass.equalsIgnoreCase("string") || valueClass.equalsIgnoreCase("Integer"))
					job.add(key, sValue);
				else
					job.add(key, getValue(hashTable.get(key)));
			}

			else {
				ENOIEFLogger.logDebug("[ENOIEFInoutOutputProcessor.createJsonStringFromHashTable()]: values for"
						+ key + "is Null");
			}

		}

		return job.build();
	}

	private JsonObject parseHashMap(Object value) {

		JsonObjectBuilder job = Json.createObjectBuilder();
		HashMap<String, Object> hashMap = (HashMap<String, Object>) value;

		for (String key : hashMap.keySet()) {
			String valueClass = null;
			String sValue = null;
			Object valueObject = hashMap.get(key);

			// A HashMap may hold null values; such keys are logged at debug level and left out of
			// the object instead of being written as JSON null.
			if (valueObject != null) {
				valueClass = valueObject.getClass().getSimpleName();
				sValue = valueObject.toString();

				if (valueClass.equalsIgnoreCase("string") || valueClass.equalsIgnoreCase("Integer"))
					job.add(key, sValue);
				else
					job.add(key, getValue(hashMap.get(key)));
			}

			else {
				ENOIEFLogger.logDebug("[ENOIEFInoutOutputProcessor.createJsonStringFromHashTable()]: values for"
						+ key + "is Null");
			}

		}

		return job.build();
	}

	private JsonArray parseList(Object value) {

		JsonArrayBuilder jobarrJsonLevel2 = Json.createArrayBuilder();
		// Elements keep list order in the array; string and integer elements become JSON strings,
		// and collection elements are converted recursively through getValue.
		List<Object> list = (List<Object>) value;
		for (Object object : list) {
			String valueClass = object.getClass().getSimpleName();
			String sValue = object.toString();

			if (valueClass.equalsIgnoreCase("string") || valueClass.equalsIgnoreCase("Integer"))
				jobarrJsonLevel2.add(sValue);
			else
				jobarrJsonLevel2.add(getValue(object));
		}

		return jobarrJsonLevel2.build();
	}

	// Converts a collection value to JSON based on its runtime class name; other types yield null.
	private JsonValue getValue(Object value) {

		String valueClass = value.getClass().getSimpleName();
		JsonValue job = null;

		// Because matching uses the exact simple name, other implementations such as LinkedHashMap
		// or LinkedList are not recognised and fall through to null.
		if (valueClass.equalsIgnoreCase("Hashtable"))
			job = parseHashtable(value);
		else if (valueClass.equalsIgnoreCase("HashMap"))
			job = parseHashMap(value);
		else if (valueClass.equalsIgnoreCase("List") || valueClass.equalsIgnoreCase("ArrayList"))
			job = parseList(value);
		else if (valueClass.equalsIgnoreCase("vector"))
			job = parseVector(value);

		return job;

	}

	/**
	 * Handles elements the same way as parseList, walking the Vector in index order.
	 */
	private JsonArray parseVector(Object value) {

		JsonArrayBuilder jobarrJsonLevel2 = Json.createArrayBuilder();
		Vector<Object> vector = (Vector<Object>) value;
		for (Object object : vector) {
			String vectorClass = object.getClass().getSimpleName();
			String sValue = object.toString();

			if (vectorClass.equalsIgnoreCase("string") || vectorClass.equalsIgnoreCase("Integer"))
				jobarrJsonLevel2.add(sValue);
			else
				jobarrJsonLevel2.add(getValue(object));
		}

		return jobarrJsonLevel2.build();
	}

	/**
	 * Sets the Johnzon maximum string length to the length of the whole input, so no single string
	 * inside it can exceed the limit. It then returns only the first element of the top-level
	 * "input" array; for {"input":[{"a":"1"},{"b":"2"}]} the result is {"a":"1"}.
	 */
	public JsonObject parseStringToJsonObject1(String sJsonShortString) {
		JsonReader reader = null;
		StringReader strReader = new StringReader(sJsonShortString);
		Map<String, Integer> config = new HashMap<String, Integer>();
		config.put("org.apache.johnzon.max-string-length", sJsonShortString.length());
		JsonReaderFactory factory = Json.createReaderFactory(config);
		reader = factory.createReader(strReader);
		JsonObject jsoInputObject = null;

		jsoInputObject = reader.readObject();

		JsonArray inputJsonArry = jsoInputObject.getJsonArray("input");
		JsonObject inputData = (JsonObject) inputJsonArry.getJsonObject(0);

		return inputData;
	}

	/**
	 * STRING values give their string without the JSON quotes; numbers, booleans and null give
	 * null.
	 */
	private Object convertValue(JsonValue jsoJsonValue) {
		// Called by both parseJsonArrayToList and parseJsonObjectToHashTable, so nested objects
		// and arrays recurse to any depth and come back as Hashtable and Vector.
		ValueType valueType = jsoJsonValue.getValueType();
		Object oReturnObject = null;

		if (valueType.equals(ValueType.STRING))
			oReturnObject = ((JsonString) jsoJsonValue).getString();
		else if (valueType.equals(ValueType.OBJECT))
			oReturnObject = parseJsonObjectToHashTable(jsoJsonValue);
		else if (valueType.equals(ValueType.ARRAY))
			oReturnObject = parseJsonArrayToList(jsoJsonValue);

		return oReturnObject;
	}

	@SuppressWarnings("unused")
	private Vector<Object> parseJsonArrayToList(JsonValue jsoJsonValue) {

		JsonArray jsoArray = (JsonArray) jsoJsonValue;
		Vector<Object> vLst = new Vector<>();

		// A null result from convertValue, for example for a number, is still added, because
		// Vector accepts nulls; numeric array elements therefore appear as null entries and
		// element positions are kept.
		if (null != jsoArray && !jsoArray.isEmpty()) {
			for (int i = 0; i < jsoArray.size(); i++)
				vLst.add(convertValue(jsoArray.get(i)));
		}

		return vLst;
	}

	@SuppressWarnings("unused")
	public Hashtable<String, Object> parseJsonObjectToHashTable(JsonValue jsoJsonValue) {

		Hashtable<String, Object> hTable = new Hashtable<>();

		JsonObject jsoJsonObject = (JsonObject) jsoJsonValue;

		for (Object object : jsoJsonObject.keySet()) {

			JsonValue jsoInnerValue = (JsonValue) jsoJsonObject.get(object);
			ValueType valueType = jsoJsonValue.getValueType();

			// Top-level strings go through getString, like nested array strings read by
			// convertValue.
			if (jsoInnerValue.getValueType().equals(ValueType.STRING))
				hTable.put(object.toString(), jsoJsonObject.getString((String) object));
			else {
				Object oValue = convertValue((JsonValue) jsoJsonObject.get(object));
				// Numbers, booleans and JSON null convert to null and are left out, because a
				// Hashtable cannot store null values.
				if (oValue != null)
					hTable.put(object.toString(), oValue);
			}
		}

		return hTable;
	}

}
