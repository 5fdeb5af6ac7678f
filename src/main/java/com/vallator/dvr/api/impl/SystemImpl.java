/*
 * Sends system-level requests (DVR firmware check, version check, local info, DVR upload, opinion
 * upload) to a server and delivers the parsed replies to typed callbacks. Each public method
 * serializes a request object with Gson and passes it to requestDVRServer together with a string
 * key and a ReqCategory. The key travels into the HTTP callback, and parseJsonResponse uses it to
 * pick the parser for that reply. Every parser reads an envelope with "errcode" and "errmsg",
 * where "0" means success. Before each post, the shared static ApiEndpoints.BASE_URL is reloaded
 * from the "server_url" preference.
 */
package com.vallator.dvr.api.impl;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.vallator.dvr.R;
import com.vallator.dvr.api.ISystem;
import com.vallator.dvr.constant.ApiEndpoints;
import com.vallator.dvr.constant.ReqCategory;
import com.vallator.dvr.net.HttpCallback;
import com.vallator.dvr.net.HttpClient;
import com.vallator.dvr.net.request.CheckDvrFirmwareReq;
import com.vallator.dvr.net.request.CheckVersionsReq;
import com.vallator.dvr.net.request.UploadDvrReq;
import com.vallator.dvr.net.request.UploadOpinionReq;
import com.vallator.dvr.net.response.CheckDvrFirmwareRsp;
import com.vallator.dvr.net.response.CheckVersionsRsp;
import com.vallator.dvr.utils.SharedPrefsUtils;
import com.vallator.tdraccount.sdk.entity.PhoneData;
import com.vallator.tdraccount.sdk.h.Logger;
import com.vallator.tdraccount.sdk.net.requestmodel.LoadLocalInfoReq;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONObject;

public class SystemImpl implements ISystem
{
	
	
	/**
	 * Private so that callers obtain the shared object through getInstance.
	 */
	private SystemImpl()
	{

	}

	private static ISystem instance;
	
