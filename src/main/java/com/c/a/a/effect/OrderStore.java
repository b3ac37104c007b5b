/*
 * Keeps purchase records in two libGDX Preferences files. One holds a comma-joined list of recent
 * pre-order product ids. The other holds one Base64-encoded JSON record per drop order, keyed by
 * order id. Writes happen only while DebugFlags.enabled is set, but removals always run. The
 * pre-order list is loaded lazily and cached in preOrders. pendingOrder keeps the last added
 * product until commitPendingOrder removes it from that list.
 */
package com.c.a.a.effect;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Base64Coder;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonWriter;
import com.c.a.a.assets.DebugFlags;
import com.privodex.game.security.StringUtils;

import java.io.StringWriter;

import javax.inject.Singleton;

@Singleton
public class OrderStore{
	Array<String> preOrders;
	String pendingOrder;

	private void loadPreOrders(){
		if(preOrders==null){
			Preferences pref=Gdx.app.getPreferences("dragon-preorder");
			preOrders=new Array<>();
			String text=pref.getString("preOrders",null);
			if(!StringUtils.isBlank(text)){
				// Ids are recovered by splitting on commas, so an id that contains a comma would
				// come back as several entries.
				preOrders.addAll(text.split(","));
			}
		}
	}

	private void savePreOrders(){
		if(preOrders!=null){
			Preferences pref=Gdx.app.getPreferences("dragon-preorder");
			StringBuffer buffer=new StringBuffer();
			for(int i=0;i<preOrders.size;i++){
				if(i!=0)buffer.append(",");
				buffer.append(preOrders.get(i));
			}
			pref.putString("preOrders",buffer.toString()).flush();
		}
	}

	public void commitPendingOrder(){
		if(pendingOrder!=null){
			removePreOrder(pendingOrder);
			pendingOrder=null;
		}
	}

	public void removeDropOrder(String orderId){
		Preferences pref=Gdx.app.getPreferences("dragon-droporder");
		pref.remove(orderId);
		pref.flush();
	}

	public void storeDropOrder(String orderId,String signData,String sign,String cpOrderId,int payType){
		if(DebugFlags.enabled){
			Preferences pref=Gdx.app.getPreferences("dragon-droporder");
			// An existing record for the same order id is kept, not replaced.
			if(!pref.contains(orderId)){
				StringWriter writer=new StringWriter();
				Json json=new Json(JsonWriter.OutputType.json);
				json.setWriter(writer);
				json.writeObjectStart();
				json.writeValue("identify",cpOrderId);
				json.writeValue("sign",sign);
				json.writeValue("signData",signData);
				json.writeValue("payType",payType);
				json.writeObjectEnd();
				pref.putString(orderId,Base64Coder.encodeString(writer.toString()));
				pref.flush();
			}
		}
	}

	public void addPreOrder(String productId){
		if(DebugFlags.enabled){
			pendingOrder=productId;
			loadPreOrders();
			// The list is trimmed to its last ten entries before adding, so the saved list can
			// hold up to eleven ids.
			if(preOrders.size>10){
				preOrders.removeRange(0,preOrders.size-10);
			}
			if(!preOrders.contains(productId,false)){
				preOrders.add(productId);
			}
			savePreOrders();
		}
	}

	public void removePreOrder(String productId){
		loadPreOrders();
		// Removing an id that is absent leaves the list unchanged, but it is still saved.
		preOrders.removeValue(productId,false);
		savePreOrders();
	}
}
