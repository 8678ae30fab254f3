/*
 * Reads a version-check response into a Version: two upgrade flags and the new database and image
 * version numbers, each only when its key is present.
 */
package com.dalnorio.android.services.parser;

import com.dalnorio.android.model.Version;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parser class for version
 *
 */
public class VersionParser extends AbstractParser<Version> {
	/* (non-Javadoc)
	 * @see com.dalnorio.android.services.parser.AbstractParser#parse(java.lang.String)
	 */
	@Override
	public Version parse(String jsonString) throws JSONException {
		try {
			JSONObject jObj = new JSONObject(jsonString);
			Version version = new Version();
			if(jObj.has("is_db_upgrade")){
				// The flag is compared as text, so "true" in any letter case sets it. Any other
				// value, such as "1" or "yes", sets false, and a missing key leaves the default.
				if(jObj.getString("is_db_upgrade").equalsIgnoreCase("true"))
					version.setUpgradeDB(true);
				else
					version.setUpgradeDB(false);
			}
			if(jObj.has("is_image_upgrade")){
				if(jObj.getString("is_image_upgrade").equalsIgnoreCase("true"))
					version.setUpgradeImage(true);
				else
					version.setUpgradeImage(false);
			}
			
			if(jObj.has("new_db_version")){
				
					// The version numbers must convert to int; anything else fails the parse with
					// a JSONException.
					version.setNewDbVersion(jObj.getInt("new_db_version"));
			}
			if(jObj.has("new_image_version")){
				
					version.setNewImageVersion(jObj.getInt("new_image_version"));
			}
			
			return version;
		} catch (Exception e) {
			throw new JSONException(e.getLocalizedMessage());
		}
	}

	

}