	/**
	 * Returns the shared ISystem, creating it on the first call; the creation step holds the class
	 * lock.
	 */
	public static ISystem getInstance()
	{
		if(instance==null)
		{
			synchronized (SystemImpl.class)
			{
				instance = new SystemImpl();
			}
		}
		return instance;
	}
	
	
	/**
	 * Turns a firmware-check reply into a CheckDvrFirmwareRsp. onSuccess sits inside the try, so
	 * an exception thrown by the callback itself also ends in onFailure.
	 */
	private void parseCheckDvrFirmware(Context context, String rawJsonData,HttpCallback<CheckDvrFirmwareRsp> httpCallback)
	{
		try
		{
			JSONObject jsonObject = new JSONObject(rawJsonData);
			String errCode = jsonObject.getString("errcode");
			String errMsg = jsonObject.getString("errmsg");
			// TextUtils.isEmpty is true for null as well as "", so both fields reach the callbacks
			// as non-null strings.
			if(TextUtils.isEmpty(errCode)){
				errCode = "";
			}
			if(TextUtils.isEmpty(errMsg)){
				errMsg = "";
			}
			// Example: {"errcode":"0","errmsg":"","jsonData":{...}} reads jsonData as JSON text,
			// and Gson maps that text onto the response class.
			if("0".equals(errCode))
			{
				String jsonData = jsonObject.getString("jsonData");
				CheckDvrFirmwareRsp rsp = new Gson().fromJson(jsonData, CheckDvrFirmwareRsp.class);
				httpCallback.onSuccess(rsp);
			}
			else
			{
				// A non-zero code forwards the server's own message and code; for example, errcode
				// "1001" produces onFailure(errMsg, "1001").
				httpCallback.onFailure(errMsg, errCode);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			// Malformed JSON or a missing "errcode", "errmsg" or "jsonData" key lands here and
			// reports the app's failure string with an empty code.
			httpCallback.onFailure(context.getString(R.string.failure), "");
		}
	}


	/**
	 * Uses the same envelope rules as parseCheckDvrFirmware, but the payload is mapped to
	 * CheckVersionsRsp.
	 */
	private void parseCheckVersionsData(Context context, String rawJsonData,HttpCallback<CheckVersionsRsp> httpCallback)
	{
		try
		{
			JSONObject jsonObject = new JSONObject(rawJsonData);
			String errCode = jsonObject.getString("errcode");
			String errMsg = jsonObject.getString("errmsg");
			if(TextUtils.isEmpty(errCode)){
				errCode = "";
			}
			if(TextUtils.isEmpty(errMsg)){
				errMsg = "";
			}
			if("0".equals(errCode))
			{
				String jsonData = jsonObject.getString("jsonData");
				CheckVersionsRsp rsp = new Gson().fromJson(jsonData, CheckVersionsRsp.class);
				httpCallback.onSuccess(rsp);
			}
			else
			{
				httpCallback.onFailure(errMsg, errCode);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			httpCallback.onFailure(context.getString(R.string.failure), "");
		}
	
			
	}
	

	/**
	 * The upload reply carries no payload, so success passes null and "jsonData" is never read.
	 */
	private void parseUploadDvrData(Context context, String rawJsonData,HttpCallback<Void> httpCallback)
	{
		try
		{
			JSONObject jsonObject = new JSONObject(rawJsonData);
			String errCode = jsonObject.getString("errcode");
			String errMsg = jsonObject.getString("errmsg");
			if(TextUtils.isEmpty(errCode)){
				errCode = "";
			}
			if(TextUtils.isEmpty(errMsg)){
				errMsg = "";
			}
			if("0".equals(errCode))
			{
				httpCallback.onSuccess(null);
			}
			else
			{
				httpCallback.onFailure(errMsg, errCode);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			httpCallback.onFailure(context.getString(R.string.failure), "");
		}
	}
	
	/**
	 * Uses the same envelope handling as parseUploadDvrData for the opinion upload reply.
	 */
	private void parseUploadOpinionData(Context context, String rawJsonData,HttpCallback<Void> httpCallback)
	{
		try
		{
			JSONObject jsonObject = new JSONObject(rawJsonData);
			String errCode = jsonObject.getString("errcode");
			String errMsg = jsonObject.getString("errmsg");
			if(TextUtils.isEmpty(errCode)){
				errCode = "";
			}
			if(TextUtils.isEmpty(errMsg)){
				errMsg = "";
			}
			if("0".equals(errCode))
			{
				httpCallback.onSuccess(null);
			}
			else
			{
				httpCallback.onFailure(errMsg, errCode);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			httpCallback.onFailure(context.getString(R.string.failure), "");
		}
	}
	
	
	
	
	
	/**
	 * The request JSON is posted as the single form field "Json". reqkey is captured by the
	 * anonymous callback so the reply can be routed by parseJsonResponse. Network errors go to the
	 * callback's (Call, Exception) onFailure overload rather than through a parser.
	 */
	private void requestDVRServer(final Context context, final String reqkey, String reqJson, final ReqCategory reqCategory, final HttpCallback<?> httpCallback) {
		Map<String, String>  params = new HashMap<>();
		params.put("Json", reqJson);
		// Writes a global static value: the "server_url" preference replaces BASE_URL, or BASE_URL
		// keeps its current value if none is stored. Everything else that reads
		// ApiEndpoints.BASE_URL sees the same value.
		ApiEndpoints.BASE_URL = (String) SharedPrefsUtils.get(context, "server_url", ApiEndpoints.BASE_URL);
		HttpClient.post(reqCategory, params,new StringCallback() {

			@Override
			public void onError(Call call, Exception e) {
				httpCallback.onFailure(call, e);
				if(e!=null){
					Logger.error(""+(e.getMessage()==null? "null" : e.getMessage()));
				}else{
					Logger.error("onError(Call call, Exception e) e is null");
				}
			}

			@Override
			public void onResponse(String response)
			{
				Logger.error("rawJsonResponse =="+response);
				parseJsonResponse(context, response, reqkey,httpCallback);
			}

			@Override
			public void onAfter() {
				super.onAfter();
				// Relays the HTTP library's start and end events, so the caller gets onBefore and
				// onAfter for every request, whatever its outcome.
				httpCallback.onAfter();
			}

			@Override
			public void onBefore(Request request) {
				super.onBefore(request);
				httpCallback.onBefore();
			}



		});
	}


	@Override
	public void checkDvrFirmware(Context context, String userId, String token,
			String dvrType, String dvrSoftwareType, String dvrNowVersion,
			String dvrUsername, String lang,HttpCallback<CheckDvrFirmwareRsp> httpCallback) {
		CheckDvrFirmwareReq req = new CheckDvrFirmwareReq(userId, token, dvrType, dvrSoftwareType, dvrNowVersion, dvrUsername, lang);
		String reqJson = new Gson().toJson(req);
		// The key must match a branch in parseJsonResponse; otherwise the reply is dropped without
		// onSuccess or onFailure.
		requestDVRServer(context, "check_dvr_firmware", reqJson, ReqCategory.CHECK_DVR_FIRMWARE, httpCallback);
		
	}
	


	@Override
	public void checkVersions(Context context, String userId, int id,HttpCallback<CheckVersionsRsp> httpCallback)
	{
		CheckVersionsReq req = new CheckVersionsReq(userId,id);
		String reqJson = new Gson().toJson(req);
		requestDVRServer(context, "checkVersions", reqJson,ReqCategory.SYSTEM_CHECK_VERSIONS,httpCallback);

	}


	@Override
	public void loadLocalInfo(Context context, String userId, String type,
			String deviceModel, PhoneData phoneData, HttpCallback<Void> callback)
	{
		LoadLocalInfoReq req = new LoadLocalInfoReq(userId,type,deviceModel,phoneData);
		String reqJson = new Gson().toJson(req);
		requestDVRServer(context, "loadLocalInfo", reqJson,ReqCategory.SYSTEM_LOAD_LOCAL_INFO,callback);
	}
	
	
	
	
	/**
	 * The unchecked casts depend on each public method pairing its key with a callback of the
	 * matching type. A key with no branch, or "loadLocalInfo", yields neither success nor failure,
	 * only the onBefore and onAfter relayed by requestDVRServer.
	 */
	protected void parseJsonResponse(Context context, String rawJsonData,
			String reqkey, HttpCallback<?> httpCallback)
	{
		Logger.debug("rawJsonResponse ==== "+rawJsonData);
		if("checkVersions".equals(reqkey))
		{
			parseCheckVersionsData(context, rawJsonData, (HttpCallback<CheckVersionsRsp>)httpCallback);
		}
		else if("loadLocalInfo".equals(reqkey))
		{
			// the loadLocalInfo response is not evaluated
		}
		else if("upload_dvr".equals(reqkey))
		{
			parseUploadDvrData(context, rawJsonData, (HttpCallback<Void>)httpCallback);
		}
		else if("upload_opinion".equals(reqkey))
		{
			parseUploadOpinionData(context, rawJsonData, (HttpCallback<Void>)httpCallback);
		}
		else if("check_dvr_firmware".equals(reqkey))
		{
			parseCheckDvrFirmware(context, rawJsonData, (HttpCallback<CheckDvrFirmwareRsp>)httpCallback);
		}
		
		
	}

	@Override
	public void uploadDvrMessage(Context context, String userId, String model,
			String email, String mail, String deviceName,
			String remendDeviceType, String advise, String type,
			HttpCallback<Void> httpCallback)
	{
		UploadDvrReq req = new UploadDvrReq(userId, model, email, mail, deviceName, remendDeviceType, advise, type);
		String reqJson = new Gson().toJson(req);
		requestDVRServer(context, "upload_dvr", reqJson, ReqCategory.UPLOAD_DVR, httpCallback);
	}

	@Override
	public void uploadOpinion(Context context, String userId, String content,
			String type, String contact, int systemType,String model,
			HttpCallback<Void> httpCallback)
	{
		UploadOpinionReq req = new UploadOpinionReq(userId, content, type, contact, systemType,model);
		String reqJson = new Gson().toJson(req);
		requestDVRServer(context, "upload_opinion", reqJson, ReqCategory.UPLOAD_OPINION, httpCallback);
	}

	

}
