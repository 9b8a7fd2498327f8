/*
 * Reads and writes a form field's thresholds on a server whose functions sit under a base URL,
 * with the form identified by form ID or by form name. Each public method checks its arguments and
 * packs the form and field identifiers, plus one "thresholdN" entry per value when writing, into
 * NamedValue parameters. It sends them through genericGet or genericPost and decodes the reply
 * with parseGetThresholdsResponse. Each request uses the HttpClient of the FormProcessor given at
 * construction. setThresholds also checks that the thresholds the server echoes back match those
 * sent.
 */
package com.zensatro.myscript.formprocessor.httpclient;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.PostMethod;

public class Admin {
	
	private final URL baseURL;
	/**
	 * Source of the HttpClient used for every request.
	 */
	private final FormProcessor formProcessor;
	
	Admin(URL baseURL, FormProcessor formProcessor) {
		this.baseURL = baseURL;
		this.formProcessor = formProcessor;
	}
	
	/**
	 * A null argument throws NullPointerException before any request is sent; the reply is decoded
	 * exactly as for setThresholds.
	 */
	public final float[] getThresholds(FormID formID, FieldName fieldName) {
		
		if (formID == null)
			throw new NullPointerException("invalid formID: null is not allowed");
		
		if (fieldName == null)
			throw new NullPointerException("invalid fieldName: null is not allowed");
		
		NamedValue[] parameters = new NamedValue[2];
		parameters[0] = formID;
		parameters[1] = fieldName;
		NamedValue[] response = genericGet("getThresholds", parameters);
		return parseGetThresholdsResponse(response);
	}
	
	/**
	 * Differs from the FormID overload only in the parameter type, whose NamedValue name tells the
	 * server which identifier was sent.
	 */
	public final float[] getThresholds(FormName formName, FieldName fieldName) {
		
		if (formName == null)
			throw new NullPointerException("invalid formName: null is not allowed");
		
		if (fieldName == null)
			throw new NullPointerException("invalid fieldName: null is not allowed");
		
		NamedValue[] parameters = new NamedValue[2];
		parameters[0] = formName;
		parameters[1] = fieldName;
		NamedValue[] response = genericGet("getThresholds", parameters);
		return parseGetThresholdsResponse(response);
	}
	
	/**
	 * Threshold i is sent as "threshold"+i, so {0.5f, 0.8f} becomes threshold0=0.5 and
	 * threshold1=0.8; an empty array is rejected because decoding the reply needs at least one
	 * threshold.
	 */
	public void setThresholds(FormID formID, FieldName fieldName, float[] thresholds) {
		
		if (formID == null)
			throw new NullPointerException("invalid formID: null is not allowed");
		
		if (fieldName == null)
			throw new NullPointerException("invalid fieldName: null is not allowed");
		
		if (thresholds == null)
			throw new NullPointerException("invalid thresholds: null is not allowed");
		
		if (thresholds.length == 0)
			throw new IllegalArgumentException("invalid thresholds: empty is not allowed");
		
		NamedValue[] parameters = new NamedValue[2 + thresholds.length];
		parameters[0] = formID;
		parameters[1] = fieldName;
		for (int i = 0; i < thresholds.length; i++) {
			parameters[2 + i] = new NamedValue("threshold" + i, Float.toString(thresholds[i]));
		}
		
		NamedValue[] response = genericPost("setThresholds", parameters);
		float[] returnedThresholds = parseGetThresholdsResponse(response);
		
		// A reply of a different length, or any value more than 0.00001 away from the one sent,
		// throws FormProcessorException after the server has already been called.
		if (returnedThresholds.length != thresholds.length)
			throw new FormProcessorException("unmatching returned thresholds");
		
		for (int i = 0; i < thresholds.length; i++)
			if (Math.abs(thresholds[i] - returnedThresholds[i]) > 0.00001f)
				throw new FormProcessorException("unmatching returned thresholds");
		
	}
	
	/**
	 * Same request and echo check as the FormID overload, with the form named instead.
	 */
	public void setThresholds(FormName formName, FieldName fieldName, float[] thresholds) {
		
		if (formName == null)
			throw new NullPointerException("invalid formName: null is not allowed");
		
		if (fieldName == null)
			throw new NullPointerException("invalid fieldName: null is not allowed");
		
		if (thresholds == null)
			throw new NullPointerException("invalid thresholds: null is not allowed");
		
		if (thresholds.length == 0)
			throw new IllegalArgumentException("invalid thresholds: empty is not allowed");
		
		NamedValue[] parameters = new NamedValue[2 + thresholds.length];
		parameters[0] = formName;
		parameters[1] = fieldName;
		for (int i = 0; i < thresholds.length; i++) {
			parameters[2 + i] = new NamedValue("threshold" + i, Float.toString(thresholds[i]));
		}
		
		NamedValue[] response = genericPost("setThresholds", parameters);
		float[] returnedThresholds = parseGetThresholdsResponse(response);
		
		if (returnedThresholds.length != thresholds.length)
			throw new FormProcessorException("unmatching returned thresholds");
		
		for (int i = 0; i < thresholds.length; i++)
			if (Math.abs(thresholds[i] - returnedThresholds[i]) > 0.00001f)
				throw new FormProcessorException("unmatching returned thresholds");
		
	}
	
