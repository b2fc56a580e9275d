/*
 * Asks Android for a cellular network with internet capability and lets a caller poll for an
 * HttpURLConnection. The constructor registers a CellularNetworkCallback that is given this
 * instance and the URL. awaitConnection then returns whatever non-null value appears in the
 * volatile connection field before its timeout ends.
 */
package com.galleza.lovepiggy;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;

import java.net.HttpURLConnection;
import java.net.URL;

@SuppressLint("NewApi")
public class NetworkConnection {
	 private static final String TAG = "com.sdk.base.framework.a.a";
	 /**
	  * Static, so each new instance replaces the callback reference held for earlier ones.
	  */
	 private static ConnectivityManager.NetworkCallback networkCallback;
	 volatile HttpURLConnection connection;
	 
	 public NetworkConnection(Context context, URL url){
	        try {
	            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(context.CONNECTIVITY_SERVICE);
	            NetworkRequest.Builder request = new NetworkRequest.Builder();
	            request.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
	            request.addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR); // 蜂窝移动网，即s卡网络
	            networkCallback = new CellularNetworkCallback(this, url);
	            connectivityManager.requestNetwork(request.build(),networkCallback);
	        }catch (Exception e){
	            SdkLogger.logError(TAG,e.toString(),debug);
	        }
	    }
		
		/**
		 * Spins without sleeping, checking the field on each pass, and returns null if nothing
		 * arrives before the timeout built from 2000 expires.
		 */
		public final HttpURLConnection awaitConnection () {
			 ConnectionTimeout timeout = new ConnectionTimeout(this, (long) 2000);
			 // busy-waits until the callback delivers a connection or the timeout expires
			 while (!timeout.isExpired()) {
			            if (connection!=null) {
			                return connection;
			            }

			 }
			 return null;
		}

		private static Boolean debug = SdkConfig.debug;
	 }
