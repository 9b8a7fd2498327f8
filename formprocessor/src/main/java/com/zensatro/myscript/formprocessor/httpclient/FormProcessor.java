package com.zensatro.myscript.formprocessor.httpclient;

import java.net.URL;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.MultiThreadedHttpConnectionManager;

/**
 * Handle on a form processor server. It holds the server's base URL and one HTTP client, shared by its
 * FormManager, Admin and ResultManager, which may be used from several threads at once.
 * <p>
 * Each function is the HTTP request named after it, relative to the base URL: {@code getFormList},
 * {@code reserveFormID}, {@code defineForm}, {@code updateForm}, {@code getFormModel}, {@code getDisplayDocument},
 * {@code getFieldList}, {@code getThresholds}, {@code setThresholds}, {@code appendInk} and
 * {@code getFieldDataList}. Query strings are encoded in UTF-8, and so are url-encoded request bodies (the client's
 * content charset is UTF-8) and multipart text parts. Plain-text answers are read by HttpUtils.parseSimpleTextResponse; the append-ink
 * request and the field data list are described at {@link ResultManager#appendInk(FormName, InstanceID,
 * com.zensatro.myscript.formprocessor.ink.Ink, AppendInkResponseHandler)} and ResultManager.parseFieldDataList.
 * </p>
 */
public class FormProcessor {
	
	private final HttpClient httpClient;
	
	private final FormManager formManager;
	
	private final Admin admin;
	
	private final ResultManager resultManager;
	
	/**
	 * @param baseURL The server's base URL, such as {@code http://localhost:8080/}. It must end with '/', since the
	 *            functions' names are resolved against it.
	 */
	public FormProcessor(URL baseURL) {
		httpClient = new HttpClient(new MultiThreadedHttpConnectionManager());
		httpClient.getParams().setContentCharset("UTF-8");
		formManager = new FormManager(baseURL, this);
		admin = new Admin(baseURL, this);
		resultManager = new ResultManager(baseURL, this);
	}
	
	public final HttpClient getHttpClient() {
		return httpClient;
	}
	
	/**
	 * @return The manager of form models and fields.
	 */
	public final FormManager getFormManager() {
		return formManager;
	}
	
	/**
	 * @return The manager of the fields' recognition thresholds.
	 */
	public final Admin getAdmin() {
		return admin;
	}
	
	/**
	 * @return The manager of form instances: ink and field results.
	 */
	public final ResultManager getResultManager() {
		return resultManager;
	}
	
}