	/**
	 * The array size comes from the highest index found, not from the entry count. For example,
	 * threshold0=0.3 and threshold2=0.7 give {0.3, 1.0, 0.7}. substring(9) drops the
	 * nine-character "threshold" prefix, and names that don't match the pattern are ignored.
	 */
	private final float[] parseGetThresholdsResponse(NamedValue[] response) {
		
		// find the greatest index to retrieve number of thresholds
		
		int indexMax = -1;
		for (int i = 0; i < response.length; i++) {
			if (response[i].getName().matches("threshold[0-9]+")) {
				int index = Integer.valueOf(response[i].getName().substring(9));
				if (index > indexMax)
					indexMax = index;
			}
		}
		
		// A reply with no thresholdN entry at all throws ResponseFormatException rather than
		// returning an empty array.
		if (indexMax == -1)
			throw new ResponseFormatException("no threshold found in the server response");
		
		// parse the thresholds
		
		float[] thresholds = new float[indexMax + 1];
		
		// default all values to 1.0f
		for (int i = 0; i < thresholds.length; i++) {
			// Indices missing from the reply keep this 1.0f.
			thresholds[i] = 1.0f;
		}
		
		// then, set the values returned by the server
		for (int i = 0; i < response.length; i++) {
			if (response[i].getName().matches("threshold[0-9]+")) {
				int index = Integer.valueOf(response[i].getName().substring(9));
				try {
					// Parsing here rather than in the first pass keeps the index scan free of
					// value errors; a bad value throws ResponseFormatException naming its index.
					thresholds[index] = Float.valueOf(response[i].getValue());
				} catch (NumberFormatException e) {
					throw new ResponseFormatException("the value of thresholds[" + index + "] returned by the server is not a valid float value");
				}
			}
		}
		
		return thresholds;
		
	}
	
	/**
	 * Only an HTTP 200 reply is parsed; any other status throws CommunicationException with the
	 * status line. HttpException and IOException are wrapped the same way, and the connection is
	 * released in every case.
	 */
	private final NamedValue[] genericGet(String function, NamedValue[] parameters) {
		
		URL url = null;
		try {
			url = new URL(baseURL, function);
		} catch (MalformedURLException e) {
			// Callers pass fixed function names, so a malformed URL is treated as a programming
			// error.
			throw new AssertionError(e);
		}
		
		HttpClient client = formProcessor.getHttpClient();
		GetMethod method = new GetMethod(url.toString());
		// With null or no parameters the request carries no query string.
		if (parameters != null && parameters.length > 0)
			method.setQueryString(HttpUtils.toNameValuePair(parameters));
		
		NamedValue[] values = null;
		try {
			int statusCode = client.executeMethod(method);
			InputStream inputStream = HttpUtils.getResponseBodyStream(method);
			try {
				if (statusCode == HttpURLConnection.HTTP_OK) {
					values = HttpUtils.parseSimpleTextResponse(inputStream, HttpUtils.getContentType(method));
				} else {
					throw new CommunicationException("HTTP GET failed: " + method.getStatusLine());
				}
			} finally {
				// The stream is closed even when a non-200 status throws.
				inputStream.close();
			}
		} catch (HttpException e) {
			throw new CommunicationException("Fatal protocol violation", e);
		} catch (IOException e) {
			throw new CommunicationException("Fatal transport error", e);
		} finally {
			// Releasing here returns the connection to the shared client on success and on failure
			// alike.
			method.releaseConnection();
		}
		return values;
		
	}
	
	/**
	 * Mirrors genericGet, but with POST; the parameters still go in the query string, not in a
	 * request body.
	 */
	private final NamedValue[] genericPost(String function, NamedValue[] parameters) {
		
		URL url = null;
		try {
			url = new URL(baseURL, function);
		} catch (MalformedURLException e) {
			throw new AssertionError(e);
		}
		
		HttpClient client = formProcessor.getHttpClient();
		PostMethod method = new PostMethod(url.toString());
		if (parameters != null && parameters.length > 0)
			
			method.setQueryString(HttpUtils.toNameValuePair(parameters));
		
		NamedValue[] values = null;
		try {
			int statusCode = client.executeMethod(method);
			InputStream inputStream = HttpUtils.getResponseBodyStream(method);
			try {
				if (statusCode == HttpURLConnection.HTTP_OK) {
					values = HttpUtils.parseSimpleTextResponse(inputStream, HttpUtils.getContentType(method));
				} else {
					throw new CommunicationException("HTTP POST failed: " + method.getStatusLine());
				}
			} finally {
				inputStream.close();
			}
		} catch (HttpException e) {
			throw new CommunicationException("Fatal protocol violation", e);
		} catch (IOException e) {
			throw new CommunicationException("Fatal transport error", e);
		} finally {
			method.releaseConnection();
		}
		return values;
		
	}
	
}
