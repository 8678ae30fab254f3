/*
 * Builds an ImageList from the images array of a reply, creating one Image per element and setting
 * only its name.
 */
package com.dalnorio.android.services.parser;

import com.dalnorio.android.model.Image;
import com.dalnorio.android.model.ImageList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImageListParser extends AbstractParser<ImageList> {

	public ImageList parse(String data) throws JSONException{
		ImageList result = null;
		
		try {
			JSONObject object = new JSONObject(data);
			if(object.has("images")){
				JSONArray array = object.getJSONArray("images");
				// A missing images key or an empty array yields null, not an empty list. Every
				// element must be an object, and an entry without name is still added.
				if (array != null && array.length() > 0){
					result = new ImageList();
					for(int i=0; i < array.length(); i++){
						JSONObject imageObject = array.getJSONObject(i);
						Image item = new Image();
						if(imageObject.has("name")){
							item.setName(imageObject.getString("name"));
						}
						result.add(item);
					}
				}
			}
		} catch (Exception e) {
			throw new JSONException(e.getLocalizedMessage());
		}
		
		return result;
	}
}
